/*
 * Shows the account and security screen with the bound phone number partly masked. The action bar
 * is built before the layout is inflated, and init then fills the phone field from a value stored
 * in shared preferences. Each of the three public click methods takes a View and opens its own
 * screen: password reset, phone binding or pay password change.
 */
package com.pelvevex.clientandroid.activities.mine;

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
 * 描述：账号与安全
 */
public class SecureActivity extends BaseActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_secure);

        init();
    }

    private void init(){
        TextView bindPhone = (TextView) getView(R.id.secure_bind_phone);
        String phone = (String)SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[10]);
        // A missing preference becomes an empty string, so the isEmpty check and replaceAll below
        // never receive null.
        phone = phone==null?"":phone;
        // Each run of 3+4+4 digits keeps its first three and last four digits, so 13812345678 is
        // shown as 138****5678. A string with no eleven consecutive digits is shown unchanged.
        bindPhone.setText(TextUtils.isEmpty(phone) ? phone : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    public void initActionBar() {
        setActionBarTitle("账号与安全");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A transparent drawable leaves no visible image on the right side of the action bar.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    public void modifyLoginPwdClick(View v) {
        Intent intent = new Intent(this, FindBackPwdActivity.class);
        startActivity(intent);
    }

    public void ModifyPhoneClick(View v) {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        startActivity(intent);
    }

    public void ModifyPayPwdClick(View v) {
        Intent intent = new Intent(this, ModifyPayPwdActivity.class);
        startActivity(intent);
    }
}
