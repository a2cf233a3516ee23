/*
 * Reports a PK result by posting the pid and is_win flag to UrlMaker.winOrLosePk; on error code 0
 * it sets the inherited entity to a bare Entity, which is the only success signal.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPkStatusTask extends BaseTask {

    public SetPkStatusTask(String pid, String is_win) {
        addPostParams("pid", pid);
        addPostParams("is_win", is_win);
    }

    @Override
    protected void handler(JSONObject response) {
        int errorCode;
        try {
            LogHelper.print("==SetPkStatusTask" + response.toString(2));
            // A nonzero code, or a missing error_code that makes getInt throw, leaves entity
            // unset.
            errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                entity = new Entity();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.winOrLosePk();
    }
}
