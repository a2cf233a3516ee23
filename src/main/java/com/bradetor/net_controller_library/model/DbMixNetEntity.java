/*
 * Base for entities that are parsed from JSON and may also hold a BaseDBManager, created by
 * DBManagerCreator for the type each subclass names through buildType.
 */
package com.bradetor.net_controller_library.model;

import android.content.Context;

import com.bradetor.net_controller_library.db.dbmanager.BaseDBManager;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;

import org.json.JSONObject;

public abstract class DbMixNetEntity extends Entity {

    protected BaseDBManager baseDBManager;

    public void setBaseDBManager(BaseDBManager baseDBManager) {
        this.baseDBManager = baseDBManager;
    }

    public DbMixNetEntity() {

    }
    public void removeDBManager(){
        if (baseDBManager != null){
            baseDBManager = null;
        }
    }
    /**
     * buildType is called from this constructor before any subclass constructor body runs, so an
     * override that reads subclass instance fields sees their default values.
     */
    public DbMixNetEntity(Context context, boolean isDownload) {
        if (isDownload) {
            baseDBManager = DBManagerCreator.createDBManager(context, buildType());
        }
    }


    public abstract DBManagerCreator.DBManagerType buildType();

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }
}
