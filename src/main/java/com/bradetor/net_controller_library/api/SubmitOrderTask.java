/*
 * Submits one or more court bookings as a single JSON body and maps the response code to a
 * StatusEntity. The constructor writes the JSON text by hand from the list of OrderEntity items,
 * plus discount, is_use_e and payment type taken from a separate OrderEntity, and passes it to
 * addJsonParams. handler sets success and the order group id on code 0 and gives the listed
 * failure codes fixed messages. Code 20007 resends through TaskController.submitOrder with the
 * stored list and entity.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.OrderEntity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderTask extends BaseTask {

    private StatusEntity statusEntity;
    private FetchEntryListener listener;
    /**
     * Kept for the retry; each element supplies court_id, order_date, order_time and
     * current_price.
     */
    private final ArrayList<OrderEntity> orderEntities;
    /**
     * Must be non-null, because the constructor dereferences it for discount_id, is_use_e and
     * pay_type even when the list is empty.
     */
    private OrderEntity orderEnt;
    private Context context;

    public SubmitOrderTask(ArrayList<OrderEntity> orderEntities, Context context, FetchEntryListener listener, OrderEntity orderEntity) {
        Log.e("devuser+youhua0","0");
        // When context is null, the field stays null.
        if (context != null) {
            this.context = context;
        }

        this.orderEntities = orderEntities;
        this.listener = listener;
        this.orderEnt = orderEntity;
        // With two orders the body reads
        // {"order":[{...},{...}],"discount_id":"D","is_use_e":"E","pay_type":"P"}.
        StringBuilder param = new StringBuilder();
        param.append("{");

        param.append("\"order\":");
        param.append("[");

        // A null list gives "order":[] just as an empty one does.
        if (orderEntities != null) {
            for (int i = 0; i < orderEntities.size(); i++) {
                param.append("{");
                // Values are placed between quotes as they are. A null getter result becomes the
                // text "null", for example "court_id":"null".
                param.append("\"court_id\":\"" + orderEntities.get(i).getCourtId() + "\",");
                param.append("\"order_date\":\"" + orderEntities.get(i).getOrderDate() + "\",");
                param.append("\"order_time\":\"" + orderEntities.get(i).getOrderTime() + "\",");
                param.append("\"current_price\":\"" + orderEntities.get(i).getCurrentPrice()+ "\"");
                param.append("},");
            }
            // drop the trailing comma, but never the opening bracket
            if (!orderEntities.isEmpty()) {
                param.deleteCharAt(param.length() - 1);
            }
        }
        param.append("],");

        param.append("\"discount_id\":\"" +  orderEnt.getDiscountId()+ "\"," );
        param.append("\"is_use_e\":\"" +  orderEnt.getIsUseE()+ "\",");
        param.append("\"pay_type\":\"" +orderEnt.getPayType() + "\"");

        param.append("}");
        LogHelper.print("=="+param.toString());
        this.addJsonParams(param.toString());
        Log.e("devuser+youhua",param.toString());
    }

    @Override
    protected void handler(JSONObject responseJSON) {
        try {
            LogHelper.print("==SubmitOrderTask" + responseJSON.toString(2));
            int errorCode = responseJSON.getInt("error_code");
            Log.e("devuser+errcod",""+errorCode);
            Log.e("devuser+errcod1",""+responseJSON.toString());
            // Any code not listed below leaves entity unassigned by this handler.
            switch (errorCode) {
                case 0:
                    statusEntity = new StatusEntity();
                    entity = statusEntity;
                    statusEntity.success = true;
                    // getString throws if order_group_id is missing. The catch then leaves entity
                    // with success already true and no orderGroupId.
                    statusEntity.orderGroupId = responseJSON.getString("order_group_id");
                    break;

                case 20007:
                    statusEntity = new StatusEntity();
                    entity = statusEntity;
                    new ReloadDateAftarLogin(context) {
                        @Override
                        public void buildMethod() {
                            TaskController.getInstance(context).submitOrder(listener, orderEntities, orderEnt);
                        }
                    };
                    break;
                // Both codes map to the same fixed message.
                case 40001:
                case -6:
                    statusEntity = new StatusEntity();
                    entity = statusEntity;
                    statusEntity.success = false;
                    statusEntity.errorMessage = "订单已经被预定了";
                    break;
                case -11:
                    statusEntity = new StatusEntity();
                    entity = statusEntity;
                    statusEntity.success = false;
                    statusEntity.errorMessage = "余额不足";
                    break;
                case -9:
                    statusEntity = new StatusEntity();
                    entity = statusEntity;
                    statusEntity.success = false;
                    statusEntity.errorMessage = "此优惠券不能使用";
                    break;

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.submitOrder();
    }


}
