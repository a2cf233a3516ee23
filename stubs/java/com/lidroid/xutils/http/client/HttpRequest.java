// Stand-in for xUtils' HttpRequest (com.lidroid.xutils, not served by any registry): only the
// HttpMethod names that the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
