/*
 * Fetches the venue list cache through BaseDbMixNetTask, building VenueListCacheEntity objects and
 * returning element 0 of CACHE_DATE_INFO as its type. One constructor keeps a listener for
 * reloads. The other posts search_text and search_type instead. reloadData and the first download
 * failure both ask TaskController for a fresh network fetch.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.VenueListCacheEntity;
import com.bradetor.net_controller_library.util.ConstData;

public class VenueListCacheTaskBase extends BaseDbMixNetTask {

	private FetchEntryListener listener;

	private Context context;

	/**
	 * Static, so it is shared by every instance. The first failure in the process clears it, and
	 * nothing here sets it back.
	 */
	private static boolean isFirst = true;

	public VenueListCacheTaskBase(Context context,
			FetchEntryListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public VenueListCacheTaskBase(Context mContext, String searchText,
			String searchType) {
		this.context = mContext;
		addPostParams("search_text", searchText);
		addPostParams("search_type", searchType);
	}
	
	@Override
	protected void downloadFail() {
		// The base failure handling runs before the one-time network retry.
		super.downloadFail();
		if(isFirst){
			isFirst = false;
			TaskController.getInstance(mContext).getVenueListCacheListFromNet(
					listener);
		}
		
	}

	@Override
	protected Entity buildEntity(boolean isDownload) {
		return new VenueListCacheEntity(
				mContext, isDownload);
	}

	@Override
	protected String buildType() {
		return ConstData.CACHE_DATE_INFO[0];
	}

	@Override
	protected boolean reloadData() {
		TaskController.getInstance(context).getVenueListCacheListFromNet(
				listener);
		return true;

	}

	@Override
	protected String getUrl() {
		return UrlMaker.venueListCache();
	}

}
