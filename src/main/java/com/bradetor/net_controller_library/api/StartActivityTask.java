/*
 * Builds and handles a request that either creates an activity or updates an existing one, and
 * both share one response handler. The three-argument constructor posts a full set of fields and
 * leaves isUpdate false, so getUrl picks the start address. The four-argument constructor posts
 * activity_id plus only the non-empty fields and sets isUpdate, so getUrl picks the update
 * address. handler turns error_code into a StatusEntity assigned to the inherited entity field. On
 * error code 20007 it hands a retry of this very instance to ReloadDateAftarLogin, which is why
 * context and listener are kept.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StartActivityParams;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivityTask extends BaseTask {

    /**
     * Kept only so the 20007 branch can build ReloadDateAftarLogin and reach TaskController.
     */
    private Context context;
    /**
     * Passed back to TaskController.post when the request is retried, so the retry reports to the
     * same caller.
     */
    private FetchEntryListener listener;
    private StatusEntity statusEntity;
    /**
     * Set only by the update constructor. getUrl reads it on every call, including the retried
     * post, so a retried update still goes to the update address.
     */
    private boolean isUpdate = false;


    @Override
    protected void handler(JSONObject responseJSON) {
        try {
            LogHelper.print("==ActivityListTask" + responseJSON.toString(2));
            System.out.println("==ActivityListTask" + responseJSON.toString(2));

            // getInt throws when error_code is missing or not a number. The catch below then
            // leaves entity as it was, so such a response produces no StatusEntity.
            int errorCode = responseJSON.getInt("error_code");
            if (errorCode == 0) {
                //操作成功
                statusEntity = new StatusEntity();
                entity = statusEntity;
                // optString gives an empty string rather than throwing when activity_id is absent,
                // so a success without an id still yields success true.
                statusEntity.orderGroupId = responseJSON.optString("activity_id");
                statusEntity.success = true;
            } else if (errorCode == 20007) {
                // 未登录或登录过期
                statusEntity = new StatusEntity();
                // The failed status is set before the retry is built, so the caller's entity reads
                // success false even though a retry follows.
                entity = statusEntity;
                statusEntity.success = false;
                // buildMethod posts this same request again, to the same address with the same
                // values, so an update stays an update.
                new ReloadDateAftarLogin(context) {

                    @Override
                    public void buildMethod() {
                        TaskController.getInstance(context).post(StartActivityTask.this, listener);
                    }
                };
            } else {
                // Any other nonzero code, for example 1, lands here with a fixed error message and
                // no retry.
                statusEntity = new StatusEntity();
                entity = statusEntity;
                statusEntity.success = false;
                statusEntity.errorMessage = "发起失败，请重试";

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        // For example, an instance made with the four-argument constructor returns
        // UrlMaker.updateMyActivity(), and one made with three arguments returns
        // UrlMaker.startActivity().
        return (isUpdate) ? (UrlMaker.updateMyActivity()) : (UrlMaker.startActivity());
    }

    /**
     * params is dereferenced directly here, so it must not be null. Every field is posted even
     * when empty, except activity_name and signup_end_time, which are left out when null or empty.
     */
    public StartActivityTask(FetchEntryListener listener, Context context, StartActivityParams params) {
        this.context = context;
        this.listener = listener;
        // TextUtils.isEmpty is true for both null and "", so a name of "" is left out entirely.
        if (!TextUtils.isEmpty(params.getActivityName())) {
            addPostParams("activity_name", params.getActivityName());
        }
        addPostParams("activity_type", params.getActivityType());
        addPostParams("start_time", params.getStartTime());
        addPostParams("end_time", params.getEndTime());
        addPostParams("signup_start_time", params.getSignupStartTime());
        if (!TextUtils.isEmpty(params.getSignupEndTime())) {
            addPostParams("signup_end_time", params.getSignupEndTime());
        }
        addPostParams("price", params.getPrice());
        addPostParams("signup_number", params.getSignupNumber());
        addPostParams("wait_number", params.getWaitNumber());
        addPostParams("address", params.getAddress());
        addPostParams("introduce", params.getIntroduce());
        addPostParams("venue_name", params.getAddress());
        addPostParams("level", params.getLevel());
        addPostParams("way", params.getWay());
        addPostParams("sex", params.getSex());
        addPostParams("venue_id", params.getVenueId());
        addPostParams("equipment", params.getEquipment());
        addPostParams("detail", params.getDetail());

    }

    // 更新活动
    public StartActivityTask(FetchEntryListener listener, Context context, StartActivityParams params, String activity_id) {
        this.context = context;
        this.listener = listener;
        // activity_id is posted first and unconditionally, even when params is null.
        addPostParams("activity_id", activity_id);
        isUpdate = true;
        // With params null, only activity_id is posted. Each field below is added only when
        // non-empty, so an update carrying just a new price posts activity_id and price and
        // nothing else.
        if (params != null) {
            if (!TextUtils.isEmpty(params.getActivityName())) {
                addPostParams("activity_name", params.getActivityName());
            }
            if (!TextUtils.isEmpty(params.getActivityType())) {
                addPostParams("activity_type", params.getActivityType());
            }
            if (!TextUtils.isEmpty(params.getStartTime())) {
                addPostParams("start_time", params.getStartTime());
            }
            if (!TextUtils.isEmpty(params.getEndTime())) {
                addPostParams("end_time", params.getEndTime());
            }
            if (!TextUtils.isEmpty(params.getVenueId())) {
                addPostParams("venue_id", params.getVenueId());
            }
            if (!TextUtils.isEmpty(params.getSignupStartTime())) {
                addPostParams("signup_start_time", params.getSignupStartTime());
            }
            if (!TextUtils.isEmpty(params.getSignupEndTime())) {
                addPostParams("signup_end_time", params.getSignupEndTime());
            }
            if (!TextUtils.isEmpty(params.getPrice())) {
                addPostParams("price", params.getPrice());
            }
            if (!TextUtils.isEmpty(params.getSignupNumber())) {
                addPostParams("signup_number", params.getSignupNumber());
            }
            if (!TextUtils.isEmpty(params.getWaitNumber())) {
                addPostParams("wait_number", params.getWaitNumber());
            }
            if (!TextUtils.isEmpty(params.getAddress())) {
                addPostParams("venue_name", params.getAddress());
            }
            if (!TextUtils.isEmpty(params.getAddress())) {
                addPostParams("address", params.getAddress());
            }
            if (!TextUtils.isEmpty(params.getIntroduce())) {
                addPostParams("introduce", params.getIntroduce());
            }
            if (!TextUtils.isEmpty(params.getLevel())) {
                addPostParams("level", params.getLevel());
            }
            if (!TextUtils.isEmpty(params.getWay())) {
                addPostParams("way", params.getWay());
            }
            if (!TextUtils.isEmpty(params.getSex())) {
                addPostParams("sex", params.getSex());
            }
            if (!TextUtils.isEmpty(params.getEquipment())) {
                addPostParams("equipment", params.getEquipment());
            }
            if (!TextUtils.isEmpty(params.getDetail())) {
                addPostParams("detail", params.getDetail());
            }

        }


    }

}
