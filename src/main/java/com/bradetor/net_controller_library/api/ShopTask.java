/*
 * Loads the shop goods list from UrlMaker.goodsH5 with no POST parameters and parses a reply with
 * error code 0 into a ShopListEntity. On 20007 it starts a re-login and, once that succeeds,
 * TaskController.getShopList runs again with the same listener.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ShopListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopTask extends BaseTask {
    private ShopListEntity shopListEntity;
    private FetchEntryListener listener;

    public ShopTask(FetchEntryListener listener) {
        // Kept so the retry after re-login can deliver its result to the original caller.
        this.listener = listener;
    }

    @Override
    protected void handler(JSONObject response) {
        int errorCode;
        try {
            LogHelper.print("ShopTask" + response.toString(2));
            // Codes other than 0 and 20007 leave entity unset; on 20007 this task's entity also
            // stays unset while the retry runs as a separate request.
            errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                entity = shopListEntity = new ShopListEntity();
                shopListEntity.parse(response);
            } else if (errorCode == 20007) {
                // log in again, then reload the list
                new ReloadDateAftarLogin(mContext) {
                    @Override
                    public void buildMethod() {
                        TaskController.getInstance(mContext).getShopList(listener);
                    }
                };
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.goodsH5();
    }
}
