/*
 * Shows a paged, pull-to-refresh list of ball-game activities. By default it is the general list,
 * filtered by day, by a stored activity type and by a stored city. When the intent flag
 * isVenueActivity is set, it shows one venue's list for venueId instead. Every request goes
 * through TaskController and answers in onFetch, which appends the page to activityEntities, the
 * list the adapter is bound to. Pull-down, a day change and onResume clear that list and start
 * again from page 0, and pull-up asks for the next page until isEnd is set. With the today filter,
 * once the normal pages run out, paging restarts from page 0 with an out-of-date flag before the
 * list ends.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter.LIST_TYPES;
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
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;

/**
 * 约球、场馆约球 列表
 */
public class AppointBallListActivity extends BaseActivity implements OnItemClickListener, FetchEntryListener,
		OnRefreshListener2<ListView> {

	// intent extra
	private boolean isVenueActivity;
	/**
	 * Read only in venue mode, where it is passed to getBizActivityList.
	 */
	private String venueId;

	private SimpleListsAdapter<ActivityEntity> adapter;
	private ArrayList<ActivityEntity> activityEntities;
	/**
	 * Page last requested; pull-up pre-increments it, and onFetch may set it to -1 so the next
	 * pull-up asks for page 0 again.
	 */
	private int pageIndex = 0;
	/**
	 * Parsed from a stored preference in init, -1 when none is stored, and sent as a string with
	 * each general request.
	 */
	private int activityType = 0;
	private String cityId;
	/**
	 * Day filter sent with each general request: "1", "2" or "3" for the first three radio buttons
	 * and "0" for the last; it starts at "1" to match the first button, which init checks.
	 */
	private String activityTime = "1";

	private ActivityListPopMenu popMenu;
	/**
	 * onResume reloads the general list from page 0 only while this is true; it is set true each
	 * time the activity is created.
	 */
	public static boolean isStartNewActivity = true;

	/**
	 * Reset to false at the start of every onFetch and set true there only when no further page is
	 * to be loaded.
	 */
	private boolean isEnd;
	/** 是否需要获取过期的活动 */
	private boolean isNeedOutOfDate = false;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		// 获取intent extra
		Intent intent = getIntent();
		if (intent != null) {
			isVenueActivity = intent.getBooleanExtra("isVenueActivity", false);
			venueId = intent.getStringExtra("venueId");
		}

		// In venue mode neither the search button nor the pop menu is set up.
		initActionBar(isVenueActivity);
		isStartNewActivity = true;

		setContentView(R.layout.activity_appoint_ball_list);
		init();
	}

	/**
	 * 初始化ActionBar
	 */
	public void initActionBar(boolean isVenueActivity) {
		if (isVenueActivity) {
			setActionBarTitle("场馆约球");
		} else {
			setActionBarTitle("约球");
		}

		setActionBarLeftImg(R.drawable.nav_back, true);

		setOnActionBarLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Clears the right slot first; the general list then puts the menu image there, so only
		// venue mode leaves it empty.
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));

		if (!isVenueActivity) {
			setActionBarRightSecondImg(R.drawable.search_ab, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(AppointBallListActivity.this, SearchActivity.class);
					intent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[1]);
					startActivity(intent);
				}
			});
			// 右边按钮
			setActionBarRightImg(R.drawable.menu_more_white);

			setOnActionBarRightClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The pop menu is built on the first tap and reused after that.
					if (popMenu == null) {
						popMenu = new ActivityListPopMenu(AppointBallListActivity.this);
					}
					popMenu.showAsDropDown(v);
				}
			});
		}

	}

	/**
	 * 初始化的方法
	 */
	public void init() {
		// 赋值 活动类别、城市
		Object obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
		String str = null;
		if (obj == null) {
			str = "-1";
		} else {
			str = (String) obj;
		}
		// A missing preference gives "-1", so activityType is -1 unless a type was stored.
		activityType = ParseUtil.stoi(str);
		obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
		// City id stored by the city chooser under this same key, or empty when none is stored.
		cityId = obj != null ? (String) obj : "";

		final PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.appoint_ball_list);
		// 设置radioGroup的样式、事件
		final RadioGroup rgDate = (RadioGroup) getView(R.id.appoint_ball_list_date_radioGroup);

		if (isVenueActivity) {// 隐藏radiogroup
			rgDate.setVisibility(View.GONE);
		} else {

			for (int i = 0; i < rgDate.getChildCount(); i++) {

				String date = DateUtils.getDate(i);
				// Drops the first five characters of the date string, turns each dash into 月 and
				// adds 日, so the button shows the date of today plus i days.
				String date1 = date.substring(5, date.length());
				date1 = date1.replace("-", "月") + "日";

				// Button 0 is checked here, before the change listener is registered below, so no
				// request fires during init; the first load comes from onResume.
				if (i == 0) {
					((RadioButton) rgDate.getChildAt(0)).setChecked(true);
					((RadioButton) rgDate.getChildAt(0)).setText(date1 + "\n今天");
				} else if (i == 1) {
					((RadioButton) rgDate.getChildAt(1)).setText(date1 + "\n明天");
				} else if (i == 2) {
					((RadioButton) rgDate.getChildAt(2)).setText(date1 + "\n后天");
				} else if (i == 3) {
					((RadioButton) rgDate.getChildAt(3)).setText(date1 + "~\n两天后");
				}
			}
			rgDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					for (int i = 0; i < group.getChildCount(); i++) {
						if (((RadioButton) group.getChildAt(i)).isChecked()) {
							// Skips when the list has not been created yet.
							if (activityEntities == null)// 判空
								continue;
							activityEntities.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							// Maps button index to day filter: 0 to "1", 1 to "2", 2 to "3" and 3
							// to "0".
							activityTime = (i == 3 ? "0" : ((i + 1) + ""));
							showLoading(true);
							pageIndex = 0;
							isNeedOutOfDate = false;
							// 根据当前日期获取活动
							TaskController.getInstance(AppointBallListActivity.this).getActivityList(
									AppointBallListActivity.this, pageIndex, 10, activityTime, activityType + "",
									cityId, "");
						}
					}
				}
			});

		}

		listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(Tools.dp2px(this, 10)); // 设置divider高度
		// Mode.BOTH turns on both pull-down to reload and pull-up to load the next page.
		listView.setMode(Mode.BOTH);
		adapter = new SimpleListsAdapter<ActivityEntity>(this, LIST_TYPES.APPOINT_BALL_LIST);
		if (activityEntities == null) {
			activityEntities = new ArrayList<ActivityEntity>();
		}
		// The adapter keeps this same list, so the clear and addAll calls on activityEntities
		// change what it shows once notifyDataSetChanged runs.
		adapter.bindData(activityEntities);

		listView.setAdapter(adapter);
		listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除item点击时的默认背景
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The venue list is cleared and requested again from page 0.
		if (isVenueActivity) {// 场馆活动
			activityEntities.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			pageIndex = 0;
			TaskController.getInstance(AppointBallListActivity.this).getBizActivityList(AppointBallListActivity.this,
					pageIndex, 10, venueId);
		} else {// 约球界面

			if (isStartNewActivity) {
				// --- 需要从0在获取一次
				activityEntities.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				showLoading(true);
				pageIndex = 0;
				isNeedOutOfDate = false;
				TaskController.getInstance(this).getActivityList(this, pageIndex, 10, activityTime, activityType + "",
						cityId, "");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(AppointBallListActivity.this, AppointBallDetailActivity.class);
		try {
			// Positions reaching this listener are taken to be one above the list index, so row
			// position 1 opens activityEntities[0]; any exception, such as an index out of range,
			// is swallowed and nothing opens.
			ActivityEntity activityEntity = activityEntities.get(position - 1);
			intent.putExtra("activityEntity", activityEntity);
			startActivity(intent);
		} catch (Exception e) {

		}

	}

	@Override
	public void onFetch(Entity entity) {
		showLoading(false);

		// Closes the pull indicator when this result answers a pull.
		if (((PullToRefreshListView) getView(R.id.appoint_ball_list)).isRefreshing()) {
			((PullToRefreshListView) getView(R.id.appoint_ball_list)).onRefreshComplete();
		}

		// 初始化
		isEnd = false;

		if (entity != null) {
			if (entity instanceof ActivityListEntity) {
				ActivityListEntity activityListEntity = (ActivityListEntity) entity;

				// 判断是否是最后一页, 如果是，则isEnd置为true
				int currentPage = activityListEntity.getPage();
				int totalPage = activityListEntity.getTotalPage();
				// A page is the last when currentPage + 1 >= totalPage, e.g. page 1 of 2. For the
				// general list with filter "1", the first time sets isNeedOutOfDate and pageIndex
				// to -1, so the next pull-up asks for page 0 with the out-of-date flag; the second
				// time ends paging. Other filters and venue mode end at once.
				if (currentPage + 1 >= totalPage) {
					if ("1".equals(activityTime) && !isVenueActivity) {
						if (isNeedOutOfDate) {
							isEnd = true;
						} else {
							isNeedOutOfDate = true;
							pageIndex = -1;
						}
					} else {
						isEnd = true;
					}
				}

				ArrayList<ActivityEntity> temActivityEntities = activityListEntity.getActivityEntities();
				// A null or empty page adds nothing, but the paging state above is still updated.
				if (temActivityEntities != null && temActivityEntities.size() > 0) {
					activityEntities.addAll(temActivityEntities);
				}

				if (adapter != null) {
					// Filter "0" covers the open-ended range from two days on, and only then does
					// the adapter show the year.
					if ("0".equals(activityTime)) {
						adapter.setShowYear(true);
					} else {
						adapter.setShowYear(false);
					}
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activityEntities == null) {
			// With no list to reload, it only closes the refresh indicator, posted 100 ms later
			// through handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((PullToRefreshListView) getView(R.id.appoint_ball_list)).onRefreshComplete();
				}
			}, 100);
		} else {
			activityEntities.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();

			pageIndex = 0;
			// Resets the out-of-date phase so paging starts again with the normal pages.
			isNeedOutOfDate = false;

			showLoading(true);
			if (isVenueActivity) {
				TaskController.getInstance(this).getBizActivityList(this, pageIndex, 10, venueId);
			} else {
				TaskController.getInstance(this).getActivityList(this, pageIndex, 10, activityTime, activityType + "",
						cityId, "");
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isEnd) {
			if (isVenueActivity) {
				// Pre-increment requests the page after the one last asked for.
				TaskController.getInstance(this).getBizActivityList(this, ++pageIndex, 10, venueId);
			} else {
				// The last argument is "1" only during the out-of-date phase that onFetch starts.
				TaskController.getInstance(this).getActivityList(this, ++pageIndex, 10, activityTime, activityType + "",
						cityId, isNeedOutOfDate ? "1" : "");
			}
		} else {
			// Once paging has ended, it closes the indicator and shows a last-page toast after 100
			// ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((PullToRefreshListView) getView(R.id.appoint_ball_list)).onRefreshComplete();
					showToast("已经是最后一页了");
				}
			}, 100);
		}
	}
}
