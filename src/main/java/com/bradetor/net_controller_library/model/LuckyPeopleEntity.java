/*
 * Reads two string lists, "key" and "value", from one JSON object. The arrays are walked in
 * separate loops, so nothing ties their lengths together, and a caller pairing key i with value i
 * has to check both sizes.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyPeopleEntity extends Entity {

    private ArrayList<String> key;
    private ArrayList<String> value;

    public ArrayList<String> getKey() {
        return key;
    }

    public ArrayList<String> getValue() {
        return value;
    }

    public LuckyPeopleEntity() {
        super();
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (null != jsonObject)
        {
            // optJSONArray gives null for a missing or non-array key. The loop then runs zero
            // times, and that list stays null rather than empty.
            JSONArray jsonArraykey=jsonObject.optJSONArray("key");
            JSONArray jsonArrayvalue=jsonObject.optJSONArray("value");
            for(int i=0;null!=jsonArraykey&&i<jsonArraykey.length();i++)
            {
                if(null==key)
                {
                    key=new ArrayList<String>();
                }
                try {
                    // get(i).toString() turns any element into text: a number 5 becomes "5", and a
                    // nested array becomes its JSON text.
                    key.add(jsonArraykey.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for(int j=0;null!=jsonArrayvalue&&j<jsonArrayvalue.length();j++)
            {
                if(null==value)
                {
                    value=new ArrayList<String>();
                }
                try {
                    value.add(jsonArrayvalue.get(j).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "LuckyPeopleEntity{" +
                "key=" + key +
                ", value=" + value +
                '}';
    }
}
