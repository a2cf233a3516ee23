/*
 * Fetches one wish, posting its id as wid. A reply with error_code 0 becomes a WishInfoEntity. Any
 * other code is still parsed, into a plain Entity, so entity is set on failures too.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.WishInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class WishInfoTask extends BaseTask {

	private FetchEntryListener listener;

	private WishInfoEntity wishInfoEntity;

	public WishInfoTask(FetchEntryListener listener, String id) {
		this.listener = listener;
		addPostParams("wid", id);
	}

	@Override
	protected void handler(JSONObject jo) {
		try {
			Log.e("devtag+shopinfo", jo.toString());
			// A missing or non-numeric error_code throws JSONException, which is printed, and
			// entity keeps its previous value.
			int errorCode = jo.getInt("error_code");
			if (errorCode == 0) {
				wishInfoEntity = new WishInfoEntity();
				wishInfoEntity.parse(jo);
				this.entity = wishInfoEntity;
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
		return UrlMaker.getWishInfo();
	}

}
