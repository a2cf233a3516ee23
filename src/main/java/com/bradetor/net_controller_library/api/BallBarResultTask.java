/*
 * Posts a result id and parses the ball bar result reply. Error code 0 gives a BallBarResultEntity
 * and other codes a base Entity.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BallBarResultEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BallBarResultTask extends BaseTask {
	private FetchEntryListener listener;
	private BallBarResultEntity ballBarResultEntity;
	
	public BallBarResultTask(FetchEntryListener listener, String id) {
		this.listener = listener;
		super.addPostParams("id", id);
	}
	

	@Override
	protected void handler(JSONObject json) {
		// Logging happens before the try, so it runs even when the reply has no error_code.
		Log.e("tester+result", json.toString());
		try {
			int errorCode = json.getInt("error_code");
			// Error code 0 selects the result entity; other codes fall back to a base Entity
			// parse.
			if (errorCode == 0) {
				entity = ballBarResultEntity = new BallBarResultEntity();
				ballBarResultEntity.parse(json);
				
			} else {
				entity = new Entity();
				entity.parse(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected String getUrl() {
		return UrlMaker.getBallbarResult();
	}

}
