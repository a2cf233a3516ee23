/*
 * Shows the "my orders" screen by hosting an OrderFragment inside this activity. The action bar is
 * configured first; its back arrow calls onBackPressed rather than finish and its right side has
 * no image or action. The layout is then inflated, and its order_list_replace container receives a
 * new fragment.
 */
package com.pelvevex.clientandroid.activities.order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.fragments.OrderFragment;

@Deprecated
public class OrderActivity extends BaseActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_order);

        init();
    }

    private void initActionBar() {
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setOnActionBarRightClickListener(null);
        setActionBarTitle("我的订单");
    }

    private void init() {
        OrderFragment orderFragment = new OrderFragment();
        // replace puts a new OrderFragment into the container on every run of initActivity, in
        // place of any fragment already held there.
        getSupportFragmentManager().beginTransaction().replace(R.id.order_list_replace, orderFragment).commit();
    }
}
