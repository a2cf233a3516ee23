/*
 * Holds bitmaps in memory through soft references keyed by URL. The garbage collector may reclaim
 * them under memory pressure, and get then reports a miss.
 */
package com.bradetor.net_controller_library.imagedownload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.IMemoryCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftMemoryCache implements IMemoryCache {

    private final HashMap<String, SoftReference<Bitmap>> mMemoryCache = new HashMap<String, SoftReference<Bitmap>>();

    public void put(String key, Bitmap bitmap) {
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            mMemoryCache.put(key, new SoftReference<Bitmap>(bitmap));
        }
    }

    public Bitmap get(String key) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(key)) {
            SoftReference<Bitmap> memBitmap = mMemoryCache.get(key);
            if (memBitmap != null) {
                // A reclaimed reference yields null, but its map entry stays until remove, clear
                // or a new put for the key.
                bitmap = memBitmap.get();
            }
        }
        return bitmap;
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            mMemoryCache.remove(key);
        }
    }

    public void clear() {
        mMemoryCache.clear();
    }
}
