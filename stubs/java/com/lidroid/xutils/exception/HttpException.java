// Stand-in for xUtils' HttpException (com.lidroid.xutils, not served by any registry): the error
// that HttpUtils hands to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(int statusCode, String message) {
        super("HTTP " + statusCode + (message == null ? "" : " " + message));
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
