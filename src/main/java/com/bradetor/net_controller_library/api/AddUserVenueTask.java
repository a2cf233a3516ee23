/*
 * Adds a venue to, or removes it from, the user's list; isAdd chooses between the two URLs in
 * getUrl. A reply of 0 or 20010 produces a StatusEntity. A reply of 20007 starts a retry after
 * login through TaskController.addVenue2User with the saved arguments.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserVenueTask extends BaseTask{
	private String venueId;
	private Context context;
	private FetchEntryListener listener;
	private Boolean isAdd;
	private StatusEntity statusEntity;
	
	public AddUserVenueTask(String venueId, Context context, FetchEntryListener listener, boolean isAdd) {
		super();
		this.venueId = venueId;
		this.context = context;
		this.listener = listener;
		this.isAdd = isAdd;
		// When venueId is null or empty, no post parameters are added at all, including type.
		// Otherwise tid carries the id and type is fixed at "0".
		if (!TextUtils.isEmpty(venueId)){
			super.addPostParams("tid", ""+venueId);
			super.addPostParams("type", "0");
		}
	}

	@Override
	protected void handler(JSONObject json) {
		try {
			LogHelper.d("==SubmitCommentTask", json.toString(2));
			int errorCode = json.getInt("error_code");
			if ((errorCode== 0)) {
				statusEntity = new StatusEntity();
				entity = statusEntity;
				statusEntity.success = true;
			} else if (errorCode == 20007) {
				new ReloadDateAftarLogin(context){
					@Override
					public void buildMethod() {
						TaskController.getInstance(AddUserVenueTask.this.context).addVenue2User(
								AddUserVenueTask.this.listener, AddUserVenueTask.this.venueId,
								AddUserVenueTask.this.isAdd);
					}
					
				};
			} else if (errorCode == 20010){
				statusEntity = new StatusEntity();
				entity = statusEntity;
				statusEntity.success = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected String getUrl() {
		// The same task object posts to the add URL or the delete URL depending on isAdd.
		return isAdd? UrlMaker.addUserVenue() : UrlMaker.deleteUserVenue();
	}

}
