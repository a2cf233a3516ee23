/*
 * Posts activity_id and act_stop to the stop address and reports a StatusEntity with success true
 * when error_code is 0. On error code 20007 it leaves entity unset and has ReloadDateAftarLogin
 * repeat the call through TaskController.stopMyActivity with the stored id and flag. The retry is
 * therefore a fresh task rather than this instance.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class StopActivityTask extends BaseTask {

    private Context context;
    private FetchEntryListener listener;
    /**
     * Both are kept as well as posted, because the retry rebuilds the request from them.
     */
    private String activityId, actStop;
    private StatusEntity statusEntity;

    public StopActivityTask(Context context, FetchEntryListener listener, String activityId, String actStop) {
        this.context = context;
        this.listener = listener;
        this.activityId = activityId;
        this.actStop = actStop;

        this.addPostParams("activity_id", activityId);
        this.addPostParams("act_stop", actStop);


    }

    @Override
    protected void handler(JSONObject responseJSON) {
        try {
            LogHelper.d("StopActivityTask", responseJSON.toString(2));

            int errorCode = responseJSON.getInt("error_code");
            // Codes other than 0 and 20007 match no case, so this handler does not assign entity
            // for them.
            switch (errorCode) {
                case 0:
                    statusEntity = new StatusEntity();
                    entity = statusEntity;
                    statusEntity.success = true;
                    break;
                case 20007:
                    new ReloadDateAftarLogin(context) {
                        @Override
                        public void buildMethod() {
                            TaskController.getInstance(context).stopMyActivity(listener, activityId, actStop);
                        }
                    };
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.stopActivity();
    }

}
