/*
 * Shows a paged ranking list and lets the user filter it by a radio tab and by an entry from a
 * popup list. The mode comes from the "pkMode" intent extra, and the initial numeric category
 * comes from stored user info. init binds the adapter to one shared list and requests the first
 * page. Every response arrives in onFetch, which appends items and records whether more pages
 * exist. Changing the tab, choosing a popup entry or pulling down clears the list, resets
 * pageIndex to 0 and fetches again, while pulling up requests the next page.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.UserCompetitionRankItemEntity;
import com.bradetor.net_controller_library.model.UserCompetitionRankListEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;

/**
 *排行榜
 * 
 * @deprecated 
 */
@Deprecated
public class RankingActivity extends BaseActivity implements OnRefreshListener2,FetchEntryListener ,OnCheckedChangeListener,OnClickListener{
    /**
     * Assigned lazily on the first click of the type chooser, which also fills it with entries, so
     * later opens only toggle its visibility.
     */
    private View popView;
    private TextView btnChooseType;
    /**
     * Numeric category sent as the third argument of getCompetitionRanking and used as an index
     * into ConstData.VENUE_TYPE for the chooser label; a chosen popup entry's tag replaces it.
     */
    private int actType;   
    private boolean isPkMode;

    private ArrayList<UserCompetitionRankItemEntity> userCompetitionRankItemEntities;
    private SimpleListsAdapter<UserCompetitionRankItemEntity> adapter;
    /**
     * Zero-based page requested. A pull-up increments it, a failed fetch steps it back when above
     * 0, and any filter change or pull-down resets it to 0.
     */
    private int pageIndex;
    /**
     * Set by onFetch when the page just received is the last one, which stops pull-up paging.
     */
    private boolean isEnd ;
    /**
     * Position of the checked radio button as a string; "0" matches the first button, which init
     * checks.
     */
    private String type="0";
    @Override
    public void initActivity(Bundle savedInstanceState) {
        isPkMode = getIntent().getBooleanExtra("pkMode", false);
        initActionBar();
        setContentView(R.layout.activity_ranking);

        // A missing stored value falls back to "0", so the category defaults to 0; a stored "3"
        // gives actType 3.
        Object o = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
        if(o == null){
            o = "0";
        }else{
            o = (String) o;
        }
        actType = ParseUtil.stoi((String) o);
        init();
    }

    /**
     * Reads isPkMode and actType, so initActivity must set both before calling it.
     */
    private void init(){
        if ( isPkMode) {
            getView(R.id.venue_list_header).setVisibility(View.GONE);
            getView(R.id.ranking_winno_lable).setVisibility(View.GONE);
            getView(R.id.ranking_credit_lable).setVisibility(View.GONE);
        }
        try{
            ((TextView)getView(R.id.venue_list_btn_type_choose)).setText(ConstData.VENUE_TYPE[(actType>=ConstData.VENUE_TYPE.length?0:actType)]);
        }catch(Throwable e){}
        if (!isPkMode ) {
            if (actType == 0) {
                setActionBarTitle("eTA赛事排行榜");
            }
        }
        userCompetitionRankItemEntities = new ArrayList<UserCompetitionRankItemEntity>() ;

        PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.venue_list);
        if ( isPkMode ) {
            adapter = new SimpleListsAdapter<UserCompetitionRankItemEntity>(this, LIST_TYPES.PK_RANKING_LIST);
        } else {

            adapter = new SimpleListsAdapter<UserCompetitionRankItemEntity>(this, LIST_TYPES.COMPETITION_RANKING_LIST);
        }
        // The adapter holds this same list instance, so later clear and addAll calls followed by
        // notifyDataSetChanged update the view; replacing the list would detach it.
        adapter.bindData(userCompetitionRankItemEntities);
        // Only pull-from-end is enabled, which routes the gesture to onPullUpToRefresh for paging.
        listView.setMode(Mode.PULL_FROM_END);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        RadioGroup radioGroup = (RadioGroup) getView(R.id.venue_list_rg);
        btnChooseType = (TextView) getView(R.id.venue_list_btn_type_choose);
        btnChooseType.setOnClickListener(this);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);

        showLoading(true);
        if ( isPkMode ) {
        	// PK mode makes one request with the argument "1" and no page index; otherwise page 0
        	// with 10 items is requested.
        	TaskController.getInstance(this).getPkRankingList(this, "1");
        } else {
        	TaskController.getInstance(this).getCompetitionRanking(this,type, "" + actType, pageIndex, 10);
        }
    }

    private void initActionBar(){
        setActionBarTitle("排行榜");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(R.drawable.venue_sharebutton);
    }
    @Override
    public void onFetch(Entity entity) {
        // Cleared first so it only reflects the latest response; the refresh indicator and loading
        // view are closed whether or not the fetch succeeded.
        isEnd = false;
        ((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
        showLoading(false);
            if (entity != null && entity instanceof UserCompetitionRankListEntity) {
                UserCompetitionRankListEntity temEntity = (UserCompetitionRankListEntity) entity;
                ArrayList<UserCompetitionRankItemEntity> pageItems = temEntity.getUserCompetitionRankItemEntities();

                if (pageItems != null) {
                    userCompetitionRankItemEntities.addAll(pageItems);
                }
                // page is treated as zero-based: page 2 of totalPage 3 gives 2 + 1 >= 3, so isEnd
                // becomes true.
                if (temEntity.getPage() + 1 >= temEntity.getTotalPage()) {
                    isEnd = true;
                }
                adapter.notifyDataSetChanged();
            } else {
                // A null or unexpected entity undoes the increment from onPullUpToRefresh, so the
                // next pull-up retries the same page.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                showToast("获取数据失败");
            }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // type is taken from the checked child's position, not from checkedId. Checking the third
        // button gives "2", and page 0 is then fetched again with the current actType.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton)group.getChildAt(i)).isChecked()) {
                type = "" + i;
                if(userCompetitionRankItemEntities!=null){
                    userCompetitionRankItemEntities.clear();
                }
                pageIndex = 0;
                showLoading(true);
                TaskController.getInstance(this).getCompetitionRanking(this,type,"" + actType, pageIndex,10);
            }
        }
    }
    // 为每种球类添加分隔线和可点击的类型选项
    private void addViewToPopView(LinearLayout popView){
        // Builds nothing when the shared entry list is null. Each entry adds a 1dp divider and
        // then a TextView tagged with the entry's type; onClick uses that tag to tell entries
        // apart.
        for(int index = 0; MyApplication.ballInfoItemEntities!= null && index < MyApplication.ballInfoItemEntities.size(); index++){
            View v = new View(this);
            v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Tools.dp2px(this, 1)));
            v.setBackgroundColor(getResources().getColor(R.color.dividerdefault));
            popView.addView(v);

            TextView t = new TextView(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            t.setLayoutParams(params);
            t.setBackgroundResource(R.drawable.layout_bg_seletor);
            t.setText(MyApplication.ballInfoItemEntities.get(index).getName());
            t.setTextSize(16);
            t.setTextColor(getResources().getColor(R.color.textNomalColor));
            t.setTag(MyApplication.ballInfoItemEntities.get(index).getType());
            t.setPadding(Tools.dp2px(this, 30), Tools.dp2px(this, 10), 0, Tools.dp2px(this, 10));
            popView.addView(t);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.venue_list_btn_type_choose) {
            // The first open builds the entries once and registers this activity as the click
            // listener of every child. Divider views fail the TextView check below and are
            // ignored.
            if (popView != null && popView.getVisibility() == View.VISIBLE) {
                popView.setVisibility(View.GONE);
            } else {
                if (popView == null) {
                    popView = getView(R.id.venue_list_type_choose);
                    addViewToPopView((LinearLayout) popView);
                    for (int i = 0; i < ((ViewGroup) popView).getChildCount(); i++) {
                        ((ViewGroup) popView).getChildAt(i).setOnClickListener(this);
                    }
                }
                popView.setVisibility(View.VISIBLE);
            }
        } else if (v instanceof TextView) {
            TextView txtType = (TextView) v;
            Object tag = txtType.getTag();
            if (tag != null) {
                String strType = ((TextView) v).getText().toString();
                // The tag is read as a String and parsed into the category, so an entry tagged "2"
                // sets actType to 2. The title is chosen from the new value.
                actType = ParseUtil.stoi((String) tag);
                if (!isPkMode && actType == 0) {//增加logcat检查这个值
                    LogHelper.print("==actType choose" + actType);
                    setActionBarTitle("eTA赛事排行榜");
                }else{
                    setActionBarTitle("排行榜");
                }
                btnChooseType.setText(strType);
                showLoading(true);
                if(userCompetitionRankItemEntities!=null){
                    userCompetitionRankItemEntities.clear();
                }
                pageIndex = 0;
                showLoading(true);
               // Keeps the current radio type and restarts from page 0 with 10 items, then closes
               // the popup.
               TaskController.getInstance(this).getCompetitionRanking(this,type, "" + actType, pageIndex,10);
                popView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Hides the popup without changing the selection or fetching.
     */
    public void layoutOnClick2(View view){
        popView.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The list is null only before init has run. In that case the indicator is closed after
        // 100 ms; otherwise page 0 is reloaded.
        if (userCompetitionRankItemEntities == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
                }
            }, 100);
        } else {
            userCompetitionRankItemEntities.clear();
            pageIndex = 0;
            showLoading(true);
            TaskController.getInstance(this).getCompetitionRanking(this,type,"" + actType, pageIndex,10);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // PK mode loads a single list and has no further pages, so it takes the same path as
        // reaching the end. After 100 ms the indicator is closed and a last-page toast is shown.
        if (!isEnd && !isPkMode) {
            pageIndex++;
            TaskController.getInstance(this).getCompetitionRanking(this,type, "" + actType, pageIndex,10);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
                    showToast("已经是最后一页了");
                }
            }, 100);
        }
    }

}
