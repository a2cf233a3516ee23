// Stand-in for xUtils' ResponseInfo (com.lidroid.xutils, not served by any registry): the reply
// that HttpUtils hands to RequestCallBack.onSuccess; callers read the public field result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
