/*
 * Submits a goods purchase by posting goods_id and num. On error code 0 it returns a StatusEntity
 * whose orderGroupId field carries the reply's user_credit value; on 20007 it logs in again
 * through ReloadDateAftarLogin and resubmits the same id and quantity via
 * TaskController.submitProduct.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSubmitTask extends BaseTask {
    private FetchEntryListener listener;
    /**
     * id and num are kept besides being posted, so the retry after re-login can send the same
     * values.
     */
    private String id;
    private String num;
    private StatusEntity statusEntity;

    public ShopSubmitTask(FetchEntryListener listener, String id, String num) {
        this.id = id;
        this.num = num;
        this.listener = listener;
        addPostParams("goods_id", id);
        addPostParams("num", num);
    }

    @Override
    protected void handler(JSONObject response) {
        int errorCode;
        try {
            LogHelper.print("ShopSubmitTask" + response.toString(2));
            // Codes other than 0 and 20007, or a missing error_code that makes getInt throw, leave
            // entity unset.
            errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                entity = statusEntity = new StatusEntity();
                // optString gives an empty string when user_credit is missing instead of throwing.
                statusEntity.orderGroupId = response.optString("user_credit");
            } else if (errorCode == 20007) {
                // log in again, then resubmit
                new ReloadDateAftarLogin(mContext) {
                    @Override
                    public void buildMethod() {
                        TaskController.getInstance(mContext).submitProduct(listener, id, num);
                    }
                };
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.submitProduct();
    }

}
