/*
 * Provides the login-password change screen. modifyPwdClick reads the old, new and confirmation
 * passwords from the button's surrounding layout, and shows a toast when a field is empty or the
 * new passwords differ.
 */
package com.pelvevex.clientandroid.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

public class ModifyPwdActivity extends BaseActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_modify_pwd);

    }

    private void initActionBar() {
        setActionBarTitle("修改登录密码");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(0));
    }

    public void modifyPwdClick(View view){
        // The three fields are found by position, not by id. The clicked view's grandparent must
        // hold them as its first three children, in the order old, new, confirm, or the casts
        // fail.
        ViewGroup parent = (ViewGroup) view.getParent().getParent();
        EditText tem = (EditText)parent.getChildAt(0);
        String oldPwd = tem.getText().toString();
        EditText tem1 = (EditText)parent.getChildAt(1);
        String newPwd = tem1.getText().toString();
        EditText tem2 = (EditText)parent.getChildAt(2);
        String confirmPwd = tem2.getText().toString();
        // Only two cases give feedback: any empty field, or a confirmation that differs. Matching
        // input ends the method with no further action.
        if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
            if (!newPwd.equals(confirmPwd)) {
                showToast("密码不一致");
            }
        } else {
            showToast("信息不完整，请重新输入");
        }


    }

}
