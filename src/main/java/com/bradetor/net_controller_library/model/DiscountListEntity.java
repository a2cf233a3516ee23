/*
 * Turns a JSON reply into a list of DiscountDetailEntity items, and each item parses its own
 * element. There are two entry points. parse reads the "discount_list" array and parseUserPrice
 * reads the "user_price" array. Both append to the same field, so calling both methods, or either
 * one twice, on one instance adds to the list rather than replacing it.
 */
package com.bradetor.net_controller_library.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountListEntity extends BaseListEntity{
    /**
     * Created lazily on the first array element, so it stays null, not empty, when the array has
     * no elements.
     */
    private ArrayList<DiscountDetailEntity> discountDetailEntities;

    public ArrayList<DiscountDetailEntity> getDiscountDetailEntities()
    {
        return discountDetailEntities;
    }

    @Override
    public void parse(JSONObject jsonObject)
    {
        if(null!=jsonObject)
        {
            try {
                // getJSONArray throws JSONException when the key is missing or is not an array.
                // The catch then prints the trace, and the list keeps whatever it already held.
                JSONArray jsonArray=jsonObject.getJSONArray("discount_list");
                Log.e("discount_list+long",""+jsonArray);
                for(int i=0;null!=jsonArray&&i<jsonArray.length();i++)
                {
                    if(null==discountDetailEntities)
                    {
                        discountDetailEntities=new ArrayList<DiscountDetailEntity>();
                    }
                    DiscountDetailEntity discountDetailEntity=new DiscountDetailEntity();
                    // A non-object element makes optJSONObject hand null to parse; the new item is
                    // added to the list either way.
                    discountDetailEntity.parse(jsonArray.optJSONObject(i));
                    Log.e("discountList.optJSONObject(i)",""+jsonArray.optJSONObject(i));
                    discountDetailEntities.add(discountDetailEntity);
                    Log.e("discountDetailEntities+long",""+discountDetailEntities);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                
            }
        }
    }
    /**
     * Runs the same loop as parse over "user_price" and appends after any items already present.
     * For example, 2 discount items followed by 3 user-price items give a list of 5.
     */
    public void parseUserPrice(JSONObject jsonObject)
    {
        if(null!=jsonObject)
        {
            try {
                JSONArray jsonArray=jsonObject.getJSONArray("user_price");
                for(int i=0;null!=jsonArray&&i<jsonArray.length();i++)
                {
                    if(null==discountDetailEntities)
                    {
                        discountDetailEntities=new ArrayList<DiscountDetailEntity>();
                    }
                    DiscountDetailEntity discountDetailEntity=new DiscountDetailEntity();
                    discountDetailEntity.parse(jsonArray.optJSONObject(i));
                    discountDetailEntities.add(discountDetailEntity);
                }
                Log.e("discountDetailEntities",""+discountDetailEntities);
                System.out.println("discountDetailEntities"+discountDetailEntities);

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }
}
