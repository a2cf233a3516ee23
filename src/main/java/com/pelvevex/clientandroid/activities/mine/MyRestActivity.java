/*
 * Shows the balance screen from its layout with a back-arrow action bar and an empty right slot,
 * and opens RechargeActivity through rechargeClick.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 *
 * 功能：我的余额页面
 *
 */
public class MyRestActivity extends BaseActivity {
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_rest);
        initActionBar();
    }

    public void initActionBar() {
        setActionBarTitle("我的余额");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Takes a View so it can act as a click handler; the view itself is not used.
     */
    public void rechargeClick(View view) {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivity(intent);
    }
}
