/*
 * Sends a signup request for one activity, with activity_id as the only post parameter, and turns
 * the JSON reply into a StatusEntity stored in the inherited entity field. On error code 20007 it
 * also builds an anonymous ReloadDateAftarLogin whose buildMethod sends the same signup again
 * through TaskController. That resend uses the original listener and activity id, which is why the
 * constructor keeps them as fields.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCommitSignupTask extends BaseTask {
	FetchEntryListener listener;
	private StatusEntity statusEntity;
	private String activityId;
	private Context context;

	public ActivityCommitSignupTask(FetchEntryListener listener,
			Context context, String activityId) {
		this.activityId = activityId;
		this.context = context;
		this.listener = listener;
		addPostParams("activity_id", activityId);
	}

	@Override
	protected void handler(JSONObject object) {
		try {
			LogHelper.d("==ActivityCommitSignupTask", object.toString(2));
			// getInt throws when error_code is absent, and the catch below then leaves entity
			// unset; any code other than 0, 20007 or 50002 also leaves it unset.
			int errorCode = object.getInt("error_code");
			if (errorCode == 0) {
				entity = statusEntity = new StatusEntity();
				statusEntity.success = true;
				statusEntity.orderGroupId = object.optString("signup_id");
			} else if (errorCode == 20007) {
				entity = statusEntity = new StatusEntity();
				statusEntity.success = false;
				new ReloadDateAftarLogin(context) {

					@Override
					public void buildMethod() {
						TaskController.getInstance(context)
								.commitSignupActivity(listener, activityId);
					}
				};
			} else if (errorCode == 50002) {
				entity = statusEntity = new StatusEntity();
				statusEntity.success = false;
				statusEntity.errorMessage = "预定时间已过，您还可以参与其他活动哦";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.activityCommitSignup();
	}

}
