/*
 * Shows the recharge-success screen, with a back arrow that closes it and a button handler that
 * moves on to MyRestActivity.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 * 充值成功
 */
public class RechargeSuccessActivity extends BaseActivity {
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge_success);
        initActionBar();
    }

    public void initActionBar() {
        // 设置标题内容
        setActionBarTitle("充值");
        // 设置返回按钮
        setActionBarLeftImg(R.drawable.nav_back, false);
        //  设置返回按钮点击监听
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Starts MyRestActivity without finishing this screen, so this screen stays beneath it in the
     * back stack.
     */
    public void rechargeSuccessClick(View view) {
        //充值完成后跳转
        Intent intent = new Intent(RechargeSuccessActivity.this, MyRestActivity.class);
        startActivity(intent);
    }
}
