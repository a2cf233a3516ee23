/*
 * Shows a web page in a WebView. The URL, title and menu flag come from the launching intent and
 * are used to build the action bar; then the WebView is configured, cookies are prepared and the
 * URL is loaded. When the menu flag is set, the right action-bar button opens another instance of
 * this activity on UrlMaker's shop-history page. A stored request cookie is copied into the
 * WebView only for hosts in the same domain as that page. Back presses, including the action-bar
 * back button, step through the WebView's history before leaving the activity.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.utils.CustomWebChromeClient;
import com.pelvevex.clientandroid.utils.CustomWebViewClient;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

/**
 * Just to show web page
 */
public class WebActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the page URL.
     */
    public static final String STR_INTENT_URL = "actUrl";

    private String actUrl;
    private String name;
    /**
     * Defaults to false when the extra is absent, leaving the right slot transparent.
     */
    private boolean needMenu;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        Intent i = getIntent();
        // With no intent, all three fields keep their defaults, so the title is null and no page
        // is loaded.
        if (i != null) {
            actUrl = i.getStringExtra(WebActivity.STR_INTENT_URL);
            name = i.getStringExtra("name");
            needMenu = i.getBooleanExtra("needMenu", false);
        }
        // This must follow the extra reads, because both the title and the menu button depend on
        // these fields.
        initActonBar();
        setContentView(R.layout.activity_web);
        init();
    }


    private void initActonBar() {
        setActionBarTitle(name);
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The transparent image is set first and is replaced by the menu icon only when needMenu
        // is true.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        if (needMenu) {
            setActionBarRightImg(R.drawable.shop_menu_three_dot);
            setOnActionBarRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new instance gets only the URL extra, so its title is null and it shows
                    // no menu.
                    Intent i = new Intent(WebActivity.this, WebActivity.class);
                    i.putExtra(WebActivity.STR_INTENT_URL, UrlMaker.shopHistoryH5());
                    startActivity(i);
                }
            });
        }
    }

    private void init() {
        ProgressBar progressBar = (ProgressBar) getView(R.id.wv_progressBar);

        WebView webView = (WebView) getView(R.id.content_webview);
        webView.setWebChromeClient(new CustomWebChromeClient(this, progressBar));
        webView.setWebViewClient(new CustomWebViewClient());
        initWebView(webView);
        // Cookies are prepared before loadUrl so they are in place for the first request.
        initCookie();
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(actUrl))
            webView.loadUrl(actUrl);
    }

    private void initCookie() {
        try {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are cleared before any cookie is set for this page.
            cookieManager.removeSessionCookie();
            Uri uri = Uri.parse(actUrl);
            String host = uri.getHost();
            // The base domain is the shop-history host with every "dev." and "api." removed. For
            // example, "dev.shop.example.com" becomes "shop.example.com".
            String base = Uri.parse(UrlMaker.shopHistoryH5()).getHost().replace("dev.", "").replace("api.", "");
            // With base "shop.example.com", the host "m.shop.example.com" passes through endsWith,
            // while "othershop.example.com" does not and returns without setting a cookie. A null
            // URL or host throws and lands in the catch.
            if (!host.equals(base) && !host.endsWith("." + base)) {
                CookieSyncManager.getInstance().sync();
                return;
            }
            // The cookie value is the stored "Cookie" entry. Its Domain is the page host with
            // "dev." and "api." stripped, and its Path is the page's path.
            String c = JsonObjectPostRequest.cookies.get("Cookie") + ";Domain=" +
                    uri.getHost().replace("dev.", "").replace("api.", "") + ";Path=" + uri.getPath();
            cookieManager.setCookie(actUrl, c);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            // cookie setup is best-effort; the page still loads without it
        }
    }

    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the page load from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The user agent is replaced with the system "http.agent" property.
        webView.getSettings().setUserAgentString(System.getProperty("http.agent"));
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
    }

    /**
     * This method steps back through the page history first and finishes the activity only when
     * the WebView has no earlier page.
     */
    @Override
    public void onBackPressed() {
        WebView webView = (WebView) getView(R.id.content_webview);
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
