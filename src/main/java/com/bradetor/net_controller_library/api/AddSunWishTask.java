/*
 * Posts a comment, with up to five images, on a wish and parses the reply. Success yields a
 * SunWishEntity and any other error code yields a plain Entity, so callers get a parsed result
 * either way.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.SunWishEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSunWishTask extends BaseTask {
	private FetchEntryListener listener;
	private SunWishEntity sunWishEntity;
	
	/**
	 * Every image slot is always sent. A null image becomes an empty string, so the request always
	 * carries image_01 through image_05.
	 */
	public AddSunWishTask(FetchEntryListener listener, String wisch_id, String content, String image_one, String image_two, 
			String image_three, String image_four, String image_five) {
		this.listener = listener;
		super.addPostParams("wid", wisch_id);
		super.addPostParams("content", content);
		if(image_one != null){
			super.addPostParams("image_01", image_one);
		}else{
			super.addPostParams("image_01", "");
		}
		
		if(image_two != null){
			super.addPostParams("image_02", image_two);
		}else{
			super.addPostParams("image_02", "");
		}
		
		if(image_three != null){
			super.addPostParams("image_03", image_three);
		}else{
			super.addPostParams("image_03", "");
		}
		
		if(image_four != null){
			super.addPostParams("image_04", image_four);
		}else{
			super.addPostParams("image_04", "");
		}
		
		if(image_five != null){
			super.addPostParams("image_05", image_five);
		}else{
			super.addPostParams("image_05", "");
		}
	}

	@Override
	protected void handler(JSONObject json) {
		try {
			int errorCode = json.getInt("error_code");
			// Only error code 0 produces the specific entity; every other code falls back to the
			// base Entity parse of the same JSON.
			if (errorCode == 0) {
				entity = sunWishEntity = new SunWishEntity();
				sunWishEntity.parse(json);
			} else {
				entity = new Entity();
				entity.parse(json);
			}
		} catch (JSONException e) {
			// If error_code is missing, entity stays unset.
			e.printStackTrace();
		}

	}

	@Override
	protected String getUrl() {
		return UrlMaker.wishSunCooment();
	}

}
