/*
 * Callback for an image load: success delivers the bitmap together with its URL, while loading and
 * failure carry no data, and the three int constants name those same states.
 */
package com.bradetor.net_controller_library.listener;

import android.graphics.Bitmap;

/**
 * 图片下载状态监听
 */


public interface ImageDownloadStateListener {

    int LOADING = 0;

    int LOAD_SUCCESS = 1;

    int LOAD_ERROR = 2;

    /**
     * 加载成功
     */
    void loadSuccess(Bitmap bitmap, String url);

    /**
     * 正在加载(等待)
     */
    void loading();

    /**
     * 加载失败
     */
    void loadFailed();
}
