/*
 * Loads the pk rank list from UrlMaker.getPkRankList(), posting city_id only when a non-empty id
 * is passed. A reply with error_code 0 is parsed whole into a UserCompetitionRankListEntity. Every
 * other code assigns no entity, and a JSONException only prints its trace.
 */
package com.bradetor.net_controller_library.api;

import android.text.TextUtils;

import com.bradetor.net_controller_library.model.UserCompetitionRankListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

//约战平台排行榜
public class PkRankListTask extends BaseTask {
    private UserCompetitionRankListEntity userCompetitionRankListEntity;

    public PkRankListTask(String cityId) {
        // With a null or empty cityId no city_id parameter is posted at all.
        if (!TextUtils.isEmpty(cityId)) {
            addPostParams("city_id", cityId);
        }
    }

    @Override
    protected void handler(JSONObject obj) {
        try {

            LogHelper.print("==PkRankListTask" + obj.toString(2));
            int errorCode = obj.getInt("error_code");
            switch (errorCode) {
                case 0:
                    entity = userCompetitionRankListEntity = new UserCompetitionRankListEntity();
                    userCompetitionRankListEntity.parse(obj);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getPkRankList();
    }
}
