/*
 * Runs one-off network requests, each on its own thread. A RequestThread is configured through its
 * setters, handed to the shared HttpController and started, and then run() picks one path. Uploads
 * run on that thread as an Apache HttpClient multipart POST. Plain POSTs and GETs are handed to
 * the attached VolleyRequest together with the listener. Upload results reach the
 * FetchDataListener through callBack, which passes null for each failure. Threads share the cookie
 * map read from JsonObjectPostRequest and the static ciSessions list.
 */
package com.bradetor.net_controller_library.api;

import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchDataListener;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;
import com.bradetor.net_controller_library.volley.VolleyRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类
 */
public class HttpController {
    /**
     * 网络请求超时设置
     */
    public static final int READ_TIMEOUT = 5 * 1000; // 读超时
    /**
     * Both timeouts are in milliseconds (5 * 1000 = 5000 ms); upload() applies them as the
     * connection and socket timeouts of its HttpClient.
     */
    public static final int CONNECT_TIMEOUT = 5 * 1000;// 连接超时
    private static HttpController instance = null;
    /**
     * Static, so every RequestThread shares it; getSession creates it on the first non-null
     * Set-Cookie value and appends one entry per such value.
     */
    private static List<String> ciSessions;

    /**
     * Private, so getInstance is the only way to obtain an HttpController.
     */
    private HttpController() {

    }

    /**
     * Gets the singleton instance
     */
    public static synchronized HttpController getInstance() {
        // The method is synchronized so two threads calling at once cannot each create an
        // instance; the first call creates it and later calls return the same object.
        if (instance == null)
            instance = new HttpController();
        return instance;
    }

    /**
     * Only starts the thread, and a null task is ignored. A Thread can be started once, so passing
     * the same RequestThread again throws IllegalThreadStateException.
     */
    public void fetchHttpData(final RequestThread task) {
        if (task != null) {
            task.start();
        }

    }

    /**
     * Holds one request's settings, all of which must be set before start() because run() reads
     * the fields on the new thread.
     */
    public static class RequestThread extends Thread {
        private String urlString = ""; //地址
        private FetchDataListener listener;
        private boolean isPost; //是否提交数据
        private List<NameValuePair> paramList; //提交参数
        private File uploadFile;
        private boolean isUpload;
        private String json;
        /**
         * Needed by the GET and POST paths. get() uses it without a null check, so a missing one
         * throws there, while post() catches the failure and reports null.
         */
        private VolleyRequest volleyRequest;

        public RequestThread(String urlString) {
            this.urlString = urlString;

        }

        public void setVolleyRequest(VolleyRequest volleyRequest) {
            this.volleyRequest = volleyRequest;
        }

        public void setPost(boolean isPost) {
            this.isPost = isPost;
        }

        /**
         * upload() reads uploadFile and then overwrites it with converted bytes, so the file on
         * disk changes.
         */
        public void setUpload(boolean isUpload, File uploadFile) {
            this.isUpload = isUpload;
            this.uploadFile = uploadFile;
        }

        public void setParamList(List<NameValuePair> paramList) {
            this.paramList = paramList;
        }

        public void setJsonParam(String json) {
            this.json = json;
        }

        public void setListener(FetchDataListener listener) {
            this.listener = listener;
        }

        /**
         * An empty or null URL goes straight to callBack(null) with no network call. Upload beats
         * POST, which beats GET: with isUpload and isPost both true, only the multipart upload is
         * sent.
         */
        public void run() {
            if (TextUtils.isEmpty(urlString)) {
                try {
                    callBack(null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (isUpload) {
                    LogHelper.print("==isUpload");
                    try {
                        upload();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (isPost) {
                    LogHelper.print("==isPost");
                    post();
                } else {
                    get();
                }
            }
        }

        /**
         * The listener is set on volleyRequest first so the response goes straight to the caller's
         * listener; the body string is empty.
         */
        private void get() {
            volleyRequest.setListener(listener);
            volleyRequest.request(urlString, "");

        }

        /**
         * 图片上传
         *
         * @throws UnsupportedEncodingException
         * @throws JSONException
         */
        public void upload() throws UnsupportedEncodingException, JSONException {
            // Blocks this thread until the server answers or a 5000 ms timeout fires. The listener
            // gets the body text on HTTP 200 with a non-empty body, and null otherwise, including
            // on any exception.
            HttpPost httpPost = null;
            HttpClient httpClient = null;
            HttpResponse response;
            String result = "";
            try {
                httpPost = new HttpPost(urlString);
                String session = null;
                // The Cookie value comes from the map shared with JsonObjectPostRequest, so the
                // upload uses that session; with no stored cookie, the Cookie, User-Agent and gzip
                // headers are all left out.
                if (JsonObjectPostRequest.cookies != null) {
                    session = JsonObjectPostRequest.cookies.get("Cookie");
                }
                if (!TextUtils.isEmpty(session)) {
                    httpPost.addHeader("Cookie", session.trim());
                    httpPost.addHeader("User-Agent", System.getProperty("http.agent"));
                    httpPost.addHeader("Accept-Encoding", "gzip");
                }
                //读取文件，转换后写回原文件
                FileInputStream fis = new FileInputStream(uploadFile);
                // The whole file is buffered in memory 1024 bytes at a time and run through
                // Tools.getBytesByBytes, so FileBody later sends the converted bytes, not the
                // original content.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len;
                while ((len = fis.read(b)) != -1) {//读取文件
                    bos.write(b, 0, len);
                }
                fis.close();
                // Opening the output stream truncates the file, so this must come after fis is
                // closed and all bytes are buffered, or the content would be gone before it was
                // read.
                FileOutputStream fos = new FileOutputStream(uploadFile);
                byte[] fileBuffs = bos.toByteArray();
                bos.close();
                fileBuffs = Tools.getBytesByBytes(fileBuffs);
                fos.write(fileBuffs, 0, fileBuffs.length);
                fos.close();

                MultipartEntity multipartEntity = new MultipartEntity();
                FileBody fileBody = new FileBody(uploadFile, "avatar", "image/jpeg", "UTF-8");
                // If both sources are set, both are attached, each as a part named "params". The
                // pairs become one JSON object, e.g. [("uid","7")] gives {"uid":"7"}.
                if (paramList != null && paramList.size() > 0) {
                    JSONObject json = new JSONObject();
                    for (NameValuePair valuePair : paramList) {
                        json.put(valuePair.getName(), valuePair.getValue());
                    }
                    multipartEntity.addPart("params", new StringBody(json.toString()));
                }
                if (!TextUtils.isEmpty(json)) {
                    multipartEntity.addPart("params", new StringBody(json));
                }
                // The file part is named "avatar" and labelled image/jpeg with UTF-8 charset.
                multipartEntity.addPart("avatar", fileBody);
                httpPost.setEntity(multipartEntity);
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
                httpClient = new DefaultHttpClient(httpParams);

                response = httpClient.execute(httpPost);
                int code = response.getStatusLine().getStatusCode();
                // Any status other than 200 is reported as null, including other 2xx codes such as
                // 201 or 204.
                if (code != HttpStatus.SC_OK) {
                    callBack(null);
                    return;
                }


                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    callBack(null);
                    return;
                } else {
                    result = EntityUtils.toString(entity, "UTF-8");

                }
                // An empty body counts as failure, so this path hands the listener either null or
                // non-empty text.
                if (TextUtils.isEmpty(result)) {
                    callBack(null);
                } else {
                    callBack(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callBack(null);
            } finally {
                // Runs after success as well as failure, releasing the request and the client
                // built for this one upload.
                if (httpPost != null)
                    httpPost.abort();
                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();
            }
        }

        /**
         * 提交数据
         */
        @SuppressWarnings("deprecation")
        private void post() {
            // paramList takes precedence: when it has entries the json string is ignored, and with
            // neither an empty body is sent. Exceptions, such as a missing volleyRequest, are
            // reported as null.
            try {
                volleyRequest.setListener(listener);
                if (paramList != null && paramList.size() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    for (NameValuePair pair : paramList) {
                        jsonObject.put(pair.getName(), pair.getValue());
                    }
                    LogHelper.print("==pair" + jsonObject.toString());
                    volleyRequest.request(urlString, jsonObject.toString());
                } else if (!TextUtils.isEmpty(json)) {
                    LogHelper.print("==pair" + json);
                    volleyRequest.request(urlString, json);
                } else {
                    volleyRequest.request(urlString, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    callBack(null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

        /**
         * 获取session
         *
         * @param response
         */
        private void getSession(HttpResponse response) {
            // Appends each non-null Set-Cookie value to the shared list, so repeated calls keep
            // adding entries and none are removed.
            Header[] headers = response.getHeaders("Set-Cookie");
            for (Header header : headers) {
                if (header.getValue() != null) {
                    if (ciSessions == null)
                        ciSessions = new ArrayList<String>();
                    ciSessions.add(header.getValue());
                }
            }

        }

        /**
         * 返回数据
         *
         * @param data
         */
        private void callBack(String data) throws UnsupportedEncodingException, JSONException {
            // Logs whether data is non-empty, followed by the URL; with no listener set, the
            // result is dropped.
            LogHelper.print(!TextUtils.isEmpty(data) + "======" + urlString);
            if (listener != null)
                listener.onFetch(data);
        }

        /**
         * 将输入流读取为字符串
         *
         * @param is
         */
        private String getHttpData(InputStream is) {
            // Reads the stream to its end in 1024-byte chunks and decodes it as UTF-8. An empty
            // stream or any exception gives null, and both streams, including the caller's
            // InputStream, are closed in every case.
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                byte[] data = bos.toByteArray();
                if (data != null && data.length > 0) {
                    return new String(data, "UTF-8");
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (bos != null)
                        bos.close();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
