/*
 * Requests the discount list, optionally filtered by discount type and price, and parses a
 * successful reply into a DiscountListEntity. The context, listener and both filters are kept in
 * fields so that, on error_code 20007, a ReloadDateAftarLogin subclass can rebuild the same
 * request through TaskController.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.DiscountListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountListTask extends BaseTask {

    private FetchEntryListener listener;
    private DiscountListEntity discountListEntity;
    private Context context;
    private String discountType;
    private String price;

    public DiscountListTask(Context context, FetchEntryListener listener, String discountType, String price) {
        this.context = context;
        this.listener = listener;
        this.discountType = discountType;
        this.price = price;
        // Null or empty filters are not posted. For example, discountType "1" with price "" posts
        // only discount_type.
        if (!TextUtils.isEmpty(discountType)) {
            addPostParams("discount_type", discountType);
            LogHelper.e("devlog+discount_type", discountType + "");
        }
        if (!TextUtils.isEmpty(price)) {
            addPostParams("price", price);
            LogHelper.e("devlog+price", price + "");
        }
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            LogHelper.print("DiscountListTask" + json.toString(2));
            int errorCode = json.getInt("error_code");
            if (errorCode == 0) {
                discountListEntity = new DiscountListEntity();
                // entity points at the same object that parse then fills, so if parse throws,
                // entity holds the partly filled list.
                entity = discountListEntity;
                discountListEntity.parse(json);
            } else if (errorCode == 20007) {
                new ReloadDateAftarLogin(context) {
                    @Override
                    public void buildMethod() {
                        TaskController.getInstance(context).getDiscountList(listener, discountType, price);
                    }
                };
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.discountList();
    }

}
