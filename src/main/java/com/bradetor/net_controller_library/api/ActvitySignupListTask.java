/*
 * Requests the current user's signed-up activities for one status and page, and parses the whole
 * reply into an ActivitySignupListEntity stored in the inherited entity field. On error code 20007
 * a ReloadDateAftarLogin callback repeats the same query through TaskController. It uses the
 * status, page and perPage kept as fields.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivitySignupListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ActvitySignupListTask extends BaseTask {
	private ActivitySignupListEntity activitySignupListEntity;
	private String page;
	private String perPage;
	private Context context;
	private FetchEntryListener listener;
	private String status;

	public ActvitySignupListTask(String status, String page, String perPage,
			Context context, FetchEntryListener listener) {
		this.status = status;
		this.page = page;
		this.perPage = perPage;
		this.context = context;
		this.listener = listener;
		// The three parameters are sent together or not at all: if any one is null or empty, the
		// request goes out with no post parameters.
		if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(page)
				&& !TextUtils.isEmpty(perPage)) {
			addPostParams("status", "" + status);
			addPostParams("page", "" + page);
			addPostParams("per_page", "" + perPage);
		}
	}

	@Override
	protected void handler(JSONObject object) {
		try {
			LogHelper.d("==CompetitionSignupListTask", object.toString(2));
			// optInt returns 0 for a missing error_code, so such a reply is parsed as a success.
			int errorCode = object.optInt("error_code");
			if (errorCode == 0) {
				entity = activitySignupListEntity = new ActivitySignupListEntity();
				activitySignupListEntity.parse(object);
			} else if (errorCode == 20007) {
				new ReloadDateAftarLogin(context) {

					@Override
					public void buildMethod() {
						TaskController.getInstance(context)
								.getActivitySignupList(listener, status, page,
										perPage);

					}
				};
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.activitySigupedList();
	}

}
