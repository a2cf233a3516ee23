/*
 * Posts a venue comment with its ratings and reports the outcome as a StatusEntity. The
 * constructor copies the CommentEntity fields into post parameters, and handler reads error_code.
 * On 20007 it builds ReloadDateAftarLogin to resend the same comment through
 * TaskController.submitComment, which is why the entity, venue id, context and listener are all
 * kept.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCommentTask extends BaseTask {

    private FetchEntryListener listener;
    private StatusEntity statusEntity;
    private CommentEntity commentEntity;
    private String venueId;
    private Context context ;

    public SubmitCommentTask(Context context,CommentEntity commentEntity, String venueId, FetchEntryListener listener) {
        this.commentEntity = commentEntity;
        this.venueId = venueId;
        this.listener = listener;
        this.context = context;
        // Parameters are added only when commentEntity is non-null and venueId is non-empty;
        // otherwise the task posts no parameters at all.
        if (commentEntity != null && !TextUtils.isEmpty(venueId)) {
            addPostParams("venue_id", "" + venueId);

            // String concatenation turns a null getter result into the text "null", so that
            // literal is posted rather than an empty value.
            addPostParams("venue_comment", "" + commentEntity.getVenueComment());
            addPostParams("evaluate", "" + commentEntity.getEvaluate());
            addPostParams("ev_environment", "" + commentEntity.getEvEnvironment());
            addPostParams("ev_service", "" + commentEntity.getEvService());
            addPostParams("ev_cost", "" + commentEntity.getEvCost());
            addPostParams("ev_traffic", "" + commentEntity.getEvTraffic());
        }

    }

    @Override
    protected void handler(JSONObject responseJSON) {
        try {
            LogHelper.d("==SubmitCommentTask", responseJSON.toString(2));
            int errorCode = responseJSON.getInt("error_code");
            switch (errorCode) {
                case 0:
                    statusEntity = new StatusEntity();
                    entity = statusEntity;
                    statusEntity.success = true;
                    break;
                case 20007:
                    // Here entity becomes a new StatusEntity whose success this handler does not
                    // set. Any code other than 0 and 20007 leaves entity unassigned.
                    statusEntity = new StatusEntity();
                    entity = statusEntity;
                    new ReloadDateAftarLogin(context) {
                        @Override
                        public void buildMethod() {
                            TaskController.getInstance(context).submitComment(listener, commentEntity, venueId);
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
        return UrlMaker.submitComment();
    }


}
