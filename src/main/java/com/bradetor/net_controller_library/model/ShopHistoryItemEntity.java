/*
 * Holds the summary of one past order as strings: its commit time, prices, freight, the two order
 * ids, payment type and item count, plus a list of image strings. ShopHistoryEntity creates one
 * for each element of its "list" array and calls parse, which copies each scalar key with
 * optString and then rebuilds the image list.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopHistoryItemEntity extends Entity {
    private String commit_time;
    private String e_price;
    private String freight;
    private String income_price;
    private String order_id;
    private String p_order_id;
    private String pay_type;
    private String total_num;
    /**
     * Unlike the lists in the sibling entities, this one is replaced by a new empty ArrayList on
     * every parse of a non-null object, so it is empty rather than null when "img_list" is
     * missing.
     */
    private ArrayList<String> img_list;


    public String getCommit_time() {
        return commit_time;
    }

    public String getE_price() {
        return e_price;
    }

    public String getFreight() {
        return freight;
    }

    public String getIncome_price() {
        return income_price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getP_order_id() {
        return p_order_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getTotal_num() {
        return total_num;
    }

    public ArrayList<String> getImg_list() {
        return img_list;
    }

    @Override
    public void parse(JSONObject entity) {
        super.parse(entity);
        if (entity != null) {
            this.commit_time = entity.optString("commit_time");
            this.e_price = entity.optString("e_price");
            this.freight = entity.optString("freight");
            this.income_price = entity.optString("income_price");
            this.order_id = entity.optString("order_id");
            this.p_order_id = entity.optString("p_order_id");
            this.pay_type = entity.optString("pay_type");
            this.total_num = entity.optString("total_num");

            JSONArray img_lists = entity.optJSONArray("img_list");
            img_list = new ArrayList<>();
            for (int i = 0; img_lists != null && i < img_lists.length(); i++) {
                try {
                    // get(i) returns the raw element and toString turns it into text, so a string
                    // stays as it is and a number such as 12 becomes "12"; a JSONException only
                    // prints the stack trace and skips that element while the loop goes on.
                    img_list.add(img_lists.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "ShopHistoryItemEntity{" +
                "commit_time='" + commit_time + '\'' +
                ", e_price='" + e_price + '\'' +
                ", freight='" + freight + '\'' +
                ", income_price='" + income_price + '\'' +
                ", order_id='" + order_id + '\'' +
                ", p_order_id='" + p_order_id + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", total_num='" + total_num + '\'' +
                ", img_list=" + img_list +
                '}';
    }
}
