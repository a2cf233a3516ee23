/*
 * Fetches one activity's details by posting activity_id to UrlMaker.activityMyDetails(). The
 * reply's is_login flag picks the path. With error_code 0 and "1", the activity object is parsed
 * into an ActivityEntity. With "0", it is parsed only when SharedPreferenceUtils reports no login.
 * Otherwise a ReloadDateAftarLogin is given a buildMethod that asks TaskController for the same
 * detail again.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivityDetailTask extends BaseTask {
    private Context context;
    private ActivityEntity activityEntity;
    private FetchEntryListener listener;
    private String activityId;

    public MyActivityDetailTask(String activityId, Context context, FetchEntryListener listener) {
        this.activityId = activityId;
        this.context = context;
        this.listener = listener;
        addPostParams("activity_id", activityId);
    }

    @Override
    protected void handler(JSONObject obj) {
        try {
            LogHelper.print("==ActivityDetailTask" + obj.toString(2));
            int errorCode = obj.getInt("error_code");
            String is_login = obj.optString("is_login");

            // An absent or empty is_login is treated as "1", so replies without the flag take the
            // normal parse path when error_code is 0.
            if (TextUtils.isEmpty(is_login)){
                is_login = "1";
            }
            LogHelper.print("==devuser"+"ActivityDetailTask"+is_login);
            // With is_login "1" and a non-zero error_code, or with any is_login other than "0" or
            // "1", no entity is assigned.
            if (errorCode == 0 && "1".equals(is_login)) {
                entity = activityEntity = new ActivityEntity();
                // optJSONObject returns null when activity is absent, and that null is what parse
                // receives.
                JSONObject activity = obj.optJSONObject("activity");
                activityEntity.parse(activity);
                LogHelper.print("==devuser"+"ActivityDetailTask"+activityEntity.toString());
            }else if ("0".equals(is_login)){
                // When the reply says "0" but stored state says logged in, the request is repeated
                // through ReloadDateAftarLogin instead of parsing.
                if(!SharedPreferenceUtils.isLogin(context)){
                    entity = activityEntity = new ActivityEntity();
                    JSONObject activity = obj.optJSONObject("activity");
                    activityEntity.parse(activity);
                    LogHelper.print("==devuser"+"ActivityDetailTask"+activityEntity.toString());
                }else {
                     new ReloadDateAftarLogin(context) {
                        @Override
                        public void buildMethod() {
                            TaskController.getInstance(context).getMyActivityDetail(listener,activityId);
                        }
                    };
                    // activityEntity may not have been parsed yet here
                    LogHelper.print("==devuser"+"ActivityDetailTask"+activityEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.print("==devuser"+"ActivityDetailTask"+e.toString());
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.activityMyDetails();
    }
}
