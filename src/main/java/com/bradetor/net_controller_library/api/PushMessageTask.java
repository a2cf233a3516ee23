/*
 * A BaseDbMixNetTask that reads push messages from UrlMaker.getPushMessage, adds no POST
 * parameters, never requests a reload, and builds a PushMessageListEntity with the base class's
 * download flag.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PushMessageListEntity;

public class PushMessageTask extends BaseDbMixNetTask {

    @Override
    protected String buildType() {
        return "";
    }

    @Override
    protected boolean reloadData() {
        return false;
    }

    @Override
    protected Entity buildEntity(boolean isDownloadFromNet) {
        return new PushMessageListEntity(mContext, isDownloadFromNet);
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getPushMessage();
    }


}
