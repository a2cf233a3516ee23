/*
 * Fetches one order group by posting order_group_id to UrlMaker.orderDetail(). Code 0 parses the
 * order_group object into an OrderGroupEntity. Code 20007 passes ReloadDateAftarLogin a
 * buildMethod that repeats getOrderDetail with the same listener and id.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.OrderGroupEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONObject;

public class OrderDetailTask extends BaseTask {
    Context context;
    private FetchEntryListener listener;
    private OrderGroupEntity orderGroupEntity;
    private String orderGroupId;

    public OrderDetailTask(FetchEntryListener listener,Context context,String orderGroupId){
        this.listener=listener;
        this.context=context;
        this.orderGroupId = orderGroupId;
        addPostParams("order_group_id", orderGroupId);
    }
    @Override
    protected void handler(JSONObject obj) {
     try {
          LogHelper.print("OrderDetailTask" + obj.toString(2));
          int errorCode = obj.getInt("error_code");
          switch (errorCode) {
          case 0:
              // getJSONObject throws when order_group is missing, so the catch runs before any
              // entity is assigned.
              JSONObject orderGroup = obj.getJSONObject("order_group");
              entity = orderGroupEntity =new OrderGroupEntity();
              orderGroupEntity.parse(orderGroup);
              break;
          case 20007:
     /**
      * 登录超时
      */
                 new ReloadDateAftarLogin(context) {
                 @Override
                  public void buildMethod() {
                 TaskController.getInstance(context).getOrderDetail(listener, orderGroupId);
                }
             };
          // The 20007 case continues into this default, which does nothing more.
          default:
              break;
             }
        } catch (Exception e) {
            LogHelper.print("OrderDetailTask handler failed: " + e);
            }
    }

    @Override
   protected String getUrl() {
        return UrlMaker.orderDetail();
    }

}
