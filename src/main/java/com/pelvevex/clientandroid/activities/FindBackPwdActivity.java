/*
 * Password-recovery screen: the user requests a verification code for a phone number, then submits
 * the number, a new password and the code through TaskController.modifyPwd. On success the new
 * password is returned to the calling activity under "pwd" with RESULT_OK and the screen closes;
 * otherwise the server's error message is shown as a toast. Both button handlers read the phone
 * field separately, so each uses whatever number the field holds at that tap.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.utils.WidgetUtils;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;

public class FindBackPwdActivity extends BaseActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_find_back_pwd);
        init();
    }

    private void init() {

    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        setActionBarTitle("找回密码");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回事件，直接关闭
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(0));
    }

    public void getVerificationCodeClick(View view) {
        // An empty phone field does nothing: no countdown and no request.
        String phoneNum = ((EditText)getView(R.id.register_username)).getText().toString();
        if(!TextUtils.isEmpty(phoneNum)) {
            // 进行倒计时
            WidgetUtils.CountDown(view, 60, true);
            // The 60-second countdown on the tapped button starts before this request, regardless
            // of its outcome.
            TaskController.getInstance(FindBackPwdActivity.this).RequestVerificationCode(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    // Only a null response counts as failure; any non-null entity is treated as
                    // sent.
                    if (entity == null) {
                        showToast("验证码发送失败");
                    }
                }
            }, phoneNum);
        }
    }

    public void confirmBtnClick(View view) {
        // 获取用户名和密码
        final String phoneNum = ((EditText)getView(R.id.register_username)).getText().toString();
        final String passWord = ((EditText)getView(R.id.register_password)).getText().toString();
        final String verificationCode = ((EditText)getView(R.id.register_verificationCode)).getText().toString();

        // Only emptiness is checked here; any missing field shows the same toast.
        if(!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(passWord) && !TextUtils.isEmpty(verificationCode)) {
            TaskController.getInstance(FindBackPwdActivity.this).modifyPwd(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    // A null or non-StatusEntity response shows nothing and leaves the screen
                    // open.
                    if(entity != null && entity instanceof StatusEntity) {
                        StatusEntity statusEntity = (StatusEntity) entity;
                        if(statusEntity.success) {
                            showToast("修改成功");
                            Intent intent = new Intent();
                            // The new password is handed back to the caller as plain text under
                            // "pwd".
                            intent.putExtra("pwd", passWord);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast(statusEntity.errorMessage);
                        }
                    }
                }
            }, phoneNum, passWord, verificationCode);
        } else {
            showToast("请输入正确信息");
        }
    }
}
