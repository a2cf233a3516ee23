/*
 * Posts the ftype parameter to the booking URL and, when the reply's error_code is 0, parses it
 * into a BookingListEntity that BaseTask then hands to the listener.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BookingListEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingTask extends BaseTask{

	private BookingListEntity bookingListEntity;

	private FetchEntryListener listener;
	
	public BookingTask(FetchEntryListener listener, String ftype) {
		this.listener = listener;
		addPostParams("ftype", ftype);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			// getInt throws when error_code is missing or not numeric; the catch then leaves
			// entity unset.
			int err = jsonObject.getInt(errorCodeStr);
			if(err == 0){
				entity = bookingListEntity = new BookingListEntity();
				bookingListEntity.parse(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.getBooking();
	}

}
