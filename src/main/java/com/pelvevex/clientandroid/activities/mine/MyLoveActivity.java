/*
 * Lists venues in pages of ten inside a pull-to-refresh list, in one of two modes set by the
 * "isInterests" extra. One mode shows the user's followed venues, fetched by page index, each with
 * an unfollow action behind a confirmation dialog. The other shows the general venue list, fetched
 * with a shared VenueListParams that the sort radio group and the venue-type popup rewrite. Every
 * request, including the city area lookup made in init, replies through onFetch, which appends to
 * venueListEntities, sets isEnd and switches between the list and the empty image. Pull-down, a
 * sort change and a type choice each clear the list and restart at page 0, while pull-up moves to
 * the next page unless isEnd is set.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.app.Dialog;
import android.content.ContentValues;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.widget.VenueListPopMenu;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.api.VenueListTask;
import com.bradetor.net_controller_library.db.dbmanager.BaseDBManager;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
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
 * 功能：关注场馆页面
 *
 */
public class MyLoveActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2,
        FetchEntryListener, RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    private SimpleListsAdapter<VenueListItemEntity> adapter;
    /**
     * Set in onFetch once the page just received is the last one; while it is set, pull-up sends
     * no request and shows the last-page toast instead.
     */
    private boolean isEnd;
    /**
     * Backing list bound to the adapter in init and never replaced; replies append to it, and
     * refresh, sort and type changes clear it, so list rows map onto it by index.
     */
    private List<VenueListItemEntity> venueListEntities;
    private GestureDetector gestureDetector;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Filters shared by every general-list request: the handlers rewrite its sort type, page and
     * venue type in place, so each later request carries the latest choices.
     */
    private VenueListParams params;
    private TextView btnChooseType;
    private ArrayList<String> arrayList;
    private ArrayList<CityAreaListEntity.CityAreaItemEntity> cityAreaItemEntities;
    private VenueListPopMenu popMenu;
    /**
     * Venue-type popup, looked up and filled on the first tap of the type button; it stays null
     * until then, which the visibility checks in the handlers allow for.
     */
    private View popView;

    /**
     * Followed-venues mode, taken from the intent extra; it decides which request is made and
     * whether the sort and type header is shown.
     */
    private boolean isInterests;
    /**
     * The open confirmation dialog, or null; it is set back to null on every dismissal, so the
     * next unfollow builds a new dialog bound to the newly tapped view.
     */
    private Dialog cancelDialog;
    /**
     * Zero-based page last requested; it is advanced before a pull-up request and stepped back in
     * onFetch when a reply comes back null.
     */
    private int pageIndex;
    /**
     * Venue type index read from stored user info, or -1 when nothing is stored; it is passed to
     * the adapter and, as a string, to the request.
     */
    private int venueType;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The intent's venueType extra is read here but overwritten a few lines below by the
        // stored value, so only isInterests from the intent takes effect.
        Intent intent = getIntent();
        if (intent != null) {
            isInterests = intent.getBooleanExtra("isInterests", false);
            venueType = intent.getIntExtra("venueType", 0);
        }

        Object objType = SharedPreferenceUtils.readInfo(this,
                ConstData.UserInfo[13]);
        // When nothing is stored this falls back to -1, which reaches the request as the venue
        // type string "-1".
        String strVenueType = "-1";
        if (objType == null) {
            strVenueType = "-1";
        } else {
            strVenueType = (String) objType;
        }
        venueType = ParseUtil.stoi(strVenueType);
        // The layout must be set before init, because init looks up views in it.
        setContentView(R.layout.activity_my_love);
        init();
        initInterestsActionBar();
    }

    private void init() {
        PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.venue_list);

        if (!"-1".equals(venueType)) {
            // An index at or above VENUE_TYPE.length falls back to entry 0. A negative one, such as
            // the default -1, throws and is caught below.
            try {
                ((TextView) getView(R.id.venue_list_btn_type_choose)).setText(ConstData.VENUE_TYPE[venueType >= ConstData.VENUE_TYPE.length ? 0 : venueType]);
            } catch (Throwable e) {
                // an out-of-range venue type leaves the label unchanged
            }

        }
        adapter = new SimpleListsAdapter<VenueListItemEntity>(this,
                LIST_TYPES.VENUE_LIST);
        // cityAreaItemEntities is still null on the first init, so the area lookup is always sent
        // then; its reply only fills this field in onFetch.
        if (this.cityAreaItemEntities == null
                || cityAreaItemEntities.isEmpty()) {
            HashMap<String, String> mapPams = new HashMap<String, String>();
            Object objCityId = SharedPreferenceUtils.readInfo(this,
                    ConstData.UserInfo[14]);
            // The area lookup falls back to city "1" when no city is stored, while the venue list
            // request below falls back to an empty city id.
            mapPams.put("city_id", objCityId == null ? "1" : (String) objCityId);
            TaskController.getInstance(this).normalRequest(
                    UrlMaker.getCityArea(), this, mapPams,
                    CityAreaListEntity.class);
        }

        if (isInterests) {
            // In followed-venue mode, each row's reserve button opens the unfollow dialog for that
            // row's view.
            adapter.setIsUserVenue(true);
            adapter.setReserveClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCancelDialog(v);
                }
            });
        }
        adapter.setVenueType(venueType);
        params = new VenueListParams();
        // The sort type stays -1 until a radio button is checked; pages hold 10 items and start at
        // pageIndex, which is 0 for a new activity.
        params.setSortType(-1);
        params.setAreaName("");
        params.setPriceSort("0");
        params.setPage(pageIndex);
        params.setPerPage(10);
        params.setCheckName("");
        Object objCiyId = SharedPreferenceUtils.readInfo(this,
                ConstData.UserInfo[14]);
        params.setCityId(objCiyId != null ? (String) objCiyId : "");
        params.setLatitude(MyApplication.latitude);
        params.setLongitude(MyApplication.lontitude);
        params.setVenueType("" + venueType);
        showLoading(true);
        // Followed-venue mode hides the filter header, so the radio group and type button are
        // never wired up, and only the page index and size go to getUserVenue.
        if (isInterests) {
            TaskController.getInstance(this)
                    .getUserVenue(this, pageIndex, 10);
            getView(R.id.venue_list_header).setVisibility(View.GONE);
        } else {
            RadioGroup radioGroup = (RadioGroup) getView(R.id.venue_list_rg);
            btnChooseType = (TextView) getView(R.id.venue_list_btn_type_choose);
            btnChooseType.setOnClickListener(this);
            radioGroup.setOnCheckedChangeListener(this);
            TaskController.getInstance(this).getVenueList(this, params,
                    VenueListTask.VENUE_LIST_TYPE.NORMAL);
        }
        showLoading(true);
        // The list is created once here and afterwards only cleared or appended to; the adapter
        // holds it through bindData.
        venueListEntities = new ArrayList<VenueListItemEntity>();
        adapter.bindData(venueListEntities);
        listView.getRefreshableView().setDivider(
                new ColorDrawable(Color.TRANSPARENT));
        // A transparent 5dp divider leaves a gap between rows.
        listView.getRefreshableView().setDividerHeight(Tools.dp2px(this, 5));
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (venueListEntities == null) {
        }
    }

    private void initInterestsActionBar() {
        setActionBarTitle("关注场馆");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, VenueDetailActivity.class);

        // The position is offset by one because the pull-to-refresh header row counts as position
        // 0, so tapping the first venue gives position 1 and index 0. With an empty list, the
        // detail screen opens without a venue_id extra.
        if (venueListEntities != null && venueListEntities.size() > 0)
            intent.putExtra("venue_id",
                    venueListEntities.get(position - 1).getVenueId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen closes the search bar and the type popup if either was left
        // open.
        if (getView(R.id.ll_search).getVisibility() == View.VISIBLE) {
            getView(R.id.ll_search).setVisibility(View.GONE);
        }

        if (popView != null && popView.getVisibility() == View.VISIBLE) {
            popView.setVisibility(View.GONE);
        }
    }

    private void isHasMessage() {
        if (venueListEntities == null) {
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (venueListEntities == null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.venue_list))
                            .onRefreshComplete();
                }
            }, 100);

        } else {
            // Clearing and notifying before the request empties the screen; the page-0 reply then
            // refills it through onFetch.
            venueListEntities.clear();
            if (venueListEntities != null) {
                adapter.notifyDataSetChanged();
            }
            showLoading(true);
            if (isInterests) {
                pageIndex = 0;
                TaskController.getInstance(this).getUserVenue(this, pageIndex,
                        10);
            } else {
                pageIndex = 0;
                params.setPage(pageIndex);
                TaskController.getInstance(this).getVenueList(this, params,
                        VenueListTask.VENUE_LIST_TYPE.NORMAL);

            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Followed-venue mode passes pageIndex straight to getUserVenue, while the general list
        // carries it inside params.
        if (isInterests) {
            if (!isEnd) {
                // pageIndex is advanced before the request; if the reply is null, onFetch steps it
                // back, so the same page is tried again on the next pull.
                pageIndex++;
                TaskController.getInstance(this).getUserVenue(this, pageIndex,
                        10);
            } else {
                // No request is made at the end, so onFetch never runs; this delayed runnable ends
                // the pull animation that onFetch would otherwise have ended.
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
                params.setPage(++pageIndex);
                TaskController.getInstance(this).getVenueList(this, params,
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

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        // isEnd is reset on every reply except the city area reply, and is set again only for a
        // venue page.
        if (!(entity instanceof CityAreaListEntity)) {
            isEnd = false;
        }
        if (entity != null) {
            // Venue pages are appended, so pages build up in the order their replies arrive.
            if (entity instanceof VenueListEntity) {
                VenueListEntity venueListEntity = (VenueListEntity) entity;
                venueListEntities.addAll(venueListEntity.getEntities());
                // Pages are zero-based: with page 2 and totalPage 3, 2 + 1 >= 3 marks the end,
                // while page 0 of 3 leaves isEnd false.
                if (venueListEntity.getPage() + 1 >= venueListEntity
                        .getTotalPage()) {
                    isEnd = true;
                }
                adapter.notifyDataSetChanged();
                Log.e("janedoe_length", venueListEntities.size() + "");
            }
            // The area reply is only stored in cityAreaItemEntities and does not change any rows.
            if (entity instanceof CityAreaListEntity) {
                CityAreaListEntity cityAreaListEntity = (CityAreaListEntity) entity;
                cityAreaItemEntities = cityAreaListEntity
                        .getCityAreaItemEntities();

            }

        } else if (pageIndex > 0) {
            // A null reply undoes the page advance made by pull-up in either mode, and keeps
            // params in step with pageIndex.
            pageIndex--;
            params.setPage(pageIndex);
        }

        // This check runs for every reply, the area reply included, so the empty image shows
        // whenever the list holds nothing at that moment.
        if (venueListEntities.size() == 0) {
            findViewById(R.id.venue_list_image).setVisibility(View.VISIBLE);
            findViewById(R.id.venue_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.venue_list_image).setVisibility(View.GONE);
            findViewById(R.id.venue_list).setVisibility(View.VISIBLE);
        }
        ((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
        params.setCheckName("");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A sort change closes the type popup and drops the shown rows;
        // VolleyUtils.cancelAllRequest is called before the new request so replies for the old
        // sort do not add to the new list.
        if (popView != null && popView.getVisibility() == View.VISIBLE) {
            popView.setVisibility(View.GONE);

        }
        venueListEntities.clear();
        adapter.notifyDataSetChanged();
        // The sort type is the checked button's child index, so checking the third button sends
        // sort type 2. Every child is cast to RadioButton, so the group must hold only radio
        // buttons.
        for (int index = 0; index < group.getChildCount(); index++) {
            if (((RadioButton) group.getChildAt(index)).isChecked()) {
                params.setSortType(index);
                pageIndex = 0;
                params.setPage(pageIndex);
                VolleyUtils.cancelAllRequest();
                showLoading(true);
                TaskController.getInstance(this).getVenueList(this, params,
                        VenueListTask.VENUE_LIST_TYPE.NORMAL);
            }
        }
    }

    /**
     * Asks before unfollowing the venue held in the tag of the tapped reserve button. The dialog
     * captures that view when it is built, so it is reused only while it stays open; each
     * dismissal nulls the field, and the next call builds a new dialog for the new view.
     */
    private void showCancelDialog(final View view) {

        if (cancelDialog == null) {
            cancelDialog = new Dialog(this, R.style.NobackDialog);
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_cancel_order, null);
            ((TextView) contentView.findViewById(R.id.call_phone_number))
                    .setText("是否取消关注?");
            contentView.findViewById(R.id.call_phone_call).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (cancelDialog != null) {
                                cancelDialog.dismiss();
                                cancelDialog = null;
                                // The tag is cast to VenueListItemEntity; a view with no tag only
                                // closes the dialog.
                                Object obj = view.getTag();
                                if (obj != null) {
                                    final VenueListItemEntity venueListItemEntity = (VenueListItemEntity) obj;
                                    // addVenue2User is called with this venue id and false; on a
                                    // successful StatusEntity, the VENUE_DETAIL database gets
                                    // follow set to "0" for that id and the row is removed from
                                    // the list.
                                    TaskController.getInstance(
                                            MyLoveActivity.this).addVenue2User(
                                            new FetchEntryListener() {

                                                @Override
                                                public void onFetch(
                                                        Entity entity) {
                                                    // A null reply or an unsuccessful status leaves the
                                                    // row in place with no message.
                                                    if (entity != null) {
                                                        StatusEntity statusEntity = (StatusEntity) entity;
                                                        if (statusEntity.success) {
                                                            BaseDBManager baseDBManager = DBManagerCreator
                                                                    .createDBManager(
                                                                            MyLoveActivity.this,
                                                                            DBManagerCreator.DBManagerType.VENUE_DETAIL);
                                                            ContentValues values = new ContentValues();
                                                            values.put(
                                                                    "follow",
                                                                    "0");
                                                            baseDBManager
                                                                    .update(values,
                                                                            new String[]{venueListItemEntity
                                                                                    .getVenueId()});
                                                            venueListEntities
                                                                    .remove(venueListItemEntity);

                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            }, venueListItemEntity.getVenueId(),
                                            false);
                                    // This refresh runs straight away, before the reply arrives;
                                    // the row disappears only in the callback above.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
            contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (cancelDialog != null) {
                                cancelDialog.dismiss();
                                cancelDialog = null;

                            }
                        }
                    });
            cancelDialog.setContentView(contentView);
            final Dialog builtDialog = cancelDialog;
            // This also covers dismissals by the back key or an outside touch; the identity check
            // stops it from clearing a newer dialog that has already taken this one's place.
            cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (cancelDialog == builtDialog) {
                        cancelDialog = null;
                    }
                }
            });
        }
        cancelDialog.show();

    }

    /**
     * Hides the given view if it is shown; a view that is already hidden is left as it is.
     */
    public void layoutOnClick(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the type button toggles the popup; taps on popup rows arrive here as TextViews
        // and go to the else branch.
        if (v.getId() == R.id.venue_list_btn_type_choose) {
            if (popView != null && popView.getVisibility() == View.VISIBLE) {
                popView.setVisibility(View.GONE);
            } else {
                // The popup is filled only on first open, so rows are added once; this activity
                // listens to every child, dividers included, but dividers are plain Views and are
                // ignored below.
                if (popView == null) {
                    popView = getView(R.id.venue_list_type_choose);
                    addViewToPopView((LinearLayout) popView);
                    for (int index = 0; index < ((ViewGroup) popView)
                            .getChildCount(); index++) {
                        ((ViewGroup) popView).getChildAt(index)
                                .setOnClickListener(this);
                    }
                }
                popView.setVisibility(View.VISIBLE);
                if (getView(R.id.ll_search).getVisibility() == View.VISIBLE) {
                    getView(R.id.ll_search).setVisibility(View.GONE);
                }
            }
        } else if (v instanceof TextView) {
            TextView txtType = (TextView) v;
            // Only views with a tag act: the tag is the venue type string set in addViewToPopView,
            // and the row's text becomes the button label.
            Object objVeneu = txtType.getTag();
            if (objVeneu != null) {
                String strType = txtType.getText().toString();
                params.setVenueType((String) objVeneu);
                btnChooseType.setText(strType);
                // A type choice restarts at page 0 with the old rows dropped and pending requests
                // cancelled, and keeps the sort type already in params.
                VolleyUtils.cancelAllRequest();
                venueListEntities.clear();
                adapter.notifyDataSetChanged();
                showLoading(true);
                pageIndex = 0;
                params.setPage(pageIndex);
                TaskController.getInstance(this).getVenueList(this, params,
                        VenueListTask.VENUE_LIST_TYPE.NORMAL);
                popView.setVisibility(View.GONE);
            }
        }
    }

    private void addViewToPopView(LinearLayout popView) {
        // When ballInfoItemEntities is null or empty, no rows are added and the popup opens empty;
        // otherwise each entry adds a 1dp divider followed by its row.
        for (int index = 0; MyApplication.ballInfoItemEntities != null
                && index < MyApplication.ballInfoItemEntities.size(); index++) {
            View dividerView = new View(MyLoveActivity.this);
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Tools.dp2px(
                    MyLoveActivity.this, 1)));
            dividerView.setBackgroundColor(getResources().getColor(
                    R.color.dividerdefault));
            popView.addView(dividerView);
            TextView textView = new TextView(MyLoveActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.layout_bg_seletor);
            textView.setText(MyApplication.ballInfoItemEntities.get(index)
                    .getName());
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(
                    R.color.textNomalColor));
            textView.setCompoundDrawablePadding(Tools.dp2px(this, 5));
            // onClick reads this tag back and casts it to String to use as the venue type
            // parameter.
            textView.setTag(MyApplication.ballInfoItemEntities.get(index)
                    .getType());
            textView.setPadding(Tools.dp2px(this, 30), Tools.dp2px(this, 10),
                    0, Tools.dp2px(this, 10));
            popView.addView(textView);
        }
    }

}
