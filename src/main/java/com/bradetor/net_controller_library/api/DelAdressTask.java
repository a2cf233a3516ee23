/*
 * Posts an address id to the URL in Constants.GOODS_RECEVIE_DEL and, when error_code is 0, parses
 * the reply into a plain Entity as the result; otherwise entity is left unset.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

import org.json.JSONException;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class DelAdressTask extends BaseTask {

	private FetchEntryListener listener;

	public DelAdressTask(FetchEntryListener listener, String id) {
		this.listener = listener;
		addPostParams("id", id);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			int err = jsonObject.getInt(errorCodeStr);
			if (err == 0) {
				entity = new Entity();
				entity.parse(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		// The URL comes from com.kd.utils.Constants rather than UrlMaker, unlike the other tasks
		// here.
		return Constants.GOODS_RECEVIE_DEL;
	}

}
