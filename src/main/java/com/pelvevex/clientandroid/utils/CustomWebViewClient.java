package com.pelvevex.clientandroid.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http and https links inside the WebView. Other links (tel:, mailto:, app schemes) are
 * handed to whatever app on the device handles them.
 */
public class CustomWebViewClient extends WebViewClient {

    public CustomWebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            // No app handles this link; the page stays where it is.
        }
        return true;
    }
}
