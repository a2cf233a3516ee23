/*
 * Configures a BaseDbMixNetTask for push messages: it posts stype, never asks for a reload,
 * returns empty strings for type and URL, and builds a PushMessageListEntity with the flag the
 * base class supplies.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PushMessageListEntity;

public class PushMessageListTaskBase extends BaseDbMixNetTask {

    public PushMessageListTaskBase(FetchEntryListener listener, String sType) {
        this.listener = listener;
        addPostParams("stype", sType);
    }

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
        // isDownloadFromNet is passed straight through, so the entity knows whether its data came
        // from the network.
        return new PushMessageListEntity(mContext, isDownloadFromNet);
    }

    @Override
    protected String getUrl() {
        return "";
    }

    /**
     * Final, so the constructor must assign it before anything else can read it.
     */
    private final FetchEntryListener listener;

}
