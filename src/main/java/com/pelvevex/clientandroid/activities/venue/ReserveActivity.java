/*
 * Shows a court-booking grid for one venue and date. The court names run across the top, the time
 * slots run down the side, and each grid cell is a court and hour with its price. Picking a date
 * button sets orderDate and requests that day's schedule. onFetch then builds the court and time
 * headers, and initSiteTimePicker builds the cells, each tagged with its CourtScheduleEntity.
 * Tapping a cell toggles that entity's status in place inside courtListEntity and adjusts the
 * total label. commitReserveClick later reads those statuses back, asks the server for a payable
 * amount and opens PayNewActivity. Four scroll views are mirrored through onScrollChanged so
 * headers stay aligned with the grid.
 */
package com.pelvevex.clientandroid.activities.venue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.listener.ScrollViewListener;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.pelvevex.clientandroid.widget.CustomHorizontalsScrollView;
import com.pelvevex.clientandroid.widget.CustomScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CourtListEntity;
import com.bradetor.net_controller_library.model.CourtScheduleEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderEntity;
import com.bradetor.net_controller_library.model.VenueCourtEntity;
import com.bradetor.net_controller_library.model.VenueInfoEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;
import com.bradetor.net_controller_library.volley.VolleyUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

// 预订
public class ReserveActivity extends BaseActivity implements ScrollViewListener,
		OnClickListener, OnTouchListener, FetchEntryListener, OnCheckedChangeListener {
	private LinearLayout siteLayout;
	private CustomHorizontalsScrollView siteLayoutScrollView;
	private LinearLayout timeLayout;
	private CustomScrollView timeLayoutScrollView;
	private LinearLayout sitePickerLayout;
	private CustomHorizontalsScrollView sitePickerLayoutSiteScrollView;
	private CustomScrollView sitePickerLayoutTimeScrollView;

	private CourtListEntity courtListEntity;// 当前场地列表

	/**
	 * Cell backgrounds are indexed by a status id: index 0 is used for open slots and for
	 * deselected ones, index 1 for slots that cannot be picked, and index 2 for slots the user has
	 * selected.
	 */
	private int[] resIds;
	private GestureDetector gestureDetector;
	/**
	 * Number of time rows, which is the longest schedule list found among the courts in the last
	 * CourtListEntity.
	 */
	private int timeLong = 0;

	private TextView txtTotalPrice;

	private LinearLayout containerLayout;// 显示数据
	private RadioGroup datePickerRadioGroup;// 日期选择

	private VenueInfoEntity venueInfoEntity;
	private String venueId;

	/**
	 * Stays false until the first onPause, so onResume reloads the schedule only when the screen
	 * is returned to, not on first launch.
	 */
	private boolean isRun = false;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		ExitTools.addActivityToList.add(this);
		initActionBar();
		setContentView(R.layout.activity_reserve);
		Intent intent = getIntent();
		if (intent != null) {
			Serializable serializable = intent.getSerializableExtra("venueInfoEntity");
			if (serializable != null) {
				venueInfoEntity = (VenueInfoEntity) serializable;
				venueId = venueInfoEntity.getVenueId();
			}
			// A non-empty "venue_id" extra overrides the id taken from the entity; the local
			// variable shadows the field, hence this.venueId.
			String venueId = intent.getStringExtra("venue_id");
			if (!TextUtils.isEmpty(venueId)) {
				this.venueId = venueId;
			}
		}
		init();
	}

	private void init() {
		showLoading(true);
		txtTotalPrice = (TextView) findViewById(R.id.reserve_total_price);
		siteLayout = (LinearLayout) findViewById(R.id.reserve_venue_site_list_layout);
		timeLayout = (LinearLayout) findViewById(R.id.reserve_time_list_layout);
		sitePickerLayout = (LinearLayout) findViewById(R.id.reserve_venue_time_picker_layout);
		containerLayout = (LinearLayout) findViewById(R.id.reserve_time_list_container);

		datePickerRadioGroup = (RadioGroup) findViewById(R.id.reserve_date_radioGroup);

		siteLayoutScrollView = (CustomHorizontalsScrollView) findViewById(R.id.reserve_venue_site_list_layout_scrollview);
		timeLayoutScrollView = (CustomScrollView) findViewById(R.id.reserve_venue_time_list_layout_scrollview);
		sitePickerLayoutSiteScrollView = (CustomHorizontalsScrollView) findViewById(R.id.reserve_venue_time_picker_site_layout_scrollview);
		sitePickerLayoutTimeScrollView = (CustomScrollView) findViewById(R.id.reserve_venue_time_picker_time_layout_scrollview);

		// 获取结束时间，大于这个时间，数据就会更新到明天
		int endHour = ParseUtil.stoi((venueInfoEntity == null ? "24" : venueInfoEntity.getEndTime().split("\\:")[0])) - 1;

		// 获取当前时间
		int nowHours = DateUtils.getHour(DateUtils.getNow());
		// If the hour now is past the last bookable hour, the first date is tomorrow. Example: end
		// time "22:00" gives endHour 21, so at 22:xx orderDate becomes tomorrow; with no venue
		// info the default "24" gives 23, which no hour can exceed.
		if (nowHours > endHour) {
			orderDate = DateUtils.getDate(1);
		} else {
			orderDate = DateUtils.getTodayDate();
		}
		// Labels each date button with the same one-day shift as orderDate, so button i stands for
		// day i, or day i+1 after closing time.
		for (int i = 0; i < datePickerRadioGroup.getChildCount(); i++) {
			String date;
			if (nowHours > endHour) {
				date = DateUtils.getDate(1 + i);
			} else {
				date = DateUtils.getDate(i);
			}
			String week = DateUtils.getWeek(date);
			// 周几\n时间(几月几号)
			((RadioButton) datePickerRadioGroup.getChildAt(i)).setText(week + "\n" + date.substring(5, date.length()));

		}

		// Without venue info only the id is known, so the venue is fetched first; onFetch's
		// VenueInfoEntity branch then relabels the dates and checks the first one.
		if (venueInfoEntity == null && !TextUtils.isEmpty(venueId)) {
			TaskController.getInstance(this).getVenueInfo(this, venueId);
		}

		// Checking the first button fires onCheckedChanged, which loads the schedule. It runs
		// after a delay, by which time init has attached the listener at the end of this method.
		if (venueInfoEntity != null) {
			showLoading(true);
			// 延迟选中第一天，触发场地数据加载
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((RadioButton) datePickerRadioGroup.getChildAt(0)).setChecked(true);
				}
			}, 500);
		}
		// Drags on the site header are passed on to the grid: a mostly vertical drag scrolls the
		// time pane, a mostly horizontal one scrolls the site pane, and an even one scrolls both.
		gestureDetector = new GestureDetector(this, new SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (Math.abs(distanceY) > Math.abs(distanceX)) {
					// distanceX and distanceY are the movement since the previous scroll event, so
					// each target is the current offset plus that step.
					sitePickerLayoutTimeScrollView.smoothScrollTo(sitePickerLayoutTimeScrollView.getScrollX()
							+ (int) distanceX, sitePickerLayoutTimeScrollView.getScrollY() + (int) distanceY);
				} else if (Math.abs(distanceY) < Math.abs(distanceX)) {
					sitePickerLayoutSiteScrollView.smoothScrollTo(sitePickerLayoutSiteScrollView.getScrollX()
							+ (int) distanceX, sitePickerLayoutSiteScrollView.getScrollY() + (int) distanceY);
				} else {
					sitePickerLayoutTimeScrollView.smoothScrollTo(sitePickerLayoutTimeScrollView.getScrollX()
							+ (int) distanceX, sitePickerLayoutTimeScrollView.getScrollY() + (int) distanceY);
					sitePickerLayoutSiteScrollView.smoothScrollTo(sitePickerLayoutSiteScrollView.getScrollX()
							+ (int) distanceX, sitePickerLayoutSiteScrollView.getScrollY() + (int) distanceY);
				}
				// SimpleOnGestureListener's default returns false, so the event is not reported as
				// consumed.
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		});
		// Only the grid's horizontal scroll view feeds the gesture detector; onTouch returns
		// false, so that view still scrolls itself as well.
		sitePickerLayoutSiteScrollView.setOnTouchListener(this);
		// All four scroll views report to onScrollChanged, which copies each offset to its
		// partner.
		siteLayoutScrollView.setScrollViewListener(this);
		timeLayoutScrollView.setScrollViewListener(this);
		sitePickerLayoutSiteScrollView.setScrollViewListener(this);
		sitePickerLayoutTimeScrollView.setScrollViewListener(this);

		datePickerRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen re-checks the first date button; if it is already checked, no
		// change event fires, so the explicit reload below is still needed.
		if (isRun) {
			((RadioButton) datePickerRadioGroup.getChildAt(0)).setChecked(true);
		}
		// Recomputes the first date with the same closing-hour rule as init, because the day may
		// have rolled over while the screen was away.
		int endHour = ParseUtil.stoi((venueInfoEntity == null ? "24" : venueInfoEntity.getEndTime().split("\\:")[0])) - 1;
		int nowHours = DateUtils.getHour(DateUtils.getNow());
		if (nowHours > endHour) {
			orderDate = DateUtils.getDate(1);
		} else {
			orderDate = DateUtils.getTodayDate();
		}

		Log.e("devlog+data", "" + orderDate);
		// Reloads the schedule directly for orderDate, and the total is reset below, so any
		// selection made before leaving is dropped.
		if (isRun) {
			TaskController.getInstance(this).getVenueCourtSchedule(this, venueId, orderDate);
		}
		txtTotalPrice.setText("0元");
	}

	@Override
	protected void onPause() {
		super.onPause();
		isRun = true;
	}

	/**
	 * 初始化预定的时间选择界面
	 * 
	 */
	private void initSiteTimePicker(CourtListEntity courtEntity) {
		ArrayList<VenueCourtEntity> courtEntities = courtEntity.getCourtEntities();
		// Builds one grid row per time label and one cell per court header, so both headers must
		// be filled first; the cell in row i and column j is court j's slot i.
		for (int i = 0; i < timeLayout.getChildCount(); i++) {// 按已显示的时间行遍历所有场地
			LinearLayout childLayout = new LinearLayout(this);
			// Row height of height/13 matches the time labels built in onFetch, keeping rows level
			// with their labels.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, MyApplication.height / 13);
			childLayout.setLayoutParams(params);

			// Filled on first use and then reused by onClick.
			if (resIds == null) {
				resIds = new int[] { R.drawable.reserve_could_clickable_bg, R.drawable.reserve_cant_clickable_bg,
						R.drawable.reserve_mime_clickable_bg };
			}

			for (int j = 0; j < siteLayout.getChildCount(); j++) {
				// 以当前显示的场地为准
				RelativeLayout relativeLayout = new RelativeLayout(this);
				ImageView imageView = new ImageView(this);
				TextView textView = new TextView(this);
				// The same id is used as the anchor for the paid check mark's RIGHT_OF rule below.
				textView.setId(124218);
				// 每个场地宽度为屏幕的五分之一
				LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(MyApplication.width / 5,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The larger left margin on the first cell matches the first court header in
				// onFetch, so the columns line up.
				if (j == 0) {
					cellParams.setMargins(20, 5, 5, 5);
				} else {
					cellParams.setMargins(5, 5, 5, 5);
				}
				relativeLayout.setLayoutParams(cellParams);
				// 获取场地时间信息
				CourtScheduleEntity courtScheduleEntity = null;
				// A court with fewer slots than row i throws here; the exception is caught and the
				// null check below stops the build.
				try {
					Log.e("devlg==" + i + "==" + j,
							courtEntities.get(j).getCourtScheduleEntities().get(i) + "");
					courtScheduleEntity = courtEntities.get(j).getCourtScheduleEntities().get(i);
				} catch (Exception e) {
					showToast("获取数据出错");
					LogHelper.print("==Exception==" + e.getMessage());
				}
				// This return skips the rest of the grid and the showLoading(false) call at the
				// end.
				if (courtScheduleEntity == null) {
					showToast("获取数据出错");
					LogHelper.print("=====" + courtEntities.size());
					return;
				}

				String status = courtScheduleEntity.getStatus();
				int statusId = 1;
				// 对应的状态开放可选，不可选，可以undo
				if (ConstData.COURT_STATUS[0].equals(status) || (ConstData.COURT_STATUS[1].equals(status))) {
					statusId = 0;
				}
				imageView.setImageResource(resIds[statusId]);
				ImageView imgIsUserChecked = null;
				// 判断该时间点是否已经预定了
				if ("1".equals(courtScheduleEntity.getIsPay())) {
					imgIsUserChecked = new ImageView(this);
					RelativeLayout.LayoutParams temParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					temParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					temParams.addRule(RelativeLayout.RIGHT_OF, 124218);
					imgIsUserChecked.setLayoutParams(temParams);
					imgIsUserChecked.setImageResource(R.drawable.venue_order_checked);
				}

				// The tag is the same object held in courtListEntity, so status changes made in
				// onClick are what commitReserveClick later reads.
				imageView.setTag(courtScheduleEntity);
				// On today's date, a row is hidden once the current hour minus one reaches the
				// slot hour. Example: at 15:xx a "14:00" slot is hidden (14 >= 14) and "15:00"
				// stays. onFetch applies the same rule to the time labels.
				if (orderDate.equals(DateUtils.getTodayDate())) {
					int hour = DateUtils.getHour(System.currentTimeMillis());
					int courtHour = ParseUtil.stoi(courtScheduleEntity.getCourtTime().substring(0, 2));
					if (hour - 1 >= courtHour && childLayout.getVisibility() == View.VISIBLE) {
						childLayout.setVisibility(View.GONE);
					}
				}
				textView.setText(courtScheduleEntity == null ? "暂无价格" : courtScheduleEntity.getOnlinePrice());
				textView.setTextColor(getResources().getColor(R.color.nomalTextColor));
				textView.setBackgroundColor(Color.TRANSPARENT);

				RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rparam.addRule(RelativeLayout.CENTER_IN_PARENT);
				textView.setLayoutParams(rparam);
				RelativeLayout.LayoutParams imgP = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// A 3dp top and bottom inset leaves a gap between rows.
				imgP.setMargins(0, Tools.dp2px(this, 3), 0, Tools.dp2px(this, 3));
				imageView.setLayoutParams(imgP);
				imageView.setScaleType(ScaleType.FIT_XY);
				// Each cell background is the click target, and onClick finds the price text
				// through its parent.
				imageView.setOnClickListener(this);
				relativeLayout.addView(imageView);
				relativeLayout.addView(textView);
				if (imgIsUserChecked != null) {
					relativeLayout.addView(imgIsUserChecked);
					textView.setTextColor(Color.WHITE);
				}
				childLayout.addView(relativeLayout);
			}
			sitePickerLayout.addView(childLayout);

		}
		showLoading(false);
	}

	private void initActionBar() {
		setActionBarTitle("场馆预订");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	private ArrayList<OrderEntity> orderEntities;
	private String orderDate;

	/**
	 * The list is cleared and refilled on each commit. Every slot of every court is scanned, and
	 * only slots that onClick set to COURT_STATUS[2] become orders.
	 */
	public void commitReserveClick(View view) {
		if (orderEntities != null) {
			orderEntities.clear();
		}
		if (courtListEntity != null) {
			for (int i = 0; i < courtListEntity.getCourtEntities().size(); i++) {
				for (int j = 0; j < courtListEntity.getCourtEntities().get(i).getCourtScheduleEntities().size(); j++) {
					CourtScheduleEntity courtScheduleEntity = courtListEntity.getCourtEntities().get(i)
							.getCourtScheduleEntities().get(j);
					// 表示被选中
					String status = courtScheduleEntity.getStatus();
					if (ConstData.COURT_STATUS[2].equals(status)) {
						if (orderEntities == null) {
							orderEntities = new ArrayList<OrderEntity>();
						}
						OrderEntity entity = new OrderEntity();
						entity.setCourtId(courtListEntity.getCourtEntities().get(i).getCourtId());
						entity.setOrderDate(orderDate);
						entity.setCurrentPrice(courtScheduleEntity.getOnlinePrice());
						entity.setCourtName(courtListEntity.getCourtEntities().get(i).getCourtName());
						entity.setOrderTime(courtScheduleEntity.getCourtTime());
						orderEntities.add(entity);
					}
				}
			}

			// No selected slot stops the commit here.
			if (orderEntities == null || orderEntities.size() == 0) {
				showToast("请选择场地");
				return;
			}
			// Venue info is required because it is attached to the payment intent after the amount
			// reply.
			if (venueInfoEntity == null) {
				showToast("场馆信息不完整，请稍候");
				return;
			}
			// A user who is not logged in is sent to login. Coming back runs onResume, which
			// reloads the schedule and resets the total.
			if (isLogin == false) {
				startActivity(new Intent(ReserveActivity.this, LoginActivity.class));
			} else {
				Intent intent = new Intent(ReserveActivity.this, PayNewActivity.class);
				getAmountForNet(intent);
			}
		}
	}

	/**
	 * Sums the selected prices and posts them as {"price": total}. Example: slots at 80 and 120.5
	 * send price 200.5.
	 */
	private void getAmountForNet(final Intent intent) {
		try {
			RequestParams params = new RequestParams();
			// 请求头
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			// Copies the saved session cookie so the amount request goes out under the same
			// session.
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			double originPrice = 0;
			for (int i = 0; i < orderEntities.size(); i++) {
				OrderEntity orderEntity = orderEntities.get(i);
				originPrice = Arith.add(originPrice, ParseUtil.stod(orderEntity.getCurrentPrice()));
			}
			json.put("price", originPrice);
			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);
			HttpUtils utils = new HttpUtils();
			// The request is asynchronous; the payment screen opens only from onSuccess.
			utils.send(HttpRequest.HttpMethod.POST, Constants.APPOINT_AMOUNT, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							System.out.println("进入了HttpUtils开始进行解析了");
							String result = responseInfo.result;
							System.out.println("result--------------" + result);
							Log.e("devlog+0", "0");
							try {
								int err = ClientRequestUtil.parseInt(result, "error_code");

								String mes = ClientRequestUtil.parse(result, "error_message");

								System.out.print("进入了。。。。。。。。。。");
								Log.e("devlog+1", "1" + err);
								// An error_code of 0 puts amount and discount_id on the venue
								// entity and sends it with the order list; any other code shows
								// the server's error_message.
								if (err == 0) {

									String amount = ClientRequestUtil.parse(result, "amount");

									Log.e("devlog+2", "" + amount + "amount");

									ClientRequestUtil.parse(result, "income_price");

									String discount_id = ClientRequestUtil.parse(result, "discount_id");

									venueInfoEntity.setAmount(amount);
									venueInfoEntity.setDiscountId(discount_id);
									intent.putExtra("entity", venueInfoEntity);
									venueInfoEntity.removeDBManager();
									intent.putExtra("order", orderEntities);
									LogHelper.e("devlog+discountId", "" + discount_id);
									LogHelper.e("devlog+orderEntities", "" + orderEntities);
									ReserveActivity.this.startActivity(intent);
								} else {
									ToastUtils.shortShow(getApplicationContext(), mes);
								}
							} catch (Exception e) {
								// Parse failures are only printed; the user sees no message and
								// stays on this screen.
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.print("进入HttpUtils失败");
							// A failed request is reported; the user can commit again.
							ToastUtils.shortShow(getApplicationContext(), "网络请求失败，请稍后重试");
						}
					});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {
		// Horizontal offsets are paired between the court header and the grid's horizontal
		// scroller. Vertical offsets are paired between the time column and the grid's vertical
		// scroller.
		switch (view.getId()) {
			case R.id.reserve_venue_site_list_layout_scrollview:
				sitePickerLayoutSiteScrollView.smoothScrollTo(l, sitePickerLayoutSiteScrollView.getScrollY());
				break;
			case R.id.reserve_venue_time_list_layout_scrollview:
				sitePickerLayoutTimeScrollView.smoothScrollTo(sitePickerLayoutTimeScrollView.getScrollX(), t);
				break;

			case R.id.reserve_venue_time_picker_time_layout_scrollview:
				timeLayoutScrollView.smoothScrollTo(timeLayoutScrollView.getScrollX(), t);
				break;

			case R.id.reserve_venue_time_picker_site_layout_scrollview:
				siteLayoutScrollView.smoothScrollTo(l, siteLayoutScrollView.getScrollY());
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Only grid cells carry a CourtScheduleEntity tag; clicks on anything else are ignored.
		if (tag == null || !(tag instanceof CourtScheduleEntity))
			return;
		CourtScheduleEntity courtScheduleEntity = (CourtScheduleEntity) tag;
		String status = courtScheduleEntity.getStatus();
		int statusId = 1;
		// Open statuses, including COURT_STATUS[5], select the cell, COURT_STATUS[2] deselects it,
		// and any other status (id 1) leaves it unchanged.
		if (ConstData.COURT_STATUS[0].equals(status) || (ConstData.COURT_STATUS[1].equals(status))
				|| ConstData.COURT_STATUS[5].equals(status)) {
			statusId = 0;
		} else if (ConstData.COURT_STATUS[2].equals(status)) {
			statusId = 2;
		}
		switch (statusId) {
			// Selecting marks the entity COURT_STATUS[2], whitens the text and adds the price to
			// the total.
			case 0:
				((ImageView) v).setImageResource(resIds[2]);
				ViewGroup parent = (ViewGroup) v.getParent();
				for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
					View childAt = parent.getChildAt(i);
					if (childAt instanceof TextView) {
						((TextView) childAt).setTextColor(Color.WHITE);
					}
				}
				courtScheduleEntity.setStatus(ConstData.COURT_STATUS[2]);
				v.setTag(courtScheduleEntity);
				changePrice(v, true);
				break;
			case 1:
				break;
			// Deselecting sets COURT_STATUS[1] rather than the slot's earlier status, restores the
			// normal text colour and subtracts the price.
			case 2:
				((ImageView) v).setImageResource(resIds[0]);
				courtScheduleEntity.setStatus(ConstData.COURT_STATUS[1]);
				parent = (ViewGroup) v.getParent();
				for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
					View childAt = parent.getChildAt(i);
					if (childAt instanceof TextView) {
						((TextView) childAt).setTextColor(getResources().getColor(R.color.nomalTextColor));
					}
				}
				v.setTag(courtScheduleEntity);
				changePrice(v, false);
				break;

		}
	}

	/**
	 * @param v
	 *            选中的预订时间
	 * @param moreOrLess
	 *            true代表增加，否则相反
	 */
	private void changePrice(View v, boolean moreOrLess) {
		// 当选中或者取消选中，会现实出或者删除价格
		for (int i = 0; i < ((ViewGroup) v.getParent()).getChildCount(); i++) {
			View childAt = ((ViewGroup) v.getParent()).getChildAt(i);
			if (childAt instanceof TextView) {// 文字试图
				double newPrice = ParseUtil.stod((((TextView) childAt).getText().toString().trim()));
				if (moreOrLess) {
					txtTotalPrice.setText(Arith.add(
							ParseUtil.stod((txtTotalPrice.getText().toString().replace("元", "").trim())), newPrice) + "元");
				} else {
					txtTotalPrice.setText(Arith.sub(
							ParseUtil.stod((txtTotalPrice.getText().toString().replace("元", "").trim())), newPrice) + "元");
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Feeds the gesture detector but returns false, so the scroll view still handles the
		// touch.
		gestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public void onFetch(Entity entity) {
		// All three grids are cleared before the null check, so a null reply leaves the screen
		// empty.
		siteLayout.removeAllViews();
		timeLayout.removeAllViews();
		sitePickerLayout.removeAllViews();
		showLoading(false);
		if (entity == null)
			return;
		if (entity instanceof CourtListEntity) {
			// Tracks the longest schedule. With courts of 10, 12 and 12 slots, timeLong is 12 and
			// the time labels come from the last court to reach 12.
			timeLong = 0;
			courtListEntity = (CourtListEntity) entity;
			ArrayList<VenueCourtEntity> courtEntities = courtListEntity.getCourtEntities();
			ArrayList<CourtScheduleEntity> courtScheduleEntities = null;
			for (int i = 0; i < courtEntities.size(); i++) {
				VenueCourtEntity venueCourtEntity = courtEntities.get(i);
				venueCourtEntity.getCourtName();
				venueCourtEntity.getCourtId();
				ArrayList<CourtScheduleEntity> temCourtScheduleEntities = venueCourtEntity
						.getCourtScheduleEntities();

				Log.e("devlog+ssssda", "" + temCourtScheduleEntities.size());
				if (!temCourtScheduleEntities.isEmpty())
					Log.e("devlog+ssssda", "" + temCourtScheduleEntities.get(0).toString());
				timeLong = (timeLong > temCourtScheduleEntities.size() ? timeLong
						: temCourtScheduleEntities.size());
				if (timeLong == temCourtScheduleEntities.size()) {
					courtScheduleEntities = temCourtScheduleEntities;
				}

				TextView textView = new TextView(this);
				textView.setTextColor(getResources().getColor(R.color.nomalTextColor));
				textView.setTextSize(16);
				textView.setText(venueCourtEntity.getCourtName());
				// Header width of width/5 equals the cell width in initSiteTimePicker, so each
				// name sits over its column.
				LayoutParams params = new LayoutParams(MyApplication.width / 5, LayoutParams.WRAP_CONTENT);
				if (i == 0) {
					params.setMargins(20, 2, 5, 2);
				} else {
					params.setMargins(5, 2, 5, 2);
				}
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(params);

				siteLayout.addView(textView);

			}

			for (int i = 0; i < timeLong; i++) {
				TextView textView = new TextView(this);
				CourtScheduleEntity courtScheduleEntity = courtScheduleEntities
						.get(i);
				// The label drops the last three characters of the court time.
				textView.setText(courtScheduleEntity.getCourtTime()
						.substring(0, courtScheduleEntity.getCourtTime().length() - 3));
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
						MyApplication.height / 13);
				textView.setGravity(Gravity.TOP);
				textView.setLayoutParams(params);
				textView.setTextColor(getResources().getColor(R.color.nomalTextColor));
				textView.setTextSize(18);

				// Uses the same hiding rule as the grid rows, so labels and rows stay aligned.
				if (orderDate.equals(DateUtils.getTodayDate())) {
					int hour = DateUtils.getHour(System.currentTimeMillis());
					int courtHour = ParseUtil.stoi(courtScheduleEntities.get(i).getCourtTime()
							.substring(0, 2));
					if (hour - 1 >= courtHour && textView.getVisibility() == View.VISIBLE) {
						textView.setVisibility(View.GONE);
					}
				}
				timeLayout.addView(textView);
			}

			// The grid is built last because its loops count the header children just added.
			initSiteTimePicker(courtListEntity);
			// 分享
			ShareUtils.share(this, ShareUtils.SHARE_TYPE.ORDER_VENUE);
		} else if (entity instanceof VenueInfoEntity) {
			venueInfoEntity = (VenueInfoEntity) entity;
			// If reading the end time throws, endHour stays 0, so from one o'clock on the dates
			// start at tomorrow.
			int endHour = 0;
			try {
				endHour = ParseUtil.stoi(venueInfoEntity.getEndTime().split("\\:")[0]) - 1;
			} catch (Exception e) {
			}
			int shift = DateUtils.getHour(DateUtils.getNow()) > endHour ? 1 : 0;
			for (int i = 0; i < datePickerRadioGroup.getChildCount(); i++) {
				String date = DateUtils.getDate(shift + i);
				((RadioButton) datePickerRadioGroup.getChildAt(i)).setText(DateUtils.getWeek(date) + "\n" + date.substring(5, date.length()));
			}
			((RadioButton) datePickerRadioGroup.getChildAt(0)).setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the checked button's index i; all buttons keep size 14.
		for (int i = 0; i < datePickerRadioGroup.getChildCount(); i++) {
			RadioButton childAt = (RadioButton) datePickerRadioGroup.getChildAt(i);
			childAt.setTextSize(14);
			if (childAt.isChecked()) {
				// A new date means a fresh grid, so the running total starts at 0.
				txtTotalPrice.setText("0.0元");
				childAt.setTextSize(14);
				showLoading(true);
				// 正式要传递的日期，就是当前天数往前推
				if (venueInfoEntity == null) {
					orderDate = DateUtils.getDate(i);
				} else {
					int endHour = 0;
					try {
						endHour = ParseUtil.stoi(venueInfoEntity.getEndTime().split("\\:")[0]) - 1;
					} catch (Exception e) {
					}
					int nowHours = DateUtils.getHour(DateUtils.getNow());
					if (nowHours > endHour) {
						orderDate = DateUtils.getDate(1 + i);
					} else {
						orderDate = DateUtils.getDate(i);
					}
				}

				// Requests still pending in VolleyUtils are cancelled before this date's schedule
				// is asked for.
				VolleyUtils.cancelAllRequest();

				// The venue id comes from the entity when one is loaded, otherwise from the field
				// set in initActivity.
				TaskController.getInstance(ReserveActivity.this).getVenueCourtSchedule(ReserveActivity.this,
						venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId(), orderDate);
			}
		}
	}

}
