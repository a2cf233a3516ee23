/*
 * Requests a page of competitions filtered by city and sport type; page and perPage are turned
 * into strings, e.g. page 2 and perPage 10 are sent as "2" and "10". When error_code is 0 the
 * whole reply is parsed into a CompetitionListEntity as the result; otherwise entity is left
 * unset.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CompetitionListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionListTask extends BaseTask {

	private CompetitionListEntity competitionListEntity;

	private int page;
	
	private int perPage;
	private String city;
	private Context context;
	private FetchEntryListener listener;
	private String sportType;

	public CompetitionListTask(int page, int perPage, String city, String sportType, Context context, FetchEntryListener listener) {
		this.page = page;
		this.perPage = perPage;
		this.context = context;
		this.listener = listener;
		this.sportType = sportType;
		this.city = city;
		addPostParams("page", "" + page);
		addPostParams("per_page", "" + perPage);
		// The city is sent under the key city_id, and a null or empty city is sent as an empty
		// value.
		addPostParams("city_id", city);
		addPostParams("sport_type", sportType);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			LogHelper.print("==CompetitionListTask" + jsonObject.toString(2));
			int err = jsonObject.getInt(errorCodeStr);
			if(err == 0){
				entity = competitionListEntity = new CompetitionListEntity();
				competitionListEntity.parse(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.competitionList();
	}

}
