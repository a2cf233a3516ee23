/*
 * Parses the list array of a rank response into PkRankListItemEntity rows, one per element, after
 * the superclass has read its shared keys.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PkRankListEntity extends BaseListEntity{
    private ArrayList<PkRankListItemEntity> pkRankListItemEntities;

    public ArrayList<PkRankListItemEntity> getPkRankListItemEntities() {
        return pkRankListItemEntities;
    }

    /**
     * optJSONArray yields null for a missing array, which the loop guard handles. The result list
     * is created only on the first element, so getPkRankListItemEntities returns null when there
     * are no rows. Repeat calls append to the existing list.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            super.parse(jsonObject);
            JSONArray array = jsonObject.optJSONArray("list");
            for (int i = 0;array != null && i < array.length();i++){
                if (pkRankListItemEntities == null){
                    pkRankListItemEntities = new ArrayList<>();
                }
                PkRankListItemEntity pkRankListItemEntity = new PkRankListItemEntity();
                pkRankListItemEntity.parse(array.optJSONObject(i));
                pkRankListItemEntities.add(pkRankListItemEntity);
            }
        }
    }
}
