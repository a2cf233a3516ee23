/*
 * Collects a recharge amount and a payment password, and once both are filled in, moves to the
 * success screen. Neither value is sent or stored by this code.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 * 支付
 */
public class RechargeInfoActivity extends BaseActivity {
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge_info);
        initActionBar();
        init();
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

    public void init() {

    }

    /**
     * Both fields are trimmed first, so input made only of spaces counts as empty. The amount is
     * checked before the password, so a tap shows at most one prompt. The amount is neither parsed
     * nor range-checked here.
     */
    public void sureRechargeClick(View view) {
        //输入的充值金额
        String money = ((EditText) getView(R.id.et_recharge_money)).getText().toString().trim();
        //输入的支付密码
        String pwd = ((EditText) getView(R.id.et_recharge_pwd)).getText().toString().trim();
        if ("".equals(money) || money == null) {
            //判断是否输入金额
            showToast("请输入充值金额");
        } else {
            if ("".equals(pwd) || pwd == null) {
                //判断是否输入密码
                showToast("请输入支付密码");
            } else {
                //跳转到充值成功界面
                Intent intent = new Intent(RechargeInfoActivity.this, RechargeSuccessActivity.class);
                startActivity(intent);
            }
        }
    }
}
