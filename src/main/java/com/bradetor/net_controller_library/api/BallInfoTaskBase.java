/*
 * Plugs ball information into the cached-or-network flow of BaseDbMixNetTask. It provides the
 * entity builder, the preference key and the reload action.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BallInfoListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;

public class BallInfoTaskBase extends BaseDbMixNetTask {
	private FetchEntryListener listener;
	
	public BallInfoTaskBase(FetchEntryListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected Entity buildEntity(boolean isDownload) {
		return new BallInfoListEntity(mContext, isDownload);
	}

	@Override
	protected String buildType() {
		// Uses the third cache key, which names where this data's expiry time is stored.
		return ConstData.CACHE_DATE_INFO[2];
	}

	@Override
	protected boolean reloadData() {
		// Forces a network fetch. Returning true makes the parent clear entity and stop handling
		// the current reply.
		TaskController.getInstance(mContext).getBallInfosFromNet(listener);
		return true;
	}

	@Override
	protected String getUrl() {
		return UrlMaker.getBallInfo();
	}
}
