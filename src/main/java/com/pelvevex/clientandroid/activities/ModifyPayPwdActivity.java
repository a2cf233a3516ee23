/*
 * Holds a two-step pay-password screen. In the first step a verification code is requested for the
 * entered phone number, and nextClick hides the first panel once a code is typed. In the second
 * step the new password and its confirmation are checked against each other and a second code
 * field is checked for content. Both code buttons send the same request for the same phone field
 * and report only a failed send.
 */
package com.pelvevex.clientandroid.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

public class ModifyPayPwdActivity extends BaseActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_modify_pay_pwd);
        init();
    }

    /**
     * No setup beyond the layout is done here.
     */
    private void init() {

    }

    private void initActionBar() {
        setActionBarTitle("支付密码");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(0));
    }

    public void getVerificationCodeClick1(View view) {
        String phone = ((EditText) getView(R.id.modify_pay_pwd_phone)).getText().toString();
        // An empty phone number sends nothing and shows no message. A non-empty one is sent
        // without format checking.
        if (!TextUtils.isEmpty(phone)) {
            TaskController.getInstance(this).RequestVerificationCode(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    // Only a null result is reported; a successful send is silent.
                    if (entity == null) {
                        showToast("发送失败,请重试");
                    }
                }
            },phone);
        }
    }
    public void getVerificationCodeClick2(View view) {
        String phone = ((EditText) getView(R.id.modify_pay_pwd_phone)).getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            TaskController.getInstance(this).RequestVerificationCode(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    if (entity == null) {
                        showToast("发送失败,请重试");
                    }
                }
            },phone);
        }
    }

    public void nextClick(View view) {
        // Once the first code field has text, the first panel is hidden, revealing the next step
        // of the layout.
        if (!TextUtils.isEmpty(((EditText)getView(R.id.modify_pay_vc1)).getText())) {
            String vc = ((EditText) getView(R.id.modify_pay_vc1)).getText().toString();
            getView(R.id.modify_pay_pwd_first).setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order: both password fields filled, then the two passwords equal, then the
     * second code field filled. The first check that fails shows its own toast.
     */
    public void confirmClick(View view){
        if (!TextUtils.isEmpty(((EditText)getView(R.id.modify_pay_new_pwd)).getText())
                && !TextUtils.isEmpty(((EditText)getView(R.id.modify_pay_pwd_confirm)).getText())) {
            String newpwd = ((EditText)getView(R.id.modify_pay_new_pwd)).getText().toString();
            String confirmPwd = ((EditText)getView(R.id.modify_pay_pwd_confirm)).getText().toString();
            if (newpwd.equals(confirmPwd)) {
                if (!TextUtils.isEmpty(((EditText)getView(R.id.modify_pay_vc2)).getText())) {
                    // When every check passes, the screen simply closes.
                    finish();
                } else {
                    showToast("验证码不能为空");
                }
            } else {
                showToast("密码不一致");
            }
        }else{
            showToast("请按制定格式填写");
        }
    }

}
