/*
 * Fetches the court schedule of one venue for one date. The constructor posts venue_id and
 * venue_date, and handler parses the reply's court_list array into a CourtListEntity, which it
 * stores in entity. If the reply says is_login "0" while the app still records a login, handler
 * builds a ReloadDateAftarLogin. Its buildMethod asks TaskController to fetch the same schedule
 * again with the saved listener, id and date.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CourtListEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueCourtScheduleTask extends BaseTask {

	private CourtListEntity courtListEntity;

	/**
	 * Kept only so that the request made after re-login can repeat the same query.
	 */
	private String venueId;
	private String venueDate;

	private FetchEntryListener listener;

	public VenueCourtScheduleTask(String venueId, String venueDate,
			FetchEntryListener listener) {
		addPostParams("venue_id", venueId);
		addPostParams("venue_date", venueDate);
		this.venueId = venueId;
		this.venueDate = venueDate;
		this.listener = listener;
	}

	@Override
	protected void handler(JSONObject jo) {
		try {
			LogHelper.d("VenueCourtScheduleTask", jo.toString(2));
			int errorCode = jo.optInt("error_code");
			String is_login = jo.optString("is_login");
			// Success needs error_code 0 and is_login "1". optInt returns 0 when error_code is
			// absent, so such a reply still counts as success. If is_login is neither "1" nor "0",
			// no branch runs and entity is left as it was.
			if (errorCode == 0 && "1".equals(is_login)) {
				courtListEntity = new CourtListEntity();
				courtListEntity.parse(jo.getJSONArray("court_list"));
				this.entity = courtListEntity;
			} else if ("0".equals(is_login)) {// 登录过期再次请求
				// When the app records no login, the reply is parsed as a success. A missing
				// court_list then throws JSONException, which is printed, and entity stays unset.
				if (!SharedPreferenceUtils.isLogin(mContext)) {
					courtListEntity = new CourtListEntity();
					courtListEntity.parse(jo.getJSONArray("court_list"));
					this.entity = courtListEntity;
				} else {
					new ReloadDateAftarLogin(this.mContext) {

						@Override
						public void buildMethod() {
							TaskController
									.getInstance(VenueCourtScheduleTask.this.mContext)
									.getVenueCourtSchedule(listener, venueId,
											venueDate);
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
		return UrlMaker.venueCourtSchedule();
	}

}
