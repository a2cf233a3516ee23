/*
 * Shows a paged, pull-to-refresh list of venues in one of two modes chosen by the "isInterests"
 * extra: the user's followed venues, or a general list filtered by sort order and venue type. Each
 * request goes through TaskController with this activity as the FetchEntryListener, and onFetch
 * appends each page to venueListEntities, the list bound to the adapter. pageIndex, params and
 * isEnd are shared by every loader: pull-down, sort change and type change reset to page 0, and
 * pull-up asks for the next page until isEnd is set. initActivity must set the content view before
 * init, because init looks up views from that layout.
 */
package com.pelvevex.clientandroid.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.widget.VenueListPopMenu;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.VenueListTask;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.VenueListEntity;
import com.bradetor.net_controller_library.model.VenueListItemEntity;
import com.bradetor.net_controller_library.model.VenueListParams;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆列表界面
 *
 */
public class VenueListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, FetchEntryListener, RadioGroup.OnCheckedChangeListener, OnClickListener {

	private List<VenueListItemEntity> venueListEntities;
	private SimpleListsAdapter<VenueListItemEntity> adapter;
	private VenueListParams params;//查询参数
	private boolean isInterests;//是否为关注场馆
	private int pageIndex;// 页数
	private GestureDetector gestureDetector;
	private Dialog cancelDialog;
	private boolean isEnd;
	private VenueListPopMenu popMenu;//弹出菜单
	private View popView;
	private int venueType;
	
	private AutoCompleteTextView autoCompleteTextView;
	private ArrayList<String> arrayList;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent!=null){
			isInterests = intent.getBooleanExtra("isInterests", false);
			venueType = intent.getIntExtra("venueType", 0);
		}
		// The venue type read from the intent is replaced here by the stored preference; a missing
		// preference is treated as the string "-1" before parsing.
		String lastTpe = (String) SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
		if(lastTpe == null)
			lastTpe = "-1";
		venueType = ParseUtil.stoi(lastTpe);
		if (isInterests) {
			initInterestsActionBar();
		} else {
			initListActionBar();
		}
		
		setContentView(R.layout.activity_venue_list);
		init();
	}
	
	private void init(){
		PullToRefreshListView pullToRefresh = (PullToRefreshListView) getView(R.id.venue_list);
		if(!"-1".equals(venueType)){
			try {
				((TextView)getView(R.id.venue_list_btn_type_choose)).setText(ConstData.VENUE_TYPE[venueType>=ConstData.VENUE_TYPE.length?0:venueType]);
			} catch (Throwable e) {
			}
		}
		// Followed-venue mode marks the rows as the user's own and routes each row's reserve
		// button to the unfollow confirmation dialog.
		adapter = new SimpleListsAdapter<VenueListItemEntity>(this, SimpleListsAdapter.LIST_TYPES.VENUE_LIST);
		if(isInterests){
			adapter.setIsUserVenue(true);
			adapter.setReserveClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCancelDialog(v);
				}
			});
		}
		adapter.setVenueType(venueType);
		// Starts at sort type -1, the page in pageIndex (0 on first load), 10 per page and an
		// empty name filter; the city falls back to an empty id when none is stored.
		params = new VenueListParams();
		params.setSortType(-1);
		params.setPage(pageIndex);
		params.setPerPage(10);
		params.setCheckName("");
		String currentCity = (String) SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
		if (currentCity == null) {
			currentCity = "";
		}
		params.setCityId(currentCity);
		params.setLatitude(MyApplication.latitude);
		params.setLongitude(MyApplication.lontitude);
		params.setVenueType(venueType+"");
		showLoading(true);
		// Only the general list wires the sort RadioGroup and the type button; followed-venue mode
		// hides the whole header and pages through getUserVenue instead.
		if (isInterests) {
			TaskController.getInstance(this).getUserVenue(this, pageIndex, 10);
			getView(R.id.venue_list_header).setVisibility(View.GONE);
		} else {
			RadioGroup layout = (RadioGroup) getView(R.id.venue_list_rg);
			btnChooseType = (TextView) getView(R.id.venue_list_btn_type_choose);
			btnChooseType.setOnClickListener(this);
			layout.setOnCheckedChangeListener(this);
			TaskController.getInstance(this).getVenueList(this, params, VenueListTask.VENUE_LIST_TYPE.NORMAL);
		}

		showLoading(true);
		// onFetch appends into this list, so it must be bound to the adapter before any result is
		// handled.
		venueListEntities = new ArrayList<VenueListItemEntity>();
		adapter.bindData(venueListEntities);
		pullToRefresh.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		pullToRefresh.getRefreshableView().setDividerHeight(Tools.dp2px(this, 5));
		// BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(this);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setOnItemClickListener(this);
	}
	

	/**
	 * 初始化关注场馆界面的ActionBar
	 */
	private void initInterestsActionBar() {
		setActionBarTitle("关注场馆");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	public void gotoSearch(View v){
		if (popView != null && popView.getVisibility() == View.VISIBLE) {
			popView.setVisibility(View.GONE);
		}
		if(getView(R.id.ll_search).getVisibility() == View.VISIBLE){
			getView(R.id.ll_search).setVisibility(View.GONE);
		}else{
			getView(R.id.ll_search).setVisibility(View.VISIBLE);
		}
	}
	public void visibleOnClick(View v){
		if(getView(R.id.ll_search).getVisibility() == View.VISIBLE){
			getView(R.id.ll_search).setVisibility(View.GONE);
		}else{
			getView(R.id.ll_search).setVisibility(View.VISIBLE);
		}
	}
	public void gotoSearchResult(View v){
		if(getView(R.id.ll_search).getVisibility() == View.VISIBLE){
			getView(R.id.ll_search).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化场馆界面的ActionBar
	 */
	private void initListActionBar() {

		setActionBarTitle("场馆");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setActionBarRightSecondImg(R.drawable.search_ab, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(VenueListActivity.this, SearchActivity.class);
				intent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[0]);
				startActivity(intent);
			}
		});
		
		setActionBarRightImg(R.drawable.menu_more_white);
		setOnActionBarRightClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu is built on first use and then reused for later taps.
				if(popMenu == null){
					popMenu = new VenueListPopMenu(VenueListActivity.this);
				}
				popMenu.showAsDropDown(v);
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, VenueDetailActivity.class);
		// The list's positions include one row ahead of the data, so position 1 maps to index 0 of
		// venueListEntities.
		intent.putExtra("venue_id", venueListEntities.get(position - 1).getVenueId());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen closes the search panel and the type chooser if either was left
		// open.
		if(getView(R.id.ll_search).getVisibility() == View.VISIBLE){
			getView(R.id.ll_search).setVisibility(View.GONE);
		}
		if (popView != null && popView.getVisibility() == View.VISIBLE) {
			popView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// With no list yet there is nothing to reload, so the refresh indicator is closed after
		// 100 ms without a request.
		if (venueListEntities == null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
				}
			}, 100);
		} else {
			// Clearing before the request means the reloaded page 0 replaces the rows instead of
			// being added after them.
			venueListEntities.clear();
			if (venueListEntities != null) {
				adapter.notifyDataSetChanged();
			}
			showLoading(true);
			if (isInterests) {
				pageIndex = 0;
				TaskController.getInstance(this).getUserVenue(this, pageIndex, 10);
			} else {
				pageIndex = 0;
				params.setPage(pageIndex);
				TaskController.getInstance(this).getVenueList(this, params, VenueListTask.VENUE_LIST_TYPE.NORMAL);
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		// Each mode asks for its next page only while isEnd is false; on the last page the
		// indicator is closed and a "last page" toast shows after 100 ms.
		if (isInterests) {
			if (!isEnd) {
				pageIndex++;
				TaskController.getInstance(this).getUserVenue(this, pageIndex, 10);
			} else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
						showToast("已经是最后一页了");
					}
				}, 100);
			}
		} else {
			if (!isEnd) {
				// Pre-increment so params carries the new page: after page 0, this requests page
				// 1.
				params.setPage(++pageIndex);
				TaskController.getInstance(this).getVenueList(this, params, VenueListTask.VENUE_LIST_TYPE.NORMAL);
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

	@Override
	public void onFetch(Entity entity) {
		showLoading(false);
		// isEnd is reset on every result and set again only by a VenueListEntity; a null or other
		// entity adds no rows, but the refresh indicator still closes.
		isEnd = false;
		if (entity != null && entity instanceof VenueListEntity) {
			VenueListEntity temp = (VenueListEntity) entity;
			venueListEntities.addAll(temp.getEntities());
			// Pages count from 0: page 2 of totalPage 3 gives 2 + 1 >= 3, so pull-up stops there.
			if (temp.getPage() + 1 >= temp.getTotalPage()) {
				isEnd = true;
			}
			adapter.notifyDataSetChanged();
		}
		((PullToRefreshListView) getView(R.id.venue_list)).onRefreshComplete();
		// The name filter is reset after every result, so a filter applies only to the request
		// that carried it.
		params.setCheckName("");
	}

	/**
	 * RadioGroup选中状态改变监听事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (popView != null && popView.getVisibility() == View.VISIBLE) {
			popView.setVisibility(View.GONE);
		}
		venueListEntities.clear();
		adapter.notifyDataSetChanged();
		// The sort type is the index of the checked child: checking the third RadioButton sends
		// sortType 2 and reloads from page 0. Every child is cast to RadioButton.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (((RadioButton) group.getChildAt(i)).isChecked()) {
				params.setSortType(i);
				pageIndex = 0;
				params.setPage(pageIndex);
				showLoading(true);
				TaskController.getInstance(this).getVenueList(this, params, VenueListTask.VENUE_LIST_TYPE.NORMAL);
			}
		}
	}

	/**
	 * 展示取消关注Dialog
	 */
	private void showCancelDialog(final View view) {
		// A dialog that is no longer showing is dropped and rebuilt, so its confirm listener
		// captures the row view from this call rather than an earlier one.
		if (cancelDialog != null && !cancelDialog.isShowing()) {
			cancelDialog = null;
		}
		if (cancelDialog == null) {
			cancelDialog = new Dialog(VenueListActivity.this, R.style.NobackDialog);
			View v = LayoutInflater.from(VenueListActivity.this).inflate(R.layout.dialog_cancel_order, null);
			((TextView) v.findViewById(R.id.call_phone_number)).setText("是否取消关注?");
			v.findViewById(R.id.call_phone_call).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancelDialog != null) {
						cancelDialog.dismiss();
						cancelDialog = null;
						// The clicked view's tag must be the row's VenueListItemEntity; with no
						// tag the dialog just closes.
						Object obj = view.getTag();
						if (obj != null) {
							final VenueListItemEntity venueListEntity = (VenueListItemEntity) obj;
							TaskController.getInstance(VenueListActivity.this).addVenue2User(new FetchEntryListener() {

								@Override
								public void onFetch(Entity entity) {
									// Only a successful StatusEntity removes the row locally; any
									// other reply leaves the list unchanged.
									if (entity != null) {
										StatusEntity statusEntity = (StatusEntity) entity;
										if (statusEntity.success) {
											venueListEntities.remove(venueListEntity);
											adapter.notifyDataSetChanged();
										}

									}
								}
							}, venueListEntity.getVenueId(), false);
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
			v.findViewById(R.id.call_phone_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancelDialog != null) {
						cancelDialog.dismiss();
						cancelDialog = null;
					}
				}
			});
			cancelDialog.setContentView(v);

		}
		cancelDialog.show();
	}
	
	/**
	 * Hides the view passed in if it is visible; views that are already hidden are left alone.
	 */
	public void layoutOnClick(View v){
		if(v.getVisibility()== View.VISIBLE)
			v.setVisibility(View.GONE);
	}
	
	private static String[] types = {"网球","羽毛球"};
	private TextView btnChooseType;
	@Override
	public void onClick(View v) {
		// The type button toggles the chooser. Its rows are built only on first open, and this
		// activity becomes the click listener of every child, divider views included.
		if(v.getId() == R.id.venue_list_btn_type_choose){
			if (popView != null && popView.getVisibility() == View.VISIBLE) {
				popView.setVisibility(View.GONE);
			}else{
				if(popView == null){
					popView = getView(R.id.venue_list_type_choose);
					addViewToPopView((LinearLayout) popView);
					for(int i = 0;i<((ViewGroup)popView).getChildCount();i++){
						((ViewGroup)popView).getChildAt(i).setOnClickListener(this);
					}
				}
				popView.setVisibility(View.VISIBLE);
				// Opening the chooser also closes the search panel so both never show at once.
				if(getView(R.id.ll_search).getVisibility() == View.VISIBLE){
					getView(R.id.ll_search).setVisibility(View.GONE);
				}
			}
			
		}else if(v instanceof TextView){
			TextView txtType = (TextView)v;
			Object o = txtType.getTag();
			// The tag holds the row's type value, cast to String for params; a TextView without a
			// tag does nothing.
			if(o!=null){
				String strType = txtType.getText().toString();
				params.setVenueType((String)o);
				btnChooseType.setText(strType);
				venueListEntities.clear();
				adapter.notifyDataSetChanged();
				showLoading(true);
				// A type change clears the list and reloads from page 0 with the current sort
				// order kept.
				pageIndex = 0;
				params.setPage(pageIndex);
				TaskController.getInstance(this).getVenueList(this, params, VenueListTask.VENUE_LIST_TYPE.NORMAL);
				popView.setVisibility(View.GONE);
			}
		}
	}
	
	private void addViewToPopView(LinearLayout l){
		View v;
		TextView t;
		// The null check runs on every pass, so a missing ballInfoItemEntities list adds no rows.
		for (int i = 0; MyApplication.ballInfoItemEntities != null && i < MyApplication.ballInfoItemEntities.size(); i++) {
			v = new View(this);
			// Each type row follows a 1 dp divider, so the chooser alternates divider and row.
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dp2px(this, 1)));
			v.setBackgroundColor(getResources().getColor(R.color.dividerdefault));
			l.addView(v);
			t = new TextView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT;
			t.setLayoutParams(lp);
			t.setBackgroundResource(R.drawable.layout_bg_seletor);
			t.setText(MyApplication.ballInfoItemEntities.get(i).getName());
			t.setTextSize(16);
			t.setTextColor(getResources().getColor(R.color.textNomalColor));
			t.setCompoundDrawablePadding(Tools.dp2px(this, 5));
			// The tag stores the item's type, which onClick later passes to params.setVenueType.
			t.setTag(MyApplication.ballInfoItemEntities.get(i).getType());
			t.setPadding(Tools.dp2px(this, 30), Tools.dp2px(this, 10), 0, Tools.dp2px(this, 10));
			l.addView(t);
		}
	}
	
}
