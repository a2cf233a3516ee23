package com.bradetor.net_controller_library.listener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 数据获取监听器
 */

public interface FetchDataListener {
    /**
     * 获取到数据
     *
     * @param data 数据
     */
    void onFetch(String data) throws UnsupportedEncodingException, JSONException;
}
