/*
 * Sends a POST with a JSON string body through the process-wide Volley queue and hands the result
 * to one FetchDataListener. On success the raw body is logged in chunks and passed to onFetch; on
 * any Volley error onFetch receives null. Each request is tagged "request", so cancleAll stops all
 * requests this class queued.
 */
package com.bradetor.net_controller_library.volley;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kd.utils.ClientRequestUtil;
import com.bradetor.net_controller_library.listener.FetchDataListener;
import com.bradetor.net_controller_library.util.LogHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class VolleyRequest {

	private RequestQueue queue;
	private JsonObjectPostRequest request;
	private FetchDataListener listener;

	public void setListener(FetchDataListener newListener) {
		listener = newListener;
	}

	public VolleyRequest(Context ctx) {
		this.queue = VolleyUtils.getVolleyQueue(ctx);
	}

	public void cancleAll() {
		if (queue != null) {
			queue.cancelAll("request");
		}
	}

	public void request(final String url, String jsonStr) {
		// Replaces the previously held request; earlier ones stay in the queue.
		request = new JsonObjectPostRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {

				LogHelper.print(!TextUtils.isEmpty(data) + "devlog======++++++++1" + url);

				show(data.toString());
				// The "error_message" value is only logged and does not affect what the listener
				// receives.
				String mes = ClientRequestUtil.parse(data, "error_message");
				LogHelper.print(!TextUtils.isEmpty(data) + "devlog======++++++++3" + mes);
				if (listener != null) {
					try {
						listener.onFetch(data);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogHelper.print("==fail====="+error.toString());
				if (listener != null) {
					try {
						// Failures reach the listener as null, so onFetch must treat null as an
						// error.
						listener.onFetch(null);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, jsonStr);
		// 15-second timeout with zero retries, so each request is sent at most once.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag("request");
		queue.add(request);
	}

	/**
	 * Logs trimmed content in 2500-character pieces, e.g. 6000 characters log as 0–2500, 2500–5000
	 * and 5000–6000; an empty or blank string logs nothing.
	 */
	public void show(String content) {//超过字数阀值分行显示
		content = content.trim();
		int index = 0;
		int maxLength = 2500;
		String sub = null;
		while (index < content.length()) {
			if (content.length() <= index + maxLength) {
				sub = content.substring(index);
			} else {
				Log.e("devlog==++++2",index+"-----"+maxLength);
				sub = content.substring(index, maxLength + index);
			}
			index += maxLength;
			LogHelper.print("devlog======++++++++2" + sub.trim());
		}
	}

}
