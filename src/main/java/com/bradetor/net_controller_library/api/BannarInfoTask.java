/*
 * Fetches the top banner data into a BannarEntity. Only error code 0 sets an entity; other codes
 * leave it unset.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.BannarEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BannarInfoTask extends BaseTask {
	private BannarEntity bannarEntity;

	@Override
	protected void handler(JSONObject json) {
		try {
			LogHelper.print("==BannarInfoTask" + json.toString(2));
			int errorCode = json.getInt("error_code");
			if ((errorCode == 0)) {
				entity = bannarEntity =  new BannarEntity();
				bannarEntity.parse(json);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.topBannar();
	}

}
