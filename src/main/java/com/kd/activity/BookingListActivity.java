/*
 * Lists venues in one of two modes chosen by the isInterests extra. In one mode it shows the
 * user's followed venues, and each row can be unfollowed through a confirm dialog. In the other it
 * shows the general list, filtered by a sort radio group, a type chooser and an area and price pop
 * menu. Every request goes through TaskController with this activity as the FetchEntryListener,
 * and onFetch appends each VenueListEntity page to venueListEntities and stores city areas for the
 * pop menu. pageIndex, params and isEnd are shared by all handlers: a filter change or pull-down
 * clears the list, resets pageIndex to 0 and requests again, while pull-up advances pageIndex
 * until isEnd is set.
 */
package com.kd.activity;

import android.app.Dialog;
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
import com.pelvevex.clientandroid.activities.utils.SearchActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.widget.VenueListPopMenu;
import com.lidroid.xutils.HttpUtils;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.api.VenueListTask.VENUE_LIST_TYPE;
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

public class BookingListActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2, FetchEntryListener,
		OnCheckedChangeListener, OnClickListener {

	//关注的场馆
	private boolean isInterests;
	/**
	 * Index into ConstData.VENUE_TYPE for the type button label; init shows entry 0 for any value
	 * outside the array.
	 */
	private int venueType;
	private int venueId;
	// name
	private String venueName;
	// 场馆类型名称
	private String venueTypeName;
	// 封面
	private String coverImage;
	// 最低消费
	private String lowPrice;
	// 取消关注的对话框
	private Dialog cancelDialog;
	// 列表的Adapter
	private SimpleListsAdapter<VenueListItemEntity> adapter;
	// 列表的实体
	private List<VenueListItemEntity> venueListEntities;
	// 查询参数的实体类
	private VenueListParams params;
	// 当前的页数
	private int pageIndex;
	// 城区的实体累表
	private ArrayList<CityAreaListEntity.CityAreaItemEntity> cityAreaItemEntities;

	// 按城区查询的PopView
	private VenueListPopMenu popMenu;
	private AutoCompleteTextView autoCompleteTextView;
	private ArrayList<String> arrayList;
	private GestureDetector gestureDetector;
	// 页面是否加载完毕
	private boolean isEnd;
	// 类型选择 view
	private TextView btnChooseType;

	/**
	 * Type chooser layout, looked up and filled the first time it is opened and reused afterwards;
	 * it stays null until then, which every visibility check on it allows for.
	 */
	private View popView;

	@Override
	public void initActivity(Bundle savedInstanceState) {

		// Extras are read first because isInterests decides which action bar is built, and init
		// runs after setContentView since it looks up views in that layout.
		Intent intent = getIntent();
		if (intent != null) {
			isInterests = intent.getBooleanExtra("isInterests", false);
			venueType = intent.getIntExtra("venueType", 0);
			venueId = intent.getIntExtra("venue_id", 0);
			venueName = intent.getStringExtra("venue_name");
			venueTypeName = intent.getStringExtra("venue_type_name");
			coverImage = intent.getStringExtra("cover_image");
			lowPrice = intent.getStringExtra("low_price");
		}

		// The stored type setting replaces the venueType extra read above; with no stored value it
		// becomes -1, which the type label maps to entry 0.
		String typeStr = (String) SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[13]);
		if (typeStr == null) {
			typeStr = "-1";
		}
		venueType = ParseUtil.stoi(typeStr);

		if (isInterests) {
			initInterestsActionBar();
		} else {
			initListActionBar();
		}
		setContentView(R.layout.activity_venue_list);
		init();
	}

	private void init() {
		PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.venue_list);
		((TextView) getView(R.id.venue_list_btn_type_choose))
				.setText(ConstData.VENUE_TYPE[venueType < 0
						|| venueType >= ConstData.VENUE_TYPE.length ? 0
						: venueType]);

		adapter = new SimpleListsAdapter<VenueListItemEntity>(this,
				LIST_TYPES.VENUE_LIST);
		// 请求城区名称

		if (cityAreaItemEntities == null || cityAreaItemEntities.isEmpty()) {
			// Areas are requested only while none are loaded, which holds on the first init since
			// the field starts null; with no stored city the id falls back to "1", and the reply
			// reaches onFetch as a CityAreaListEntity.
			HashMap<String, String> mapPams = new HashMap<String, String>();
			String city_id = (String) SharedPreferenceUtils.readInfo(this,
					ConstData.UserInfo[14]);
			if (city_id == null) {
				city_id = "1";
			}
			mapPams.put("city_id", city_id);
			TaskController.getInstance(this).normalRequest(
					UrlMaker.getCityArea(), this, mapPams,
					CityAreaListEntity.class);
		}

		if (isInterests) {
			// In interests mode each row's reserve button opens the unfollow dialog, and the
			// clicked view is passed on so the dialog can read the row's item from its tag.
			adapter.setIsUserVenue(true);
			adapter.setReserveClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showCancelDialog(v);
				}
			});
		}

		params = new VenueListParams();
		params.setVenueId(venueId);
		params.setVenueName(venueName);
		params.setVenueTypeName(venueTypeName);
		params.setCoverImage(coverImage);
		params.setLow_Price(lowPrice);

		showLoading(true);

		if (isInterests) {
			// Interest mode asks for page pageIndex (0 at this point) with 10 items per page and
			// hides the filter header, while list mode below wires the radio group and type
			// button.
			TaskController.getInstance(this).getUserVenue(this, pageIndex, 10);
			getView(R.id.venue_list_header).setVisibility(View.GONE);
		} else {
			RadioGroup radioGroup = (RadioGroup) getView(R.id.venue_list_rg);
			btnChooseType = (TextView) getView(R.id.venue_list_btn_type_choose);
			btnChooseType.setOnClickListener(this);
			radioGroup.setOnCheckedChangeListener(this);
			Log.e("--------", params + "");
			HttpUtils utils = new HttpUtils();
			TaskController.getInstance(this).getVenueList(this, params,
					VENUE_LIST_TYPE.HOT);
		}
		showLoading(true);
		venueListEntities = new ArrayList<VenueListItemEntity>();
		// The adapter is given the same list that onFetch appends to and that filters and
		// pull-down clear; each change to it is followed by notifyDataSetChanged.
		adapter.bindData(venueListEntities);
		listView.getRefreshableView().setDivider(
				new ColorDrawable(Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(
				Tools.dp2px(BookingListActivity.this, 5));
		// Mode.BOTH enables both gestures: pull-down reloads from page 0 and pull-up requests the
		// next page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * initial interests actionBar
	 */
	private void initInterestsActionBar() {
		setActionBarTitle("关注场馆");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * gotoSearchActivityOnClick
	 * 
	 * @param view
	 */
	public void gotoSearchActivityOnClick(View view) {
		Intent intent = new Intent(BookingListActivity.this,
				SearchActivity.class);
		intent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[0]);
		startActivity(intent);
	}

	/**
	 * 初始化ActionBar
	 */
	private void initListActionBar() {
		setActionBarTitle("场馆");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The pop menu is built anew on each click with the current area list; area and price
		// picks only write into params, and nothing is fetched until the menu's confirm listener
		// runs.
		setActionBarRightImg(R.drawable.menu_saixuan_list);
		setOnActionBarRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu = new VenueListPopMenu(BookingListActivity.this,
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (popMenu != null) {
									popMenu.setCheckedPosition(position);
								}
								// The menu receives cityAreaItemEntities itself, so the clicked
								// position indexes the same list; position 2 stores the third
								// area's name.
								params.setAreaName(cityAreaItemEntities.get(
										position).getArea());
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								params.setPriceSort("1");
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								params.setPriceSort("0");
							}
						}, cityAreaItemEntities, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Confirm discards the loaded rows and restarts from page 0 with
								// the filters now held in params.
								showLoading(true);
								if (venueListEntities != null) {
									venueListEntities.clear();
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								pageIndex = 0;
								params.setPage(pageIndex);
								TaskController.getInstance(
										BookingListActivity.this)
										.getVenueList(BookingListActivity.this,
												params, VENUE_LIST_TYPE.HOT);
							}
						});
				popMenu.showAsDropDown(v);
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
		/** 跳转到场馆详情页面 */
		Intent intent = new Intent(BookingListActivity.this,
				VenueDetailActivity.class);
		// The position is shifted down by one before indexing, so position 1 opens entry 0; with
		// no loaded venues the detail screen starts without a venue_id extra.
		if (venueListEntities != null && venueListEntities.size() > 0) {
			intent.putExtra("venue_id", venueListEntities.get(position - 1)
					.getVenueId());
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen closes the search bar and the type chooser if either was left
		// open.
		if (getView(R.id.ll_search).getVisibility() == View.VISIBLE) {
			getView(R.id.ll_search).setVisibility(View.GONE);
		}
		if (popView != null && popView.getVisibility() == View.VISIBLE) {
			popView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Before the list exists there is nothing to reload, so the refresh indicator is just
		// closed after 100 ms.
		if (venueListEntities == null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((PullToRefreshListView) BookingListActivity.this
							.getView(R.id.venue_list)).onRefreshComplete();
				}
			}, 100);
		} else {
			venueListEntities.clear();
			if (venueListEntities != null) {
				adapter.notifyDataSetChanged();
			}
			showLoading(true);
			// Interest mode passes pageIndex straight to getUserVenue, while list mode carries the
			// page inside params.
			if (isInterests) {
				pageIndex = 0;
				TaskController.getInstance(BookingListActivity.this)
						.getUserVenue(BookingListActivity.this, pageIndex, 10);
			} else {
				pageIndex = 0;
				params.setPage(pageIndex);
				TaskController.getInstance(BookingListActivity.this)
						.getVenueList(this, params, VENUE_LIST_TYPE.HOT);
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (isInterests) {
			// isEnd comes from onFetch; while it is false the page is advanced before the request,
			// so after page 0 the next pull asks for page 1.
			if (!isEnd) {
				pageIndex++;
				TaskController.getInstance(BookingListActivity.this)
						.getUserVenue(this, pageIndex, 10);
			} else {
				// At the end no request is sent; the indicator is closed 100 ms later and the
				// last-page toast is shown.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						((PullToRefreshListView) BookingListActivity.this
								.getView(R.id.venue_list)).onRefreshComplete();
						showToast("已经是最后一页了");
					}
				}, 100);
			}
		} else {
			if (!isEnd) {
				params.setPage(++pageIndex);
				TaskController
						.getInstance(BookingListActivity.this)
						.getVenueList(BookingListActivity.this, params,
								VENUE_LIST_TYPE.HOT);
			} else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						((PullToRefreshListView) BookingListActivity.this
								.getView(R.id.venue_list)).onRefreshComplete();
						showToast("已经是最后一页了");
					}
				}, 100);
			}
		}
	}

	// 数据请求的回调处理
	@Override
	public void onFetch(Entity entity) {
		showLoading(false);
		// isEnd is reset on every callback except city area responses. Pages count from zero,
		// so page 2 of 3 gives 2 + 1 >= 3 and marks the end.
		if (!(entity instanceof CityAreaListEntity)) {
			isEnd = false;
		}
		if (entity != null) {
			if (entity instanceof VenueListEntity) {
				VenueListEntity venueListEntity = (VenueListEntity) entity;
				// Each page is appended to the rows already shown; pull-down and every filter
				// change clear the list before requesting, so a new query starts from an empty
				// list.
				venueListEntities.addAll(venueListEntity.getEntities());
				if (venueListEntity.getPage() + 1 >= venueListEntity
						.getTotalPage()) {
					isEnd = true;
				}
				adapter.notifyDataSetChanged();
			}
			// Area replies only replace the stored list, which the next pop menu built from the
			// action bar picks up.
			if (entity instanceof CityAreaListEntity) {
				CityAreaListEntity cityAreaListEntity = (CityAreaListEntity) entity;
				cityAreaItemEntities = cityAreaListEntity
						.getCityAreaItemEntities();
			}
		}
		((PullToRefreshListView) getView(R.id.venue_list))
				.onRefreshComplete();
		// The refresh indicator is closed and checkName is cleared on every callback, including a
		// null entity or an area reply.
		params.setCheckName("");
	}

	/**
	 * 点击设置的排序条件的类型的点击事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (popView != null && popView.getVisibility() == View.VISIBLE) {
			popView.setVisibility(View.GONE);
		}

		// The list is cleared before the checked button is found; the loop uses the button's child
		// index as the sort type, so checking the third button sets sort type 2 and requests page
		// 0.
		venueListEntities.clear();
		adapter.notifyDataSetChanged();
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			if (button.isChecked()) {
				params.setSortType(i);
				pageIndex = 0;
				params.setPage(pageIndex);
				// Pending requests are cancelled before the first page of the new sort is
				// requested.
				VolleyUtils.cancelAllRequest();
				showLoading(true);
				TaskController.getInstance(BookingListActivity.this)
						.getVenueList(BookingListActivity.this, params,
								VENUE_LIST_TYPE.HOT);
			}
		}
	}

	private void showCancelDialog(final View view) {
		// A new dialog is built unless one is already showing, in which case that one is shown
		// again; both buttons dismiss it and drop the reference, so the next call builds a fresh
		// one.
		if (cancelDialog == null || !cancelDialog.isShowing()) {
			cancelDialog = new Dialog(this, R.style.NobackDialog);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.dialog_cancel_order, null);
			((TextView) contentView.findViewById(R.id.call_phone_number))
					.setText("是否取消关注?");
			contentView.findViewById(R.id.call_phone_call).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (cancelDialog != null) {
								cancelDialog.dismiss();
								cancelDialog = null;

								// The reserve view's tag carries the row's VenueListItemEntity;
								// addVenue2User is called with false for this venue, and the row
								// leaves the list only when a non-null StatusEntity reports
								// success.
								Object object = view.getTag();
								if (object != null) {
									final VenueListItemEntity venueListItemEntity = (VenueListItemEntity) object;
									TaskController
											.getInstance(BookingListActivity.this)
											.addVenue2User(
													new FetchEntryListener() {
														@Override
														public void onFetch(
																Entity entity) {
															if (entity != null) {
																StatusEntity statusEntity = (StatusEntity) entity;
																if (statusEntity.success) {
																	venueListEntities
																			.remove(venueListItemEntity);
																	adapter.notifyDataSetChanged();
																}
															}
														}
													},
													venueListItemEntity.getVenueId(),
													false);
									adapter.notifyDataSetChanged();
								}
							}
						}
					});
			contentView.findViewById(R.id.call_phone_cancel)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (cancelDialog != null) {
								cancelDialog.dismiss();
								cancelDialog = null;
							}
						}
					});
			cancelDialog.setContentView(contentView);
		}
		cancelDialog.show();
	}

	public void layoutOnClick(View view) {
		// Hides whatever view is passed in if it is visible.
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// This listener serves both the type button and every entry added to the chooser, so the
		// branches below tell them apart by id and then by type.
		if (v.getId() == R.id.venue_list_btn_type_choose) {

			if (popView != null && popView.getVisibility() == View.VISIBLE) {
				popView.setVisibility(View.GONE);
			} else {

				// The chooser is filled only the first time it is opened, so later openings reuse
				// its entries instead of adding them again.
				if (popView == null) {
					popView = getView(R.id.venue_list_type_choose);
					addViewToPopView((LinearLayout) popView);
					// Every child gets this listener, dividers included; dividers are plain Views,
					// so they fail the TextView check below and do nothing.
					for (int i = 0; i < ((ViewGroup) popView).getChildCount(); i++) {
						((ViewGroup) popView).getChildAt(i).setOnClickListener(
								this);
					}
				}
				popView.setVisibility(View.VISIBLE);
				if (getView(R.id.ll_search).getVisibility() == View.VISIBLE) {
					getView(R.id.ll_search).setVisibility(View.GONE);
				}
			}
		} else if (v instanceof TextView) {
			TextView txtType = (TextView) v;
			Object o = txtType.getTag();
			// An entry's tag holds its type value from addViewToPopView; only tagged TextViews
			// start a new query, which cancels pending requests, clears the rows and restarts at
			// page 0.
			if (o != null) {
				String strType = txtType.getText().toString();
				params.setVenueType((String) o);
				btnChooseType.setText(strType);

				VolleyUtils.cancelAllRequest();
				venueListEntities.clear();
				adapter.notifyDataSetChanged();
				showLoading(true);
				pageIndex = 0;
				params.setPage(pageIndex);
				TaskController.getInstance(this).getVenueList(this, params,
						VENUE_LIST_TYPE.HOT);

				popView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 给整体的填充Layout
	 * 
	 * @param popView
	 */
	private void addViewToPopView(LinearLayout popView) {
		// Each ball info item adds two children, a 1 dp divider and then a text entry tagged with
		// the item's type, so three items give six children; the null check in the loop condition
		// leaves the chooser empty when no items are loaded.
		for (int i = 0; MyApplication.ballInfoItemEntities != null
				&& i < MyApplication.ballInfoItemEntities.size(); i++) {
			View dividerView = new View(this);
			dividerView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, Tools.dp2px(this, 1)));
			dividerView.setBackgroundColor(getResources().getColor(
					R.color.dividerdefault));
			popView.addView(dividerView);

			TextView t = new TextView(this);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.LEFT;
			t.setLayoutParams(layoutParams);
			t.setBackgroundResource(R.drawable.layout_bg_seletor);
			t.setText(MyApplication.ballInfoItemEntities.get(i).getName());
			t.setTextSize(16);
			t.setTextColor(getResources().getColor(R.color.textNomalColor));
			t.setCompoundDrawablePadding(Tools.dp2px(this, 5));
			t.setTag(MyApplication.ballInfoItemEntities.get(i).getType());
			t.setPadding(Tools.dp2px(this, 30), Tools.dp2px(this, 10), 0,
					Tools.dp2px(this, 10));
			popView.addView(t);
		}
	}
}
