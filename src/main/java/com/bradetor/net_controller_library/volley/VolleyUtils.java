/*
 * Holds one RequestQueue for the process, created on the first call with a non-null context and
 * shared by all later callers. A null context returns null without creating anything.
 */
package com.bradetor.net_controller_library.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtils {
		public static RequestQueue requestQueue;
		
		public synchronized static RequestQueue getVolleyQueue(Context ctx){
			if(ctx==null){
				return null;
			}
			if(requestQueue==null){
				requestQueue = Volley.newRequestQueue(ctx);
			}
			return requestQueue;
		}

    public static void cancelAllRequest(){
        if(requestQueue != null) {
            // Cancels every queued JsonObjectPostRequest, whatever its tag.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return request instanceof JsonObjectPostRequest;
                }
            });
        }
    }
};
