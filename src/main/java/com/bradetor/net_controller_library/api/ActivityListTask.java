/*
 * Requests one page of activities and parses the reply into an ActivityListEntity held in the
 * inherited entity field. The query is either for one venue, or filtered by type, time, city,
 * level and price order. Every constructor argument is also kept in a field, so the
 * ReloadDateAftarLogin callback in handler can repeat the same query through
 * TaskController.getActivityList. getUrl picks the endpoint from the same isBiz flag that chose
 * the parameters.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityListEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListTask extends BaseTask {
	private ActivityListEntity activityListEntity;
	private int page;
	private int perPage;
	private String actvityType;
	private String activityTime;
	private String city;
	private String isNeedOutOfDate;
	private String venueId;
	private String level;
	private String priceSort;
	private boolean isBiz;
	private Context context;
	private FetchEntryListener listener;

	public ActivityListTask(int page, int perPage, String actvityType,
			String activityTime, String city, Context context,
			FetchEntryListener listener, String isNeedOutOfDate, String venueId, boolean isBiz,String level,String priceSort) {
		addPostParams("page", "" + page);
		addPostParams("per_page", "" + perPage);
		// In venue mode only venue_id is sent besides paging and is_expired. Otherwise act_time is
		// added only when it is non-null, and check_name always goes out as an empty string.
		if (isBiz) {
			addPostParams("venue_id", venueId);
		} else {
			if (activityTime != null) {
				Log.e("testdevnull", "ssss");
				addPostParams("act_time", activityTime);
			}
			addPostParams("act_type", actvityType);
			addPostParams("city_id", city);
			addPostParams("check_name", "");
			addPostParams("level", level);
			addPostParams("price_sort", priceSort);
		}
		// is_expired carries isNeedOutOfDate only when that is non-empty and activityTime is
		// exactly "1". For example, activityTime "1" with isNeedOutOfDate "1" sends "1", while
		// activityTime "2" or null sends "0".
		if (!TextUtils.isEmpty(isNeedOutOfDate)
				&& "1".equals(activityTime)) {
			addPostParams("is_expired", isNeedOutOfDate);
		} else {
			addPostParams("is_expired", "0");
		}
		this.page = page;
		this.perPage = perPage;
		this.actvityType = actvityType;
		this.activityTime = activityTime;
		this.city = city;
		this.isNeedOutOfDate = isNeedOutOfDate;
		this.venueId = venueId;
		this.level = level;
		this.priceSort = priceSort;
		this.context = context;
		this.listener = listener;
		this.isBiz = isBiz;
	}

	@Override
	protected void handler(JSONObject object) {
		try {
			LogHelper.print("==ActivityListTask" + object.toString(2));
			int errorCode = object.getInt("error_code");
			String isLogin = object.optString("is_login");
			// Unlike the detail task, an empty is_login is not treated as "1" here, so error_code
			// 0 without is_login yields no entity.
			if (errorCode == 0 && "1".equals(isLogin)) {
				entity = activityListEntity = new ActivityListEntity();
				activityListEntity.parse(object);
			} else if ("0".equals(isLogin)) {
				if (!SharedPreferenceUtils.isLogin(context)) {
					entity = activityListEntity = new ActivityListEntity();
					activityListEntity.parse(object);
				} else {
					new ReloadDateAftarLogin(context) {

						@Override
						public void buildMethod() {
							TaskController.getInstance(context)
									.getActivityList(listener, page, perPage,
											activityTime, actvityType, city,
											isNeedOutOfDate, venueId, isBiz,level,priceSort);
						}
					};
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return isBiz ? UrlMaker.getBizActivityList() : UrlMaker
				.getActivityList();
	}

}
