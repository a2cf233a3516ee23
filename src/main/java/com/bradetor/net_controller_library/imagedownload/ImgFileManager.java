/*
 * Keeps downloaded image bytes on external storage so DiscCache can serve a URL again without the
 * network. saveImage writes a download, getImage reads it back and returns null for a miss, and
 * getBitmapPath gives the file location without touching the disk.
 */
package com.bradetor.net_controller_library.imagedownload;

import android.os.Environment;
import android.text.TextUtils;

import com.bradetor.net_controller_library.util.MD5;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images are stored as files in /pelvevex/img/ under external storage, one per URL, named by the MD5
 * of the URL plus ".img". saveImage, getImage and getBitmapPath agree only when given exactly the
 * same URL string.
 */
public class ImgFileManager {

    /**
     * Resolved lazily from the external storage directory on first use and then reused; the empty
     * string means not resolved yet.
     */
    private static String defaultPath = "";
    private static String imageFolder = "/pelvevex/img/";

    private static String getDefaultPath() {
        if (TextUtils.isEmpty(defaultPath)) {
            defaultPath = Environment.getExternalStorageDirectory().getPath();
        }
        return defaultPath;
    }


    public static void saveImage(String path, byte[] data) {
        String imageDirPath = getDefaultPath() + imageFolder;
        File dir = new File(imageDirPath);
        // The folder is created on the first save, so reads before any save simply find no file.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // FileOutputStream truncates an existing file, so saving the same URL again replaces the
        // old bytes.
        File file = new File(new StringBuilder()
                .append(imageDirPath).append(MD5.MD5Encode(path)).append(".img").toString());

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write deletes the file, so a later getImage does not read a partial image.
            file.delete();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] getImage(String path) {
        String imageFilePath = getDefaultPath() + imageFolder + MD5.MD5Encode(path) + ".img";

        byte[] buffer = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;

        try {
            File file = new File(imageFilePath);
            if (!file.exists()) {
                // A missing file returns null, which DiscCache treats as a miss and downloads.
                return buffer;
            }
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n = -1;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();
        } catch (Exception e) {
            // A read error also leaves buffer null, giving the same miss.
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    public static String getBitmapPath(String url){
        // Builds the same file name as saveImage and getImage; the file may not exist yet.
        return getDefaultPath() + imageFolder + MD5.MD5Encode(url) + ".img";
    }
}
