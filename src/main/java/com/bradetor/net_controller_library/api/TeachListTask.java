/*
 * Posts a paged list query and parses the reply into an ActivityListEntity. The constructor
 * chooses between a venue-only query and a filtered one, derives is_expired, and then stores every
 * argument in fields. handler accepts the data when error_code is 0 with is_login "1", or when
 * is_login is "0" and SharedPreferenceUtils reports not logged in. If is_login is "0" while
 * SharedPreferenceUtils reports logged in, it builds ReloadDateAftarLogin to post a new
 * TeachListTask built from those stored fields.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityListEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * Fetches a list into ActivityListEntity from the teacher-list URL in Constants.
 */
public class TeachListTask extends BaseTask {

    private ActivityListEntity activityListEntity;
    /**
     * These fields are read only by the retry in handler, so each must mirror its constructor
     * argument.
     */
    private int page, perPage;
    private String actvityType, activityTime, city, isNeedOutOfDate, level, priceSort, venueId;

    private Context context;
    private FetchEntryListener listener;
    private boolean isBiz;

    @Override
    protected void handler(JSONObject responseJSON) {
        try {
            LogHelper.print("==ActivityListTask" + responseJSON.toString(2));
            int errorCode = responseJSON.getInt("error_code");
            // optString returns "" when is_login is absent, which matches neither branch, so
            // entity is not assigned. The same holds for a nonzero error_code with is_login "1".
            String isLogin = responseJSON.optString("is_login");
            if (errorCode == 0 && "1".equals(isLogin)) {
                activityListEntity = new ActivityListEntity();
                entity = activityListEntity;
                activityListEntity.parse(responseJSON);
            } else if ("0".equals(isLogin)) {
                //直接返回数据
                if (!SharedPreferenceUtils.isLogin(context)) {
                    activityListEntity = new ActivityListEntity();
                    entity = activityListEntity;
                    activityListEntity.parse(responseJSON);
                } else {
                    new ReloadDateAftarLogin(context) {
                        @Override
                        public void buildMethod() {
                            // The retry posts the teacher-list request again with the values the
                            // constructor stored.
                            TaskController.getInstance(context).post(new TeachListTask(page, perPage, actvityType, activityTime, city, context, listener, isNeedOutOfDate, venueId, isBiz, level, priceSort), listener);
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
        return Constants.TEACHER_LIST;
    }

    public TeachListTask(int page, int perPage, String actvityType, String activityTime, String city, Context context, FetchEntryListener listener, String isNeedOutOfDate, String venueId, boolean isBiz, String level, String priceSort) {

        addPostParams("page", "" + page);
        addPostParams("per_page", "" + perPage);
        // With isBiz true, only page, per_page, venue_id and is_expired are posted, and the
        // filters below are skipped.
        if (isBiz) {
            addPostParams("venue_id", venueId);
        } else {

            // act_time is left out when null, while the other filters are posted whatever their
            // value.
            if (activityTime != null) {
                Log.e("devusernull", "ssss");
                addPostParams("act_time", activityTime);
            }
            addPostParams("act_type", actvityType);
            addPostParams("city_id", city);
            addPostParams("check_name", "");
            addPostParams("level", level);
            addPostParams("price_sort", priceSort);
        }

        // is_expired takes isNeedOutOfDate only when that is non-empty and activityTime is exactly
        // "1". For example, activityTime "1" with isNeedOutOfDate "1" posts "1", while
        // activityTime null or "2" posts "0".
        if (!TextUtils.isEmpty(isNeedOutOfDate) && "1".equals(activityTime)) {
            addPostParams("is_expired", isNeedOutOfDate);
        } else {
            addPostParams("is_expired", "0");
        }
        this.page = page;
        this.perPage = perPage;
        this.actvityType = actvityType;
        this.activityTime = activityTime;
        this.city = city;
        this.isNeedOutOfDate = isNeedOutOfDate;
        this.venueId = venueId;
        this.level = level;
        this.priceSort = priceSort;
        this.context = context;
        this.listener = listener;
        this.isBiz = isBiz;
    }
}
