/*
 * Registers a user by phone number, verification code and password, with an optional nickname.
 * Requesting a code stores the typed number in preferences under UserInfo[10]. onResume puts that
 * number back into the field, and a successful registration reads it again to set the nickname. On
 * success the activity closes with RESULT_OK and hands the password back to its caller.
 */
package com.pelvevex.clientandroid.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.utils.WidgetUtils;
import com.bradetor.net_controller_library.api.EditUserInfoTask;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.StringUtils;

/**
 * 用户注册界面
 */
public class RegistrationActivity extends BaseActivity {
    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_registration);
        init();
    }

    private void init(){

    }

    /**
     * Opens WebActivity on the user-terms address from UrlMaker, passed in the "actUrl" extra.
     */
    public void gotoUserShouldKnowOnClick(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("actUrl", UrlMaker.userShouldKnow());
        startActivity(intent);
    }

    private void initActionBar() {
        setActionBarTitle("注册");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Runs on every resume, so a stored number refills the field and replaces any text typed there
     * since.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Object userNameObj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[10]);
        if (userNameObj != null) {
            ((EditText) getView(R.id.register_username)).setText((String) userNameObj);
        }
    }

    /**
     * The nickname is optional. Number, code and password must be non-empty, and only then is the
     * number checked with StringUtils.isPhone. register takes its arguments in the order password,
     * code, number.
     */
    public void registerBtnClick(View view) {
        final String nickName = ((EditText) getView(R.id.register_nickname)).getText().toString();
        final String userName = ((EditText) getView(R.id.register_username)).getText().toString();
        String verificationCode = ((EditText) getView(R.id.register_verificationCode)).getText().toString();
        final String pwd = ((EditText) getView(R.id.register_password)).getText().toString();

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(verificationCode) || TextUtils.isEmpty(pwd)) {
            showToast("请输入正确的信息");
        } else if(!StringUtils.isPhone(userName)) {
            showToast("请输入正确的手机号");
        } else {
            TaskController.getInstance(this).register(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    // A null or non-StatusEntity reply is dropped without a message, and a failed
                    // status shows its errorMessage.
                    if (entity != null && entity instanceof StatusEntity) {
                        StatusEntity statusEntity = (StatusEntity) entity;
                        if (statusEntity.success) {

                            // The typed nickname is set. Without one, it comes from the number
                            // stored when the code was requested: an 11-digit number like
                            // 13812345678 becomes "KD138*5678", with the middle four digits
                            // collapsed into one asterisk. A number that doesn't match the pattern
                            // is used unmasked. The result of this update is ignored.
                            Object userObj = SharedPreferenceUtils.readInfo(RegistrationActivity.this, ConstData.UserInfo[10]);
                            String userNameNoChange = userObj == null ? "" : (String) (userObj);
                            // When no number has been stored, no nickname update is sent, even if
                            // a nickname was typed.
                            if (!TextUtils.isEmpty(userNameNoChange)) {
                                TaskController.getInstance(RegistrationActivity.this)
                                        .editUserInfo(new FetchEntryListener() {
                                            @Override
                                            public void onFetch(Entity entity) {

                                            }
                                        }, EditUserInfoTask.USER_INFOMATIONS.USER_NICK_NAME
                                                , !TextUtils.isEmpty(nickName) ? nickName : "KD" + userNameNoChange.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1*$2"));
                            }

                            // The caller receives RESULT_OK with the password, as typed, under
                            // "pwd".
                            Intent intent = new Intent();
                            intent.putExtra("pwd", pwd);
                            RegistrationActivity.this.setResult(Activity.RESULT_OK, intent);
                            RegistrationActivity.this.finish();
                        } else {
                            showToast(statusEntity.errorMessage);
                        }
                    }
                }
            }, pwd, verificationCode, userName);
        }

    }

    /**
     * Does nothing when the field is empty. Otherwise the number is stored before the request,
     * without a phone-format check, and the tapped view is passed to WidgetUtils.CountDown with
     * 60. Only a null reply is reported, and any other reply is silent.
     */
    public void getVerificationCodeClick(View view) {
        String userName = ((EditText) getView(R.id.register_username)).getText().toString();

        if(!TextUtils.isEmpty(userName)) {
            SharedPreferenceUtils.storeInfo(RegistrationActivity.this, ConstData.UserInfo[10], userName);
            WidgetUtils.CountDown(view, 60, true);
            TaskController.getInstance(this)
                    .RequestVerificationCode(new FetchEntryListener() {
                        @Override
                        public void onFetch(Entity entity) {
                            if (entity == null) {
                                showToast("验证码发送失败");
                            }
                        }
                    }, userName);
        }
    }

}
