/*
 * Posts only a goods_id to Constants.GOODS_ORDER and reads a successful reply as a
 * ShopItemDetailEntity. The reply is first logged under the ShopDetailTask label. Any other
 * error_code leaves entity unassigned, so callers get no error fields from this task.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ShopItemDetailEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class GoodsAddressOrderTask extends BaseTask {

    private FetchEntryListener listener;
    private ShopItemDetailEntity detailEntity;

    public GoodsAddressOrderTask(FetchEntryListener listener,String goods_id){
        this.listener = listener;
        addPostParams("goods_id", goods_id);
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            LogHelper.print("ShopDetailTask" + json.toString(2));
            int errorCode = json.getInt("error_code");
            if(errorCode==0){
                detailEntity = new ShopItemDetailEntity();
                // entity is assigned before parse, so if parse throws a JSONException, entity
                // refers to the partly filled detail object.
                entity = detailEntity;
                detailEntity.parse(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        // Same URL as GetOrderIdTask, but only goods_id is posted and the result is read as
        // ShopItemDetailEntity.
        return Constants.GOODS_ORDER;
    }

}
