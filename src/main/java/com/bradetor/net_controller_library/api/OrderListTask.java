/*
 * Loads a page of orders from UrlMaker.orderList(). The constructor posts status, page, per_page
 * and order_type together, or none of them. Code 0 fills an OrderedListEntity from the whole
 * reply. Code 20007 gives ReloadDateAftarLogin a buildMethod that posts a fresh OrderListTask
 * built from the same six arguments.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.OrderedListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListTask extends BaseTask {
    private String status;
    private String page;
    private Context context;
    private FetchEntryListener listener;
    private OrderedListEntity orderedListEntity;
    private String perPage;
    private String orderType;
    public OrderListTask(String status,String page,String perPage,Context context,FetchEntryListener listener,String orderType){
        this.status=status;
        this.page=page;
        this.perPage = perPage;
        this.context=context;
        this.listener=listener;
        this.orderType=orderType;
        // orderType is not part of this check. For example, status "1", page "2" and perPage ""
        // post nothing, while three non-empty values post all four keys.
        if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(page) && !TextUtils.isEmpty(perPage)){
            addPostParams("status",status);
            addPostParams("page",page);
            addPostParams("per_page", perPage);
            addPostParams("order_type", orderType);
        }
    }
    @Override
    protected void handler(JSONObject obj) {
        try {
            LogHelper.d("==OrderListTask", obj.toString(2));
            // optInt returns 0 when error_code is absent or not numeric, so such a reply takes the
            // case 0 branch and is parsed.
            int errorCode = obj.optInt("error_code");
            switch (errorCode) {
                case 0:
                    entity = orderedListEntity = new OrderedListEntity();
                    orderedListEntity.parse(obj);
                    break;
                case 20007:
                    /**
                     * 登录超时
                     */
                    new ReloadDateAftarLogin(context) {
                        @Override
                        public void buildMethod() {
                            // A new task is built rather than reusing this one, using the fields
                            // captured by the constructor.
                            TaskController.getInstance(context).post(new OrderListTask(status, page, perPage, context, listener, orderType), listener);
                        }
                    };
                // Also reached from the 20007 case; it does nothing further.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.orderList();
    }

 }
