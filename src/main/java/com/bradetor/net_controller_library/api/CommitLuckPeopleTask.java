/*
 * Posts id_str to the commit-lucky URL and parses every JSON object reply into a plain Entity
 * without checking error_code, so the listener gets an Entity whatever code the server returned.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

import org.json.JSONObject;

public class CommitLuckPeopleTask extends BaseTask {

	private FetchEntryListener listener;
	
	public CommitLuckPeopleTask(FetchEntryListener listener, String id_str) {
		this.listener = listener;
		addPostParams("id_str", id_str);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		// If parse throws, the catch keeps entity as the new, partly filled Entity rather than
		// null.
		try {
			entity = new Entity();
			entity.parse(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String getUrl() {
		return UrlMaker.commitLucky();
	}

}
