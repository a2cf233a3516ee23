/*
 * Posts a comment on an activity (activity_id and comment) and turns the reply into a
 * StatusEntity. error_code 0 marks success; 20007 yields a StatusEntity with its default success
 * value and sets up a ReloadDateAftarLogin whose buildMethod re-sends the same comment through
 * TaskController; any other code leaves entity unset.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivityCommentTask extends BaseTask {

	private StatusEntity statusEntity;

	private FetchEntryListener listener;

	/**
	 * Kept separately from mContext because the retry below uses it, and the constructor sets it
	 * before any request is made.
	 */
	private Context context;
	
	private String activityId;
	
	private String commentContent;

	public CommentActivityCommentTask(Context context, FetchEntryListener listener, String activityId, String commentContent) {
		this.context = context;
		this.listener = listener;
		this.activityId = activityId;
		this.commentContent = commentContent;

		addPostParams("activity_id", activityId);
		addPostParams("comment", commentContent);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			LogHelper.d("==SubmitCommentTask", jsonObject.toString(2));
			int err = jsonObject.getInt(errorCodeStr);
			if (err == 0) {
				entity = statusEntity = new StatusEntity();
				statusEntity.success = true;
			} else if (err == 20007) {
				entity = statusEntity = new StatusEntity();
				// The retry reads the listener, activity id and comment from fields, so the resent
				// request carries the same values and reports to the same listener.
				new ReloadDateAftarLogin(context) {
					@Override
					public void buildMethod() {
						TaskController.getInstance(context).commentActivityComment(listener, activityId, commentContent);
					}
				};
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.commentActivityComment();
	}

}
