// Stand-in for the xUtils HTTP client HttpUtils (com.lidroid.xutils, not served by any
// registry): sends a real HTTP request with HttpURLConnection on a background thread and calls the
// RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this stub
     * returns nothing, so a request always runs to its end.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpException error = null;
                String msg = null;
                try {
                    // Each request is tried once, and a failure goes straight to onFailure, where
                    // xUtils retries by default.
                    body = request(method, url, params);
                } catch (StatusException e) {
                    error = new HttpException(e.code, e.getMessage());
                    msg = e.getMessage();
                } catch (Exception e) {
                    error = new HttpException(e);
                    msg = e.getMessage();
                }
                final String result = body;
                final HttpException failure = error;
                final String failureMsg = msg;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (failure == null) {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        } else {
                            callBack.onFailure(failure, failureMsg);
                        }
                    }
                });
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            HttpEntity entity = null;
            if (params != null) {
                for (String[] header : params.getHeaders()) {
                    if (header[0] != null && header[1] != null) {
                        conn.addRequestProperty(header[0], header[1]);
                    }
                }
                entity = params.getBodyEntity();
            }
            if (entity != null) {
                Header type = entity.getContentType();
                if (type != null && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", type.getValue());
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                entity.writeTo(buffer);
                writeBody(conn, buffer.toByteArray());
            } else if (method == HttpRequest.HttpMethod.POST) {
                writeBody(conn, new byte[0]);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new StatusException(code, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            try {
                return new String(readAll(in), charsetOf(conn.getContentType()));
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void writeBody(HttpURLConnection conn, byte[] body) throws IOException {
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    return p.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    /** A reply whose status is not 2xx. */
    private static class StatusException extends IOException {
        final int code;

        StatusException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
