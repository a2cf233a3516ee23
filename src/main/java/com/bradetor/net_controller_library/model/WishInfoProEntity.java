package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

/**
 * One progress post of a wish (an item of "pro_lists").
 */
public class WishInfoProEntity extends Entity {

    private static final long serialVersionUID = 1L;

    /** Reward kind of the wish: "0" none, "1" partial (lucky draw), "2" all supporters. */
    private String back_way;
    private String content;
    private String dateline;
    /** Image paths joined with "#". */
    private String images;
    /** "1" when this stage waits for the owner's show-off post (晒单). */
    private String is_bask;
    /** Names of the lucky-draw winners, empty before the draw. */
    private String win_list;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            back_way = jsonObject.optString("back_way");
            content = jsonObject.optString("content");
            dateline = jsonObject.optString("dateline");
            images = jsonObject.optString("images");
            is_bask = jsonObject.optString("is_bask");
            win_list = jsonObject.optString("win_list");
        }
    }

    public String getBack_way() {
        return back_way;
    }

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }

    public String getImages() {
        return images;
    }

    public String getIs_bask() {
        return is_bask;
    }

    public String getWin_list() {
        return win_list;
    }
}
