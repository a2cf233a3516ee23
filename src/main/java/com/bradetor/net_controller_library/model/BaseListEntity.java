/*
 * Reads the paging values shared by list responses, namely total pages, current page, page size
 * and activity_level. Subclasses call super.parse with the same object before reading their own
 * keys.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class BaseListEntity extends Entity {

    private int totalPage;
    private int page;
    private int perPage;
    private String activityLevel;

    public int getTotalPage() {
        return totalPage;
    }

    public String getActivityLevel() {
        return activityLevel;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }


    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            // optInt returns 0 for a missing or unconvertible key, so a response without paging
            // gives 0 for all three counts.
            totalPage = jsonObject.optInt("total_page");
            page = jsonObject.optInt("page");
            perPage = jsonObject.optInt("per_page");
            // Missing gives "", not null.
            activityLevel = jsonObject.optString("activity_level");
        }

    }
}
