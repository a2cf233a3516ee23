/*
 * Wraps android.util.LruCache as the IMemoryCache bitmap store. Each entry is sized by its pixel
 * byte count, so the limit passed to the constructor is a byte budget. Null or empty keys are
 * ignored by every call, and get returns null for them.
 */
package com.bradetor.net_controller_library.imagedownload;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.bradetor.net_controller_library.listener.IMemoryCache;

/**
 * Keeps bitmaps up to a total size in bytes, dropping the least recently used first.
 */
public class LruMemoryCache implements IMemoryCache {

    private final LruCache<String, Bitmap> mMemoryCache;

    public LruMemoryCache(int maxBytes) {
        mMemoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Byte size of the pixel data, so a 100 x 100 ARGB_8888 bitmap counts 40000
                // against maxBytes.
                return bitmap.getByteCount();
            }
        };
    }

    public Bitmap get(String key) {
        return TextUtils.isEmpty(key) ? null : mMemoryCache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            mMemoryCache.remove(key);
        }
    }

    public void clear() {
        mMemoryCache.evictAll();
    }
}
