/*
 * Shows the list of raise records for one wish. The wish comes from the "entity" intent extra, and
 * its raise list is bound to a ListView through WishRaiseListAdapter when present.
 */
package com.kd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.kd.adapter.WishRaiseListAdapter;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.model.WishInfoEntity;

import java.io.Serializable;

/**
 * 筹集记录界面
 */
public class WishRaiseHistoryActivity extends BaseActivity {
    private WishInfoEntity wishinfo;
    /**
     * 方法入口
     * @param savedInstanceState
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wish_raise_history);
        initActionBar();
        initData();
    }
    /**
     * 初始化标题
     */
    private void initActionBar() {
        setActionBarTitle("筹集记录");
        setActionBarLeftImg(R.drawable.nav_back,false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishRaiseHistoryActivity.this.finish();
            }
        });
        setActionBarRightImg(null);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The extra is used only when it really is a WishInfoEntity; otherwise wishinfo stays
        // null.
        Serializable serializ=getIntent().getSerializableExtra("entity");
        if (serializ != null && serializ instanceof WishInfoEntity) {
            wishinfo = (WishInfoEntity) serializ;
        }
        // The adapter is set only when the raise list is present, so a null list leaves the
        // ListView empty. The true argument goes unchanged to WishRaiseListAdapter.
        if (wishinfo.getRaise_lists() != null) {
            WishRaiseListAdapter adapter = new WishRaiseListAdapter(this, wishinfo.getRaise_lists(), true);
            ((ListView) getView(R.id.lv_raise_wish_history)).setAdapter(adapter);
        }
    }
}
