/*
 * Asks the server whether the current user follows a venue: venue_id is posted to
 * UrlMaker.venueIsUserAttention(), and handler() turns the reply's error_code into a StatusEntity.
 * Code 0 marks success, code 20007 marks failure and sets up a ReloadDateAftarLogin whose
 * buildMethod repeats this same query.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class IsUserAttentionVenueTask extends BaseTask {
    private StatusEntity statusEntity;
    private FetchEntryListener listener;
    private Context context;
    private String venueId;

    /**
     * venue_id is added to the post parameters here, and the same venueId and listener are reused
     * by the repeat query.
     */
    public IsUserAttentionVenueTask(Context context,String venueId, FetchEntryListener listener) {
        this.context =context;
        this.venueId = venueId;
        this.listener = listener;
        addPostParams("venue_id", venueId);
    }

    @Override
    protected void handler(JSONObject jsonObject) {
        try {
            LogHelper.d("==IsUserAttentionVenueTask", jsonObject.toString(2));
            // getInt throws when error_code is missing or not a number; the catch only prints it,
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
                            TaskController.getInstance(IsUserAttentionVenueTask.this.context)
                                    .isUserAttentionVenue(IsUserAttentionVenueTask.this.listener, IsUserAttentionVenueTask.this.venueId);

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
        return UrlMaker.venueIsUserAttention();
    }
}
