/*
 * Adds a goods item, with its quantity, colour and size, to an existing order by order_id, and
 * parses the reply into a plain Entity.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarOrderIdTask extends BaseTask {

	private FetchEntryListener listener;

	public AddCarOrderIdTask(FetchEntryListener listener, String goods_id,
			String num, String color, String size, String orderId) {
		this.listener = listener;
		addPostParams("goods_id", goods_id);
		addPostParams("num", num);
		addPostParams("goods_color", color);
		addPostParams("goods_size", size);
		addPostParams("order_id", orderId);
	}

	@Override
	protected void handler(JSONObject object) {
		Log.e("testdev+tages", object.toString());
		try {
			// Both branches build and parse a plain Entity. The error code matters only in that a
			// missing error_code throws here and leaves entity unset.
			int errorCode = object.getInt("error_code");
			if (errorCode == 0) {
				entity = new Entity();
				entity.parse(object);
			} else {
				entity = new Entity();
				entity.parse(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {

		return UrlMaker.addCarNewShopOrder();
	}

}
