/*
 * Re-runs a request after the server rejects the access token. Constructing a subclass at once
 * reads the saved user name and password from SharedPreferences and, when both exist, logs in
 * through TaskController. On a successful StatusEntity the login callback calls the subclass's
 * buildMethod, which repeats the failed request; on failure or a null entity it stores isLogin
 * false. Nothing happens when either credential is missing.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.HashMap;

public abstract class ReloadDateAftarLogin {
    /**
     * Because the constructor starts the login, callers only instantiate an anonymous subclass and
     * need no further call on it.
     */
    public ReloadDateAftarLogin(final Context context) {
        runMethodAfterLogin(context);
    }

    // if the access token is illegal,
    // this method will be called to re get the access token after re login
    public void runMethodAfterLogin(final Context context) {
        String userName;
        String pwd;
        // Indexes 11 and 10 of ConstData.UserInfo are the preference keys read here for the
        // password and the user name.
        Object storedPwd = SharedPreferenceUtils.readInfo(context, ConstData.UserInfo[11]);
        Object storedUserName = SharedPreferenceUtils.readInfo(context, ConstData.UserInfo[10]);
        // Both values must be present; if either is null no login is attempted and buildMethod is
        // never called.
        if (storedPwd != null && storedUserName != null) {
            pwd = (String) storedPwd;
            userName = (String) storedUserName;
            Log.e("devlog+seloginxxxxx", userName);
            TaskController.getInstance(context).login(new FetchEntryListener() {

                @Override
                public void onFetch(Entity entity) {
                    if (entity != null) {
                        // A non-null entity of any other type matches neither branch, so isLogin
                        // is left unchanged and no retry happens.
                        if (entity instanceof StatusEntity) {
                            StatusEntity temStaEnti = (StatusEntity) entity;
                            LogHelper.print("== temStaEnti" + temStaEnti);
                            if (temStaEnti.success) {
                                // login success
                                // rebuild the previous
                                buildMethod();
                            } else {
                                //reset isLogin to false
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // Storing false marks the user as logged out, since the saved
                                // credentials did not produce a successful login.
                                map.put("isLogin", false);
                                SharedPreferenceUtils.storeInfo(context, map);
                            }
                        }
                    } else {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("isLogin", false);
                        SharedPreferenceUtils.storeInfo(context, map);
                    }
                }

            }, userName, pwd);
        }
    }

    //restart the failed method again
    public abstract void buildMethod();
}
