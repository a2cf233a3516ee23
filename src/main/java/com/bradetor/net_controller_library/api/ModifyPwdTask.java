/*
 * Sends a login-password change and maps the reply code to a StatusEntity. The constructor posts
 * the AES-encrypted password and the verification code, and getUrl targets UrlMaker.changePwd()
 * followed by the user name and "/0". handler sets success only for code 0. It gives fixed
 * messages for 20002, 20003, 20005 and all other codes. For 20007 it gives a ReloadDateAftarLogin
 * a buildMethod that repeats the change through TaskController.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdTask extends BaseTask {
    private Context context;
    /**
     * userName, password, verificationCode and listener are kept so the 20007 branch can rebuild
     * the same request.
     */
    private String userName;
    private String password;
    private String verificationCode;
    private FetchEntryListener listener;
    private StatusEntity statusEntity;

    public ModifyPwdTask(String userName, String password, String verificationCode, FetchEntryListener listener, Context context) {
        this.userName = userName;
        this.password = password;
        this.verificationCode = verificationCode;
        this.listener = listener;
        this.context = context;
        addPostParams("password", AES.encrypt(password));
        addPostParams("verification_code", verificationCode);
    }

    @Override
    protected void handler(JSONObject obj) {
        try {
            LogHelper.d("ModifyPwdTask", obj.toString(2));
            // If error_code is missing or not an int, getInt throws and no entity is assigned
            // here.
            int errorCode = obj.getInt("error_code");

            // Every branch assigns a new StatusEntity to entity, so a reply with a readable code
            // always leaves a result, and success is true only for 0.
            switch (errorCode) {
                case 0:
                    entity = statusEntity = new StatusEntity();
                    statusEntity.success = true;
                    break;
                case  20002:
                    entity = statusEntity = new StatusEntity();
                    statusEntity.success = false;
                    statusEntity.errorMessage = "密码格式错误，请设置六位以上密码";
                    break;
                case 20003:
                    entity = statusEntity = new StatusEntity();
                    statusEntity.success = false;
                    statusEntity.errorMessage = "验证码错误，请重新输入";
                    break;
                case 20005:
                    entity = statusEntity = new StatusEntity();
                    statusEntity.success = false;
                    statusEntity.errorMessage = "用户不存在，请重新输入";
                    break;
                case 20007:
                    entity = statusEntity = new StatusEntity();
                    // This branch sets no errorMessage; the result only carries success false.
                    statusEntity.success = false;
                    new ReloadDateAftarLogin(context){
                        @Override
                        public void buildMethod() {
                            // Re-issues the change with the fields captured by the constructor,
                            // including the unencrypted password.
                            TaskController.getInstance(context).modifyPwd(listener,userName,password,verificationCode);
                        }
                    };
                    break;
                default:
                    entity = statusEntity = new StatusEntity();
                    statusEntity.success = false;
                    statusEntity.errorMessage = "修改失败，请重试";
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.changePwd()+userName+"/0";
    }

}
