package com.bradetor.net_controller_library.listener;

import android.graphics.Bitmap;

/**
 * In-memory bitmap cache keyed by image URL. Size limits and eviction are left to each
 * implementation.
 */
public interface IMemoryCache {

    /**
     * 获得缓存的bitmap
     *
     * @param url 缓存的key
     * @return 缓存的bitmap
     */
    Bitmap get(String url);

    /**
     * 存入缓存的bitmap
     *
     * @param url    缓存的key
     * @param bitmap 要缓存的bitmap
     */
    void put(String url, Bitmap bitmap);

    /**
     * 移除缓存的bitmap
     * @param url 缓存的key
     */
    void remove(String url);

    /**
     * 清除缓存
     */
    void clear();
}
