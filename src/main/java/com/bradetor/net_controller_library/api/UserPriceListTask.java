/*
 * Loads the user's discount list and parses a success reply with
 * DiscountListEntity.parseUserPrice. A user_price post parameter is added only for a non-empty
 * value. The raw value is still kept in userprice, so the 20007 branch can repeat the same request
 * through TaskController.getUserPrice with the original listener.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.DiscountListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠卷列表
 *
 */
public class UserPriceListTask extends BaseTask {

    private DiscountListEntity discountListEntity;
    private Context context;
    private FetchEntryListener listener ;
    private String userprice;
    public UserPriceListTask(Context context,FetchEntryListener listener,String user_price) {
        this.context = context;
        this.listener = listener;
		this.userprice = user_price;
        // TextUtils.isEmpty treats null and "" alike, so in either case no user_price is posted.
        if (!TextUtils.isEmpty(user_price)) {
            addPostParams("user_price", user_price);
        }
    }

	@Override
    protected void handler(JSONObject jsonObject) {
        try {
            LogHelper.print("UserPriceListTask" + jsonObject.toString(2));

            int errCode = jsonObject.getInt("error_code");
            if (errCode == 0) {
                discountListEntity = new DiscountListEntity();
                this.entity = discountListEntity ;
                discountListEntity.parseUserPrice(jsonObject);
            }else if (errCode == 20007) {
                new ReloadDateAftarLogin(context) {

                    @Override
                    public void buildMethod() {
                        TaskController.getInstance(context).getUserPrice(listener,userprice);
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
