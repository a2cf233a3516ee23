/*
 * Asks the server whether the current user has signed up for a competition: competition_id is
 * posted to UrlMaker.competitionIsUserSignup(), and handler() turns error_code into a
 * StatusEntity. Code 0 marks success and logs isDone, code 20007 marks failure and sets up a
 * ReloadDateAftarLogin whose buildMethod repeats the query.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class IsUserSignupCompetitionTask extends BaseTask {
    private StatusEntity statusEntity;
    private FetchEntryListener listener;
    private String competitionId;
    private Context context;
    /**
     * competition_id is posted with this task, and the same competitionId and listener are reused
     * by the repeat query.
     */
    public IsUserSignupCompetitionTask(FetchEntryListener listener, String competitionId,Context context) {
        this.listener = listener;
        this.competitionId = competitionId;
        this.context =context;
        addPostParams("competition_id", competitionId);
    }

    @Override
    protected void handler(JSONObject jsonObject) {
        try {
            LogHelper.print("==IsUserSignupTask==" + jsonObject.toString(2));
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
                    LogHelper.print("==isDone" + statusEntity.isDone);
                    break;
                case 20007:
                    statusEntity = new StatusEntity();
                    this.entity = statusEntity;
                    statusEntity.success = false;
                    new ReloadDateAftarLogin(context) {
                        @Override
                        public void buildMethod() {
                            TaskController.getInstance(IsUserSignupCompetitionTask.this.context)
                                    .isUserSignupCompetition(IsUserSignupCompetitionTask.this.listener, IsUserSignupCompetitionTask.this.competitionId);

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
        return UrlMaker.competitionIsUserSignup();
    }
}
