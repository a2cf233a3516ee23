/*
 * Places an order for a wish by posting wid, pay_type and total_fee. A reply with error_code 0 is
 * parsed into a GoodsOrderEntity. Other codes go into a base Entity, so entity holds a parsed
 * result either way.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsOrderEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class WishOrderTask extends BaseTask {

	private FetchEntryListener listener;

	private GoodsOrderEntity wishOrderEntity;

	public WishOrderTask(FetchEntryListener listener, String wid,
			String pay_type, String price) {
		this.listener = listener;
		addPostParams("wid", wid);
		addPostParams("pay_type", pay_type);
		// The price string is posted unchanged as total_fee.
		addPostParams("total_fee", price);
	}

	@Override
	protected void handler(JSONObject jo) {
		try {
			Log.e("devtag+shopinfo", jo.toString());
			// getInt throws when error_code is absent. The exception is printed, and neither
			// branch sets entity.
			int errorCode = jo.getInt("error_code");
			if (errorCode == 0) {
				wishOrderEntity = new GoodsOrderEntity();
				wishOrderEntity.parse(jo);
				this.entity = wishOrderEntity;
			} else {
				this.entity = new Entity();
				this.entity.parse(jo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.getWishOrder();
	}

}
