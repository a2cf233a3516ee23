/*
 * Posts a venue list query and parses a reply with error_code 0 into a VenueListEntity. The
 * VENUE_LIST_TYPE given to the constructor chooses both the post fields and the URL. NORMAL sends
 * search filters, paging, price bounds and user location to venueList. HOT sends one venue's id,
 * name, type name, cover image and low price to myBookingList.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.model.VenueListEntity;
import com.bradetor.net_controller_library.model.VenueListParams;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueListTask extends BaseTask {

	private VenueListEntity venueListEntity;
	/**
	 * getUrl reads this again, so the URL always matches the field set chosen in the constructor.
	 */
	private VENUE_LIST_TYPE type;

	public VenueListTask(VenueListParams vParams, VENUE_LIST_TYPE type) {
		this.type = type;
		if (type == VENUE_LIST_TYPE.NORMAL) {
			// A null vParams posts no fields, but the URL still follows type.
			if (vParams != null) {

				addPostParams("end_datetime", vParams.getEndDateTime());
				addPostParams("start_datetime", vParams.getStartDateTime());
				addPostParams("city_id", vParams.getCityId());
				addPostParams("venue_type", vParams.getVenueType());
				addPostParams("distance", "" + vParams.getDistance());
				addPostParams("sort_type", "" + vParams.getSortType());
				addPostParams("start_venue_index",
						"" + vParams.getStartVenueIndex());
				addPostParams("high_price", "" + vParams.getHighPrice());
				addPostParams("userLat", "" + vParams.getLatitude());
				addPostParams("low_price", "" + vParams.getLowPrice());
				addPostParams("userLon", "" + vParams.getLongitude());
				addPostParams("check_name", vParams.getCheckName());
				addPostParams("page", "" + vParams.getPage());
				addPostParams("per_page", "" + vParams.getPerPage());
				Log.e("devtag+price", "" + vParams.getPriceSort());
				addPostParams("price_sort", vParams.getPriceSort());

				addPostParams("area_name", vParams.getAreaName());
			}
		} else if (type == VENUE_LIST_TYPE.HOT) {
			if (vParams != null) {
				// Concatenating with "" posts each value's string form. A null reference becomes
				// the text "null".
				addPostParams("venue_id", "" + vParams.getVenueId());
				addPostParams("venue_name", "" + vParams.getVenueName());
				addPostParams("venue_type_name",
						"" + vParams.getVenueTypeName());
				addPostParams("cover_image", "" + vParams.getCoverImage());
				addPostParams("low_price", "" + vParams.getLow_Price());
			}
		}
	}

	@Override
	protected void handler(JSONObject jo) {

		try {
			LogHelper.print("==VenueListTask" + jo.toString(2));
			// getInt throws JSONException when error_code is missing or not numeric. The exception
			// is printed and entity stays unset, as it does for any non-zero code.
			int errorCode = jo.getInt("error_code");
			if (errorCode == 0) {
				venueListEntity = new VenueListEntity();
				venueListEntity.parse(jo);
				this.entity = venueListEntity;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		if (type == VENUE_LIST_TYPE.NORMAL) {
			return UrlMaker.venueList();
		} else if (type == VENUE_LIST_TYPE.HOT) {
			return UrlMaker.myBookingList();
		}
		// Reached only when type is null, since the enum has just HOT and NORMAL.
		return null;
	}

	public enum VENUE_LIST_TYPE {
		HOT, NORMAL;
	}
}
