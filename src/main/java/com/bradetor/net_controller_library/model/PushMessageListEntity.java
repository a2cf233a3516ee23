/*
 * Builds the push message list from the list array of a response, creating one
 * PushNotificationItemEntity per element with this list's context. The list and each item report
 * the PUSH_MESSAGE_LIST manager type. Every item is given this list's baseDBManager before it is
 * parsed, so parsing an item also writes its row when a manager is present.
 */
package com.bradetor.net_controller_library.model;

import android.content.Context;

import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息列表
 */
public class PushMessageListEntity extends DbMixNetListEntity{
    public PushMessageListEntity(Context context, boolean isDownload) {
        super(context, isDownload);
        this.context = context;
    }

    private ArrayList<PushNotificationItemEntity> pushNotificationItemEntities;
    private Context context;

    public ArrayList<PushNotificationItemEntity> getPushNotificationItemEntities() {
        return pushNotificationItemEntities;
    }

    @Override
    public DBManagerCreator.DBManagerType buildType() {
        return DBManagerCreator.DBManagerType.PUSH_MESSAGE_LIST;
    }

    /**
     * getJSONArray throws on a missing list key, and getJSONObject throws on a non-object element;
     * the catch ends parsing and keeps the items added so far. setBaseDBManager must come before
     * parse, because the item inserts its row inside parse.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            try {
                JSONArray array = jsonObject.getJSONArray("list");
                for (int i = 0;i < array.length();i++){
                    if (pushNotificationItemEntities == null){
                        pushNotificationItemEntities = new ArrayList<>();
                        if (baseDBManager != null){
                        }
                    }
                    PushNotificationItemEntity pushNotificationItemEntity = new PushNotificationItemEntity(context);
                    pushNotificationItemEntity.setBaseDBManager(baseDBManager);
                    pushNotificationItemEntity.parse(array.getJSONObject(i));
                    pushNotificationItemEntities.add(pushNotificationItemEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
