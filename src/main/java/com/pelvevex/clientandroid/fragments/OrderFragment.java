/*
 * Opens the order list screen for one of five order kinds, chosen by which layout was tapped, and
 * sends users who are not logged in to the login screen instead. The kind is passed to
 * OrderListActivity as an intent extra under TYPE_OF_ORDER.
 */
package com.pelvevex.clientandroid.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.OrderListActivity;
import com.bradetor.net_controller_library.util.ConstData;

/**
 * 抛弃
 * 用于进入各类订单列表
 */
@Deprecated
public class OrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Extra key read by OrderListActivity; its value is one entry of ConstData.TYPE_OF_ORDER.
     */
    public static final String TYPE_OF_ORDER = "typeOfOrder"; //intent way

    @Override
    public void initFragment(Bundle savedInstanceState) {
    }

    @Override
    protected View processView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = null;
        ret = inflater.inflate(R.layout.fragment_order, container, false);
        init(ret);
        return ret;
    }

    private void init(View ret) {
        ret.findViewById(R.id.goto_venue_order_layout).setOnClickListener(this);
        ret.findViewById(R.id.goto_activity_order_layout).setOnClickListener(this);
        ret.findViewById(R.id.goto_competition_order_layout).setOnClickListener(this);
        ret.findViewById(R.id.goto_pk_order_layout).setOnClickListener(this);
        ret.findViewById(R.id.goto_peilian_order_layout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
    }

    private void initActionBar() {
    }

    @Override
    public void onClick(View v) {
        // The login screen is started by an implicit intent whose action string matches the login
        // activity's class name; no order screen opens in that case.
        if (!mActivity.isLogin){
            startActivity(new Intent("com.pelvevex.clientandroid.activities.mine.LoginActivity"));
        }else {
            final Intent intent = new Intent(mActivity, OrderListActivity.class);
            // Maps each layout to a ConstData.TYPE_OF_ORDER index: venue 0, competition 1,
            // activity 2, pk 3, peilian 4; any other id returns before anything starts.
            switch (v.getId()) {
                case R.id.goto_activity_order_layout:
                    intent.putExtra(TYPE_OF_ORDER, ConstData.TYPE_OF_ORDER[2]);
                    break;
                case R.id.goto_competition_order_layout:
                    intent.putExtra(TYPE_OF_ORDER, ConstData.TYPE_OF_ORDER[1]);
                    break;
                case R.id.goto_pk_order_layout:
                    intent.putExtra(TYPE_OF_ORDER, ConstData.TYPE_OF_ORDER[3]);
                    break;
                case R.id.goto_peilian_order_layout:
                    intent.putExtra(TYPE_OF_ORDER, ConstData.TYPE_OF_ORDER[4]);
                    break;
                case R.id.goto_venue_order_layout:
                    intent.putExtra(TYPE_OF_ORDER, ConstData.TYPE_OF_ORDER[0]);
                    break;
                default:
                    return;
            }
            startActivity(intent);
        }
    }
}
