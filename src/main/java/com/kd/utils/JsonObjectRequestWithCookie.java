package com.kd.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON POST that carries the session cookie. The body goes out as application/json; the
 * cookie given to setCookie is sent in the "Cookie" header, and the session cookie of the reply
 * is kept in JsonObjectPostRequest.cookies, the map every other request reads it from.
 */
public class JsonObjectRequestWithCookie extends JsonObjectRequest {

    private final Map<String, String> headers = new HashMap<String, String>();

    /**
     * params holds the same values as the JSON body, which is what is sent.
     */
    public JsonObjectRequestWithCookie(String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
            Map<?, ?> params) {
        super(Method.POST, url, jsonRequest, listener, errorListener);
    }

    /**
     * A null cookie (no session yet) sends no Cookie header.
     */
    public void setCookie(String cookie) {
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Volley's header map ignores case. Only "name=value", before the first ';', is kept.
        String setCookie = response.headers == null ? null : response.headers.get("Set-Cookie");
        if (setCookie != null) {
            int end = setCookie.indexOf(';');
            JsonObjectPostRequest.cookies.put("Cookie",
                    end < 0 ? setCookie : setCookie.substring(0, end));
        }
        return super.parseNetworkResponse(response);
    }
}
