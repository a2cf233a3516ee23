/*
 * Fetches the start-activity message and parses it into a StartActivityEntity. On error code 20007
 * it retries getStartActivityMessage through TaskController after login, using the inherited
 * mContext.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StartActivityEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointStartMessageTask extends BaseTask {
	private FetchEntryListener listener;
	private StartActivityEntity startActivityEntity;

	public AppointStartMessageTask(FetchEntryListener listener) {
		this.listener = listener;
	}

	@Override
	protected void handler(JSONObject json) {
		try {
			LogHelper.print("== AppointStartMessageTask " +json.toString(2));
			int errorCode = json.getInt("error_code");
			if (errorCode == 0) {
				entity = startActivityEntity = new StartActivityEntity();
				startActivityEntity.parse(json);
			} else if (errorCode == 20007) {
				new ReloadDateAftarLogin(mContext){
					@Override
					public void buildMethod() {
						TaskController.getInstance(AppointStartMessageTask.this.mContext)
								.getStartActivityMessage(AppointStartMessageTask.this.listener);
					}
				};
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected String getUrl() {
		return UrlMaker.getStartAppointMessage();
	}

}
