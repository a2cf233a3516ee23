/*
 * Fetches one activity's details by activity_id and parses the reply's "activity" object into an
 * ActivityEntity held in the inherited entity field. The reply's is_login flag and the locally
 * stored login state together decide the outcome. Either the activity is parsed, or the same
 * request is sent again through TaskController inside a ReloadDateAftarLogin callback.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailTask extends BaseTask {
	private ActivityEntity activityEntity;
	private String activityId;
	private Context context;
	private FetchEntryListener listener;

	public ActivityDetailTask(String activityId, Context context,
			FetchEntryListener listener) {
		this.activityId = activityId;
		this.context = context;
		this.listener = listener;
		addPostParams("activity_id", activityId);
	}

	@Override
	protected void handler(JSONObject object) {
		try {
			LogHelper.print("==ActivityDetailTask" + object.toString(2));
			int errorCode = object.getInt("error_code");
			String isLogin = object.optString("is_login");
			// A missing or empty is_login counts as "1", so a reply with error_code 0 and no
			// is_login is still parsed.
			if (TextUtils.isEmpty(isLogin)) {
				isLogin = "1";
			}
			LogHelper.print("==testdevActivityDetailTask" + isLogin);
			// With error_code 0 and is_login "1" the activity is parsed. With is_login "0" it is
			// parsed only when SharedPreferenceUtils.isLogin reports false for this context, and
			// otherwise the request is repeated. A non-zero error_code with is_login "1" leaves
			// entity unset.
			if (errorCode == 0 && "1".equals(isLogin)) {
				entity = activityEntity = new ActivityEntity();
				JSONObject jsonObject = object.optJSONObject("activity");
				activityEntity.parse(jsonObject);
				LogHelper.print("==testdevActivityDetailTask"
						+ activityEntity.toString());
			}else if("0".equals(isLogin)){
				if (!SharedPreferenceUtils.isLogin(context)) {
					entity = activityEntity = new ActivityEntity();
					JSONObject jsonObject = object.optJSONObject("activity");
					activityEntity.parse(jsonObject);
					LogHelper.print("==testdevActivityDetailTask"
							+ activityEntity.toString());
				} else {
					new ReloadDateAftarLogin(context) {

						@Override
						public void buildMethod() {
							TaskController.getInstance(context)
									.getActivityDetail(listener, activityId);
						}
					};
					LogHelper.print("==testdevActivityDetailTask"
							+ activityEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogHelper.print("==testdevActivityDetailTask" + e.toString());
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.activitymyDetail();
	}

}
