/*
 * Fetches the lucky-people result for a wid and sets entity in both outcomes. Code 0 gives a
 * LuckyPeopleEntity; any other code gives a plain Entity parsed from the same reply. A
 * JSONException while reading error_code leaves entity unassigned.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.LuckyPeopleEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福利
 *
 */
public class GetLuckPeopleTask extends BaseTask {

    private FetchEntryListener listener;
    private LuckyPeopleEntity luckyPeopleEntity;

    public GetLuckPeopleTask(FetchEntryListener listener,String wid){
        this.listener = listener;
        addPostParams("wid",wid);
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            int errorCode = json.getInt("error_code");
            if(errorCode==0){
                luckyPeopleEntity = new LuckyPeopleEntity();
                // entity is assigned before parse, so if parse throws a JSONException, entity
                // refers to the partly filled object.
                entity = luckyPeopleEntity;
                luckyPeopleEntity.parse(json);
            }else{
                entity = new Entity();
                entity.parse(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getLucky();
    }

}
