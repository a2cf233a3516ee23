/*
 * Asks the server to send a verification code for a user name placed in the URL path, and on error
 * code 0 sets the inherited entity to a bare Entity as the success signal.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestVerificationCodeTask extends BaseTask {

    private String userName;

    public RequestVerificationCodeTask(String userName) {
        this.userName = userName;
    }

    @Override
    protected void handler(JSONObject response) {

        try {
            LogHelper.d("RequestVerificationCodeTask", response.toString(2).toString());
            // optInt returns 0 when error_code is missing, so a reply without it also yields an
            // entity; only toString(2) can throw here.
            int errorCode = response.optInt("error_code");
            if (errorCode == 0) {
                entity = new Entity();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getUrl() {
        // For a user name "abc" the URL is the verification base followed by "/abc".
        return UrlMaker.getVerification() + "/"
                + userName;
    }

}
