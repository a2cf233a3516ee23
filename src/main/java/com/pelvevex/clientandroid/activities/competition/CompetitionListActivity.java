/*
 * Shows a paged list of competitions, fetched 10 at a time through TaskController. Pull-down
 * reloads from the first page and pull-up appends the next one. init reads the city and venue-type
 * filters from shared preferences, binds the competitionEntities list to the adapter and sends the
 * first request. Every response arrives in onFetch, which ends the refresh animation, appends the
 * items and sets isEnd when the returned page is the last. pageIndex and isEnd are shared between
 * the pull handlers and onFetch. Tapping a row or its sign-up view opens MatchDetailActivity with
 * that entity, and the action-bar buttons open the ranking and search screens.
 */
package com.pelvevex.clientandroid.activities.competition;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.SearchActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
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

/**
 * 赛事列表
 */
public class CompetitionListActivity extends BaseActivity implements FetchEntryListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    //查询结果数据源
    private SimpleListsAdapter<CompetitionEntity> adapter;

    /**
     * Zero-based page of the latest request. It starts at 0 by field default, so init asks for
     * page 0.
     */
    private int pageIndex;

    /**
     * Set by onFetch when the returned page is the final one. While it is set, pull-up shows a
     * toast instead of sending a request.
     */
    private boolean isEnd;
    /**
     * The adapter is bound to this same list, so it is only cleared or appended in place and then
     * followed by notifyDataSetChanged.
     */
    private List<CompetitionEntity> competitionEntities;
    private String venueType;
    private String cityId;

    @Override
    public void initActivity(Bundle bundle) {
        initActionBar();
        setContentView(R.layout.activity_competition_list);
        init();

    }

    private void init() {
        Object tempCityId =  SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
        // A missing preference gives an empty cityId, which is sent to the request as is.
        cityId = tempCityId != null ? (String) tempCityId : "";
        Object tempVenueType =  SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
        // The stored text is parsed to an int and turned back into text. With nothing stored, the
        // filter sent is "-1".
        venueType = ParseUtil.stoi((String) ( tempVenueType ==null ?"-1" :tempVenueType))+"";
        PullToRefreshListView listView= (PullToRefreshListView) getView(R.id.competition_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        competitionEntities= new ArrayList<>();
        adapter = new SimpleListsAdapter<>(this, LIST_TYPES.COMPETITION_LIST);
        adapter.bindData(competitionEntities);

        showLoading(true);
        // Results come back through onFetch, because this activity is passed as the
        // FetchEntryListener.
        TaskController.getInstance(this).getCompetitionList(this, pageIndex, 10, cityId,venueType+"");
        listView.setAdapter(adapter);
        listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        listView.getRefreshableView().setDividerHeight(5);
        listView.setOnItemClickListener(this);
        adapter.setsignupClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Object objTag = v.getTag();
                    // The sign-up view must carry its CompetitionEntity as a tag. A view without
                    // one does nothing when clicked.
                    if(objTag!=null &&objTag instanceof CompetitionEntity){
                        CompetitionEntity competitionEntity = (CompetitionEntity) objTag;
                        Intent intent = new Intent(CompetitionListActivity.this,MatchDetailActivity.class);
                        intent.putExtra("competitionEntity",competitionEntity);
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
            public void onClick(View v) {
                CompetitionListActivity.this.finish();
            }
        });
        // The right icon opens CompetitionRankActivity, and the second right icon opens the
        // competition search.
        setActionBarRightImg( R.drawable.menu_item_low_to_high);
        setOnActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompetitionListActivity.this, CompetitionRankActivity.class);
                startActivity(intent);
            }
        });
        setActionBarRightSecondImg(R.drawable.search2x, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CompetitionListActivity.this,SearchActivity.class);
                intent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[2]);
                startActivity(intent);
            }
        });
    }

    private CompetitionListPopMenu popMenu;

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        ((PullToRefreshListView) getView(R.id.competition_list)).onRefreshComplete();
        // isEnd is cleared on every response, so after a failed response pull-up requests are
        // allowed again.
        isEnd = false;
        if(entity!=null && entity instanceof CompetitionListEntity){
            CompetitionListEntity competitionListEntity=  (CompetitionListEntity) entity;
            // Example: page 2 with totalPage 3 gives 3 >= 3, so isEnd is set. page is compared as
            // zero-based, like pageIndex.
            if(competitionListEntity.getPage() +1>= competitionListEntity.getTotalPage()){
                isEnd =true;
            }
            // A null or empty page leaves the list untouched but can still mark the end.
            if(competitionListEntity.getCompetitionEntities() != null &&competitionListEntity.getCompetitionEntities().size() >0){
                competitionEntities.addAll(competitionListEntity.getCompetitionEntities());
                adapter.notifyDataSetChanged();
            }

        }else if(pageIndex > 0){
            // A page that did not arrive is requested again on the next pull-up.
            pageIndex--;
        }

    }

    public void gotoSearchCommpetionOnClick(View view) {
        Intent intent=new Intent(this,SearchActivity.class);
        intent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[2]);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this,MatchDetailActivity.class);
        // Positions reported by this list are one higher than the data index. Position 1 maps to
        // element 0, so 1 is subtracted.
        intent.putExtra("competitionEntity",competitionEntities.get(position-1));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list is null only before init has run. In that case the refresh indicator is just
        // closed after 100 ms.
        if(competitionEntities == null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.competition_list)).onRefreshComplete();
                }
            },100);
        }else{
            // Clearing before the request leaves the list empty until onFetch refills it from page
            // 0.
            competitionEntities.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            pageIndex=0;
            showLoading(true);
            TaskController.getInstance(CompetitionListActivity.this).getCompetitionList(this, pageIndex, 10, cityId,venueType+"");
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(!isEnd){
            // pageIndex is advanced before the request, and onFetch steps it back if no list
            // entity arrives.
            pageIndex++;
            TaskController.getInstance(this).getCompetitionList(this, pageIndex, 10,cityId,venueType);
        }else{
            // On the last page no request is sent. The indicator is closed and a toast is shown
            // after 100 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.competition_list)).onRefreshComplete();
                    showToast("已经是最后一页了");
                }
            },100);
        }
    }
}
