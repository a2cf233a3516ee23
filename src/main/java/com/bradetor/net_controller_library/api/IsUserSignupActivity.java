/*
 * Asks the server whether the current user has signed up for an activity: activity_id is posted to
 * UrlMaker.activityIsUserSiguped(), and handler() turns error_code into a StatusEntity. Code 0
 * marks success, code 20007 marks failure and sets up a ReloadDateAftarLogin whose buildMethod
 * repeats the query.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class IsUserSignupActivity extends BaseTask {
    private StatusEntity statusEntity;
    private FetchEntryListener listener;
    private String activityId;
    private Context context;
    /**
     * The arguments come in the order listener, activityId, context; activity_id is posted, and
     * the same id and listener are reused by the repeat query.
     */
    public IsUserSignupActivity(FetchEntryListener listener, String activityId,Context context) {
        this.listener = listener;
        this.activityId = activityId;
        this.context =context;
        addPostParams("activity_id", activityId);
    }

    @Override
    protected void handler(JSONObject jsonObject) {
        try {
            LogHelper.d("==IsUserSignupActivity", jsonObject.toString(2));
            // getInt throws when error_code is missing or not numeric; the catch only prints it,
            // and no entity is assigned.
            int state = jsonObject.getInt("error_code");
            switch (state) {
                case 0:
                    statusEntity = new StatusEntity();
                    this.entity = statusEntity;
                    statusEntity.success = true;
                    // optBoolean gives false when "result" is missing or not a boolean.
                    statusEntity.isDone = jsonObject.optBoolean("result");
                    break;
                case 20007:
                    statusEntity = new StatusEntity();
                    this.entity = statusEntity;
                    statusEntity.success = false;
                    new ReloadDateAftarLogin(context) {
                        @Override
                        public void buildMethod() {
                            TaskController.getInstance(IsUserSignupActivity.this.context)
                                    .isUserSignupedActivity(IsUserSignupActivity.this.listener, IsUserSignupActivity.this.activityId);

                        }
                    };
                    break;
                // Any other code leaves entity as it was.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.activityIsUserSiguped();
    }
}
