/*
 * Deletes an order by its out_trade_no, choosing one of five delete addresses from an integer
 * type. handler sets an empty Entity only when error_code is 0.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONObject;

public class DeleteOrderTask extends BaseTask {
    private int type;

    public DeleteOrderTask(Context context, FetchEntryListener listener, int type, String orderId) {
        this.type = type;
        addPostParams("out_trade_no", orderId);
    }

    @Override
    protected void handler(JSONObject json) {
        try{
            LogHelper.d("==OrderRefund", json.toString(2));
            int error_code = json.getInt("error_code");
            // Success yields a bare Entity with nothing parsed. Any exception is caught and
            // logged, so entity stays unset.
            if(error_code == 0){
                entity = new Entity();
            }
        }catch(Exception e){
            LogHelper.d("==OrderRefund", "handler failed: " + e.toString());
        }

    }

    @Override
    protected String getUrl() {
        // The chain maps 0 to venueOrderDelete, 1 to activityOrderDelete, 3 to
        // activityMyOrderDelete, 2 to competitionOrderDelete and 4 to deletePkOrder. For example,
        // type 3 yields UrlMaker.activityMyOrderDelete(). Any other value, such as 5, returns
        // null.
        return type == 0 ? UrlMaker.venueOrderDelete() : type == 1 ? UrlMaker.activityOrderDelete() : type == 3 ? UrlMaker.activityMyOrderDelete() : type == 2 ? UrlMaker.competitionOrderDelete() : type == 4 ? UrlMaker.deletePkOrder() : null;
    }
}
