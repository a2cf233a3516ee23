/*
 * Shows the account-and-security screen. The action bar gets a title and a back button that
 * finishes the activity, the bound phone number from stored user info is shown masked, and three
 * click handlers open the login-password, phone-binding and pay-password screens.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

/**
 * 账号与安全
 */
public class SecureActivity extends BaseActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_secure);
        init();
    }

    private void init() {

        TextView textView = (TextView) getView(R.id.secure_bind_phone);
        Object object = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[10]);
        // A missing value becomes an empty string and is shown as is. Masking needs eleven
        // consecutive digits: 12345678901 becomes 123****8901, and text without such a run is
        // shown unchanged.
        if (object == null) {
            object = "";
        } else {
            object = (String) object;
        }
        // 手机号中间四位以 * 遮挡
        textView.setText(!TextUtils.isEmpty((String) object) ? ((String) object).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : (CharSequence) object);

    }

    public void initActionBar() {
        setActionBarTitle("账号与安全");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecureActivity.this.finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * These handlers take a View parameter, the form a layout's android:onClick attribute needs;
     * each one only starts its screen.
     */
    public void modifyLoginPwdClick(View view) {

        startActivity(new Intent(this, FindBackPwdActivity.class));

    }

    public void ModifyPhoneClick(View view) {
        startActivity(new Intent(this, BindPhoneActivity.class));
    }

    public void ModifyPayPwdClick(View view) {
        startActivity(new Intent(this, ModifyPayPwdActivity.class));
    }
}
