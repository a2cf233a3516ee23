/*
 * Shows a competition ranking in one of two forms. By default it is a paged ranking. When the
 * launching intent carries "pkMode" as true, it is a PK ranking loaded by a single request, with
 * some header views hidden. The paged ranking is filtered by two values: type, the index of the
 * checked radio button, and actType. actType is first read from shared preferences and later set
 * from the tag of a row picked in the type pop-up. Each filter change and each pull-down clears
 * the shared list, resets pageIndex to 0 and requests page 0, while pull-up requests the next
 * page. Every response lands in onFetch, which appends items, sets isEnd on the last page and
 * steps pageIndex back on failure.
 */
package com.pelvevex.clientandroid.activities.competition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
 * 赛事排行榜
 */
public class CompetitionRankActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, FetchEntryListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Bound in init to userCompetitionRankItemEntities, with a row layout chosen by isPkMode.
     */
    private SimpleListsAdapter<UserCompetitionRankItemEntity> adapter;

    private ArrayList<UserCompetitionRankItemEntity> userCompetitionRankItemEntities;

    /**
     * Set by onFetch when the returned page is the last one. It stops pull-up from sending
     * requests.
     */
    private boolean isEnd;
    private int pageIndex;
    /**
     * Activity-type filter, sent as text with each ranking request. It is 0 when no preference is
     * stored.
     */
    private int actType;
    private TextView btnChooseType;
    /**
     * Read from the launching intent and false when the extra is absent. It selects the adapter
     * layout, the hidden headers and the request used by init.
     */
    private boolean isPkMode;

    @Override
    public void initActivity(Bundle bundle) {
        this.isPkMode=getIntent().getBooleanExtra("pkMode",false);
        initActionBar();
        setContentView(R.layout.activity_ranking);
        Object tempType =  SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
        // A missing preference gives "0", so actType becomes 0.
        actType = (ParseUtil.stoi((String) ( tempType ==null ?"0" :tempType)));
        init();
    }

    /**
     * Text index of the checked radio button. "0" matches the first button, which init checks.
     */
    private String type = "0";

    private void init() {
        if(isPkMode){
            getView(R.id.venue_list_header).setVisibility(View.GONE);
            getView(R.id.ranking_winno_lable).setVisibility(View.GONE);
            getView(R.id.ranking_credit_lable).setVisibility(View.GONE);
        }
        // Values at or above VENUE_TYPE.length fall back to index 0. A negative index throws, and
        // the catch leaves the label unchanged.
        try{
           ((TextView)getView(R.id.venue_list_btn_type_choose)).setText(ConstData.VENUE_TYPE[actType >= ConstData.VENUE_TYPE.length ? 0 : actType]);
        }catch (Throwable t){
            //反正不管
        }
        // Only outside PK mode with actType 0 is the title set again here. Otherwise the title
        // from initActionBar stays.
        if(!isPkMode &&(actType == 0)){
            setActionBarTitle("赛事排行");
        }

        userCompetitionRankItemEntities = new ArrayList<>();
        PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.venue_list);
        if(!isPkMode){
        // Both layouts bind the same list, so the loading and clearing code is shared by the two
        // modes.
        adapter = new SimpleListsAdapter<>(this, LIST_TYPES.COMPETITION_RANKING_LIST);}
        else{
            adapter = new SimpleListsAdapter<>(this, LIST_TYPES.PK_RANKING_LIST);
        }
        adapter.bindData(userCompetitionRankItemEntities);
        // Only the pull-up gesture at the end of the list is enabled here.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        RadioGroup temRadio = (RadioGroup) getView(R.id.venue_list_rg);
        btnChooseType = (TextView) getView(R.id.venue_list_btn_type_choose);
        btnChooseType.setOnClickListener(this);
        ((RadioButton) temRadio.getChildAt(0)).setChecked(true);
        temRadio.setOnCheckedChangeListener(this);
        showLoading(true);
        if(isPkMode){
            // PK mode loads with a single request, so a pull-up in PK mode only shows the
            // last-page toast.
            TaskController.getInstance(this).getPkRankingList(this,"1");
        }else{
            TaskController.getInstance(this).getCompetitionRanking(this, type, actType + "", pageIndex, 10);
        }
    }

    private void initActionBar() {
        setActionBarTitle("赛事排行");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompetitionRankActivity.this.finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT)); //排行榜取消右角标
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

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
            TaskController.getInstance(CompetitionRankActivity.this).getCompetitionRanking(this, type, actType + "", pageIndex, 10);
        }

    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // In PK mode, or once isEnd is set, pull-up only closes the indicator and shows the
        // last-page toast.
        if (!isEnd && !isPkMode) {
            pageIndex++;
            TaskController.getInstance(this).getCompetitionRanking(this, type, actType + "", pageIndex, 10);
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

    @Override
    public void onFetch(Entity entity) {
        // isEnd is cleared on every response, including failures, so a later pull-up can retry.
        isEnd = false;
        ((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
        showLoading(false);
        if (entity != null && entity instanceof UserCompetitionRankListEntity) {
            UserCompetitionRankListEntity temEntity = (UserCompetitionRankListEntity) entity;
            ArrayList<UserCompetitionRankItemEntity> pageItems = temEntity.getUserCompetitionRankItemEntities();
            // A null item list adds nothing, but the page counters are still checked below.
            if (pageItems != null) {
                userCompetitionRankItemEntities.addAll(pageItems);
            }

            // Example: page 0 with totalPage 1 gives 1 >= 1, so the first page is also the last.
            if(temEntity.getPage() +1 >= temEntity.getTotalPage()){
                isEnd = true;
            }
            adapter.notifyDataSetChanged();

        }else{
            // On failure, a page advanced by pull-up is stepped back, and a failure toast is shown
            // even for the first load.
            if (pageIndex > 0) {
                pageIndex--;
            }
            showToast("获取数据失败");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the index of the checked button. For example, the third button checked gives type
        // "2". A RadioGroup keeps at most one button checked, so at most one request is sent.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).isChecked()) {
                type = i + "";
                if(userCompetitionRankItemEntities != null){
                    userCompetitionRankItemEntities.clear();
                }
                pageIndex = 0;
                showLoading(true);
                TaskController.getInstance(CompetitionRankActivity.this).getCompetitionRanking(this, type, actType + "", pageIndex, 10);
            }
        }
    }

    private View popView;

    /**
     * Appends a 1 dp divider and a clickable row for each entry. A null or empty
     * MyApplication.ballInfoItemEntities adds nothing. Each row's tag holds the entry's type,
     * which onClick parses into actType.
     */
    private void addViewToPopView(LinearLayout popView) {
        for (int i = 0; MyApplication.ballInfoItemEntities != null && i < MyApplication.ballInfoItemEntities.size(); i++) {
            View temDivder = new View(this);
            temDivder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dp2px(this, 1f)));
            temDivder.setBackgroundColor(getResources().getColor(R.color.dividerdefault));
            popView.addView(temDivder);

            TextView t = new TextView(this);
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParam.gravity = Gravity.LEFT;
            t.setLayoutParams(linearLayoutParam);
            t.setBackgroundResource(R.drawable.layout_bg_seletor);
            t.setText(MyApplication.ballInfoItemEntities.get(i).getName());
            t.setTextSize(16f);
            t.setTextColor(getResources().getColor(R.color.textNomalColor));
            // onClick casts this tag to String, so the type is expected to be a String.
            t.setTag(MyApplication.ballInfoItemEntities.get(i).getType());
            t.setPadding(Tools.dp2px(this, 30f), Tools.dp2px(this, 10f), 0, Tools.dp2px(this, 10f));
            popView.addView(t);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.venue_list_btn_type_choose) {
            // A click on the chooser button toggles the pop-up between shown and hidden.
            if (popView != null && popView.getVisibility() == View.VISIBLE) {
                popView.setVisibility(View.GONE);
            } else {
                // The pop-up rows are built once, on first open. Every child gets this activity as
                // click listener. The plain-View dividers fall through both branches of onClick
                // and do nothing.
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
            Object objType= txtType.getTag();
            if(objType!= null){
                String strType = txtType.getText().toString();
                String temActType= (String) objType;
                actType= ParseUtil.stoi(temActType);
                //判断当前活动类型（0默认），为0时标题栏为 赛事排行榜，否则为 赛事排行
                if((!isPkMode )&&(actType == 0)){
                    LogHelper.print("==actType choose"+actType);
                    setActionBarTitle("赛事排行榜");
                }else{
                     setActionBarTitle("赛事排行");
                }
                // The chooser button shows the picked row's text, while the request uses the row's
                // tag.
                btnChooseType.setText(strType);
                showLoading(true);
                if(userCompetitionRankItemEntities != null){
                    userCompetitionRankItemEntities.clear();
                }
                pageIndex = 0;
                showLoading(true);
                // The radio-button type is kept and only actType changes, starting again from page
                // 0.
                TaskController.getInstance(CompetitionRankActivity.this).getCompetitionRanking(this, type, actType + "", pageIndex, 10);
                popView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the type pop-up, and is referenced by name from the layout.
     */
    public void layoutOnClick2(View view) {
        popView.setVisibility(View.GONE);
    }

}
