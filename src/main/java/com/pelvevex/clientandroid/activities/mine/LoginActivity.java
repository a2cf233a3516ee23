/*
 * Drives a phone-and-password login screen. Typing an 11-character user name starts a background
 * lookup that posts the number to the user picture endpoint with the shared cookie. If the server
 * reports the number as registered, the placeholder circle image is swapped for the user's
 * circular avatar. The login button validates input, stores name and password in shared-preference
 * slots UserInfo[10] and UserInfo[11], then calls loginAct, which asks TaskController to log in
 * and, on success, to fetch user info before closing. Registration and password recovery are
 * started for result with code 200, and a RESULT_OK return reruns loginAct with the stored name
 * and the returned password.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradetor.net_controller_library.volley.VolleyUtils;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.JsonObjectRequestWithCookie;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.StringUtils;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.kd.utils.Constants;

public class LoginActivity extends BaseActivity {
    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_login);
        // Runs after setContentView because init looks up views with findViewById, which needs the
        // inflated layout.
        init();
    }
    private void initActionBar(){
        setActionBarTitle("登录");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Gives the right slot a fully transparent drawable, so it takes an image but shows
        // nothing.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }
/**
 * Kept as a field so the Volley response listener can later put the loaded avatar into it.
 */
private     ImageView iv_login_pic;
    private void init(){
        ExitTools.addActivityToList.add(     LoginActivity.this);
        iv_login_pic=(ImageView)findViewById(R.id.iv_login_pic);
        // Decodes the default login image and crops it to a circle with Tools.transCircleBitmap,
        // the same transform onLoadingComplete applies to a loaded avatar, so the placeholder and
        // the avatar look alike.
        Bitmap bitmap =BitmapFactory.decodeResource(getResources(),
                R.drawable.login_img);
       bitmap= Tools.transCircleBitmap(bitmap);
        iv_login_pic.setImageBitmap(bitmap);
        EditText login_userName=(EditText)getView(R.id.login_userName);
        login_userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change that leaves exactly 11 characters. Typing the 11th digit
                // triggers a lookup, deleting back to 10 does nothing, and retyping the 11th
                // triggers another lookup.
                if(s!=null&&s.length()==11){
                    //这里用户的头像还没有加载进来。
                    showLoading(true);
                   // Re-reads the field and trims it, so the number sent can be shorter than the
                   // 11 characters counted in s when the text has spaces at either end.
                   String numble= ((EditText)getView(R.id.login_userName)).getText().toString().trim();
                    getLoginPic(numble);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    //获取用户头像。
    private void getLoginPic(String numble) {
        // Raw map with the single key "username". uploadUserOp uses it both as the JSON body and
        // as the request params.
        final Map  param = new HashMap();
        param.put("username", numble);
        // The task only builds and enqueues the request. The reply arrives later through the
        // listeners in uploadUserOp, not through onPostExecute, which receives the null returned
        // below.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void,String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // An AuthFailureError is printed and swallowed, and the task returns null in
                    // either case.
                    uploadUserOp(param);
                } catch (AuthFailureError authFailureError) {
                    authFailureError.printStackTrace();
                }
                return null;
            }
        };
        task.execute();
    }
    /**
     * 请求用户头像。
     * */
    private void uploadUserOp(Map   params) throws AuthFailureError {
        RequestQueue mQueue = VolleyUtils.getVolleyQueue(getApplicationContext());
        // The map becomes the body {"username": number}.
        JSONObject op = new JSONObject(params);
        // Arguments in order are the avatar URL Constants.USER_PIC, the JSON body, the success
        // listener, the error listener and the same params map.
        JsonObjectRequestWithCookie jsonRequest = new JsonObjectRequestWithCookie(//返回用户图片
                Constants.USER_PIC, op,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        showLoading(false);
                        // optInt returns 0 when "error_code" is missing, so a reply without that
                        // key takes the success branch.
                        int err = jsonObject.optInt("error_code");
                        Log.e("devuser+touxiang",jsonObject.toString());
                        if (err == 0) {
                            // "user" is read as a string, and its fields are pulled out with
                            // ClientRequestUtil.parse rather than as a nested JSONObject.
                            String user = jsonObject.optString("user");
                                String avatar = ClientRequestUtil.parse(user, "avatar");//头像
                                String is_register = ClientRequestUtil
                                        .parse(user, "is_register");
                                // Only the exact value "1" counts as registered. Any other value,
                                // including an empty one, falls to the not-registered toast.
                                if ("1".equals(is_register)) {
                                    // An empty avatar leaves the placeholder image in place with
                                    // no message.
                                    if (!"".equals(avatar)) {
                                        ImageLoader.getInstance().displayImage("http://" + avatar,
                                              iv_login_pic,new ImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingStarted(String s, View view) {

                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                    }

                                                    @Override
                                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        // Crops the downloaded bitmap to a circle and sets
                                                        // it on the view ImageLoader passes back, which is
                                                        // iv_login_pic. The background is cleared to
                                                        // transparent.
                                                        bitmap=Tools.transCircleBitmap(bitmap);
                                                        ImageView iv= (ImageView)view;
                                                        iv.setImageBitmap(bitmap);
                                                        iv.setBackgroundColor(Color.TRANSPARENT);
                                                    }

                                                    @Override
                                                    public void onLoadingCancelled(String s, View view) {

                                                    }
                                                });
                                    }
                                } else {//没有注册
                                    ToastUtils.shortShow(LoginActivity.this,"手机号码未注册");
                                }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error hides the loading indicator and asks the user to retry.
                showLoading(false);
                ToastUtils.shortShow(LoginActivity.this,"网络连接失败，请重试");

            }
        }, params);

        // Takes the cookie JsonObjectPostRequest keeps in its static map under "Cookie", so this
        // request carries the same session cookie as earlier posts.
        jsonRequest.setCookie(JsonObjectPostRequest.cookies.get("Cookie"));

        mQueue.add(jsonRequest);
    }

    /**
     * Set to true when login is started from onActivityResult rather than from the button.
     */
    private boolean isAutoLogin = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both registerClick and forgetPwdClick use request code 200, so a RESULT_OK return from
        // either screen logs in automatically.
        if (resultCode == RESULT_OK && requestCode == 200) {
            isAutoLogin = true;
            // The name comes from UserInfo[10], the slot loginBtnClick writes. A missing value
            // becomes "" so loginAct always gets a non-null name. The password comes from the
            // returned intent's "pwd" extra.
            String name = (String) SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[10]);
            if (name == null) name = "";
            loginAct(name, data.getStringExtra("pwd"));
        }
    }

    public void loginBtnClick(View view) {
        String userName = ((EditText) getView(R.id.login_userName)).getText().toString();
        String pwd = ((EditText) getView(R.id.login_pwd)).getText().toString();
        // Emptiness is checked before phone format, so a blank field always gets the first message
        // and never the format one.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            showToast("请输入手机号和密码");
        } else if (!StringUtils.isPhone(userName)) {
            showToast("请输入正确的手机号");
        } else {
            // Name and password are saved before the server answers, so they stay stored whatever
            // the login result is.
            SharedPreferenceUtils.storeInfo(this, ConstData.UserInfo[10], userName);
            SharedPreferenceUtils.storeInfo(this, ConstData.UserInfo[11], pwd);
            showLoading(true);
            loginAct(userName, pwd);
        }
    }

    /**
     * Public entry point shared by the button path and the automatic path in onActivityResult.
     */
    public void loginAct(String userName, String pwd) {
        Log.e("devuser+sss",userName);
        TaskController controller = TaskController.getInstance(this);
        showLoading(true);
        controller.login(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                // Loading is hidden before the result is checked. A null or non-StatusEntity
                // result ends silently, with no message.
                showLoading(false);
                if (entity != null && entity instanceof StatusEntity) {
                    StatusEntity se = (StatusEntity) entity;
                    if (se.success) {
                        // On success, user info is fetched next. Its callback closes the screen
                        // and shows the success toast whatever entity it receives.
                        TaskController.getInstance(LoginActivity.this).getUserInfo(new FetchEntryListener() {
                            @Override
                            public void onFetch(Entity entity) {
                                showLoading(false);
                                finish();
                                showToast("登录成功");
                            }
                        });

                    } else {
                        // A failed login shows the server's errorMessage.
                        showToast(se.errorMessage);
                    }
                }
            }
        }, userName, pwd);
    }

    public void registerClick(View view) {
        Intent intent = new Intent(this, RegistrationActivity.class);
        // Code 200 is the one onActivityResult checks for automatic login.
        startActivityForResult(intent, 200);
    }

    public void forgetPwdClick(View view) {
        Intent intent = new Intent(this, FindBackPwdActivity.class);
        startActivityForResult(intent, 200);
    }
}
