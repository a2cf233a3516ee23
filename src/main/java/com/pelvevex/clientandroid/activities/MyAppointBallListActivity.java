/*
 * Lists the ball appointments the current user started, ten per page, in a pull-to-refresh list
 * with a delete button on each row. The activity is its own FetchEntryListener: init, onResume,
 * pull-down and pull-up all call getMyActivityTask with this, and onFetch appends each page to
 * activityEntities, which the adapter is bound to. pageIndex and isEnd carry the paging state
 * between requests and replies. Tapping a row opens MyAppointBallDetailActivity with that entity,
 * and a row's cancel button asks for confirmation before deleting the activity on the server and
 * from the list.
 */
package com.pelvevex.clientandroid.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.ActivityListEntity;
import com.bradetor.net_controller_library.model.Entity;

import java.util.ArrayList;

public class MyAppointBallListActivity extends BaseActivity implements FetchEntryListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Checked in onResume; when true, the list reloads from page 0 and the flag is reset, so each
	 * set causes one reload.
	 */
	public static boolean isRefresh = false;
	
	/**
	 * 当前页
	 */
	private int pageIndex;

	/**
	 * 是否已经是最后一页
	 */
	private boolean isEnd;

	private SimpleListsAdapter<ActivityEntity> adapter;

	/**
	 * The list the adapter shows; it is cleared and appended to in place on reloads and new pages.
	 */
	private ArrayList<ActivityEntity> activityEntities;
	/**
	 * 删除订单dialog
	 */
	private Dialog cancelDialog;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		setContentView(R.layout.activity_my_appointball_list);
		init();
	}

	private void initActionBar() {
		setActionBarTitle("我发起的约球");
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
	protected void onResume() {
		super.onResume();
		if(isRefresh){
			pageIndex = 0;
			// The list is cleared before the request so the first page is not appended after stale
			// rows.
			activityEntities.clear();
			showLoading(true);
			TaskController.getInstance(this).getMyActivityTask(this, pageIndex, 10);
			isRefresh = false;
		}
	
	}

	private void init() {

		PullToRefreshListView listView = (PullToRefreshListView) getView(R.id.my_appoint_ball_list);

		activityEntities = new ArrayList<ActivityEntity>();
		adapter = new SimpleListsAdapter<ActivityEntity>(this, SimpleListsAdapter.LIST_TYPES.MY_APPOINT_BALL_LIST);
		adapter.bindData(activityEntities);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.appDefaultBackground)));
		listView.getRefreshableView().setDividerHeight(15);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyAppointBallListActivity.this, MyAppointBallDetailActivity.class);
				// The pull-to-refresh list puts a header row ahead of the data, so the clicked
				// position is one higher than the index in activityEntities.
				ActivityEntity activityEntity = activityEntities.get(position - 1);
				intent.putExtra("activityEntity", activityEntity);
				startActivity(intent);
			}
		});

		showLoading(true);
		// The first load asks for page 0, the default value of pageIndex.
		TaskController.getInstance(this).getMyActivityTask(this, pageIndex, 10);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);

		// 删除订单
		adapter.setCancelButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's tag must hold its ActivityEntity; any other tag is ignored.
				Object obj = v.getTag();
				if (obj != null) {
					try {
						if (obj instanceof ActivityEntity) {
							ActivityEntity activityEntity = (ActivityEntity) obj;
							showCancelDialog(activityEntity);
						}

					} catch (Exception e) {

					}
				}
			}
		});
	}

	private void showCancelDialog(final ActivityEntity activityEntity) {
		// Every dismiss path (confirm, cancel button, back or outside cancel) sets cancelDialog to
		// null, so each call normally builds a fresh dialog whose confirm button captures the
		// entity passed in this time.
		if (cancelDialog == null) {
			cancelDialog = new Dialog(this, R.style.NobackDialog);
			View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null);

			TextView tip = ((TextView) contentView.findViewById(R.id.call_phone_number));
			tip.setText("是否要删除约球");
			contentView.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cancelDialog != null) {
						cancelDialog.dismiss();
						cancelDialog = null;

						showLoading(true);
						// Passes 3 and the activity id to deleteOrder. A non-null reply removes
						// the entity from the local list without a reload, so the page counters
						// stay as they were.
						TaskController.getInstance(MyAppointBallListActivity.this).deleteOrder(new FetchEntryListener() {

							@Override
							public void onFetch(Entity entity) {
								showLoading(false);
								if (entity != null) {
									showToast("删除记录成功！");
									activityEntities.remove(activityEntity);
									adapter.notifyDataSetChanged();
								} else {
									showToast("删除记录失败＝＝！");
								}
							}
						}, 3, activityEntity.getActivityId());

					}
				}
			});

			contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cancelDialog != null) {
						cancelDialog.dismiss();
						cancelDialog = null;
					}
				}
			});

			cancelDialog.setContentView(contentView);
			cancelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancelDialog = null;
				}
			});
		}

		cancelDialog.show();
	}

	@Override
	public void onFetch(Entity entity) {

		showLoading(false);
		// The pull animation is ended only when a pull started this fetch; the first load and
		// onResume show the loading dialog instead.
		if (((PullToRefreshListView) getView(R.id.my_appoint_ball_list)).isRefreshing()) {
			((PullToRefreshListView) getView(R.id.my_appoint_ball_list)).onRefreshComplete();
		}

		// isEnd is reset first, so a failed reply leaves further pages loadable.
		isEnd = false;

		if (entity != null && entity instanceof ActivityListEntity) {
			ActivityListEntity activityListEntity = (ActivityListEntity) entity;
			// Pages are numbered from 0: page 2 with totalPage 3 gives 3 >= 3, so pull-up stops
			// asking.
			if (activityListEntity.getPage() + 1 >= activityListEntity.getTotalPage()) {
				isEnd = true;
			}
			ArrayList<ActivityEntity> temActivityEntities = activityListEntity.getActivityEntities();

			if (temActivityEntities != null && temActivityEntities.size() > 0) {
				activityEntities.addAll(temActivityEntities);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		} else if (pageIndex > 0) {
			// A failed fetch undoes the ++pageIndex from onPullUpToRefresh, so the same page is
			// requested next time.
			pageIndex--;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// With no list, a refresh ends after 100 ms with the last-page toast instead of reloading.
		if (activityEntities == null) {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					((PullToRefreshListView) getView(R.id.my_appoint_ball_list)).onRefreshComplete();
					showToast("已经是最后一页了");
				}
			}, 100);

		} else {
			// Pull-down restarts paging at page 0 and empties the list at once.
			pageIndex = 0;
			activityEntities.clear();
			adapter.notifyDataSetChanged();

			TaskController.getInstance(this).getMyActivityTask(this, pageIndex, 10);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Pull-up asks for the next page only while isEnd is false; otherwise it ends the refresh
		// animation after 100 ms and shows a last-page toast.
		if (!isEnd) {
			TaskController.getInstance(this).getMyActivityTask(this, ++pageIndex, 10);
		}

		else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					((PullToRefreshListView) getView(R.id.my_appoint_ball_list)).onRefreshComplete();
					showToast("已经是最后一页了");
				}
			}, 100);

		}

	}
	
}
