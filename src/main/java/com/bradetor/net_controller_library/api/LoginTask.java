/*
 * Logs a user in by posting the username and the AES.encrypt output of the password to a URL that
 * also carries the username, then maps the reply's error_code to a StatusEntity with a user-facing
 * message. On success it stores login data through SharedPreferenceUtils. If no JPush alias is
 * recorded yet, it registers the username as alias from a Handler created on the UI thread.
 * MyHandler retries that registration each minute while JPush reports code 6002.
 */
package com.bradetor.net_controller_library.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends BaseTask {
    private StatusEntity statusEntity;
    private String userName;
    private MyHandler mHandler;
    private String password;
    private Context context;

    /**
     * Only the encrypted password goes into the request parameters. The plain password stays in
     * the field because handler() saves it on success.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public LoginTask(String userName, String password,Context context) {
        this.userName = userName;
        this.context =context;
        this.password = password;
        String pwd = AES.encrypt(password);
        addPostParams("username", userName);
        addPostParams("password", pwd);
    }

    @Override
    protected void handler(JSONObject jsonObject) {
        try {
            LogHelper.d("RegisterTask", jsonObject.toString(2));
            // error_code is read twice. optInt gives 0 when the key is missing or not numeric, so
            // such a reply takes the success branch. The string copy catches 99990005 before the
            // switch, where it would otherwise fall to the default message.
            int state = jsonObject.optInt("error_code");
            String errorCode = jsonObject.optString("error_code");
            // Returns early with the banned-account message and skips the switch.
            if ("99990005".equals(errorCode)) {
                statusEntity = new StatusEntity();
                this.entity = statusEntity;
                statusEntity.success = false;
                statusEntity.errorMessage = "您的帐号已被禁止登录，请联系工作人员";
                return;
            }
            switch (state) {
                case 0:
                    statusEntity = new StatusEntity();
                    this.entity = statusEntity;
                    statusEntity.success = true;
                    // Alias registration needs no recorded alias, an Activity context to reach the
                    // UI thread, and no handler yet. The Handler is built inside runOnUiThread so
                    // it binds to the main thread's Looper, which the calling thread may lack.
                    if (!SharedPreferenceUtils.isAlias(mContext) && (mContext instanceof Activity) && mHandler == null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler = new MyHandler();
                                mHandler.sendEmptyMessage(1);
                            }
                        });
                    }
                    // The plain password is stored twice: under "pwdlong" by a separate storeInfo
                    // call, and as UserInfo[11] in the map. The map also holds isLogin, the
                    // username as UserInfo[10], and UserInfo[0] copied from the reply.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("isLogin",true);
                    map.put(ConstData.UserInfo[10], userName);
                    SharedPreferenceUtils.storeInfo(context,"pwdlong",password);
                    map.put(ConstData.UserInfo[0],jsonObject.optString(ConstData.UserInfo[0]));
                    map.put(ConstData.UserInfo[11],password);
                    SharedPreferenceUtils.storeInfo(context,map);
                    break;
                case 20001:
                    statusEntity = new StatusEntity();
                    this.entity = statusEntity;
                    statusEntity.success = false;
                    statusEntity.errorMessage = "用户名错误，请重新输入";
                    break;
                case 20002:
                    statusEntity = new StatusEntity();
                    this.entity = statusEntity;
                    statusEntity.success = false;
                    statusEntity.errorMessage = "密码错误，请重新输入";
                    break;
                case 20005:
                    statusEntity = new StatusEntity();
                    this.entity = statusEntity;
                    statusEntity.success = false;
                    statusEntity.errorMessage = "用户不存在，请重新输入";
                    break;
                // 20006 shows the same wrong-password message as 20002.
                case 20006:
                    statusEntity = new StatusEntity();
                    this.entity = statusEntity;
                    statusEntity.success = false;
                    statusEntity.errorMessage = "密码错误，请重新输入";
                    break;
                // Any other code, e.g. 20003, gets the generic wrong username or password message.
                default:
                    statusEntity = new StatusEntity();
                    this.entity = statusEntity;
                    statusEntity.success = false;
                    statusEntity.errorMessage = "密码或用户名错误，请重新输入";
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        // The username is appended to the login path, followed by "/0": for user "alice" the URL
        // is UrlMaker.login() + "alice/0".
        return UrlMaker.login() + userName + "/0" ;
    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 sets the JPush alias to the username with no tags. Code 0 records the
            // alias so later logins skip this step. Code 6002 re-sends message 1 after 60 * 1000 =
            // 60000 ms, and this repeats each minute while 6002 returns. Other codes are only
            // logged.
            switch (msg.what) {
                case 1:
                    JPushInterface.setAliasAndTags(mContext, userName, null, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            if (code == 0) {
                                LogHelper.print("==设置别名成功");
                                SharedPreferenceUtils.isAlias(mContext, true);
                            } else {
                                if (code == 6002) {
                                    // 设置超时，一分钟后重试
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    }, 60 * 1000);
                                }
                                LogHelper.print("==jpush code " + code);
                                LogHelper.print("==alias == " + alias);
                            }

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
