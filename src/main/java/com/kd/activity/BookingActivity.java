/*
 * Shows the user's bookings in a pull-to-refresh list and opens a venue's detail screen when a row
 * is tapped. Setup builds the action bar, inflates the layout, then configures the list and asks
 * TaskController for page "0" with this activity as the listener. Each response reaches onFetch,
 * which ends any running refresh and then either binds a new adapter or swaps the list for the
 * empty-state view. Pull-down repeats the page "0" request, while pull-up never loads more and
 * only reports the last page.
 */
package com.kd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.adapter.BookingAdapter;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BookingListEntity;
import com.bradetor.net_controller_library.model.Entity;

public class BookingActivity extends BaseActivity implements
        OnRefreshListener2<ListView>, FetchEntryListener {

	private PullToRefreshListView listview;
	private BookingAdapter adapter;
	private BookingListEntity bookingListEntity;
	private Context appContext;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		setContentView(R.layout.activity_booking);
		initView();
		initData();
	}

	private void initView() {
		listview = (PullToRefreshListView) findViewById(R.id.my_booking_ball_list);
		appContext = getApplicationContext();
	}

	private void initData() {
		listview.getRefreshableView().setDivider(
				new ColorDrawable(getResources().getColor(
						R.color.appDefaultBackground)));
		// setDividerHeight takes pixels, so the gap between rows is 10 px whatever the screen
		// density.
		listview.getRefreshableView().setDividerHeight(10);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is shifted down by one before indexing the booking list, so
				// position 1 reads entry 0; bookingListEntity is only set once onFetch has run.
				Intent intent = new Intent(appContext, VenueDetailActivity.class);
				intent.putExtra("venue_id", bookingListEntity
						.getBookinglist().get(position - 1).getVenue_id());
				startActivity(intent);
			}
		});
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(this);
		showLoading(true);
		TaskController.getInstance(this).getBookingData(this, "0");
	}

	private void initActionBar() {
		setActionBarTitle("场馆");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		TaskController.getInstance(this).getBookingData(this, "0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// handler is inherited rather than declared here and may still be unset, so it is created
		// on first use.
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The refresh is completed from a runnable posted 100 ms later, not directly
				// inside the pull-up callback.
				listview.onRefreshComplete();
				showToast("已经是最后一页了");
			}
		}, 100);
	}

	@Override
	public void onFetch(Entity entity) {
		// Both indicators are cleared on every callback, so a null or unexpected entity still
		// stops them.
		listview.onRefreshComplete();
		showLoading(false);
		if (entity != null) {
			if (entity instanceof BookingListEntity) {
				bookingListEntity = (BookingListEntity) entity;
				// A null booking list shows the empty-state view and hides the list; otherwise a
				// fresh adapter replaces the previous one on each response.
				if (bookingListEntity.getBookinglist() == null) {
					findViewById(R.id.my_booking_ball_booking).setVisibility(
							View.VISIBLE);
					findViewById(R.id.my_booking_ball_list).setVisibility(
							View.GONE);
				} else {
					adapter = new BookingAdapter(this, bookingListEntity);
					findViewById(R.id.my_booking_ball_booking).setVisibility(
							View.GONE);
					findViewById(R.id.my_booking_ball_list).setVisibility(
							View.VISIBLE);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
