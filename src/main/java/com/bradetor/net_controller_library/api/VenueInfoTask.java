/*
 * Loads a venue's details through BaseDbMixNetTask, posting venue_id and building a
 * VenueInfoEntity. When the entity comes from a download, buildEntity stamps it with an expiry
 * time computed from now. reloadData asks TaskController to fetch the same venue from the network
 * with the saved listener. buildType returns element 3 of CACHE_DATE_INFO.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.VenueInfoEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.ParseUtil;

import java.text.DecimalFormat;

public class VenueInfoTask extends BaseDbMixNetTask {

	private FetchEntryListener listener;

	private Context context;

	private String venueId;

	public VenueInfoTask(String venueId, Context context,
			FetchEntryListener listener) {
		this.context = context;
		this.listener = listener;
		this.venueId = venueId;
		addPostParams("venue_id", venueId);
	}

	@Override
	protected Entity buildEntity(boolean isDownload) {
		VenueInfoEntity venueInfoEntity = new VenueInfoEntity(mContext,
				isDownload);
		if (isDownload) {
			// Appending "000" to cdateline multiplies its value by 1000, so "3600" adds 3600000 to
			// now. That is the same unit as the fallback of 1000*60*60*24 = 86400000, one day in
			// milliseconds.
			double cacheOutOfDateTime = 0;
			if (!TextUtils.isEmpty(cdateline))
				cacheOutOfDateTime = Arith.add(DateUtils.getNow(),
						ParseUtil.stod(cdateline + "000"));
			else
				cacheOutOfDateTime = Arith.add(DateUtils.getNow(), 1000 * 60 * 60 * 24);
			// The "0" pattern prints the double as whole digits, with no fraction and no exponent,
			// so a 13-digit sum is stored as plain text.
			DecimalFormat df = new DecimalFormat("0");
			venueInfoEntity.setCdateline(df.format(cacheOutOfDateTime));
		}
		return venueInfoEntity;
	}

	@Override
	protected String buildType() {
		return ConstData.CACHE_DATE_INFO[3];
	}

	@Override
	protected boolean reloadData() {
		TaskController.getInstance(mContext).getVenueInfoFromNet(listener,
				venueId);
		return true;
	}

	@Override
	protected String getUrl() {
		return UrlMaker.venueInfo();
	}

}
