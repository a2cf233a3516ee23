/*
 * Parses a venue list response into VenueListItemEntity objects, taking them from "venue_list"
 * when that array is present and from "list" otherwise.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueListEntity extends BaseListEntity {
    /**
     * Created with the object, so getEntities never returns null; a second parse appends to the
     * items already held.
     */
    private List<VenueListItemEntity> entities= new ArrayList<VenueListItemEntity>();

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if(jsonObject!=null){
            try{
                JSONArray jsonArray= jsonObject.optJSONArray("venue_list");
                if(jsonArray!=null){
                    for(int i=0;i<jsonArray.length();i++){
                        VenueListItemEntity venueListItemEntity= new VenueListItemEntity();
                        // One element that is not a JSON object throws and ends the whole parse.
                        // Items added before it remain, and later ones are skipped.
                        venueListItemEntity.parse(jsonArray.getJSONObject(i));
                        entities.add(venueListItemEntity);
                    }
                } else{
                    // Used only when "venue_list" is missing or is not an array; if "list" is
                    // missing too, the list stays empty.
                    jsonArray= jsonObject.optJSONArray("list");
                    for(int i=0;jsonArray!=null&&i<jsonArray.length();i++){
                        VenueListItemEntity venueListItemEntity= new VenueListItemEntity();
                        venueListItemEntity.parse(jsonArray.getJSONObject(i));
                        entities.add(venueListItemEntity);
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }

    }

    public List<VenueListItemEntity> getEntities() {
        return entities;
    }
}
