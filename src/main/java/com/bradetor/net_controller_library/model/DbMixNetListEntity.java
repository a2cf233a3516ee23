/*
 * Gives list entities the same optional database manager as DbMixNetEntity, with the type chosen
 * by each subclass through buildType.
 */
package com.bradetor.net_controller_library.model;

import android.content.Context;

import com.bradetor.net_controller_library.db.dbmanager.BaseDBManager;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;

import org.json.JSONObject;

/**
 * List counterpart of DbMixNetEntity. baseDBManager is null unless isDownload was true at
 * construction.
 */
public abstract class DbMixNetListEntity  extends BaseListEntity{

    protected BaseDBManager baseDBManager;

    public DbMixNetListEntity(Context context, boolean isDownload) {
        if (isDownload) {
            // buildType runs inside this superclass constructor, before subclass fields are
            // initialized, so an override that reads them sees their default values.
            baseDBManager = DBManagerCreator.createDBManager(context, buildType());
        }
    }


    public abstract DBManagerCreator.DBManagerType buildType();

    /**
     * Only drops this reference. This class has no setter, so the manager cannot be given back to
     * the same object here.
     */
    public void removeDBManager(){
        if (baseDBManager != null){
            baseDBManager = null;
        }
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }
}
