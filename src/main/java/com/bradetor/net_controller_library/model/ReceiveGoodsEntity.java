/*
 * Parses the list array of a response into GoodsRecevieItemEntity objects, logging the raw JSON on
 * the way.
 */
package com.bradetor.net_controller_library.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveGoodsEntity extends Entity {

    private ArrayList<GoodsRecevieItemEntity> goodsRecevieItemEntitys;
    /**
     * After parse this points at the last item parsed, the same object as the final list element.
     * It stays null when the array is missing or empty.
     */
    private GoodsRecevieItemEntity goodsRecevieItemEntity;

    public GoodsRecevieItemEntity getGoodsRecevieItemEntity() {
        return goodsRecevieItemEntity;
    }



    public ArrayList<GoodsRecevieItemEntity> getGoodsRecevieItemEntitys() {
        return goodsRecevieItemEntitys;
    }

    /**
     * optJSONArray returns null for a missing array. optJSONObject returns null for a non-object
     * element, which is still parsed and added. The list is created only on the first element.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            Log.e("tester+receive",""+jsonObject);
            JSONArray array = jsonObject.optJSONArray("list");
            for (int i = 0;array != null && i < array.length();i++){
                if (goodsRecevieItemEntitys == null){
                    goodsRecevieItemEntitys = new ArrayList<>();
                }
                goodsRecevieItemEntity = new GoodsRecevieItemEntity();
                goodsRecevieItemEntity.parse(array.optJSONObject(i));
                goodsRecevieItemEntitys.add(goodsRecevieItemEntity);
            }
        }
    }

    @Override
    public String toString() {
        return "ReceiveGoodsEntity{" +
                "goodsRecevieItemEntitys=" + goodsRecevieItemEntitys +
                '}';
    }
}
