/*
 * Pages through the venues the user follows, posting page and per_page and parsing a success reply
 * into a VenueListEntity. page and perPage are kept as fields because the 20007 branch repeats the
 * identical request through TaskController.getUserVenue with the same listener.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.VenueListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的场馆
 *
 */
public class UserVenueTask extends BaseTask{

	
	private VenueListEntity venueListEntity ;
	private Context context;
	private FetchEntryListener listener;
	private int page ;
	private int perPage ;
	public UserVenueTask(Context context,FetchEntryListener listener,int page,int perPage) {
		this.context = context;
		this.listener = listener;
		this.page = page ;
		this.perPage = perPage;
		// The integers are sent as decimal strings: page 2 and perPage 10 post "2" and "10".
		addPostParams("page", ""+page);
		addPostParams("per_page", ""+perPage);
	}
	
	
	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			LogHelper.print("==VenueListTask"+jsonObject.toString(2));
			
			int errCode = jsonObject.getInt("error_code");
			if (errCode ==0) {
				venueListEntity = new VenueListEntity();
				this.entity = venueListEntity ;
				venueListEntity.parse(jsonObject);
			}else if (errCode == 20007) {
				// Unlike the ranking, profile and discount tasks, this error branch sets an empty
				// Entity before building the retry object, so entity is non-null on this path.
				this.entity = new Entity();
				new ReloadDateAftarLogin(context) {
					
					@Override
					public void buildMethod() {
						TaskController.getInstance(context).getUserVenue(listener, page, perPage);
					
					}
				};
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String getUrl() {
		return UrlMaker.userVenue();
	}

}
