/*
 * Fetches the current user's profile and writes it to shared preferences. On error_code 0, handler
 * stores goods_act_type, then copies each field named in ConstData.UserInfo from the user_info
 * object into one map and stores that map. On 20007 it builds a ReloadDateAftarLogin whose
 * buildMethod repeats the request through TaskController with the same listener; that retry is why
 * context and listener are kept as fields.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoTask extends BaseTask{

	private Context context;
	private FetchEntryListener listener;
	
	public UserInfoTask(Context context,FetchEntryListener listener) {
		this.context = context;
		this.listener = listener ;
	}
	
	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			LogHelper.print("UserInfoTask" + jsonObject.toString(2));
			
			int err_code = jsonObject.getInt("error_code");
			if (err_code == 0) {
				// getJSONObject throws if user_info is absent, so a success reply without it
				// stores nothing, not even goods_act_type, and leaves entity unset.
				JSONObject info = jsonObject.getJSONObject("user_info");
				String goods_act_type = jsonObject.optString("goods_act_type");
				SharedPreferenceUtils.storeInfo(context, "goods_act_type", goods_act_type);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				for (int i = 0; i < ConstData.UserInfo.length; i++) {
					 String value = info.optString(ConstData.UserInfo[i]);
					 if (!TextUtils.isEmpty(value)) {
						hashMap.put(ConstData.UserInfo[i], value);
					 }else {
						// fields from index 22 on are stored even when empty
						if (i >= 22) {
							hashMap.put(ConstData.UserInfo[i], value);
						}
					
					}
				}
				// optInt returns 0 when eval_num1 is missing or not a number, so the map always
				// gets a value, such as "0".
				int eval_num1 = info.optInt("eval_num1");
				hashMap.put("eval_num1", ""+eval_num1);
				SharedPreferenceUtils.storeInfo(context, hashMap);
				// A bare Entity only marks success; the profile data itself goes only to
				// preferences.
				entity = new Entity();
			}else if (err_code == 20007) {
				new ReloadDateAftarLogin(context) {
					
					@Override
					public void buildMethod() {
						TaskController.getInstance(context).getUserInfo(listener);
					}
				};
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String getUrl() {
		return UrlMaker.userInfo();
	}

}
