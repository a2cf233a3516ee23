/*
 * Lets a user reset a password using a phone number and an SMS code. Typing exactly 11 characters
 * into the username field sends a Volley avatar lookup to Constants.USER_PIC. A registered number
 * replaces the default circular image with the user's avatar, and an unregistered one shows a
 * toast. The code button calls WidgetUtils.CountDown on itself with 60 and posts the number to
 * UrlMaker.getVerification. The confirm button sends number, new password and code through
 * TaskController.modifyPwd; on success it stores the number in shared preferences and returns the
 * password as the "pwd" extra. Every request carries the session cookie from
 * JsonObjectPostRequest.cookies.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.kd.utils.JsonObjectRequestWithCookie;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.utils.WidgetUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class FindBackPwdActivity extends BaseActivity {
    /**
     * Starts with the bundled login image and is overwritten by the avatar when a lookup succeeds.
     */
    private ImageView iv_find_back;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_find_back_pwd);
        init();
    }

    private void init() {
        //加载登录图片
        iv_find_back = (ImageView) findViewById(R.id.iv_find_back);
        // The bundled drawable goes through Tools.transCircleBitmap before display, the same
        // treatment a downloaded avatar gets.
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.login_img);
        bitmap= Tools.transCircleBitmap(bitmap);
        iv_find_back.setImageBitmap(bitmap);

        EditText  r_username=(EditText)getView(R.id.register_username);
        r_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires whenever an edit leaves exactly 11 characters, so typing, or deleting back
                // from 12, sends a new lookup each time. The length test counts spaces, while the
                // value sent is read back from the field and trimmed.
                if(charSequence!=null && charSequence.length()==11){
                    // Hidden again by either the response listener or the error listener of the
                    // Volley request.
                    showLoading(true);
                    String numble=((EditText)getView(R.id.register_username)).getText().toString().trim();
                    getLoginPic(numble);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * The background task only builds the request and adds it to a Volley queue; Volley calls the
     * listeners on the main thread. Each lookup goes on the app's shared queue (VolleyUtils).
     */
    private void getLoginPic(String numble) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("username", numble);
        // A final alias, so the anonymous AsyncTask can reach the map.
        final HashMap<String, Object> param = params;
        new AsyncTask<Void, Void, String>() {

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
                    uploadUserOp(param);
                } catch (AuthFailureError authFailureError) {
                    authFailureError.printStackTrace();
                }
                return null;
            }
        }.execute();

    }


    /**
     * The map, which holds only "username", becomes the JSON body and is also handed to the
     * request as its last argument. The cookie is set before the request joins the shared queue.
     */
    private void uploadUserOp(Map params) throws AuthFailureError {
        RequestQueue queue = VolleyUtils.getVolleyQueue(getApplicationContext());
        JSONObject opJsonObject = new JSONObject(params);
        JsonObjectRequestWithCookie jsonObjectRequestWithCookie = new JsonObjectRequestWithCookie(
                Constants.USER_PIC, opJsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        showLoading(false);
                        // optInt returns 0 when error_code is missing, so such a response is
                        // handled like success. Other codes are ignored without a message.
                        int err=jsonObject.optInt("error_code");
                        Log.e("devlog+touxiang", jsonObject.toString());
                        if(err==0){
                            // The user field holds nested JSON read with ClientRequestUtil.parse.
                            // An is_register of "1" loads the avatar; any other value shows the
                            // unregistered toast.
                            String user=jsonObject.optString("user");
                            String avatar=ClientRequestUtil.parse(user,"avatar");
                            String is_register=ClientRequestUtil.parse(user,"is_register");
                            if("1".equals(is_register)){
                                Log.e("devlog+paths",avatar);
                                final BitmapUtils bitmapUtils = new BitmapUtils(FindBackPwdActivity.this);
                                bitmapUtils.display(iv_find_back, "http://"+avatar, new BitmapLoadCallBack<ImageView>() {
                                    @Override
                                    public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                        imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));
                                    }

                                    @Override
                                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

                                    }
                                });
                            }else{
                                ToastUtils.shortShow(FindBackPwdActivity.this,"手机号码未注册");
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error hides the indicator and asks the user to retry.
                showLoading(false);
                ToastUtils.shortShow(FindBackPwdActivity.this,
                        "网络连接失败，请重试");
            }
        },params) ;

        jsonObjectRequestWithCookie.setCookie(JsonObjectPostRequest.cookies.get("Cookie"));
        queue.add(jsonObjectRequestWithCookie);
    }

    private void initActionBar() {
        setActionBarTitle("修改密码");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    public void getVerificationCodeClick(final View view){
        Log.e("devlog+zhanzheng","ssssssss");
        // Only emptiness is checked here; the number is sent untrimmed, whatever its length.
        final String userName = ((EditText) getView(R.id.register_username)).getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入手机号");
        } else {
            // Called before the request is built, whatever the request's result turns out to be.
            WidgetUtils.CountDown(view, 60, true);
            try {
                RequestParams requestParams = new RequestParams();
                requestParams.addHeader("User-Agent", System.getProperty("http.agent"));
                requestParams.addHeader("Accept-Encoding", "gzip");
                requestParams.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
                JSONObject paratamsObject = new JSONObject();
                paratamsObject.put("username", userName);
                paratamsObject.put("type", "0");
                HttpEntity entity = new StringEntity(paratamsObject.toString(), "utf-8");
                Log.e("devlog+order1", paratamsObject.toString());
                System.out.println("json:::::::::::::::::::::::::::::::::::::::" + paratamsObject.toString());
                requestParams.setBodyEntity(entity);
                Log.e("devlog+error_aaa0","----00000");
                HttpUtils httpUtils = new HttpUtils();
                // Results are reported to the user: 0 confirms the code was sent, 20007 opens
                // LoginActivity on top of this screen, and other codes report failure. A body that
                // cannot be parsed is only logged.
                httpUtils.send(HttpRequest.HttpMethod.POST, UrlMaker.getVerification(), requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            int error_code = ClientRequestUtil.parseInt(result, "error_code");
                            Log.e("devlog+error_aaa1",""+error_code);
                            Log.e("devlog+error_aaa1",""+result);
                            if (error_code == 0) {
                                showToast("验证码发送成功");
                            } else if (error_code == 20007) {
                                Intent intent = new Intent(FindBackPwdActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                showToast("验证码发送失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("devlog+error_aaa2",e.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        System.out.print("进入HttpUtils失败");
                        showToast("请求网络失败，请检查网络");
                        Log.e("devlog+error_aaa3",s.toString());

                    }
                });
            } catch (Exception e) {
                // Reached for JSON or encoding errors; the countdown call has already been made
                // and nothing is sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * All three fields must be non-empty, and their values are not trimmed. A successful
     * StatusEntity stores the number under ConstData.UserInfo[10], returns the new password as
     * "pwd" with RESULT_OK and closes the screen. A failed one shows the server's errorMessage,
     * and a null or other entity does nothing.
     */
    public void confirmBtnClick(View view) {
        final String userName = ((EditText) getView(R.id.register_username)).getText().toString();
        final String passWord = ((EditText) getView(R.id.register_password)).getText()
                .toString();
        final String vc = ((EditText) getView(R.id.register_verificationCode)).getText()
                .toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord) || TextUtils.isEmpty(vc)) {
            showToast("请输入正确信息");
            return;
        }
        TaskController.getInstance(this).modifyPwd(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                if (entity != null) {
                    if (entity instanceof StatusEntity) {
                        StatusEntity statusEntity = (StatusEntity) entity;
                        if (statusEntity.success) {
                            showToast("修改成功");
                            Intent intent = new Intent();
                            SharedPreferenceUtils.storeInfo(FindBackPwdActivity.this,ConstData.UserInfo[10],userName);
                            intent.putExtra("pwd", passWord);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else showToast(statusEntity.errorMessage);

                    }
                }
            }
        }, userName, passWord, vc);
    }
}
