/*
 * Shows the recharge screen: a list whose adapter is bound to an empty list, so this code adds no
 * rows, and a click on any row opens RechargeInfoActivity.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;

import java.util.ArrayList;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {
    private ListView listView;

    @Override
    public void initActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_recharge);
        // 设置标题样式
        initActionBar();
        init();
    }

    /***
     * 初始化标题
     */
    public void initActionBar() {
        /* 初始化标题内容 */
        setActionBarTitle("充值");
        /* 返回按钮 */
        setActionBarLeftImg(R.drawable.nav_back, false);
        /* 对返回通用按钮添加点击事件 */
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /* 设置分享不显示 */
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    /***
     * 初始化数据并填充充值列表
     */
    public void init() {
        /* 初始化listView */
        ListView listView = (ListView) getView(R.id.lv_recharge_listview);
        SimpleListsAdapter<String> adapter = new SimpleListsAdapter<>(this, SimpleListsAdapter.LIST_TYPES.RECHARGE_LIST);
        ArrayList<String> list = new ArrayList<>();
        adapter.bindData(list);
        listView.setAdapter(adapter);

        // One transparent drawable serves as both divider and selector, so rows have no separating
        // line and no visible pressed highlight.
        ColorDrawable dividerDrawable = new ColorDrawable(Color.TRANSPARENT);
        listView.setDivider(dividerDrawable);
        listView.setSelector(dividerDrawable);

        // Every row opens the same payment screen. Position and id are ignored, so nothing about
        // the chosen row is passed on.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RechargeActivity.this, RechargeInfoActivity.class);
                startActivity(intent);
            }
        });
    }
}
