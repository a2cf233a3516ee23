/*
 * Supplies the city-list specifics to BaseDbMixNetTask: a CitiesEntity built with the context and
 * a download flag, the cache type key at index 4 of ConstData.CACHE_DATE_INFO, the city-list URL,
 * and a reload that asks TaskController to fetch the list from the network.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CitiesEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;

public class CityListTaskBase extends BaseDbMixNetTask {

    private final FetchEntryListener listener;

    public CityListTaskBase(FetchEntryListener listener){
        this.listener = listener;
    }
    @Override
    protected Entity buildEntity(boolean isDownload) {
        return new CitiesEntity(mContext,isDownload);
    }

    @Override
    protected String buildType() {
        return ConstData.CACHE_DATE_INFO[4];
    }


    @Override
    protected boolean reloadData() {
        // Passes the constructor's listener on to the network fetch and reports true once that
        // fetch has been started.
        TaskController.getInstance(mContext).getCityListFromNet(listener);
        return true;
    }

    @Override
    protected String getUrl() {
        return UrlMaker.cityList();
    }

}
