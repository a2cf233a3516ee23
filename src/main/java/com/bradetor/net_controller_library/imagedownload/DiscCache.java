/*
 * Resolves an image URL to a Bitmap by trying the saved file first. On a miss it downloads the
 * bytes, saves them under the same URL key and decodes them.
 */
package com.bradetor.net_controller_library.imagedownload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bradetor.net_controller_library.util.Tools;

public class DiscCache {

    private DownloaderFromHttp downloader;

    public DiscCache(DownloaderFromHttp downloader) {
        this.downloader = downloader;
    }

    public Bitmap getBitmap(String urlString, int imgType) {
        Bitmap bitmap = null;
        if (downloader == null) {
            return bitmap;
        }

        bitmap = getFromDisk(urlString, imgType);

        if (bitmap == null) {
            byte[] data = downloader.download(urlString);
            if (data != null && data.length > 0) {
                // The bytes are written before decoding, so they stay on disk even if the decode
                // then returns null.
                ImgFileManager.saveImage(urlString, data);
                // imgType 0 decodes through Tools.getBitmapByBytes; any other value uses a plain
                // BitmapFactory decode, the same rule getFromDisk applies.
                if (imgType == 0)
                    bitmap = Tools.getBitmapByBytes(data);
                else
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }

        return bitmap;
    }

    public Bitmap getFromDisk(String urlString, int imgType) {
        byte[] data = ImgFileManager.getImage(urlString);
        if (data == null) return null;
        if (imgType == 0)
            return Tools.getBitmapByBytes(data);
        else
            return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
