/*
 * Parses the billiard-venue info list under "list" into BallInfoItemEntity objects and shares its
 * database manager with each item. The first item clears the stored table, and each item's parse
 * then inserts its own row, so the table ends up mirroring the latest non-empty response.
 */
package com.bradetor.net_controller_library.model;

import android.content.Context;

import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BallInfoListEntity extends DbMixNetListEntity {
    private ArrayList<BallInfoItemEntity> ballInfoItemEntities;


    public ArrayList<BallInfoItemEntity> getBallInfoItemEntities() {
        return ballInfoItemEntities;
    }

    public BallInfoListEntity(Context context, boolean isDownload) {
        // The context and download flag go straight to DbMixNetListEntity.
        super(context, isDownload);
    }

    @Override
    public DBManagerCreator.DBManagerType buildType() {
        // The list names the manager type, and its items return null and use the manager passed
        // down from here.
        return DBManagerCreator.DBManagerType.TYPE_LIST;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            super.parse(jsonObject);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // A missing, non-array or empty "list" skips the loop, leaves ballInfoItemEntities
            // null and does not clear the stored rows.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                if (ballInfoItemEntities == null) {
                    ballInfoItemEntities = new ArrayList<>();
                    if (baseDBManager != null) {
                        // The clear runs once, when the first item arrives and the list is still
                        // null, so old rows are removed before any new row is inserted.
                        baseDBManager.clear();
                    }
                }
                JSONObject object = jsonArray.optJSONObject(i);

                BallInfoItemEntity ballInfoItemEntity = new BallInfoItemEntity();

                // The manager must be set before parse because the item inserts its row inside
                // parse.
                ballInfoItemEntity.setBaseDBManager(baseDBManager);
                ballInfoItemEntity.parse(object);
                ballInfoItemEntities.add(ballInfoItemEntity);
            }
        }
    }


}
