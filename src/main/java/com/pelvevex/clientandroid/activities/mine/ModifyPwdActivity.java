/*
 * Shows the change-login-password form. Its click handler takes the old, new and confirm fields by
 * position from the layout and checks them, showing a toast when any is empty or the two new
 * entries differ.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.graphics.Color;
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
    private void initActionBar(){
        setActionBarTitle("修改登录密码");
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
     * The button must sit exactly two levels below that layout, and its first three children must
     * be EditText, or the casts throw ClassCastException.
     */
    public void modifyPwdClick(View v) {
        // 按钮祖父布局的前三个子视图依次为旧密码、新密码、确认密码输入框
        ViewGroup viewGroup = (ViewGroup) v.getParent().getParent();
        EditText et_old_pwd = (EditText) viewGroup.getChildAt(0);
        String oldPwd = et_old_pwd.getText().toString();
        EditText et_new_pwd = (EditText) viewGroup.getChildAt(1);
        String newPwd = et_new_pwd.getText().toString();
        EditText et_confirm_pwd = (EditText) viewGroup.getChildAt(2);
        String confrimPwd = et_confirm_pwd.getText().toString();
        // Returns before the match check, so an incomplete form gets only the incompleteness
        // message.
        if (TextUtils.isEmpty(oldPwd)
                || TextUtils.isEmpty(newPwd)
                || TextUtils.isEmpty(confrimPwd)) {
            showToast("信息不完整，请重新输入");
            return;
        }

        // Exact string comparison: "abc " and "abc" count as different.
        if (!newPwd.equals(confrimPwd)) {
            showToast("密码不一致");
        }

    }
}
