/*
 * Requests the user's competition sign-ups for a status and page. error_code 0 parses a
 * CompetitionSignupListEntity; 20007 sets up a ReloadDateAftarLogin whose buildMethod repeats the
 * same request through TaskController; any other code stores isLogin false in shared preferences
 * and leaves entity unset.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CompetitionSignupListEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionSignupListTask extends BaseTask {

	private CompetitionSignupListEntity competitionSignupListEntity;

	private String status;

	private String page;

	private String perPage;
	
	private FetchEntryListener listener;
	
	private Context context;
	
	public CompetitionSignupListTask(String status, String page, String perPage, Context context, FetchEntryListener listener) {
		this.status = status;
		this.page = page;
		this.perPage = perPage;
		this.context = context;
		this.listener = listener;
		// If any of status, page or perPage is null or empty, the constructor stops before adding
		// parameters, so the request goes out with no form fields while the stored fields still
		// keep the given values for a retry.
		if (TextUtils.isEmpty(status) || TextUtils.isEmpty(page) || TextUtils.isEmpty(perPage))
			return ;
		addPostParams("status", "" + status);
		addPostParams("page", "" + page);
		addPostParams("per_page", "" + perPage);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			LogHelper.d("==CompetitionSignupListTask", jsonObject.toString(2));
			// optInt yields 0 when error_code is absent or not a number, so such a reply takes the
			// success branch, unlike the getInt calls in the other tasks.
			int err = jsonObject.optInt(errorCodeStr);
			if (err == 0) {
				entity = competitionSignupListEntity = new CompetitionSignupListEntity();
				competitionSignupListEntity.parse(jsonObject);
			} else if (err == 20007) {
				new ReloadDateAftarLogin(context) {
					@Override
					public void buildMethod() {
						TaskController.getInstance(context).getCompetitionSignupList(listener, status, page, perPage);
					}
				};
			} else {
				// Every code other than 0 and 20007, e.g. 1, marks the user as logged out locally.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("isLogin", false);
				SharedPreferenceUtils.storeInfo(context, map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.competitionOrderList();
	}

}
