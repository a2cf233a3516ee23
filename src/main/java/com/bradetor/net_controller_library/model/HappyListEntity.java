/*
 * One entry of the list held by HappyEntity, parsed from a single JSON object. It reads the error
 * fields via Entity.parse, then six strings under keys spelled like the field names.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;

import org.json.JSONObject;

public class HappyListEntity extends Entity implements Serializable {

    private String enter_img;
    private String infor;
    private String list_img;
    private String title_img;
    private String type;
    private String is_open;

    public String getEnter_img() {
        return enter_img;
    }

    public String getInfor() {
        return infor;
    }

    public String getList_img() {
        return list_img;
    }

    public String getTitle_img() {
        return title_img;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getType() {
        return type;
    }

    public HappyListEntity() {
        super();
    }

    @Override
    public void parse(JSONObject jsonObject) {

        super.parse(jsonObject);
        // Null input, as when the array element is not an object, leaves all six fields null
        // without throwing.
        if (null != jsonObject) {

            enter_img = jsonObject.optString("enter_img");
            infor = jsonObject.optString("infor");
            list_img = jsonObject.optString("list_img");
            title_img = jsonObject.optString("title_img");
            type = jsonObject.optString("type");
            is_open = jsonObject.optString("is_open");
        }
    }

    @Override
    public String toString() {
        // Prints the six parsed strings; the error code and message are left out.
        return "HappyListEntity{" +
                "enter_img='" + enter_img + '\'' +
                ", infor='" + infor + '\'' +
                ", list_img='" + list_img + '\'' +
                ", title_img='" + title_img + '\'' +
                ", type='" + type + '\'' +
                ", is_open='" + is_open + '\'' +
                '}';
    }
}
