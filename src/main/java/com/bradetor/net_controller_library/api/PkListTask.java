/*
 * Loads the public pk list from UrlMaker.getPkList(). It always posts check_name and sport_type,
 * and posts city_id only when it is non-empty. Only error_code 0 produces a PkListEntity parsed
 * from the whole reply; a missing or non-numeric code throws and is printed.
 */
package com.bradetor.net_controller_library.api;

import android.text.TextUtils;

import com.bradetor.net_controller_library.model.PkListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取约战列表
 */
public class PkListTask extends BaseTask {
    private PkListEntity pkListEntity;
    public PkListTask(String checkName,String cityId,String sportType){
        if (!TextUtils.isEmpty(cityId)) {
            addPostParams("city_id", cityId);
        }
        // Posted as given, with no emptiness check, unlike city_id.
        addPostParams("check_name", checkName);
        addPostParams("sport_type",sportType);


    }

    @Override
    protected void handler(JSONObject obj) {
        try {

            LogHelper.d("==SubmitCommentTask", obj.toString(2));
            int errorCode = obj.getInt("error_code");
            switch (errorCode) {
                case 0:

                    entity=pkListEntity=new PkListEntity();
                    pkListEntity.parse( obj);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getPkList();
    }
}
