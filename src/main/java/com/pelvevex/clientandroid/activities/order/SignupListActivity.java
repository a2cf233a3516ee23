/*
 * Shows who has signed up for a competition, paging through getCompetitionSignupUserList ten users
 * at a time and appending each page to one shared list. That list is shown either as a
 * pull-to-refresh grid (two columns for doubles, four otherwise) or as a list, swapped inside a
 * FrameLayout by the radio group. Each swap builds a new adapter over the same list. pageIndex and
 * isEnd carry the paging state between the pull callbacks and onFetch: pull-down clears the list
 * and restarts at page 0, and pull-up asks for the next page until the last one has arrived.
 */
package com.pelvevex.clientandroid.activities.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CompetitionSignupUserItemEntity;
import com.bradetor.net_controller_library.model.CompetitionSignupUserListEntity;
import com.bradetor.net_controller_library.model.Entity;

import java.util.ArrayList;

/**
 * 赛事报名情况
 */
@Deprecated
public class SignupListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, FetchEntryListener,PullToRefreshBase.OnRefreshListener2 {
    /**
     * Zero-based index of the page last requested; the first request uses 0.
     */
    private int pageIndex;
    /**
     * Set by onFetch once the returned page is the last one; while true, pull-up sends no request.
     */
    private boolean isEnd;
    private FrameLayout frameLayout;
    /**
     * Reassigned on every view switch to the adapter of the view just added, which is the adapter
     * onFetch notifies.
     */
    private SimpleListsAdapter<CompetitionSignupUserItemEntity> adapter;
    private PullToRefreshGridView childGridView;
    private PullToRefreshListView childListView;
    /**
     * From the isDouble extra, default false; picks the double or single item layouts and the
     * grid's column count.
     */
    private boolean isDouble;
    private String competitionId;
    private ArrayList<CompetitionSignupUserItemEntity> entities;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            competitionId = intent.getStringExtra("competitionId");
            isDouble = intent.getBooleanExtra("isDouble", false);
        }
        initActonBar();
        setContentView(R.layout.activity_signup_list);
        init();
    }

    private void initActonBar() {
        setActionBarTitle("赛事报名情况");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void init() {
        entities = new ArrayList<>();
        // The first page is requested with a page size of 10, and the reply is appended to
        // entities in onFetch.
        TaskController.getInstance(this).getCompetitionSignupUserList(this, competitionId, pageIndex, 10);
        RadioGroup group = (RadioGroup) getView(R.id.venue_list_rg);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        group.setOnCheckedChangeListener(this);
        //视图切换容器
        frameLayout = (FrameLayout) getView(R.id.signup_list_container);
        childGridView = new PullToRefreshGridView(this);
        childGridView.setOnRefreshListener(this);
        childGridView.setMode(PullToRefreshBase.Mode.BOTH);
        childGridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        childGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new SimpleListsAdapter<>(this, isDouble ? LIST_TYPES.COMPETITION_SIGUNED_PEOPLE_DOUBLE_GRIDVIEW :
                LIST_TYPES.COMPETITION_SIGUNED_PEOPLE_SINGLE_GRIDVIEW);
        adapter.bindData(entities);
        if (isDouble) childGridView.getRefreshableView().setNumColumns(2);
        else childGridView.getRefreshableView().setNumColumns(4);

        childGridView.setAdapter(adapter);
        frameLayout.addView(childGridView);
        // The list view is only configured here; it joins the container when a button other than
        // the first is checked.
        childListView = new PullToRefreshListView(this);
        childListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        childListView.setMode(PullToRefreshBase.Mode.BOTH);
        childListView.setOnRefreshListener(this);
        childListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The container holds one child at a time: it is emptied, then the view for the checked
        // button is added.
        frameLayout.removeAllViews();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).isChecked()) {
                // Index 0 selects the grid and any other checked index selects the list. Both
                // adapters bind the same entities, so pages already loaded survive a switch.
                if (i == 0) {
                    adapter = new SimpleListsAdapter<>(this, isDouble ? LIST_TYPES.COMPETITION_SIGUNED_PEOPLE_DOUBLE_GRIDVIEW :
                            LIST_TYPES.COMPETITION_SIGUNED_PEOPLE_SINGLE_GRIDVIEW);
                    adapter.bindData(entities);
                    childGridView.setAdapter(adapter);
                    frameLayout.addView(childGridView);
                } else {
                    adapter = new SimpleListsAdapter<>(this, isDouble ? LIST_TYPES.COMPETITION_SIGUNED_PEOPLE_DOUBLE_LIST :
                            LIST_TYPES.COMPETITION_SIGUNED_PEOPLE_SINGLE_LIST);
                    adapter.bindData(entities);
                    childListView.setAdapter(adapter);
                    frameLayout.addView(childListView);
                }
            }
        }
    }

    @Override
    public void onFetch(Entity entity) {
        // Either view may be the one being pulled, so the refresh is ended on both.
        if (childGridView != null) childGridView.onRefreshComplete();
        if (childListView != null) childListView.onRefreshComplete();
        showLoading(false);
        // A null or unexpected response leaves isEnd false and steps pageIndex back, so a later
        // pull-up requests the failed page again.
        isEnd = false;
        if (!(entity instanceof CompetitionSignupUserListEntity) && pageIndex > 0) pageIndex -= 1;
        if (entity != null) {
            isEnd = false;
            if (entity instanceof CompetitionSignupUserListEntity) {
                CompetitionSignupUserListEntity temEntity = (CompetitionSignupUserListEntity) entity;

                // Pages are zero-based here. For example, page 2 with totalPage 3 gives 3 >= 3,
                // which marks the end.
                if (temEntity.getPage() + 1 >= temEntity.getTotalPage()) {//已经到了最后一页
                    isEnd = true;
                }
                // An empty or missing page adds nothing, and the adapter is not notified.
                if (temEntity.getCompetitionSignupItemEntities() != null && temEntity.getCompetitionSignupItemEntities().size() > 0) {
                    entities.addAll(temEntity.getCompetitionSignupItemEntities());
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Without a list there is nothing to reload, so the pull is only ended after 100 ms.
        if (entities == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (childGridView != null) childGridView.onRefreshComplete();
                    if (childListView != null) childListView.onRefreshComplete();
                }
            }, 100);
        } else {
            // A reload clears the shown rows first and restarts from page 0, so the next pull-up
            // continues from page 1.
            entities.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 0;
            showLoading(true);
            TaskController.getInstance(this).getCompetitionSignupUserList(this, competitionId, pageIndex, 10);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!isEnd) {
            // Advanced before the request is sent, so the step-back in onFetch can undo it.
            pageIndex += 1;
            TaskController.getInstance(this).getCompetitionSignupUserList(this, competitionId, pageIndex, 10);
        } else {
            // At the end no request is sent; the pull is ended after 100 ms and a last-page toast
            // is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (childGridView != null) childGridView.onRefreshComplete();
                    if (childListView != null) childListView.onRefreshComplete();
                    showToast("已经是最后一页了");
                }
            }, 100);
        }
    }
}
