/*
 * Requests one competition by competition_id and decides from error_code and the reply's is_login
 * flag whether to parse it. With code 0 and is_login "1", or with is_login "0" while
 * SharedPreferenceUtils reports no local login, the competition object becomes a
 * CompetitionEntity. With is_login "0" while a local login is recorded, it sets up a
 * ReloadDateAftarLogin whose buildMethod re-requests the same competition, and other combinations
 * leave entity unset.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CompetitionEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionDetailTask extends BaseTask {

	private CompetitionEntity competitionEntity;

	private String competitionId;

	private FetchEntryListener listener;

	private Context context;

	public CompetitionDetailTask(String competitionId, Context context, FetchEntryListener listener) {
		this.competitionId = competitionId;
		this.context = context;
		this.listener = listener;
		addPostParams("competition_id", competitionId);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			LogHelper.print("==CompetitionListTask" + jsonObject.toString(2));
			int err = jsonObject.getInt(errorCodeStr);
			// optString does not throw when is_login is absent, and its fallback matches neither
			// "1" nor "0", so such a reply leaves entity unset.
			String isLogin = jsonObject.optString("is_login");
			if(err == 0 && "1".equals(isLogin)){
				JSONObject competition = jsonObject.getJSONObject("competition");
				entity = competitionEntity = new CompetitionEntity();
				competitionEntity.parse(competition);
			} else if ("0".equals(isLogin)){
				if (!SharedPreferenceUtils.isLogin(context)) {
					JSONObject competition = jsonObject.getJSONObject("competition");
					entity = competitionEntity = new CompetitionEntity();
					competitionEntity.parse(competition);
				} else {
					new ReloadDateAftarLogin(context) {
						@Override
						public void buildMethod() {
							TaskController.getInstance(context).getCompetitionDetail(listener, competitionId);
						}
					};
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.competitionDetail();
	}

}
