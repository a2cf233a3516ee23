/*
 * Defines a Volley request that sends a prepared string as the body and delivers the response body
 * as a String. Each parsed response pulls the first Set-Cookie value from the headers into a
 * static map, and getHeaders sends that same map with later requests from any instance.
 */
package com.bradetor.net_controller_library.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bradetor.net_controller_library.util.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonObjectPostRequest extends Request<String> {

	private Response.Listener<String> listener;
	private String jsonStr;

	/**
	 * Shared by every instance and thread; once a response sets a cookie, each later request sends
	 * it as the "Cookie" header.
	 */
	public static Map<String, String> cookies = new ConcurrentHashMap<String, String>();

	public JsonObjectPostRequest(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener, String params) {
		super(method, url, errorListener);
		this.listener = listener;
		this.jsonStr = params;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		byte[] buff = null;
		try {
			LogHelper.print("== params "+jsonStr );
			LogHelper.print("devlog======++++++++4" + jsonStr);
			// Uses the platform default charset; a failure gives a null body.
			buff = jsonStr.getBytes();
		} catch (Throwable e) {
			e.printStackTrace();
			buff = null;
		}
		return buff;
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
            String mHeader = response.headers.toString() ;
            try {
                // Matches against the header map's toString(), e.g. "{Set-Cookie=abc=1; path=/}".
                // The lazy match yields "Set-Cookie=abc=1;", and substring(11, length-1) drops the
                // 11-character "Set-Cookie=" prefix and the trailing ";", giving "abc=1". With no
                // match the cookie stays "", substring throws, the exception is swallowed and the
                // map is unchanged.
                Pattern pattern_cookie = Pattern.compile("Set-Cookie.*?;");
                String cookie = "";
                Matcher pat = pattern_cookie.matcher(mHeader);
                if (pat.find()) {        // 使用find() 查找Matcher区域中于pattern匹配的子字符串
                    cookie = pat.group();    // 获取匹配正则表达式规则的字符串
                }

                cookie = cookie.substring(11 , cookie.length() - 1 ) ;
                cookies.put("Cookie", cookie);
            }catch (Exception e){
            }

			return Response.success(json,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Decoding or header failures go to the error listener as a ParseError.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return cookies;
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
