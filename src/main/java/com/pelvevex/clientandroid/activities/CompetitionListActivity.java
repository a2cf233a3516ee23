/*
 * Shows a paged, pull-to-refresh list of competitions filtered by a city id and a type value read
 * from shared preferences. init loads the first page, pulling down clears the list and reloads
 * from page 0, and pulling up asks for the next page unless the last reply marked the end. Every
 * reply goes to onFetch, which appends to the competitionEntities list and sets isEnd. Tapping a
 * row, or a row's sign-up control, opens MatchDetailActivity with the chosen CompetitionEntity.
 * The action bar offers search and a drop-down menu.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.widget.CompetitionListPopMenu;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CompetitionEntity;
import com.bradetor.net_controller_library.model.CompetitionListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CompetitionListActivity extends BaseActivity implements FetchEntryListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private SimpleListsAdapter<CompetitionEntity> adapter;
    private List<CompetitionEntity> competitionEntities;
    private CompetitionListPopMenu popMenu;
    private String venueType;
    private String cityId;
    /**
     * Zero-based page of the most recent request; the first request in init uses its default 0.
     */
    private int pageIndex;
    /**
     * Set in onFetch from the reply's page and totalPage, and checked by onPullUpToRefresh to stop
     * paging.
     */
    private boolean isEnd;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_competition_list);
        init();
    }

    private void init() {
        Object obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
        // A missing value becomes an empty string rather than null.
        cityId = obj != null ? (String) obj : "";
        obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
        // When nothing is stored the text "-1" is parsed instead. The result is turned back into a
        // string because the request takes the type as text.
        venueType = ParseUtil.stoi(obj == null ? "-1" : (String)obj) + "";
        PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.competition_list);
        competitionEntities = new ArrayList<CompetitionEntity>();
        // BOTH enables pull-down refresh and pull-up loading, which land in the two
        // OnRefreshListener2 callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new SimpleListsAdapter<CompetitionEntity>(this, SimpleListsAdapter.LIST_TYPES.COMPETITION_LIST);
        adapter.bindData(competitionEntities);
        showLoading(true);
        // The first page is requested before the adapter is attached. The reply comes back through
        // onFetch, which hides the loading indicator again.
        TaskController.getInstance(this).getCompetitionList(this, pageIndex, 10, cityId, venueType + "");
        listView.setAdapter(adapter);
        listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.getRefreshableView().setDividerHeight(5);
        listView.setOnItemClickListener(CompetitionListActivity.this);

        adapter.setsignupClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a view whose tag is a CompetitionEntity opens the detail; any other tag, or
                // none, is ignored.
                Object obj = v.getTag();
                if (obj != null && obj instanceof CompetitionEntity) {
                    CompetitionEntity entity = (CompetitionEntity) obj;
                    Intent intent = new Intent(CompetitionListActivity.this, MatchDetailActivity.class);
                    intent.putExtra("competitionEntity",entity);
                    startActivity(intent);
                }
            }
        });
    }

    private void initActionBar() {
        setActionBarTitle("赛事");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setActionBarRightSecondImg(R.drawable.search_ab, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompetitionListActivity.this, SearchActivity.class);
                intent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[2]);
                startActivity(intent);
            }
        });
        setActionBarRightImg(R.drawable.menu_more_white);
        setOnActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pop-up menu is created on the first tap and reused afterwards.
                if (popMenu == null) {
                    popMenu = new CompetitionListPopMenu(CompetitionListActivity.this);
                }
                popMenu.showAsDropDown(view);
            }
        });
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        ((PullToRefreshListView)getView(R.id.competition_list)).onRefreshComplete();
        // isEnd is reset on every reply, so a null or wrong-type reply leaves paging open for
        // another pull up. page is zero-based: with page 2 and totalPage 3, 2 + 1 >= 3 marks the
        // end.
        isEnd = false;
        if (entity != null && entity instanceof CompetitionListEntity) {
            CompetitionListEntity entity1 = (CompetitionListEntity)entity;
            if (entity1.getPage() + 1 >= entity1.getTotalPage()) {
                isEnd = true;
            }
            // A null or empty page adds nothing and does not refresh the adapter.
            if (entity1.getCompetitionEntities() != null &&
                    entity1.getCompetitionEntities().size() > 0) {
                competitionEntities.addAll(entity1.getCompetitionEntities());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, MatchDetailActivity.class);
        // The position is shifted by one because the pull-to-refresh list puts its header view at
        // row 0 of the inner ListView. Tapping the first competition gives i = 1 and index 0.
        intent.putExtra("competitionEntity",competitionEntities.get(i - 1));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The list is only null before init has run. In that case the refresh is just ended after
        // a short delay instead of inside this callback.
        if (competitionEntities == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.competition_list)).onRefreshComplete();
                }
            }, 100);
        } else {
            // Clearing first and notifying the adapter empties the screen before page 0 is fetched
            // again, so the reply replaces the old rows rather than being added after them.
            competitionEntities.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageIndex = 0;
            showLoading(true);
            TaskController.getInstance(this).getCompetitionList(this, pageIndex, 10, cityId, venueType);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The pre-increment asks for the page after the last one requested; with pageIndex 0, the
        // pull asks for page 1.
        if (!isEnd) {
            TaskController.getInstance(this).getCompetitionList(this, ++pageIndex, 10, cityId, venueType);
        } else {
            // At the end no request is made. The refresh header is closed here after a short
            // delay, and a last-page toast is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.competition_list)).onRefreshComplete();
                    showToast("已经是最后一页了");
                }
            }, 100);
        }
    }
}
