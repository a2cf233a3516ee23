/*
 * Sends a request that creates a PK entry at a venue and turns the JSON reply into a StatusEntity.
 * The constructor queues the request values as post parameters and keeps each argument in a field.
 * On error code 20007 the handler creates a ReloadDateAftarLogin. Its buildMethod repeats the same
 * addPk call through TaskController using those saved fields, so the fields must hold the original
 * arguments.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPkTask extends BaseTask{
	private StatusEntity statusEntity;
	private FetchEntryListener listener;
	private String startTime;
	private String actHour;
	private String venueId;
	private String pPrice;
	private String venueName;
	private String level;
	private String type;
	private String cityId;
	private Context context;

	public AddPkTask(Context context,FetchEntryListener listener, String startTime,
			String actHour, String venueId, String venueName,String pPrice,String level, String type, String cityId) {
		super();
		super.addPostParams("start_time", startTime);
    	super.addPostParams("act_hour", actHour);
    	super.addPostParams("venue_id", venueId);
    	super.addPostParams("p_price", pPrice);
    	super.addPostParams("venue_name", venueName);
    	// level, type and cityId are left out of the request when null or empty. The first five
    	// values are added whatever they hold.
    	if (!TextUtils.isEmpty(level)){
			super.addPostParams("p_level", level);
		}
		if (!TextUtils.isEmpty(type)){
			super.addPostParams("p_type", type);
		}
		if (!TextUtils.isEmpty(cityId)){
			super.addPostParams("city_id", cityId);
		}
		// Every argument is kept so the retry after login can rebuild an identical request.
		this.level = level;
		this.type = type;
		this.cityId = cityId;
		this.venueName = venueName;
		this.context = context;
		this.listener = listener;
		this.listener = listener;
		this.startTime = startTime;
		this.actHour = actHour;
		this.venueId = venueId;
		this.pPrice = pPrice;
	}

	@Override
	protected void handler(JSONObject json) {
		try {
			LogHelper.d("==SubmitCommentTask", json.toString(2));
			int errorCode = json.getInt("error_code");
			LogHelper.print("==errorCODE"+errorCode);
			// On success the returned order_id is recorded; optString yields an empty string when
			// the key is absent.
			if ((errorCode== 0)) {
				statusEntity = new StatusEntity();
				entity = statusEntity;
				statusEntity.orderGroupId = json.optString("order_id");
				statusEntity.success = true;
			} else if (errorCode == 20007) {
				LogHelper.print("==errorCODE"+"  CODE_NOT_LOGIN");
				statusEntity = new StatusEntity();
				entity = statusEntity;
				statusEntity.success = false;
				new ReloadDateAftarLogin(context){
					@Override
					public void buildMethod() {
						LogHelper.print("==run"+"    Method");
						TaskController.getInstance(AddPkTask.this.context).addPk(AddPkTask.this.context,
								AddPkTask.this.listener, AddPkTask.this.startTime, AddPkTask.this.actHour,
								AddPkTask.this.venueId, AddPkTask.this.venueName, AddPkTask.this.pPrice,
								AddPkTask.this.level, AddPkTask.this.type, AddPkTask.this.cityId);
					}
					
				};
			}
		} catch (JSONException e) {
			// A reply without an integer error_code ends here and is only logged.
			e.printStackTrace();
			LogHelper.print("==run"+"    ReloadDateAftarLogin==" + e.toString());
		}
		
	}

	@Override
	protected String getUrl() {
		return UrlMaker.addPk();
	}

}
