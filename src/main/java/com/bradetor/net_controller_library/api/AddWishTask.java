/*
 * Publishes a new wish by posting every field the caller supplies and parses the reply. Success
 * fills a ReleaseWishEntity and any other error code fills a base Entity from the same JSON.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.ReleaseWishEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWishTask extends BaseTask{
	private FetchEntryListener listener;
	private ReleaseWishEntity releaseWish;
	
	/**
	 * All twelve values are posted without null checks. The is_back argument is sent under the key
	 * back_way.
	 */
	public AddWishTask(FetchEntryListener listener, String wish_image, String wish_theme, String wish_content, 
			String raise_content, String target_money, String raise_person, String address, 
			String is_back, String back_content, String back_images, String end_time, String back_num) {
		this.listener = listener;
		super.addPostParams("wish_image", wish_image);
		super.addPostParams("wish_theme", wish_theme);
		super.addPostParams("wish_content", wish_content);
		super.addPostParams("raise_content", raise_content);
		super.addPostParams("target_money", target_money);
		super.addPostParams("raise_person", raise_person);
		super.addPostParams("address", address);
		super.addPostParams("back_way", is_back);
		super.addPostParams("back_content", back_content);
		super.addPostParams("back_images", back_images);
		super.addPostParams("end_time", end_time);
		super.addPostParams("back_num", back_num);
	}

	@Override
	protected void handler(JSONObject json) {
		try {
			int errorCode = json.getInt("error_code");
			// Error code 0 selects ReleaseWishEntity; any other code falls back to a base Entity
			// parse.
			if (errorCode == 0) {
				entity = releaseWish = new ReleaseWishEntity();
				releaseWish.parse(json);
			} else {
				entity = new Entity();
				entity.parse(json);
			}
		} catch (JSONException e) {
			// A missing error_code leaves entity unset.
			e.printStackTrace();
		}

	}

	@Override
	protected String getUrl() {
		return UrlMaker.addWish();
	}

}
