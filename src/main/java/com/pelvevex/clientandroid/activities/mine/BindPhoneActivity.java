/*
 * Phone-binding screen. It sets the layout and an action bar whose back arrow finishes the
 * activity. init looks up three input fields, and both click handlers only show a toast.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 * 绑定手机号码界面
 *
 */

public class BindPhoneActivity extends BaseActivity
{
    @Override public void initActivity(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_bind_phone);
        initActionBar();
        init();
    }

    private void initActionBar()
    {
        setActionBarTitle("绑定手机号码");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The back arrow calls finish directly instead of going through onBackPressed.
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * This looks up the old-phone, new-phone and verification-code fields.
     */
    private void init()
    {
        EditText oldPhoneView = (EditText) getView(R.id.bind_phone_old_phone);
        EditText newPhoneView = (EditText) getView(R.id.bind_phone_new_phone);
        EditText vcView = (EditText) getView(R.id.bind_phone_vc);
    }

    /**
     * 获取验证码click
     *
     * @param view
     */
    public void getVerificationCodeClick(View view)
    {
        // No request is sent; only the toast appears.
        showToast("获取验证码 待续");
    }

    /**
     * 验证绑定的手机 click
     *
     * @param view
     */
    public void bindPhoneClick(View view)
    {
        // No binding is performed; only the toast appears.
        showToast("绑定 待续");
    }
}
