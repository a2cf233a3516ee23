/*
 * Builds the list of CompetitionSignupEntity records from a response's "signup" array, after
 * BaseListEntity.parse reads the shared list fields.
 */
package com.bradetor.net_controller_library.model;

import com.bradetor.net_controller_library.util.LogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionSignupListEntity extends BaseListEntity{

    /**
     * Package-private, and null until at least one element has been parsed.
     */
    ArrayList<CompetitionSignupEntity> signupEntities;

    public ArrayList<CompetitionSignupEntity> getSignupEntities() {
        return signupEntities;
    }


    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null){
            super.parse(jsonObject);

        try {
            // getJSONArray throws if "signup" is missing or is not an array. The catch then prints
            // the stack trace, logs through LogHelper and leaves signupEntities unchanged.
            JSONArray jsonArray = jsonObject.getJSONArray("signup");

            for(int i = 0 ; jsonArray != null && i<jsonArray.length();i++){
                    // The list is created on the first element only, so an empty array keeps the
                    // getter at null and a second parse appends to the earlier entries.
                    if (signupEntities == null){
                        signupEntities = new ArrayList<>();
                    }
                JSONObject signupObject = jsonArray.getJSONObject(i);
                CompetitionSignupEntity competitionSignupEntity = new CompetitionSignupEntity();
                competitionSignupEntity.parse(signupObject);
                signupEntities.add(competitionSignupEntity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.print("==Exception"+e.toString()+e.getMessage());
        }
        }

    }
}
