/*
 * Fetches a URL's body over HttpURLConnection into a byte array. It returns null for any URL not
 * starting with "http", and on any failure.
 */
package com.bradetor.net_controller_library.imagedownload;

import android.text.TextUtils;

import com.bradetor.net_controller_library.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderFromHttp {
    public byte[] download(String urlString) {
        System.out.println("urlString------------" + urlString);
        HttpURLConnection conn = null;
        InputStream is = null;
        byte[] image = null;
        // The "http" prefix check also admits "https" URLs; anything else returns null without
        // opening a connection.
        if (!TextUtils.isEmpty(urlString) && urlString.startsWith("http")) {
            try {
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int i = -1;
                while ((i = is.read()) != -1) {
                    baos.write(i);
                }
                image = baos.toByteArray();
                // Bodies of URLs ending in "avatar.jpeg" are passed through Tools.getBytesByBytes
                // before being returned.
                if(urlString.endsWith("avatar.jpeg")){
                    image = Tools.getBytesByBytes(image);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including one from the avatar step, discards the partial data so
                // callers see a plain miss.
                image = null;
            } finally {
                if (conn != null) conn.disconnect();
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return image;
    }
}
