/*
 * Sends a pay-password change and turns the reply into a StatusEntity. The constructor posts the
 * AES-encrypted password and the verification code. getUrl appends the user name and a trailing 0
 * to Constants.SET_PWD. handler copies the server's error_message and sets success from
 * error_code.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class ModifyPayPwdTask extends BaseTask {
    private Context context;
    private String userName;
    private String password;
    private String verificationCode;
    private FetchEntryListener listener;
    private StatusEntity statusEntity;

    public ModifyPayPwdTask(String userName, String password, String verificationCode, FetchEntryListener listener, Context context) {
        this.userName = userName;
        this.password = password;
        this.verificationCode = verificationCode;
        this.listener = listener;
        this.context = context;
        // Only the encrypted form is posted; the plain password stays in its field.
        addPostParams("password", AES.encrypt(password));
        addPostParams("verification_code", verificationCode);
    }

    @Override
    protected void handler(JSONObject obj) {
        try {
            LogHelper.d("ModifyPwdTask", obj.toString(2));
            int errorCode = obj.getInt("error_code");
            // optString does not throw when error_message is absent, so a missing message does not
            // abort the handling.
            String mes = obj.optString("error_message");
            entity = statusEntity = new StatusEntity();
            statusEntity.errorMessage = mes;

            // Only code 0 counts as success; every other code leaves success false and keeps the
            // server's message.
            if (errorCode == 0) {
                statusEntity.success = true;
            } else {
                statusEntity.success = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        // For user name "alice" this yields Constants.SET_PWD + "alice/0".
        return  Constants.SET_PWD+userName+"/"+0;
    }

}
