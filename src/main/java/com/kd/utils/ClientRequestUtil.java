/*
 * Static helpers shared across the app: get and post forward to one AsyncHttpClient held for the
 * whole process, and each parse method builds a JSONObject from a reply string and reads one
 * field. None of the parse methods throws; on bad JSON or a missing or mistyped key they print the
 * stack trace and return a default, so callers must tell a real value apart from that default.
 */
package com.kd.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class ClientRequestUtil {
    private static final String BASE_URL = "http://api.twitter.com/1/";
    /**
     * One client instance serves every request made through these helpers.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    //get请求
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler); //RequestParams的参数列表
    }

    //post请求
    public static void post(Context context, String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {
        client.post(context, url, entity, contentType, responseHandler);
    }

    //根据code取出json数据
    public static int codeParse(String str) {
        // A failed read gives -1, so it can't pass a check for the success code 0.
        int val = -1;
        try {
            JSONObject json = new JSONObject(str);
            val = json.getInt("error_code");

        } catch (Exception e) {

            e.printStackTrace();
        }

        return val;
    }
    /*根据key取出json数据*/
    public static String parse(String str, String key) {
        // Null when parsing fails or the key is absent.
        String val = null;
        try {
            JSONObject json = new JSONObject(str);
            val = json.getString(key);
            System.out.print("msg---------------" + val);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return val;
    }

    //根据key取出json数据
    public static boolean parseBoolean(String str, String key) {
        // false doubles as the failure value, so a missing key reads the same as a stored false.
        boolean val = false;
        try {
            JSONObject json = new JSONObject(str);
            val = json.getBoolean(key);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return val;
    }

    //根据key取出json数据
    public static long parseLon(String str, String key) {
        // 0 on failure, the same as a stored 0.
        long val = 0;
        try {
            JSONObject json = new JSONObject(str);
            val = json.getLong(key);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return val;
    }

    //根据key取出json数据
    public static int parseInt(String str, String key) {
        // -1 on failure; WishHomePageFragment depends on this when it compares error_code with 0.
        int val = -1;
        try {
            JSONObject json = new JSONObject(str);
            val = json.getInt(key);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return val;
    }

    /*获取错误信息*/
    public static String msgParse(String str) {
        // An empty string rather than null when errorMsg can't be read, so callers always get a
        // non-null result.
        String msg = "";
        try {
            JSONObject json = new JSONObject(str);
            msg = json.getString("errorMsg");

        } catch (Exception e) {

            e.printStackTrace();
        }

        return msg;
    }

    //取出页码
    public static int pageParse(String str) {
        // 0 on failure, the same as a real page 0.
        int page = 0;
        try {
            JSONObject json = new JSONObject(str);
            page = json.getInt("page");

        } catch (Exception e) {

            e.printStackTrace();
        }

        return page;
    }

    //取出距离
    public static long distanceParse(String str) {
        long distance = 0;
        try {
            JSONObject json = new JSONObject(str);
            distance = json.getLong("distance");

        } catch (Exception e) {

            e.printStackTrace();
        }

        return distance;
    }

    //取出最后一页的行数
    public static int rowNumParse(String str) {
        // 0 on failure, which is also a possible real row count.
        int val = 0;
        try {
            JSONObject json = new JSONObject(str);
            val = json.getInt("lastPageRowNumber");

        } catch (Exception e) {

            e.printStackTrace();
        }

        return val;
    }

    /*获取价格*/
    public static String userprice(String str) {
        // Null when user_price can't be read.
        String val = null;
        try {
            JSONObject json = new JSONObject(str);
            val = json.getString("user_price");

        } catch (Exception e) {

            e.printStackTrace();
        }

        return val;
    }
}
