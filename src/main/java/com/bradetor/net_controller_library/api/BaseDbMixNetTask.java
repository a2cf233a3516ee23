/*
 * Decides whether reply data can be used as is or must be refetched, tracking an expiry time in
 * shared preferences. When is_db is 1, the stored expiry is compared with the current time. If
 * expired, the subclass's reloadData may abandon this reply. Otherwise the task stores a new
 * expiry of now plus cdateline seconds, or 24 hours, before parsing. Subclasses supply
 * buildEntity, buildType and reloadData.
 */
package com.bradetor.net_controller_library.api;

import android.text.TextUtils;

import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.VenueListCacheEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDbMixNetTask extends BaseTask {
	/**
	 * Raw cdateline from the last successful reply; it may be empty.
	 */
	protected String cdateline;
	/**
	 * Static, so setTag on any instance changes it for all. The VenueListCacheEntity parse resets
	 * it to empty.
	 */
	private static String tag = "";

	public void setTag(String tag) {
		BaseDbMixNetTask.tag = tag;
	}
	
	@Override
	protected void handler(final JSONObject json) {
		try {
			LogHelper.print("==BaseDbMixNetTask" + json.toString(2));
			int errorCode = json.getInt("error_code");
			if ((errorCode == 0)) {
				cdateline = json.optString("cdateline");
				int is_db = json.optInt("is_db");
				// is_db of 1 takes the check-expiry branch and builds the entity with isDownload
				// false. Any other value builds it with isDownload true and stores a fresh expiry.
				if (1 == is_db) {
					entity = buildEntity(false);
					String localDateli = null;
					// VenueInfoTask compares against the reply's own cdateline instead of the
					// stored expiry.
					if(this instanceof VenueInfoTask){
						LogHelper.print("== instanceof venueinfotask " +cdateline);
						localDateli =cdateline;
					}else{
						localDateli = (String) SharedPreferenceUtils.readInfo(mContext, buildType());
						if (localDateli == null) {
							// With no stored expiry, "0" makes the current time always larger, so
							// a reload is attempted.
							localDateli = "0";
						}
					}
							
					LogHelper.print("==getNow"+DateUtils.getNow()+" == localDateli" + cdateline);
					// If reloadData returns false, or the time has not passed, execution falls
					// through to parse the reply below.
					if (DateUtils.getNow() > ParseUtil.stod(localDateli)) {
						if (reloadData()) {
							entity = null;
							return;
						}
					}
				} else {
					entity = buildEntity(true);
					String cacheExpiry = null;
					DecimalFormat df = new DecimalFormat("0");
					if(!TextUtils.isEmpty(cdateline)){
						// Appending "000" turns seconds into milliseconds. For example, cdateline
						// "3600" becomes 3600000, so the expiry is now plus one hour.
						double cacheOutOfDateTime = Arith.add(DateUtils.getNow(), ParseUtil.stod(cdateline+"000"));
						cacheExpiry = df.format(cacheOutOfDateTime);
					}else {
						//cdateline如果为空默认存储24小时24*60*60*1000
						double cacheOutOfDateTime = Arith.add(DateUtils.getNow(), (24*60*60*1000));
						cacheExpiry = df.format(cacheOutOfDateTime);
					}
					// The expiry is stored only when the subclass gives a non-empty key.
					if (!TextUtils.isEmpty(buildType())) {
						SharedPreferenceUtils.storeInfo(mContext, buildType(), cacheExpiry);
					}
					// VenueListCacheEntity is parsed on the calling thread before handler returns,
					// so entity is complete when handler returns.
					if (entity instanceof VenueListCacheEntity) {
						entity.parse(json);
						BaseDbMixNetTask.tag = "";
						return;
					}
				}
				entity.parse(json);
			} else if (errorCode == -128) {
				entity = null;
				reloadData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogHelper.print("== BaseDbMixNetTask " + e.toString());
		}
	}
	
	protected abstract Entity buildEntity(boolean isDownload);
	protected abstract String buildType();
	protected abstract boolean reloadData();

}
