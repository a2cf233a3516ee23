// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils, not served by any registry): loads an image
// from a URL on a background thread, keeps it in a shared memory cache and shows it in a view (or
// hands it to a BitmapLoadCallBack) on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    private static final int MAX_SIDE = 1024;

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The last URI asked for each view, so that a recycled view shows only its latest image. */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Context context;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void clearCache() {
        CACHE.evictAll();
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        synchronized (PENDING) {
            PENDING.put(container, uri);
        }
        if (uri == null || uri.length() == 0) {
            deliver(container, uri, null, null, callBack);
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            deliver(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUtils_2.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap != null) {
                    CACHE.put(uri, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            if (!uri.equals(PENDING.get(container))) {
                                return;
                            }
                        }
                        deliver(container, uri, bitmap, BitmapLoadFrom.URI, callBack);
                    }
                });
            }
        });
    }

    private <T extends View> void deliver(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
            BitmapLoadCallBack<T> callBack) {
        if (bitmap == null) {
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, null);
            }
        } else if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /** Downloads and decodes the image, scaled down by powers of two to at most MAX_SIDE a side. */
    private static Bitmap load(String uri) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            byte[] data;
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                try {
                    data = HttpUtils_2.readAll(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }
}
