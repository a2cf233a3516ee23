/*
 * Requests one page of users signed up for a competition, sending page and perPage as strings. An
 * error_code of 0 parses the reply into a CompetitionSignupUserListEntity as the result; other
 * codes leave entity unset, and exceptions are only logged.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.CompetitionSignupUserListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONObject;

public class CompetitionSignupUserListTask extends BaseTask {

	private CompetitionSignupUserListEntity competitionSignupUserListEntity;

	public CompetitionSignupUserListTask(String competitionId, int page, int perPage) {
		addPostParams("competition_id", competitionId);
		addPostParams("page", "" + page);
		addPostParams("per_page", "" + perPage);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			LogHelper.print("==ActivityListTask" + jsonObject.toString(2));
			// A missing error_code throws, and the catch below logs it.
			int err = jsonObject.getInt(errorCodeStr);
			if (err == 0) {
				entity = competitionSignupUserListEntity = new CompetitionSignupUserListEntity();
				// entity is assigned before parse, so if parse throws, the listener still receives
				// the partly filled entity.
				competitionSignupUserListEntity.parse(jsonObject);
			}
		} catch (Exception e) {
			LogHelper.print("==CompetitionSignupUserListTask error: " + e);
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.competitionSignedUpUserList();
	}

}
