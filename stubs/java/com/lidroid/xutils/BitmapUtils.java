// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils, not served by any registry): hands the image
// to Universal Image Loader, which the app sets up at its start, and passes the result on to a
// BitmapLoadCallBack.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {

    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
    }

    /**
     * Only Universal Image Loader's memory cache is cleared here, unlike xUtils, whose clearCache
     * also empties its disk cache.
     */
    public void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, String uri, final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        // The cast lets only an ImageView container work in this stub; xUtils can also load into
        // other views.
        ImageLoader.getInstance().displayImage(uri, (ImageView) container, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (callBack != null && bitmap == null) {
                    callBack.onLoadFailed(container, imageUri, null);
                } else if (callBack != null) {
                    callBack.onLoadCompleted(container, imageUri, bitmap, config, BitmapLoadFrom.URI);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callBack != null) {
                    callBack.onLoadFailed(container, imageUri, null);
                }
            }
        });
    }
}
