/*
 * Shows a list of push messages of one type, chosen by an integer Intent extra that also picks the
 * action bar title. initActivity reads the type, then builds the bar and the view, and initView
 * starts one fetch through TaskController with this activity as the FetchEntryListener. onFetch
 * appends the received items to the list the adapter shares and refreshes it. Pull-to-refresh in
 * either direction fetches nothing new: it only closes its indicator after a short delay.
 */
package com.pelvevex.clientandroid.activities.message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.MessageListAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PushMessageListEntity;
import com.bradetor.net_controller_library.model.PushNotificationItemEntity;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements OnRefreshListener2<ListView>, FetchEntryListener {
	public static final String MESSAGE_TYPE_STRING = "messageType";
	private PullToRefreshListView listView;
	private MessageListAdapter adapter;
	private int messageType;
	private ArrayList<PushNotificationItemEntity> entities;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives -1, which matches no case in initActionBar and so leaves the
			// title unset; with no Intent at all the field keeps its default of 0.
			messageType = intent.getIntExtra(MESSAGE_TYPE_STRING, -1);
		}

		// Runs before the layout is set and after messageType is read, because the switch in
		// initActionBar depends on that value.
		initActionBar();

		setContentView(R.layout.activity_message_list);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		listView = (PullToRefreshListView) getView(R.id.message_list);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(
				getResources().getDimensionPixelSize(R.dimen.listview_divider_height));
		adapter = new MessageListAdapter(this);
		showLoading(true);
		// The type is sent as its decimal text, so type 2 becomes "2"; the result comes back
		// through onFetch.
		TaskController.getInstance(this).getPushMessage(this, messageType + "");
		entities = new ArrayList<PushNotificationItemEntity>();
		// The adapter is given this same list object, so later additions in onFetch show up after
		// notifyDataSetChanged without calling setData again.
		adapter.setData(entities);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化头部
	 */
	private void initActionBar() {
		switch (messageType) {
		case 0:
			setActionBarTitle("系统消息");
			break;
		case 1:
			setActionBarTitle("通知消息");
			break;
		case 2:
			setActionBarTitle("陪练消息");
			break;
		}

		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Only the indicator is closed, 200 ms later; no request is made, so the list content does
		// not change on pull.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefreshComplete();
			}
		}, 200);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefreshComplete();
			}
		}, 200);
	}

	@Override
	public void onFetch(Entity entity) {
		// The loading indicator is hidden whether or not data arrived.
		showLoading(false);
		if (entity != null) {
			// The cast assumes getPushMessage delivers a PushMessageListEntity to this listener.
			PushMessageListEntity pushMessageListEntity = (PushMessageListEntity) entity;
			ArrayList<PushNotificationItemEntity> itemEntities = pushMessageListEntity.getPushNotificationItemEntities();

			if (itemEntities != null) {
				// Items are appended, not swapped in, so each delivered result adds to what is
				// already shown.
				entities.addAll(itemEntities);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
