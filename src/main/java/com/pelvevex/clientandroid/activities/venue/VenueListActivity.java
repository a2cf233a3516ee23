/*
 * Shows a paged, pull-to-refresh list of venues in one of two modes chosen by the isInterests
 * intent extra: the user's followed venues, or a general list that can be sorted, filtered by
 * type, area and price, and searched. Every request goes through TaskController with this activity
 * as the FetchEntryListener. All replies, including the city-area list used by the filter menu,
 * therefore arrive in onFetch, which appends venues to venueListEntities and updates isEnd. The
 * fields params, pageIndex and isEnd are shared state. Each sort or filter change clears the list,
 * resets pageIndex to 0 and requests again. Pull-up advances pageIndex, and a null reply steps it
 * back. In followed mode a row's reserve control opens a dialog that can unfollow the venue and
 * drop it from the list.
 */
package com.pelvevex.clientandroid.activities.venue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.SearchActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.widget.VenueListPopMenu;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.api.VenueListTask;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CityAreaListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.VenueListEntity;
import com.bradetor.net_controller_library.model.VenueListItemEntity;
import com.bradetor.net_controller_library.model.VenueListParams;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the list, refresh, fetch, radio-group and click callbacks itself. List taps, pull
 * gestures, network replies, sort changes and taps on the type button or type menu entries
 * therefore all land in methods of this class.
 */
public class VenueListActivity extends BaseActivity implements
        OnItemClickListener, OnRefreshListener2<ListView>, FetchEntryListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private AutoCompleteTextView autoCompleteTextView;
    private GestureDetector gestureDetector;
    private ArrayList<String> arrayList;
    /**
     * Bound once in init; every reload goes through notifyDataSetChanged on this same adapter.
     */
    private SimpleListsAdapter<VenueListItemEntity> adapter;
    /**
     * Backing list bound to the adapter. Replies append to it and sort or filter changes clear it
     * in place, so the adapter keeps the same instance.
     */
    private List<VenueListItemEntity> venueListEntities;

    /**
     * Rebuilt on each tap of the filter icon, and kept so the area-row handler can mark the
     * checked row.
     */
    private VenueListPopMenu popMenu;

    /**
     * Read once from the intent. It selects the action bar, the request used for loading and
     * whether rows get the unfollow control.
     */
    private boolean isInterests;
    /**
     * Venue type index used for the type button text and the first query; -1 means none, which
     * leaves the button text as laid out.
     */
    private int venueType;

    @Override
    public void initActivity(Bundle savedInstanceState) {

        Intent i = getIntent();

        // Without an intent, both extras keep their defaults, false and 0.
        if (i != null) {
            isInterests = i.getBooleanExtra("isInterests", false);
            venueType = i.getIntExtra("venueType", 0);
        }

        /* 获取 venueType 的 缓存值*/
        Object obj = SharedPreferenceUtils.readInfo(VenueListActivity.this, ConstData.UserInfo[13]);

        String strVenueType = obj == null ? "-1" : (String) obj;

        // Assigns the parsed cached value, so the intent's venueType extra does not carry past
        // this line. With nothing cached, the string "-1" is parsed instead.
        venueType = ParseUtil.stoi(strVenueType);

        // The action bar is set up before setContentView, and the mode decides which title and
        // buttons appear.
        if (isInterests) {
            initInterestsActionBar();
        } else {
            initListActionBar();
        }
        setContentView(R.layout.activity_venue_list);

        init();
    }

    /**
     * Shown in place of fl_frame when a venue reply leaves the list empty, and hidden again once
     * rows exist.
     */
    private ImageView iv_venue_bg;
    private FrameLayout fl_frame;

    private void init() {
        PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.venue_list);
        iv_venue_bg = (ImageView) findViewById(R.id.iv_venue_bg);// 无关注场馆 背景图
        fl_frame = (FrameLayout) findViewById(R.id.fl_frame);

        if (venueType != -1) {

            // A venueType at or above the array length falls back to entry 0. Any exception here is
            // swallowed, and the button keeps its layout text.
            try {
                ((TextView)getView(R.id.venue_list_btn_type_choose)).setText(ConstData.VENUE_TYPE[venueType>= ConstData.VENUE_TYPE.length ? 0:venueType]);
            }catch (Throwable ignored){}
        }

        adapter = new SimpleListsAdapter<VenueListItemEntity>(this,
                LIST_TYPES.VENUE_LIST);
        // On first init cityAreaItemEntities is still null, so the area list is requested here for
        // the cached city, or city id "1" when none is cached. Its reply later fills the filter
        // menu's area rows.
        if (cityAreaItemEntities == null || cityAreaItemEntities.isEmpty()) {
            HashMap<String, String> mapPams = new HashMap<String, String>();
            Object obj = SharedPreferenceUtils.readInfo(this,
                    ConstData.UserInfo[14]);
            mapPams.put("city_id", obj == null ? "1" : (String) obj);
            TaskController
                    .getInstance(this)
                    .normalRequest(
                            UrlMaker.getCityArea(),
                            this,
                            mapPams,
                            CityAreaListEntity.class);
        }

        // Only followed mode gives rows the unfollow control, whose click opens the confirm dialog
        // for the tapped row's view.
        if (isInterests) {
            adapter.setIsUserVenue(true);
            adapter.setReserveClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCancelDialog(v);

                }
            });
        }

        adapter.setVenueType(venueType);

        // Default query: sortType -1, no area, price sort "0", page pageIndex (0 at start), 10 per
        // page, no name, the cached city or an empty string, and the app's stored location. The
        // venue type is sent as a decimal string, so -1 goes out as "-1".
        params = new VenueListParams();
        params.setSortType(-1);
        params.setAreaName("");
        params.setPriceSort("0");
        params.setPage(pageIndex);
        params.setPerPage(10);
        params.setCheckName("");
        Object objCityId = SharedPreferenceUtils.readInfo(this,
                ConstData.UserInfo[14]);

        params.setCityId(objCityId != null ? (String) objCityId : "");

        params.setLatitude(MyApplication.latitude);
        params.setLongitude(MyApplication.lontitude);
        params.setVenueType(venueType + "");

        showLoading(true);

        // Followed mode asks for the user's venues and hides the sort and type header. List mode
        // wires the radio group and the type button, then requests the first page.
        if (isInterests) {

            TaskController.getInstance(this).getUserVenue(this, pageIndex, 10);

            getView(R.id.venue_list_header).setVisibility(View.GONE);
        } else {
            RadioGroup radioGroup = (RadioGroup) getView(R.id.venue_list_rg);
            btnChooseType = (TextView) getView(R.id.venue_list_btn_type_choose);
            btnChooseType.setOnClickListener(this);
            radioGroup.setOnCheckedChangeListener(this);

            TaskController
                    .getInstance(this)
                    .getVenueList(this, params,
                            VenueListTask.VENUE_LIST_TYPE.NORMAL);
        }

        showLoading(true);

        // The list is created and bound after the first request is sent; onFetch appends into this
        // same instance.
        venueListEntities = new ArrayList<VenueListItemEntity>();
        adapter.bindData(venueListEntities);
        listView.getRefreshableView().setDivider(
                new ColorDrawable(Color.TRANSPARENT));
        // BOTH enables pull-down to reload from page 0 and pull-up for the next page.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initInterestsActionBar() {
        setActionBarTitle("关注场馆");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A transparent drawable blanks the right action-bar slot in followed mode.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Opens search with the same first SEARCH_TYPE entry as the action-bar search icon.
     */
    public void gotoSearchActivityOnClick(View v) {
        Intent searchIntent = new Intent(this, SearchActivity.class);
        searchIntent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[0]);
        startActivity(searchIntent);
    }

    private void initListActionBar() {
        setActionBarTitle("场馆");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(R.drawable.menu_saixuan_list);
        // Each tap resets the area and price filters, then builds a fresh VenueListPopMenu. Menu
        // selections only change params; nothing is requested until the confirm handler runs.
        setOnActionBarRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                params.setPriceSort("");
                params.setAreaName("");
                popMenu = new VenueListPopMenu(VenueListActivity.this,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                if (popMenu != null)
                                    popMenu.setCheckedPosition(position);

                                // The row position indexes cityAreaItemEntities directly, the same
                                // list that is handed to the menu below.
                                params.setAreaName(cityAreaItemEntities.get(
                                        position).getArea());
                            }
                        }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Price sort "2" and "1" come from the two price-order buttons. The value
                        // is only sent when confirm is tapped.
                        params.setPriceSort("2");
                        Log.e("tester+high to low", "2");

                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        params.setPriceSort("1");
                        Log.e("tester+high to low", "1");
                    }
                }, cityAreaItemEntities, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm empties the shown list and requests again with the accumulated
                        // params.
                        showLoading(true);
                        // Page 0 again, so results restart from the first page under the new
                        // filters.
                        pageIndex = 0;
                        params.setPage(pageIndex);
                        if (venueListEntities != null) {
                            venueListEntities.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        TaskController
                                .getInstance(VenueListActivity.this)
                                .getVenueList(VenueListActivity.this, params,
                                        VenueListTask.VENUE_LIST_TYPE.NORMAL);
                    }
                });
                popMenu.showAsDropDown(v);
            }
        });
        // The second right icon opens search with the same extra as gotoSearchActivityOnClick.
        setActionBarRightSecondImg(R.drawable.search2x,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent searchIntent = new Intent(
                                VenueListActivity.this, SearchActivity.class);
                        searchIntent.putExtra("searchFrom",
                                SearchActivity.SEARCH_TYPE[0]);
                        startActivity(searchIntent);
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 点击对应条目的触发
        Intent intent = new Intent(this, VenueDetailActivity.class);
        // Tags the detail screen as opened from this list.
        intent.putExtra("venuelisttag", "1");
        // With an empty list the venue id is left out. Otherwise the position is read one lower,
        // so position 1 reads index 0; the code treats position 0 as a row before the data.
        if (venueListEntities != null && venueListEntities.size() > 0)
            intent.putExtra("venue_id", venueListEntities.get(position - 1).getVenueId());
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, the search bar and the type menu are closed if they are open.
        if (getView(R.id.ll_search).getVisibility() == View.VISIBLE) {
            getView(R.id.ll_search).setVisibility(View.GONE);
        }
        if (popView != null && popView.getVisibility() == View.VISIBLE) {
            popView.setVisibility(View.GONE);
        }
    }

    /**
     * Zero-based page last requested. It is shared by both modes and by onFetch's step-back on a
     * null reply.
     */
    private int pageIndex;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // With no list yet there is nothing to reload, so only the refresh spinner is stopped,
        // after 100 ms.
        if (venueListEntities == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.venue_list))
                            .onRefreshComplete();
                }
            }, 100);
        } else {
            // Clears before the request, so the reloaded page 0 replaces the shown rows instead of
            // being appended to them.
            venueListEntities.clear();
            if (venueListEntities != null) {
                adapter.notifyDataSetChanged();
            }
            showLoading(true);

            // Followed mode passes pageIndex straight to the request; list mode stores it in
            // params.
            if (isInterests) {
                pageIndex = 0;
                TaskController.getInstance(this).getUserVenue(this, pageIndex,
                        10);
            } else {
                pageIndex = 0;
                params.setPage(pageIndex);
                TaskController
                        .getInstance(this)
                        .getVenueList(this, params,
                                VenueListTask.VENUE_LIST_TYPE.NORMAL);
            }
        }

    }

    /**
     * True once the last venue reply held the final page. It blocks pull-up requests until a later
     * reply clears it.
     */
    private boolean isEnd;
    private VenueListParams params;

    /**
     * Built lazily and set to null on every close, so the next open rebuilds it.
     */
    private Dialog cancelDialog;

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        if (isInterests) {

            // Pull-up increments before requesting, for example from page 1 to 2; onFetch undoes
            // this if the reply is null.
            if (!isEnd) {
                pageIndex++;
                TaskController.getInstance(this).getUserVenue(this, pageIndex,
                        10);
            } else {

                // At the end no request is sent; after 100 ms the spinner is stopped and a toast
                // is shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((PullToRefreshListView) getView(R.id.venue_list))
                                .onRefreshComplete();
                        showToast("已经是最后一页了");
                    }
                }, 100);
            }
        } else {
            if (!isEnd) {
                // The pre-increment stores the new page in params before the request goes out.
                params.setPage(++pageIndex);
                TaskController
                        .getInstance(this)
                        .getVenueList(this, params,
                                VenueListTask.VENUE_LIST_TYPE.NORMAL);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((PullToRefreshListView) getView(R.id.venue_list))
                                .onRefreshComplete();
                        showToast("已经是最后一页了");
                    }
                }, 100);
            }
        }

    }

    /**
     * Filled only by the area-list reply. It is also handed to the filter menu and indexed by the
     * menu's row clicks.
     */
    private ArrayList<CityAreaListEntity.CityAreaItemEntity> cityAreaItemEntities;

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        // Every reply except the area-list reply clears isEnd first. Only a venue-list reply
        // can set it again.
        if (!(entity instanceof CityAreaListEntity)) {
            isEnd = false;
        }
        if (entity != null) {
            if (entity instanceof VenueListEntity) {
                VenueListEntity venueListEntity = (VenueListEntity) entity;
                // Appends, so a pull-up page extends the list, while a reset relies on the earlier
                // clear().
                venueListEntities.addAll(venueListEntity.getEntities());
                // Page is zero-based against totalPage. Page 0 of 3 gives 1 >= 3, false; page 2 of
                // 3 gives 3 >= 3, true, which ends pull-up loads.
                isEnd = venueListEntity.getPage()+1 >= venueListEntity.getTotalPage();

                if (venueListEntities.size() == 0) // 无数据
                {
                    iv_venue_bg.setVisibility(View.VISIBLE);
                    fl_frame.setVisibility(View.GONE);
                } else {
                    iv_venue_bg.setVisibility(View.GONE);
                    fl_frame.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
            // The area reply replaces the stored area list but touches neither isEnd nor the venue
            // rows.
            if (entity instanceof CityAreaListEntity) {
                CityAreaListEntity cityAreaListEntity = (CityAreaListEntity) entity;
                cityAreaItemEntities = cityAreaListEntity
                        .getCityAreaItemEntities();
            }
        } else if (pageIndex > 0) {
            // A failed page is asked for again by the next pull-up.
            pageIndex--;
            // params is stepped back too; followed mode does not page through params.
            params.setPage(pageIndex);
        }

        ((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
        // Every reply, the area reply included, resets the name filter in params to empty.
        params.setCheckName("");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (popView != null && popView.getVisibility() == View.VISIBLE) {
            popView.setVisibility(View.GONE);
        }
        // The list is cleared before the loop, so rows from the old sort never mix with the new
        // ones.
        venueListEntities.clear();
        adapter.notifyDataSetChanged();
        // Every child is cast to RadioButton, and the checked child's index becomes sortType: the
        // first button sends 0, the second 1.
        for (int index = 0; index < group.getChildCount(); index++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(index);
            if (radioButton.isChecked()) {
                params.setSortType(index);
                pageIndex = 0;
                params.setPage(pageIndex);
                // Runs before the new request is made, so whatever it cancels cannot include the
                // request for the new sort.
                VolleyUtils.cancelAllRequest();
                showLoading(true);
                TaskController
                        .getInstance(this)
                        .getVenueList(this, params,
                                VenueListTask.VENUE_LIST_TYPE.NORMAL);
            }
        }

    }

    private void showCancelDialog(final View view) {
        // Both buttons, and cancelling the dialog, set cancelDialog to null. The next call then builds a new dialog whose
        // confirm handler captures the newly tapped view.
        if (cancelDialog == null) {
            cancelDialog = new Dialog(this, R.style.NobackDialog);
            View dialogView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_cancel_order, null);
            ((TextView) dialogView.findViewById(R.id.call_phone_number))
                    .setText("是否取消关注?");
            // Confirm reads the VenueListItemEntity from the tapped view's tag; with no tag,
            // nothing is sent.
            dialogView.findViewById(R.id.call_phone_call).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cancelDialog != null) {
                                cancelDialog.dismiss();
                                cancelDialog = null;
                                Object entity = view.getTag();
                                if (entity != null) {
                                    final VenueListItemEntity itemEntity = (VenueListItemEntity) entity;
                                    // addVenue2User is called with false for the captured venue
                                    // id. Only a successful StatusEntity reply removes the row,
                                    // matched by the captured entity.
                                    TaskController
                                            .getInstance(VenueListActivity.this)
                                            .addVenue2User(
                                                    new FetchEntryListener() {

                                                        @Override
                                                        public void onFetch(
                                                                Entity entity) {
                                                            if (entity != null) {
                                                                StatusEntity state = (StatusEntity) entity;
                                                                if (state.success) {
                                                                    venueListEntities
                                                                            .remove(itemEntity);
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                            }
                                                        }
                                                    }, itemEntity.getVenueId(),
                                                    false);

                                    // Runs right after sending and before the reply, so the row
                                    // stays until a success removes it.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
            dialogView.findViewById(R.id.call_phone_cancel).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (cancelDialog != null) {
                                cancelDialog.dismiss();
                                cancelDialog = null;
                            }
                        }
                    });
            // Closing the dialog by cancel, such as the back key, also clears the field so the
            // next open rebuilds it.
            cancelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelDialog = null;
                }
            });
            cancelDialog.setContentView(dialogView);
        }
        cancelDialog.show();
    }

    /**
     * Hides the tapped view when it is visible; a view already gone is left as is.
     */
    public void layoutOnClick(View v) {
        if (v.getVisibility() == View.VISIBLE)
            v.setVisibility(View.GONE);
    }

    /**
     * Set only in list mode; the type-menu branch of onClick writes the chosen name here.
     */
    private TextView btnChooseType;

    @Override
    public void onClick(View v) {
        // The type button toggles the type menu; any other view is handled as a menu entry.
        if (v.getId() == R.id.venue_list_btn_type_choose) {
            if (popView != null && popView.getVisibility() == View.VISIBLE) {
                popView.setVisibility(View.GONE);
            } else {
                // The menu is filled and wired once, and later opens reuse the same children.
                if (popView == null) {

                    popView = getView(R.id.venue_list_type_choose);

                    addViewToPopView((LinearLayout) popView);
                    // Every child, dividers included, gets this listener, but only a TextView with
                    // a tag triggers a request below.
                    for (int i = 0; i < ((ViewGroup) popView).getChildCount(); i++) {
                        ((ViewGroup) popView).getChildAt(i)
                                .setOnClickListener(this);
                    }
                }
                popView.setVisibility(View.VISIBLE);
                // Opening the type menu hides the search bar, so the two are not shown together.
                if (getView(R.id.ll_search).getVisibility() == View.VISIBLE) {
                    getView(R.id.ll_search).setVisibility(View.GONE);
                }
            }
        } else {
            if (v instanceof TextView) {
                TextView txtType = (TextView) v;
                Object typeTag = txtType.getTag();
                // The tag is the venue type set by addViewToPopView, cast to String before it goes
                // into params; untagged children do nothing.
                if (typeTag != null) {
                    String strType = txtType.getText().toString();
                    params.setVenueType((String) typeTag);
                    btnChooseType.setText(strType);
                    venueListEntities.clear();
                    adapter.notifyDataSetChanged();
                    showLoading(true);
                    // A new type restarts at page 0 on the cleared list, like the other filter
                    // changes.
                    pageIndex = 0;
                    params.setPage(pageIndex);
                    TaskController
                            .getInstance(this)
                            .getVenueList(this, params,
                                    VenueListTask.VENUE_LIST_TYPE.NORMAL);
                    popView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Type menu container, looked up on the first tap of the type button. It stays null until
     * then, which the null checks elsewhere rely on.
     */
    private View popView;

    /**
     * For each entry of MyApplication.ballInfoItemEntities, adds a 1 dp divider and then a
     * tappable row with the entry's name as text and its type as tag. A null list adds nothing.
     */
    private void addViewToPopView(LinearLayout layout) {

        for (int i = 0; MyApplication.ballInfoItemEntities != null && i < MyApplication.ballInfoItemEntities.size(); i++) {
            View view = new View(this);
            view.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, Tools
                    .dp2px(this, 1)));
            view.setBackgroundColor(getResources().getColor(
                    R.color.dividerdefault));
            layout.addView(view);

            TextView t = new TextView(this);
            // This local params shadows the VenueListParams field inside the loop; it only holds
            // the row's layout.
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            t.setLayoutParams(params);
            t.setBackgroundResource(R.drawable.layout_bg_seletor);

            t.setText(MyApplication.ballInfoItemEntities.get(i).getName());
            t.setTextSize(16);
            t.setTextColor(getResources()
                    .getColor(R.color.textNomalColor));
            t.setCompoundDrawablePadding(Tools
                    .dp2px(this, 5));
            t.setTag(MyApplication.ballInfoItemEntities.get(i)
                    .getType());
            // 30 dp left padding, 10 dp top and bottom, and none on the right.
            t.setPadding(Tools.dp2px(this, 30), Tools.dp2px(this, 10),
                    0, Tools.dp2px(this, 10));
            layout.addView(t);
        }
    }

}
