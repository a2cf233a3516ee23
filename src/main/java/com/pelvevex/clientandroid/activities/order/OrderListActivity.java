/*
 * Hosts an OrderListFragment for one order type. The type is read from the typeOfOrder intent
 * extra and passed to the fragment as an argument of the same name, and the back image finishes
 * the screen.
 */
package com.pelvevex.clientandroid.activities.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.fragments.OrderListFragment;

/**
 * 订单列表界面
 */
@Deprecated
public class OrderListActivity extends BaseActivity {
    private int typeOfOrder;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_order_list);
        Intent intent = getIntent();
        if (intent != null){
            // Falls back to 100 when the extra is missing; without an intent the field keeps its
            // default of 0.
            typeOfOrder = intent.getIntExtra("typeOfOrder", 100);
        }
        init();
    }

    private void init() {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeOfOrder", typeOfOrder);
        fragment.setArguments(bundle);
        // replace puts the fragment into the layout's container, so setContentView has to run
        // before init.
        getSupportFragmentManager().beginTransaction().replace(R.id.order_list_replace, fragment).commit();
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        setActionBarLeftImg(R.drawable.nav_back, true);
        // The right slot is blanked and, on the next line, left without a click listener.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setOnActionBarRightClickListener(null);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
