/*
 * Pairs a memory tier, picked from the config, with a disc tier that reads saved files and
 * downloads on a miss. ImageDownloader checks memory first on the calling thread, then uses the
 * disc tier from a background task and stores the result back in memory.
 */
package com.bradetor.net_controller_library.imagedownload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.IMemoryCache;

public class BitmapCache {

    public final static int DEFAULT_MEMORY_SIZE = 8 * 1024 * 1024;// 8M

    private ImageDownloader.DownloadConfig defaultConfig = new ImageDownloader.DownloadConfig(CacheType.SOFT, DEFAULT_MEMORY_SIZE);

    private final IMemoryCache memoryCache;
    private final DiscCache discCache;

    /**
     * A null config falls back to a soft-reference cache, and memorySize is passed on only for the
     * LRU type.
     */
    public BitmapCache(ImageDownloader.DownloadConfig config) {
        if (config == null) {
            config = defaultConfig;
        }
        if (config.cacheType == CacheType.SOFT) {
            memoryCache = new SoftMemoryCache();
        } else {
            memoryCache = new LruMemoryCache(config.memorySize);
        }
        discCache = new DiscCache(new DownloaderFromHttp());
    }

    public void addToMemoryCahce(String key, Bitmap bitmap) {
        if (!TextUtils.isEmpty(key) && bitmap != null && memoryCache != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        return memoryCache != null ? memoryCache.get(key) : null;
    }

    public void removeBitmapFromMemoryCache(String key) {
        if (!TextUtils.isEmpty(key) && memoryCache != null) {
            memoryCache.remove(key);
        }
    }

    public void clearMemoryCache() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    /**
     * Does file and network I/O through DiscCache, so callers run it off the UI thread, as
     * LoadTask does.
     */
    public Bitmap getBitmapFromDiscCache(String key, int imgType) {
        return discCache != null && !TextUtils.isEmpty(key) ?
                discCache.getBitmap(key, imgType) : null;
    }

    public enum CacheType {
        SOFT, LRU
    }
}
