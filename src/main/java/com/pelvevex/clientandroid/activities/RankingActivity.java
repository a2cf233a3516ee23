/*
 * Shows a ranking list that loads ten entries per request and appends each page as it arrives.
 * Three inputs shape each request: the "pkMode" intent extra picks the PK or competition list, the
 * radio group picks the type index, and a popup of categories from
 * MyApplication.ballInfoItemEntities picks actType, which starts from a stored preference. Each
 * change of tab or category clears the shared list, resets pageIndex to 0 and fetches again, while
 * pulling up asks for the next page. All replies come back through onFetch, which appends rows and
 * decides when paging has ended.
 */
package com.pelvevex.clientandroid.activities;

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

public class RankingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, FetchEntryListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private TextView btnChooseType;
    private View popView;

    /**
     * Position of the checked radio button, as a string. It starts at "0" because init checks the
     * first button, and it is sent as the first ranking filter.
     */
    private String type = "0";
    /**
     * Category id sent as a string with each competition request. It is seeded from preference
     * UserInfo[13] and replaced by the popup chooser; 0 outside PK mode switches the title to the
     * eTA ranking.
     */
    private int actType;

    /**
     * Zero-based page last requested. It is raised before a pull-up fetch and lowered again if
     * that fetch fails, so the next pull retries the same page.
     */
    private int pageIndex;
    private boolean isEnd;
    private boolean isPkMode;

    /**
     * Bound to the adapter once in init, then cleared and refilled in place, so the adapter always
     * reads this same list.
     */
    private ArrayList<UserCompetitionRankItemEntity> userCompetitionRankItemEntities;

    /**
     * 适配器
     */
    private SimpleListsAdapter<UserCompetitionRankItemEntity> adapter;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        isPkMode = getIntent().getBooleanExtra("pkMode", false);
        initActionBar();
        setContentView(R.layout.activity_ranking);
        // The local type declared below holds the stored category and shadows the field, which
        // stays at the radio index "0". A missing preference gives category 0.
        Object obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
        String type = obj == null ? "0" : (String) (obj);
        actType = ParseUtil.stoi(type);

        init();
    }

    private void init() {
        if(isPkMode) {
            getView(R.id.venue_list_header).setVisibility(View.GONE);
            getView(R.id.ranking_winno_lable).setVisibility(View.GONE);
            getView(R.id.ranking_credit_lable).setVisibility(View.GONE);
        }

        // The lookup is wrapped so that any exception, such as an index outside VENUE_TYPE, leaves
        // the label unchanged instead of stopping setup.
        try {
            ((TextView) (getView(R.id.venue_list_btn_type_choose)))
                    .setText(ConstData.VENUE_TYPE[actType > ConstData.VENUE_TYPE.length ? 0 : actType]);
        } catch (Throwable ignored) {
        }

        if(!isPkMode && actType == 0) {
            setActionBarTitle("eTA赛事排行榜");
        }

        userCompetitionRankItemEntities = new ArrayList<>();
        PullToRefreshListView listView = (PullToRefreshListView) this.getView(R.id.venue_list);
        if(isPkMode) {
            adapter = new SimpleListsAdapter<>(this, SimpleListsAdapter.LIST_TYPES.PK_RANKING_LIST);
        } else {
            adapter = new SimpleListsAdapter<>(this, SimpleListsAdapter.LIST_TYPES.COMPETITION_RANKING_LIST);
        }
        adapter.bindData(userCompetitionRankItemEntities);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        RadioGroup radioGroup = (RadioGroup) getView(R.id.venue_list_rg);
        btnChooseType = (TextView) getView(R.id.venue_list_btn_type_choose);
        btnChooseType.setOnClickListener(this);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);
        showLoading(true);
        // PK mode asks once for its list with a fixed "1". Otherwise page 0 with ten items is
        // fetched for the current type and category.
        if(isPkMode) {
            TaskController.getInstance(this).getPkRankingList(this, "1");
        } else {
            TaskController.getInstance(this).getCompetitionRanking(this, type, actType + "", pageIndex, 10);
        }
    }

    /***
     * 初始化标题部分
     */
    private void initActionBar() {
        /* 设置标题内容 */
        setActionBarTitle("排行榜");
        /* 获取通用返回按钮 */
        setActionBarLeftImg(R.drawable.nav_back, true);
        /* 返回按钮的点击事件 */
        setOnActionBarLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /* 右边通用分享按钮 */
        setActionBarRightImg(R.drawable.venue_sharebutton);
    }

    @Override
    public void onFetch(Entity entity) {
        // isEnd is cleared first and is set again only by a successful reply on the final page, so
        // a failed load leaves paging open.
        isEnd = false;
        ((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
        showLoading(false);
        // Anything that is not a UserCompetitionRankListEntity, null included, counts as a
        // failure. The page counter steps back, but never below 0.
        if (entity == null || !(entity instanceof UserCompetitionRankListEntity)) {
            showToast("获取数据失败");
            if (pageIndex > 0) {
                pageIndex--;
            }
        } else {
            UserCompetitionRankListEntity rankEntity = (UserCompetitionRankListEntity) entity;

            ArrayList<UserCompetitionRankItemEntity> pageItems = rankEntity.getUserCompetitionRankItemEntities();
            if (pageItems != null) {
                userCompetitionRankItemEntities.addAll(pageItems);
            }

            // Pages count from 0. With totalPage 3, page 2 gives 2 + 1 >= 3 and ends paging, while
            // page 1 leaves it open.
            if (rankEntity.getPage() + 1 >= rankEntity.getTotalPage()) {
                isEnd = true;
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // type is the checked button's position in the group, not its view id: the third button
        // gives "2". The loaded rows are dropped and page 0 is fetched with the current category.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).isChecked()) {
                type = i + "";

                if (userCompetitionRankItemEntities != null) {
                    userCompetitionRankItemEntities.clear();
                }
                pageIndex = 0;

                showLoading(true);
                TaskController.getInstance(this).getCompetitionRanking(this, type, actType + "", pageIndex, 10);
            }
        }
    }

    /****
     * 动态添加赛事分类
     */
    private void addViewToPopView(LinearLayout popView) {
        // For each category, adds a one-dp divider and then a row whose tag holds the category
        // type that onClick reads back. Nothing is added when the list is null.
        for (int i = 0; MyApplication.ballInfoItemEntities != null && i < MyApplication.ballInfoItemEntities.size(); i++) {
            View dividerView = new View(this);
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Tools.dp2px(this, 1)));
            dividerView.setBackgroundColor(getResources().getColor(R.color.dividerdefault));
            popView.addView(dividerView);

            TextView itemView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            itemView.setLayoutParams(params);
            itemView.setBackgroundResource(R.drawable.layout_bg_seletor);
            itemView.setText(MyApplication.ballInfoItemEntities.get(i).getName());
            itemView.setTextSize(16);
            itemView.setTextColor(getResources().getColor(R.color.textNomalColor));
            itemView.setTag(MyApplication.ballInfoItemEntities.get(i).getType());
            itemView.setPadding(Tools.dp2px(this, 30), Tools.dp2px(this, 10), 0, Tools.dp2px(this, 10));
            popView.addView(itemView);
        }
    }

    /***
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.venue_list_btn_type_choose:
                if (popView != null && popView.getVisibility() == View.VISIBLE) {
                    popView.setVisibility(View.GONE);
                } else {
                    // The popup is filled only the first time it opens. Later openings reuse the
                    // same rows.
                    if (popView == null) {
                        popView = getView(R.id.venue_list_type_choose);
                        /*向弹出窗口中动态添加赛事类型*/
                        addViewToPopView((LinearLayout) popView);
                        /* 添加子元素的监听 */
                        for (int i = 0; i < ((ViewGroup) popView).getChildCount(); i++) {
                            View view = ((ViewGroup) popView).getChildAt(i);
                            view.setOnClickListener(this);
                        }
                    }
                    popView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Dividers are plain Views and fall through here, and rows without a tag are
                // ignored.
                if (v instanceof TextView) {/*弹出窗口对应的子TextView*/
                    TextView txtType = (TextView) v;
                    Object obj = txtType.getTag();
                    if (obj != null) {
                        String strType = txtType.getText().toString();
                        String typeId = (String) obj;
                        // A row tagged "3" sets actType to 3 and restores the plain title, while
                        // tag "0" outside PK mode shows the eTA title. The radio type is kept.
                        actType = ParseUtil.stoi(typeId);
                        if (!isPkMode && actType == 0) {
                            LogHelper.print("==actType choose" + actType);
                            setActionBarTitle("eTA赛事排行榜");
                        } else {
                            /* 设置标题内容 */
                            setActionBarTitle("排行榜");
                        }
                        btnChooseType.setText(strType);

                        showLoading(true);

                        if (userCompetitionRankItemEntities != null) {
                            userCompetitionRankItemEntities.clear();
                        }
                        pageIndex = 0;

                        showLoading(true);
                        TaskController.getInstance(this).getCompetitionRanking(this, type, actType + "", pageIndex, 10);

                        popView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * popView is assigned only when the chooser first opens, so this expects that to have
     * happened.
     */
    public void layoutOnClick2(View view) {
        popView.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With no list there is nothing to reload, so the pull animation is just ended after 100
        // ms.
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
            TaskController.getInstance(this).getCompetitionRanking(this, type, actType + "", pageIndex, 10);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pages are fetched only in competition mode and before the final page. Otherwise the pull
        // ends after 100 ms with a last-page notice and pageIndex is unchanged.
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
}
