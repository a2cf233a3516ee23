/*
 * Sends a PK signup request with the pid and an optional discount id as POST parameters, and turns
 * the JSON reply into a StatusEntity stored in the inherited entity field. On error code 20007 it
 * builds a failed StatusEntity, then starts a re-login through ReloadDateAftarLogin whose callback
 * calls TaskController.pkSignup again with the same listener, pid and discount id.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PkSignupTask extends BaseTask {
    /**
     * Kept, like pid, discountId and context, so the retry after re-login can rebuild an identical
     * request.
     */
    private FetchEntryListener listener;
    private String pid;
    private String discountId;
    private Context context;
    private StatusEntity statusEntity;

    public PkSignupTask(FetchEntryListener listener, Context context, String pid, String discountId) {
        this.listener = listener;
        this.context = context;
        this.pid = pid;
        this.discountId = discountId;
        addPostParams("pid", pid);
        // A null or empty discount id leaves the discount_id parameter out of the request
        // entirely.
        if (!TextUtils.isEmpty(discountId)) {
            addPostParams("discount_id", discountId);
        }
    }

    @Override
    protected void handler(JSONObject response) {
        int errorCode;
        try {
            LogHelper.print("DiscountListTask" + response.toString(2));
            // getInt throws when error_code is missing; the catch then leaves entity unset, as do
            // codes other than 0 and 20007.
            errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                // Both fields point at one object, so the order id written below is what the base
                // class sees through entity.
                entity = statusEntity = new StatusEntity();
                // optString gives an empty string when order_id is absent rather than throwing.
                statusEntity.orderGroupId = response.optString("order_id");
                statusEntity.success = true;
            } else if (errorCode == 20007) {
                // log in again, then retry the signup
                entity = statusEntity = new StatusEntity();
                statusEntity.success = false;
                // The ReloadDateAftarLogin constructor itself runs the login, so creating the
                // anonymous object is enough and nothing else calls it.
                new ReloadDateAftarLogin(context) {
                    @Override
                    public void buildMethod() {
                        TaskController.getInstance(context).pkSignup(listener, pid, discountId);
                    }
                };
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.signupPk();
    }
}
