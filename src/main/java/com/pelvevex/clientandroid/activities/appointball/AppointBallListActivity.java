/*
 * Shows a paged, pull-to-refresh list of ball games fetched through TaskController, in one of two
 * modes chosen by the "isVenueActivity" intent extra: venue mode loads getBizActivityList for one
 * venueId, while general mode loads getActivityList filtered by a date radio group and a filter
 * popup menu. Every request reports back to onFetch, which appends the page to activityEntities,
 * the list bound to the adapter, and decides through isEnd and isNeedOutOfDate what the next
 * pull-up asks for. initActivity must read the intent before building the action bar and must load
 * the layout before init, and onResume issues the first load. Pull-down clears the rows and
 * refetches page 0 with the current filters, pull-up pre-increments pageIndex, and tapping a row
 * opens its detail screen.
 */
package com.pelvevex.clientandroid.activities.appointball;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.adapter.GridAdapter;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.SearchActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.widget.ActivityListPopMenu;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.ActivityListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 约球列表
 * 
 */
public class AppointBallListActivity extends BaseActivity implements
		OnItemClickListener, FetchEntryListener,
		OnRefreshListener2 {

	/**
	 * Replaced by a new menu on each tap of the filter button.
	 */
	private ActivityListPopMenu popMenu;

	/**
	 * Zero-based page of the last request; onFetch may set it to -1 so the next pre-increment asks
	 * for page 0.
	 */
	private int pageIndex = 0;

	/**
	 * Parsed from a stored preference; 0 takes the levels from the first ball entry, and it is
	 * sent to the server as a string.
	 */
	protected int activityType=0 ;

	/**
	 * Date codes "1", "2" and "3" for the first three date choices and "0" for the fourth; null
	 * after the filter menu resets it.
	 */
	private String activityTime = "1";

	/**
	 * Set once today's pages run out; pull-ups then send "1" as the seventh request argument.
	 */
	private boolean isNeedOutOfDate = false;

	/**
	 * Created in init and handed to the adapter; refreshes clear it and fetches append to it, each
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<ActivityEntity> activityEntities;

	/**
	 * Read from preferences in init, but both the filter menu and a general-mode resume set it to
	 * "".
	 */
	private String cityId;

	private String level = "";
	private SimpleListsAdapter<ActivityEntity> adapter;

	/**
	 * "1" or "0" from the popup's two sort buttons, "" after a reset.
	 */
	private String priceSort = "0";
	/**
	 * Static, so every instance shares it; initActivity sets it true, and general-mode onResume
	 * refetches only while it is true.
	 */
	public static boolean isStartNewActivity = true;

	/**
	 * Recomputed by each onFetch; while true, a pull-up sends no request.
	 */
	private boolean isEnd;

	private String levelData;
	/**
	 * Labels of the date buttons, filled in init and passed to the filter menu.
	 */
	private ArrayList<String> dateList;
	/**
	 * Filled at most once, in initActionBar; the filter menu's level callback reads the chosen
	 * label from it.
	 */
	private ArrayList<String> levelList;
	private ImageView iv_venue_bg;
	private RelativeLayout rl_appoint_list;
	// 是否是场馆场次约球
	private boolean isVenueActivity;
	private String venueId;
    private PopupWindow window;

	@Override
	public void initActivity(Bundle savedInstanceState) {

		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras leave general mode with a null venueId.
			isVenueActivity = intent.getBooleanExtra("isVenueActivity", false);
			venueId = intent.getStringExtra("venueId");
		}
		// Needs isVenueActivity, so the intent must be read first.
		initActionBar(isVenueActivity);

		// Makes the first onResume after creation reset the filters and load page 0.
		isStartNewActivity = true;
		setContentView(R.layout.activity_appoint_ball_list);
		initView();
		init();
	}

	private void initView() {
		rl_appoint_list = (RelativeLayout) findViewById(R.id.rl_appoint_list);
		iv_venue_bg = (ImageView) findViewById(R.id.iv_venue_bg);
	}

	public void onStartActivityClick(View v) {
		startActivity(new Intent(this, StartAppointBallActivity.class));
	}

	public void initActionBar(boolean isVenueActivity) {
		// A missing value becomes "-1" before parsing, so activityType gets the parsed "-1" rather
		// than a default of 0.
		Object type = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[13]);
		if (type == null) {
			type = "-1";
		}
		activityType = ParseUtil.stoi((String) type);

		// 设置ActionBar内容
		if (isVenueActivity) {
			setActionBarTitle("场馆约球");
		} else {
			setActionBarTitle("约球");
		}

		setActionBarLeftImg(R.drawable.nav_back, true);
		this.setOnActionBarLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 设置右键
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));

		if (!isVenueActivity) {
			setActionBarRightImg(R.drawable.menu_saixuan_list);
			// 只取第一个球类的水平列表
			if (levelList == null && MyApplication.ballInfoItemEntities != null
					&& MyApplication.ballInfoItemEntities.size() > 0) {
				levelList = new ArrayList<String>();
				try {
					if (activityType == 0) {
						String[] strings = MyApplication.ballInfoItemEntities
								.get(0).getLevel().split("\\,");
						for (String str : strings) {
							levelList.add(str);
						}
					} else {
						String[] strings = { "不限", "初级", "中级", "高级" };
						for (String str : strings) {
							levelList.add(str);
						}
					}
				} catch (Exception e) {
				}
			}

			setOnActionBarRightClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// 显示筛选菜单
					pageIndex = 0;
					// Opening the menu drops every filter, so the confirm button sends only what
					// is picked in this menu.
					isNeedOutOfDate = false;
					activityTime = null;
					cityId = "";
					level = "";
					priceSort = "";
					ActivityListPopMenu.setPositionTag(false);
					priceSort = "";
					popMenu = new ActivityListPopMenu(
							AppointBallListActivity.this, new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if (popMenu != null) {
										ActivityListPopMenu.setPositionTag(true);
										ActivityListPopMenu
												.setDateCheckedPosition(position);
									}
									// Example: position 0 gives "1" and position 3 gives "0".
									activityTime = "" + (position == 3 ? 0 : position + 1);

								}
							}, new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if (popMenu != null) {
										ActivityListPopMenu.setPositionTag(true);
										ActivityListPopMenu
												.setLevelCheckedPosition(position);
									}
									level = levelList.get(position);
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									priceSort = "1";
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									priceSort = "0";
								}
							}, dateList, levelList, new OnClickListener() {
								// Confirm: clears the rows and requests page 0 with the picked
								// filters; pageIndex and isNeedOutOfDate were already reset when
								// the menu opened.
								@Override
								public void onClick(View v) {
									if (activityEntities != null) {
										activityEntities.clear();
									}
									showLoading(true);
									TaskController.getInstance(
											AppointBallListActivity.this).getActivityList(
											AppointBallListActivity.this, pageIndex, 10,
											activityTime, "" + activityType,
											cityId, "", level, priceSort);

								}
							});

					popMenu.showAsDropDown(v);

				}
			});

		}

		// The search button is set in both modes.
		setActionBarRightSecondImg(R.drawable.search2x,new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppointBallListActivity.this,
						SearchActivity.class);
				intent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[1]);
				startActivity(intent);
			}
		});

	}

  //分组选择popwindow
  	 private void showPopwindow(){
  		 LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
  		 // 引入窗口配置文件
  		 View view = inflater.inflate(R.layout.popwindowlayout, null);
  		 GridView drid=(GridView)view.findViewById(R.id.gv_level);
  		 GridView dataGrid=(GridView) view.findViewById(R.id.gv_data);
  		 TextView menuSearch=(TextView)view.findViewById(R.id.menu_search);
  		 final TextView up=(TextView)view.findViewById(R.id.tv_up);
  		 final TextView down=(TextView)view.findViewById(R.id.tv_down);
  		 String[]title={"今天","明天","后天","两天后"};
  		 String[]text={"7.7","7.8","7.9","7.10"};
  		 ArrayList<HashMap<String, Object>>imagelist=new ArrayList<HashMap<String,Object>>();
  		 // One map per date cell, keyed by the names SimpleAdapter binds to tv_title and tv_data.
  		 for (int i = 0; i < 4; i++) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("title", title[i]);
				map.put("text", text[i]);
				imagelist.add(map);
			}
  		 SimpleAdapter simpleAdapter=
  				 new SimpleAdapter(this, imagelist, R.layout.simple_item,
  		        		new String[]{"title","text"}, 
  		        		new int[]{R.id.tv_title,R.id.tv_data});
  		 dataGrid.setAdapter(simpleAdapter);
  		 // The two sort labels only swap colours: the tapped one turns red and the other black.
  		 up.setOnClickListener(new OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				up.setTextColor(Color.
  			    parseColor("#f04430"));
  				down.setTextColor(Color.parseColor("#000000"));
  				
  			}
  		});
  		 down.setOnClickListener(new OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				down.setTextColor(Color.parseColor("#f04430"));
  				up.setTextColor(Color.parseColor("#000000"));
  				
  			}
  		});
  		 	 
  		 System.out.println("level::::::::::"+levelData);
  		 GridAdapter adapter=new GridAdapter(this);
  		 drid.setAdapter(adapter);
  		 // 创建PopupWindow对象
  		 window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  		 window.setFocusable(true);//点击空白处时，隐藏掉pop窗口 
  		 window.setBackgroundDrawable(new ColorDrawable(0xb0000000)); 
  		 window.showAtLocation(view, Gravity.TOP, 0, 0);   				
  	 }
  	
	public void init() {
		
		Object obj = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[14]);
		// cityId is "" when no city is stored.
		cityId = (obj == null ? "" : (String) obj);

		PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.appoint_ball_list);

		RadioGroup rgDate = (RadioGroup) getView(R.id.appoint_ball_list_date_radioGroup);

		if (isVenueActivity) {
			rgDate.setVisibility(View.GONE);
		} else {

			for (int i = 0; i < rgDate.getChildCount(); i++) {
				// Uses the date i days ahead, dropping its first five characters for the label.
				String date = DateUtils.getDate(i);
				date = date.substring(5, date.length());
				String label = "";
				// Checking button 0 here fires the change listener, but activityEntities is still
				// null until later in init, so no request goes out.
				if (i == 0) {
					((RadioButton) rgDate.getChildAt(i)).setChecked(true);

					label = "今天" + "\n" + date;
				} else if (i == 1) {
					label = "明天" + "\n" + date;
				} else if (i == 2) {
					label = "后天" + "\n" + date;
				} else if (i == 3) {
					label = "两天后" + "~" + "\n" + date;
				}

				((RadioButton) rgDate.getChildAt(i)).setText(label);

				// dateList only grows; init runs once per creation, so it ends with one label per
				// button.
				if (dateList == null) {
					dateList = new ArrayList<String>();
				}
				dateList.add(label);
			}

			rgDate.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					// Finds the checked button by scanning the children, and fetches only once
					// activityEntities exists.
					for (int i = 0; i < group.getChildCount(); i++) {
						if (((RadioButton) group.getChildAt(i)).isChecked()) {
							if (activityEntities != null) {
								activityEntities.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								// Same code mapping as the filter menu: button 3 sends "0".
								activityTime = "" + (i == 3 ? 0 : (i + 1));
								pageIndex = 0;
								isNeedOutOfDate = false;

								VolleyUtils.cancelAllRequest();
								showLoading(true);
								TaskController.getInstance(AppointBallListActivity.this).getActivityList(AppointBallListActivity.this, pageIndex, 10,
										activityTime, activityType + "",
										cityId, "", level, priceSort);
							}
						}
					}

				}
			});
		}

		listView.getRefreshableView().setDivider(
				new ColorDrawable(Color.TRANSPARENT));
		// BOTH enables the pull-down and the pull-up callbacks.
		listView.setMode(Mode.BOTH);
		this.adapter = new SimpleListsAdapter<ActivityEntity>(
				AppointBallListActivity.this, LIST_TYPES.APPOINT_BALL_LIST);

		if (activityEntities == null) {
			activityEntities = new ArrayList<ActivityEntity>();
		}
		adapter.bindData(activityEntities);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		// onItemClick subtracts one from the position to index activityEntities.
		listView.setOnItemClickListener(this);

		listView.setOnRefreshListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isVenueActivity) {
			// Venue mode reloads page 0 for venueId, ten rows, on every resume.
			activityEntities.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			pageIndex = 0;
			TaskController.getInstance(this).getBizActivityList(this, pageIndex,
					10, venueId);
		} else {
			// Only while this static flag is true does a resume discard the list, reset every
			// other filter, take the date from the checked button and refetch page 0. It is set
			// true on each creation.
			if (isStartNewActivity) {

				activityEntities.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				showLoading(true);
				pageIndex = 0;
				isNeedOutOfDate = false;
				RadioGroup rgDate = (RadioGroup) getView(R.id.appoint_ball_list_date_radioGroup);
				// Index of the checked button, or -1 when none is checked, which sends a null
				// date.
				int checked = rgDate.indexOfChild(rgDate.findViewById(rgDate.getCheckedRadioButtonId()));
				activityTime = checked < 0 ? null : "" + (checked == 3 ? 0 : (checked + 1));
				cityId = "";
				level = "";
				priceSort = "";

				TaskController.getInstance(this).getActivityList(this, pageIndex, 10,
						activityTime, activityType + "", cityId,
						"", level, priceSort);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到球局详情界面
		Intent intent = new Intent(this, AppointBallDetailActivity.class);
		try {
			ActivityEntity activityEntity = null;

			// position - 1 maps the row to activityEntities; an index out of range throws, the
			// catch swallows it, and no screen opens.
			activityEntity = activityEntities.get(position - 1);

			intent.putExtra("activityEntity", activityEntity);
			intent.putExtra("hour", "" + activityEntities.get(position - 1).getHour());

			startActivity(intent);
		} catch (Exception e) {
		}

	}

	public void gotoSearchActivityOnClick(View v) {
		Intent intent = new Intent(AppointBallListActivity.this,
				SearchActivity.class);
		intent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[1]);
		startActivity(intent);
	}

	@Override
	public void onFetch(Entity entity) {
		showLoading(false);
		PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.appoint_ball_list);
		// Ends the pull indicator if this reply answers a pull.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}

		isEnd = false;
		if (entity != null && entity instanceof ActivityListEntity) {
			ActivityListEntity activityListEntity = (ActivityListEntity) entity;
			// Pages are zero-based: a reply with page 2 and totalPage 3 counts as the last one.
			// After today's last page the pull-ups go on with today's outdated games; otherwise
			// they only show the last-page toast.
			if (activityListEntity.getPage() + 1 >= activityListEntity.getTotalPage()) {
				if ("1".equals(activityTime) && !isVenueActivity) {// 当前请求的是当天的数据
					if (!isNeedOutOfDate) {// 尚未请求过期数据
						// The next pull-up asks for page 0 of today's outdated games.
						isNeedOutOfDate = true;
						// onPullUpToRefresh pre-increments, so -1 makes the next request page 0 of
						// the outdated games, sent with "1".
						pageIndex = -1;
					} else {
						isEnd = true;
					}
				} else {
					isEnd = true;
				}
			}

			ArrayList<ActivityEntity> temActivityEntities = activityListEntity
					.getActivityEntities();
			// A null or empty page with nothing listed yet hides the list and shows the background
			// image instead.
			if (temActivityEntities != null && temActivityEntities.size() > 0) {
				getView(R.id.appoint_ball_list).setVisibility(View.VISIBLE);
				iv_venue_bg.setVisibility(View.GONE);
				// Rows are appended, so pages accumulate until a refresh clears them.
				activityEntities.addAll(temActivityEntities);

				Log.e("testuser+list", "" + temActivityEntities.size() + "");
			} else if (activityEntities.isEmpty()) {
				getView(R.id.appoint_ball_list).setVisibility(View.GONE);
				iv_venue_bg.setVisibility(View.VISIBLE);
			}

			if (adapter != null) {
				// Only the fourth date choice ("0") shows the year.
				if ("0".equals(activityTime)) {
					adapter.setShowYear(true);
				} else {
					adapter.setShowYear(false);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		// With no list yet, only the indicator is closed, 100 ms later.
		if (activityEntities == null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					((PullToRefreshListView) getView(R.id.appoint_ball_list))
							.onRefreshComplete();
				}
			}, 100);

		} else {
			// Keeps the current filters but leaves outdated mode and starts again from page 0.
			activityEntities.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			pageIndex = 0;
			isNeedOutOfDate = false;
			showLoading(true);
			if (isVenueActivity) {
				TaskController.getInstance(this).getBizActivityList(this, pageIndex, 10, venueId);
			} else {
			TaskController.getInstance(this).getActivityList(this, pageIndex, 10,
					activityTime, activityType + "", cityId,
					"", level, priceSort);
			}
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		if (!isEnd) {

			if (isVenueActivity) {
				// In venue mode, onFetch sets isEnd on the last page, so the next pull-up shows
				// only the toast.
				TaskController.getInstance(this).getBizActivityList(this, ++pageIndex, 10, venueId);
			} else {
			// The seventh argument is "1" only after today's regular pages are used up.
			TaskController.getInstance(this).getActivityList(this, ++pageIndex, 10,
					activityTime, activityType + "", cityId,
					(isNeedOutOfDate ? "1" : ""), level, priceSort);
			}

		} else {
			// No request at the end: the indicator closes 100 ms later with a last-page toast.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					((PullToRefreshListView) getView(R.id.appoint_ball_list))
							.onRefreshComplete();
					showToast("已经是最后一页了");
				}
			}, 100);
		}

	}

}
