/*
 * Runs a paged keyword search over one of four list kinds chosen by the launching intent, and
 * shows the results in a list that loads more when pulled up. A query starts from the keyboard
 * search action, from a tapped suggestion or from fetchSearchDate. Each of these resets pageIndex
 * to 0, clears entities and calls TaskController.search with this activity as the listener.
 * onFetch appends each current page to entities, which the adapter is bound to, and updates isEnd;
 * onPullUpToRefresh then asks for the next page with the same content until isEnd is set.
 * Suggestions are venue names read from the local venue cache.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.listener.FetchSearchEditResultListener;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.ActivityListEntity;
import com.bradetor.net_controller_library.model.BaseListEntity;
import com.bradetor.net_controller_library.model.CompetitionEntity;
import com.bradetor.net_controller_library.model.CompetitionListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PkListEntity;
import com.bradetor.net_controller_library.model.PkListItemEntity;
import com.bradetor.net_controller_library.model.VenueListCacheEntity;
import com.bradetor.net_controller_library.model.VenueListEntity;
import com.bradetor.net_controller_library.model.VenueListItemEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements FetchSearchEditResultListener, View.OnClickListener, FetchEntryListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Intent extra key holding the search type; initActivity falls back to 100 when the extra is
     * absent.
     */
    public static final String SEARCH_FORM = "searchFrom";
    public static final int[] SEARCH_TYPE = new int[]{0, 1, 2, 3};//0－场馆，1－约球，2赛事，3-PK预订
    /**
     * Picks the adapter layout in init and the cast applied to responses in onFetch, so the two
     * switches must handle the same cases.
     */
    private int searchType;
    private SimpleListsAdapter<Entity> adapter;
    /**
     * Holds every page of the current query; the adapter is bound to this list once, so later
     * changes only show after notifyDataSetChanged.
     */
    private ArrayList<Entity> entities;

    private AutoCompleteTextView autoCompleteTextView;
    private String cityId;
    /**
     * Zero-based page last requested; onFetch drops any response whose page differs from it.
     */
    private int pageIndex;
    /**
     * Query text of the current search, reused for every following page request.
     */
    private String content;
    /**
     * Set from the latest accepted response; while true, a pull-up sends no request and only shows
     * a toast.
     */
    private boolean isEnd;//记录搜索结果是否已到最后一页
    /**
     * Venue names offered as suggestions; filled by the cache callback in init.
     */
    private ArrayList<String> arrayList;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getIntExtra(SEARCH_FORM, 100);
        }
        // The stored value is cast to String and sent as the city argument of every search; "1" is
        // used when nothing is stored.
        Object object = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
        cityId = object != null ? (String) object : "1";

        // The search box comes from the action bar and must exist before init attaches its
        // listeners and suggestion adapter.
        autoCompleteTextView = setActionBarAsSearchMode(this);
        setContentView(R.layout.activity_search);
        init();
    }

    private void init() {
        initView();
        PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.search_result_list);
        // Only pulling from the end is enabled, so onPullUpToRefresh is the callback that loads
        // further pages.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);

        entities = new ArrayList<>();
        switch (searchType) {
            case 0:
                adapter = new SimpleListsAdapter<Entity>(this, SimpleListsAdapter.LIST_TYPES.VENUE_LIST);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(SearchActivity.this, VenueDetailActivity.class);
                        // The click position is one ahead of the entities index: position 1 opens
                        // entities.get(0).
                        intent.putExtra("venue_id", ((VenueListItemEntity) entities.get(position - 1)).getVenueId());
                        startActivity(intent);
                    }
                });
                break;
            case 1:
                adapter = new SimpleListsAdapter<Entity>(this, SimpleListsAdapter.LIST_TYPES.APPOINT_BALL_LIST);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(SearchActivity.this, AppointBallDetailActivity.class);
                        // Any exception from the cast or lookup is swallowed, so such a row simply
                        // opens nothing.
                        try {
                            ActivityEntity activityEntity = (ActivityEntity) entities.get(position - 1);
                            intent.putExtra("activityEntity", activityEntity);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            // Competition and PK results get an adapter but no item click handler, so tapping
            // their rows opens no detail screen.
            case 2:
                adapter = new SimpleListsAdapter<Entity>(this, SimpleListsAdapter.LIST_TYPES.COMPETITION_LIST);
                break;

            case 3:
                adapter = new SimpleListsAdapter<Entity>(this, SimpleListsAdapter.LIST_TYPES.PK_LOCATION_LIST);
                break;

            default:
                break;
        }
        // Binds entities once; later searches clear and refill this same list rather than
        // replacing it.
        adapter.bindData(entities);
        listView.getRefreshableView().setDividerHeight(5);
        listView.setAdapter(adapter);


        autoCompleteTextView.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the keyboard's search action starts a query; false is returned in
                        // every case.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            content = autoCompleteTextView.getText().toString().trim();
                            // An empty query shows a toast and sends no request.
                            if (content == null || "".equals(content)) {
                                showToast("请输入搜索内容");
                                return false;
                            }
                            // A new query restarts at page 0 and empties the old results before
                            // the request, so onFetch appends onto a clean list.
                            pageIndex = 0;
                            showLoading(true);
                            if (entities != null)
                                entities.clear();
                            TaskController.getInstance(SearchActivity.this).search(SearchActivity.this, "" + searchType, content, cityId, "" + MyApplication.latitude, "" + MyApplication.lontitude, "10", "" + pageIndex);
                        }
                        return false;
                    }
                }
        );

        arrayList = new ArrayList();
        // Appends each cached venue name to arrayList; a null entity or a null item list adds
        // nothing.
        TaskController.getInstance(this).getVenueListCacheListFromDB(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                if (entity != null) {
                    VenueListCacheEntity venueListCacheEntity = (VenueListCacheEntity) entity;
                    ArrayList<VenueListCacheEntity.VenueListCacheItemEntity> temEmtities = venueListCacheEntity.getVenueListCacheItemEntities();
                    if (temEmtities != null) {
                        for (VenueListCacheEntity.VenueListCacheItemEntity enti : temEmtities) {
                            arrayList.add(enti.getVenueName());
                        }
                    }
                }
            }
        }, "", "");

        // The suggestion adapter is built over arrayList, the same list the cache callback fills.
        autoCompleteTextView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList));
        // Suggestions start after a single typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof TextView) {
                    // The tapped suggestion's text becomes the query, followed by the same
                    // reset-and-search steps as the keyboard action.
                    content = ((TextView) view).getText().toString();
                    pageIndex = 0;
                    showLoading(true);
                    if (entities != null)
                        entities.clear();
                    TaskController.getInstance(SearchActivity.this).search(SearchActivity.this, "" + searchType, content, cityId, "" + MyApplication.latitude, "" + MyApplication.lontitude, "10", "" + pageIndex);

                }
            }
        });
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {

        }
    }

    /**
     * 搜索框回调
     *
     * @param result
     */
    @Override
    public void fetchSearchDate(String result) {
        // pageIndex is reset even when result is empty; in that case no request is sent and the
        // current results stay.
        pageIndex = 0;
        if (!TextUtils.isEmpty(result)) {
            content = result;
            showLoading(true);
            if (entities != null)
                entities.clear();
            TaskController.getInstance(this).search(this, "" + searchType, result, cityId, "" + MyApplication.latitude, "" + MyApplication.lontitude, "10", "" + pageIndex);
        }
    }

    /**
     * Handles each search response: the pull-up indicator is ended first, even for stale
     * responses, then a current page is appended to entities according to searchType. A null
     * entity ends loading but leaves the list and isEnd unchanged.
     */
    @Override
    public void onFetch(Entity entity) {
        ((PullToRefreshListView) getView(R.id.search_result_list)).onRefreshComplete();
        // A response for a page other than the one last requested belongs to an earlier query.
        if (entity != null && ((BaseListEntity) entity).getPage() != pageIndex) {
            return;
        }
        // Loading ends for every current response, including a null one.
        showLoading(false);
        if (entity != null) {
            isEnd = false;
            BaseListEntity baseListEntity = (BaseListEntity) entity;
            // Pages are zero-based: with totalPage 3, page 2 gives 2 + 1 >= 3, so isEnd becomes
            // true, while page 1 gives 2 < 3 and more pages remain.
            if (baseListEntity.getPage() + 1 >= baseListEntity.getTotalPage()) {
                isEnd = true;
            }
            // Each case casts to the list type that matches searchType and appends that page's
            // items; a null item list appends nothing.
            switch (searchType) {
                case 0:
                    VenueListEntity venueListEntity = (VenueListEntity) entity;
                    List<VenueListItemEntity> temEntityList = venueListEntity.getEntities();
                    if (temEntityList != null) {
                        entities.addAll(temEntityList);
                    }
                    break;
                case 1:
                    ActivityListEntity activityListEntity = (ActivityListEntity) entity;
                    ArrayList<ActivityEntity> activityEntities = activityListEntity.getActivityEntities();
                    if (activityEntities != null) {
                        entities.addAll(activityEntities);
                    }
                    break;
                case 2:
                    CompetitionListEntity competitionListEntity = (CompetitionListEntity) entity;
                    ArrayList<CompetitionEntity> competitionEntities = competitionListEntity.getCompetitionEntities();
                    if (competitionEntities != null) {
                        entities.addAll(competitionEntities);
                    }
                    break;

                case 3:
                    PkListEntity pkListEntity = (PkListEntity) entity;
                    ArrayList<PkListItemEntity> pkListItemEntities = pkListEntity.getPkListItemEntities();
                    if (pkListItemEntities != null) {
                        entities.addAll(pkListItemEntities);
                    }
                    break;

                default:
                    break;
            }

            // The list is refreshed once per accepted page, after all its items are added.
            adapter.notifyDataSetChanged();
            LogHelper.print("==fuck size = " + entities.size());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Loads the next page with the saved query. When isEnd is set or no query has been made yet,
     * it sends no request and instead ends the pull and shows a toast from a post delayed by 100
     * ms.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (isEnd || TextUtils.isEmpty(content)) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.search_result_list)).onRefreshComplete();
                    showToast("已经是最后一页了");
                }
            }, 100);
        } else {
            // pageIndex moves ahead before the request, so onFetch accepts only the response for
            // this new page.
            pageIndex++;
            TaskController.getInstance(this).search(this, "" + searchType, content, cityId, "" + MyApplication.latitude, "" + MyApplication.lontitude, "10", "" + pageIndex);
        }
    }


}
