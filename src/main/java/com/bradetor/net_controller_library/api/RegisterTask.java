/*
 * Registers a user: the constructor posts the AES-encrypted password, the verification code, sex
 * and nickname, and the user name goes into the URL path. handler builds a StatusEntity from the
 * reply, with success set only when error_code is 0, and copies error_message into it either way.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.util.Log;

import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends BaseTask {

    private StatusEntity statusEntity;
    private String nickName;
    private String userName;
    private Context context;
    private String sex;

    public RegisterTask(String pwd, String vCode, String userName, Context context, String nickName, String sex) {
        this.userName = userName;
        this.context = context;
        this.nickName = nickName;
        this.sex = sex;
        // The password is encrypted with the project's AES helper before it is added, and the
        // plain password is kept in no field.
        addPostParams("password", AES.encrypt(pwd));
        addPostParams("verification_code", vCode);
        addPostParams("sex", sex);
        Log.e("devlog+nick", "" + nickName);
        addPostParams("nickname", nickName);
    }

    @Override
    protected void handler(JSONObject response) {
        try {
            LogHelper.d("RegisterTask", response.toString(2));
            Log.e("devlog+zhuce", "" + response.toString());
            // optInt yields 0 when error_code is missing, so an absent code counts as success
            // here, unlike the tasks that use getInt.
            int errorCode = response.optInt("error_code");
            // getString throws if error_message is absent; the catch then leaves entity unset even
            // for a successful code.
            String mes = response.getString("error_message");
            if (errorCode == 0) {
                entity = statusEntity = new StatusEntity();
                statusEntity.success = true;
                statusEntity.errorMessage = mes;
            } else {
                entity = statusEntity = new StatusEntity();
                statusEntity.success = false;
                statusEntity.errorMessage = mes;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        // The path ends with the user name and a literal 0, so a user name "abc" gives the
        // register URL followed by "abc/0".
        return UrlMaker.register() + userName + "/" + 0;
    }

}
