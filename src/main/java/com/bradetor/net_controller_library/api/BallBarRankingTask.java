/*
 * Fetches the ball bar ranking list. Success parses into a BallBarRankEntity; any other code
 * parses into a base Entity.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BallBarRankEntity;
import com.bradetor.net_controller_library.model.Entity;

import org.json.JSONObject;

public class BallBarRankingTask extends BaseTask {
	private FetchEntryListener listener;
	private BallBarRankEntity ballEntity;
	
	public BallBarRankingTask(FetchEntryListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void handler(JSONObject json) {
		try {
			Log.e("tester+list", json.toString());
			int errorCode = json.getInt("error_code");
			// Error code 0 selects the ranking entity; other codes still produce a parsed base
			// Entity.
			if (errorCode == 0) {
				entity = ballEntity = new BallBarRankEntity();
				ballEntity.parse(json);
				
			} else {
				entity = new Entity();
				entity.parse(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String getUrl() {
		return UrlMaker.getBallBarRankingList();
	}
}
