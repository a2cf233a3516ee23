/*
 * Requests a user's ranking for one competition and turns a successful reply into a
 * UserCompetitionRankListEntity. The constructor queues the four post parameters, getUrl supplies
 * the address, and handler checks error_code before parsing. The parsed object is exposed through
 * the inherited entity field.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.UserCompetitionRankListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户单个比赛排名
 *
 */
public class UserCompetitionRankingListTask extends BaseTask {

    private UserCompetitionRankListEntity userCompetitionRankListEntity;
    
	public UserCompetitionRankingListTask(String type,String actType,String page, String perPage) {
		addPostParams("type", type);
		addPostParams("act_type", actType);
		addPostParams("page", page);
		addPostParams("per_page", perPage);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {

			LogHelper.print("UserCompetitionRankingListTask" + jsonObject.toString(2));

			// getInt throws when error_code is missing or not numeric. The catch below only prints
			// the trace, so entity stays unset.
			int err_code = jsonObject.getInt("error_code");
			if (err_code == 0) {
				userCompetitionRankListEntity = new UserCompetitionRankListEntity();
				entity = userCompetitionRankListEntity;
				userCompetitionRankListEntity.parse(jsonObject);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String getUrl() {
		return UrlMaker.userCompetitionRankingList();
	}

}
