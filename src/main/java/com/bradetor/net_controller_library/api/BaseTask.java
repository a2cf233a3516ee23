/*
 * Base for request tasks: a subclass queues parameters with addPostParams or addJsonParams, then
 * calls get, post, upload or query, which store the context and listener and hand a configured
 * thread to HttpController or DBController. The returned string comes back through
 * handler(String), which parses it as a JSON array or object and dispatches to the subclass
 * handler, which sets entity on success. The listener then receives entity, or null after an error
 * toast when the reply was empty, not JSON, an empty array or failed to parse. Parameters must be
 * added before the request call, because request reads nameValuePairs and json at that moment.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bradetor.net_controller_library.db.DBController;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
import com.bradetor.net_controller_library.listener.FetchDataListener;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.VolleyRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask {

    protected static final String errorCodeStr = "error_code";
    /**
     * Result handed to the listener; subclass handlers assign it, and it keeps any earlier value
     * when a handler leaves it alone.
     */
    protected Entity entity;
    /**
     * Raw JSON body set by addJsonParams and passed to the HTTP thread; null unless set.
     */
    protected String json;
    /**
     * Form parameters used by both paths: the HTTP thread sends them, and the DB thread takes them
     * as selection arguments.
     */
    protected List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    protected Context mContext;
    private boolean showToast = true;
    private FetchEntryListener listener;

    protected void get(Context context, FetchEntryListener listener) {
        request(context, false, listener, null);
    }

    protected void post(Context context, FetchEntryListener listener) {
        request(context, true, listener, null);
    }

    /**
     * An upload is sent with isPost false plus setUpload on the thread, not as a post.
     */
    protected void upload(Context context, FetchEntryListener listener, File file) {
        request(context, false, listener, file);
    }

    protected abstract String getUrl();

    protected abstract void handler(JSONObject jsonObject);

    protected void query(Context context, DBManagerCreator.DBManagerType type, FetchEntryListener listener) {
        requestDB(context, type, listener);
    }

    /**
     * mContext and listener are stored before the null check, so a call with a null context or
     * listener overwrites them and then returns without a request or any callback.
     */
    private void request(Context context, boolean isPost, FetchEntryListener listener, File file) {
        mContext = context;
        this.listener = listener;
        if (mContext == null || listener == null) {
            return;
        } else {
            HttpController.RequestThread thread = new HttpController.RequestThread(getUrl());
            thread.setVolleyRequest(new VolleyRequest(context));
            thread.setPost(isPost);
            thread.setParamList(nameValuePairs);
            thread.setJsonParam(json);
            if (file != null) {
                thread.setUpload(true, file);
            }
            // Every reply string, empty or not, is routed into handler(String).
            thread.setListener(new FetchDataListener() {
                @Override
                public void onFetch(String data) throws UnsupportedEncodingException, JSONException {
                    handler(data);
                }
            });
            HttpController.getInstance().fetchHttpData(thread);
        }
    }

    private void requestDB(Context context, DBManagerCreator.DBManagerType type, FetchEntryListener listener) {
        mContext = context;
        this.listener = listener;
        if (mContext == null || listener == null) {
            return;
        } else {
            DBController.RequestDBThread thread = new DBController.RequestDBThread(mContext);
            thread.setSelectionArgs(nameValuePairs);
            thread.setBaseDBManagerType(type);
            thread.setListener(new FetchDataListener() {
                @Override
                public void onFetch(String data) throws UnsupportedEncodingException, JSONException {
                    handler(data);
                }
            });
            DBController.getInstance().fetchDBData(thread);
        }
    }

    protected void downloadFail() {
    }

    /**
     * isSuccess only means the text parsed into a non-empty array or a non-null object; a reply
     * such as {"error_code":1} still counts, and the listener then gets whatever entity the
     * subclass left.
     */
    protected void handler(String data) throws UnsupportedEncodingException, JSONException {
        LogHelper.print("====BaseTask" + data);

        boolean isSuccess = false;
        Log.e("devuser+userinfo", "" + data);
        if (TextUtils.isEmpty(data)) {
            downloadFail();
        } else {
            // Text starting with anything else, such as an HTML page, skips parsing and ends in
            // the error path.
            if (data.startsWith("[") || data.startsWith("{")) {
                try {

                    if (data.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(data);
                        if (!isNull(jsonArray)) {
                            // isSuccess is set before the subclass handler runs, so an exception
                            // thrown inside that handler is caught below but no longer turns the
                            // result into a failure.
                            isSuccess = true;
                            handler(jsonArray);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(data);
                        if (!isNull(jsonObject)) {
                            isSuccess = true;
                            handler(jsonObject);
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }
        // Failure case, e.g. data "[]": the array has length 0, isNull is true, so the toast is
        // shown and onFetch(null) is called.
        if (!isSuccess) {
            showError();
            listener.onFetch(null);

        } else {
            listener.onFetch(entity);
            System.out.print("我通过了"+"+devuser");
        }
    }

    /**
     * Default does nothing, so for array replies the listener receives entity unchanged unless a
     * subclass overrides this.
     */
    protected void handler(JSONArray jsonArray) {

    };

    protected void addJsonParams(String json) {
        this.json = json;
    }

    /**
     * Null or empty values are sent as "", so the key is always present; a repeated key is
     * appended again, not replaced.
     */
    protected void addPostParams(String key, String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                nameValuePairs.add(new BasicNameValuePair(key, value));
            } else {
                nameValuePairs.add(new BasicNameValuePair(key, ""));
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * An empty array counts as null and leads to the failure path.
     */
    protected boolean isNull(JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() == 0;
    }

    /**
     * Only a null reference counts; an empty object {} passes and reaches the subclass handler.
     */
    protected boolean isNull(JSONObject jsonObject) {
        return jsonObject == null;
    }

    /**
     * Turning the toast off does not change the callback: the listener still receives null on
     * failure.
     */
    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    private void showError() {
        // Shows a fixed error toast with mContext only when showToast is still true (the default).
        if (!showToast) {
            return;
        }
        Tools.showToast("请求错误，请检查网络",mContext);
    }


}
