/*
 * Signs the user up for a competition, either with competition_id and type alone or, through the
 * second constructor, also with pnickname and pname. error_code 0 yields a successful StatusEntity
 * carrying the reply's signup_id as orderGroupId; 20007 yields a failed StatusEntity and sets up a
 * ReloadDateAftarLogin whose retry picks the matching TaskController call from type.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionSignupTask extends BaseTask {

	private StatusEntity statusEntity;

	private String competitionId;

	private FetchEntryListener listener;
	
	private Context context;

	/**
	 * Kept so the retry can rebuild the same request; pnickName and pName stay null with the
	 * shorter constructor.
	 */
	private String type;
	private String pnickName;
	private String pName;
	
	/**
	 * The two constructors take competitionId and type in opposite orders: this one is (type,
	 * competitionId), the other (competitionId, type, ...).
	 */
	public CompetitionSignupTask(FetchEntryListener listener, Context context, String type, String competitionId) {
		this.competitionId = competitionId;
		this.listener = listener;
		this.context = context;
		this.type = type;
		addPostParams("competition_id", competitionId);
		addPostParams("type", type);
	}

	public CompetitionSignupTask(FetchEntryListener listener, Context context, String competitionId, String type,
								 String pnickName, String pName) {
		this.competitionId = competitionId;
		this.listener = listener;
		this.context = context;
		this.type = type;
		this.pnickName = pnickName;
		this.pName = pName;
		addPostParams("competition_id", competitionId);
		addPostParams("type", type);
		addPostParams("pnickname", pnickName);
		addPostParams("pname", pName);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			LogHelper.print("==CompetitionSignupTask" + jsonObject.toString(2));
			int err = jsonObject.getInt(errorCodeStr);
			if(err == 0){
				entity = statusEntity = new StatusEntity();
				statusEntity.success = true;
				// optString does not throw when signup_id is missing, so success stands even
				// without an id.
				statusEntity.orderGroupId = jsonObject.optString("signup_id");
			} else if (err == 20007) {

				entity = statusEntity = new StatusEntity();
				statusEntity.success = false;
				new ReloadDateAftarLogin(context) {
					@Override
					public void buildMethod() {
						// The retry depends on type: "0" resends with the competition id only, "1"
						// adds the nickname and name, and any other value resends nothing.
						if ("0".equals(type)) {
							TaskController.getInstance(context).signupCompetition(listener, competitionId, type);
						} else if ("1".equals(type)) {
							TaskController.getInstance(context).signupCompetition(listener, competitionId, type, pnickName, pName);
						}
					}
				};
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.competitionSignupCommit();
	}

}
