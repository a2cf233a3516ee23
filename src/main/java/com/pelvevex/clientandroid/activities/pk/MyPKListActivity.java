/*
 * Shows a paged PK list for the city id kept in shared preferences, with the user's rank, win
 * count and loss count above it. init binds the adapter to pkListItemEntities, a list this
 * activity keeps and changes in place, then asks TaskController for data with the activity as
 * listener. onFetch appends each reply's items, refreshes the labels and sets isEnd. Pull-down
 * empties the list and requests again, and pull-up closes the indicator once isEnd is set.
 */
package com.pelvevex.clientandroid.activities.pk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PkListEntity;
import com.bradetor.net_controller_library.model.PkListItemEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;

/**
 * 我的约战列表
 */
public class MyPKListActivity extends BaseActivity implements FetchEntryListener, PullToRefreshBase.OnRefreshListener2{
    private SimpleListsAdapter<PkListItemEntity> adapter;
    private ArrayList<PkListItemEntity> pkListItemEntities; // 适配器数据
    /**
     * Reset to 0 on pull-down and raised by one on each pull-up while isEnd is false; the requests
     * here pass only the city id.
     */
    private int pageIndex = 0;
    /**
     * Set by onFetch from the latest reply's page numbers; while true, pull-up just closes the
     * indicator.
     */
    private boolean isEnd;

    private String cityId;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_my_pk_list);
        init();
    }

    private void init() {
        pkListItemEntities = new ArrayList<PkListItemEntity>();

        // Falls back to city "1" when nothing is stored under UserInfo[14]; a stored value is cast
        // to String.
        Object cityIdObj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
        cityId = cityIdObj != null ? (String) cityIdObj : "1";

        PullToRefreshListView pkList = (PullToRefreshListView) getView(R.id.my_pk_list);
        // BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        pkList.setMode(PullToRefreshBase.Mode.BOTH);
        pkList.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pkList.getRefreshableView().setDividerHeight(Tools.dp2px(this, 5));
        adapter = new SimpleListsAdapter<>(this, LIST_TYPES.MY_PK_LIST);
        // The adapter holds this same list object, so the view changes by mutating
        // pkListItemEntities and then calling notifyDataSetChanged.
        adapter.bindData(pkListItemEntities);
        pkList.setAdapter(adapter);
        pkList.setOnRefreshListener(this);
        showLoading(true);
        TaskController.getInstance(this).getMyPkList(this, cityId);
    }

    private void initActionBar() {
        setActionBarTitle("我的约战");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onFetch(Entity entity) {
        // The spinner and the pull indicator are closed on every callback, even a null or
        // non-PkListEntity one, so a failed reply does not leave them running.
        showLoading(false);
        ((PullToRefreshListView) getView(R.id.my_pk_list)).onRefreshComplete();
        if (entity != null && entity instanceof PkListEntity) {
            isEnd = false;
            PkListEntity pkListEntity = (PkListEntity) entity;
            // Ends paging when page plus one reaches the total: page 0 with totalPage 1 gives 0 +
            // 1 >= 1, so isEnd is true; page 0 of 3 gives 1 < 3, so it stays false.
            if (pkListEntity.getPage() + 1 >= pkListEntity.getTotalPage()) {
                isEnd = true;
            }

            ((TextView) getView(R.id.mingci)).setText("名次:" + pkListEntity.getRank());
            ((TextView) getView(R.id.shengchang)).setText("胜场:" + pkListEntity.getWinNum());
            ((TextView) getView(R.id.fuchang)).setText("负场:" + pkListEntity.getOverNum());

            // Items are appended, not replaced, so the list starts fresh only after a pull-down
            // clears it; a null item list leaves list and view unchanged.
            ArrayList<PkListItemEntity> temEntities = pkListEntity.getPkListItemEntities();
            if (temEntities != null) {
                pkListItemEntities.addAll(temEntities);
                LogHelper.print("== temEntities" + pkListItemEntities.toString());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With no list there is nothing to reload, so the indicator is just closed after 100 ms
        // through the inherited handler.
        if (pkListItemEntities == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView)getView(R.id.my_pk_list)).onRefreshComplete();
                }
            }, 100);
        } else {
            // Clearing and notifying first empties the screen at once; the reply refills it
            // through onFetch, which also closes the indicator.
            pkListItemEntities.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            pageIndex = 0;
            TaskController.getInstance(this).getMyPkList(this, cityId);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When isEnd is set, the pull-up ends by closing the indicator after 100 ms.
        if (!isEnd) {
            pageIndex++;
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.my_pk_list)).onRefreshComplete();
                }
            }, 100);
        }
    }
}
