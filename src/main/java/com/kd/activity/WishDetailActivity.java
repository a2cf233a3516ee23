/*
 * Displays one wish's details, funding progress, a live countdown to its end time, and lists of
 * related entries and supporters, with actions to support, share, comment or view history. The
 * wish id comes from the Intent; each onResume and each upData call shows a loading state and asks
 * TaskController for the wish, whose result arrives in onFetch and is stored in wishinfo. onFetch
 * fills the views and, while the raise is open, starts a Handler loop that redraws the countdown
 * every second from wishinfo; that loop is cancelled before each refill and in onDestroy. Support
 * and history do nothing until a fetch has succeeded.
 */
package com.kd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kd.adapter.WishProListAdapter;
import com.kd.adapter.WishRaiseListAdapter;
import com.kd.utils.DrawableUtils;
import com.kd.utils.ExitTools;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.WishInfoEntity;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 心愿详情页
 * 
 */
public class WishDetailActivity extends BaseActivity implements
		FetchEntryListener {

	/**
	 * Wish id from the "wid" extra, used for every fetch, the share setup and the comment screen.
	 */
	private String id;
	/**
	 * Latest fetched wish: null until onFetch delivers one, then replaced on every refresh.
	 */
	private WishInfoEntity wishinfo;
	/**
	 * Logged-in user id read from shared preferences, null when none is stored; compared with the
	 * wish owner to hide the supported amount and to disable supporting one's own wish.
	 */
	private String uid;
	private DisplayImageOptions options;
	private String type;
	private GradientDrawable GoldDrawable;
	private UmengShare share;
	/**
	 * Message 10 drives a one-second countdown: each handling redraws the remaining time and
	 * queues the next message 10, so the loop runs until removeMessages(10). It reads wishinfo,
	 * which onFetch sets before sending the first message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			((TextView) getView(R.id.tv_wish_end_time)).setText(getTimeOffsetDesc(wishinfo.getEnd_time()));
			handler.sendEmptyMessageDelayed(10, 1000);
		};
	};

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wish_detail);
		initActionBar();
		initData();
	}

	private void initActionBar() {
		setActionBarTitle("心愿详情");
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WishDetailActivity.this.finish();
			}
		});
		setActionBarRightImg(null);

	}

	private void initData() {
		ExitTools.addActivityToList.add(this);
		int Goldcolor = Color.rgb(255, 141, 1);
		// Built once and reused as the level label's background on every fetch.
		GoldDrawable = DrawableUtils.createDrawable(Color.TRANSPARENT, Goldcolor, 10);
		((ListView) getView(R.id.lv_pro_wish)).setFocusable(false);
		((ListView) getView(R.id.lv_raise_wish)).setFocusable(false);
		uid = (String) SharedPreferenceUtils.readInfo(this, "user_id");
		Intent intent = getIntent();
		id = intent.getStringExtra("wid");
		type = intent.getStringExtra("type");
		// Images are cached in memory and on disk and decoded as RGB_565, which uses half the
		// memory of ARGB_8888 but has no alpha.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		share = new UmengShare(this);
		ShareUtils.initShare(this, share, ShareUtils.SHARE_TYPE.w1, id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoading(true);
		// Refetching on every resume refreshes amounts when returning from the payment, comment or
		// history screens; the result arrives in onFetch.
		TaskController.getInstance(this).getWishInfo(this, id);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown loop so no pending message redraws views after destruction.
		handler.removeMessages(10);
		super.onDestroy();
	}

	@Override
	public void onFetch(Entity entity) {
		// A null entity only clears the loading state; the previous content stays.
		showLoading(false);
		if (entity == null) {
			return;
		} else if (entity instanceof WishInfoEntity) {
			wishinfo = (WishInfoEntity) entity;
			Log.e("wishlog+entki", wishinfo.toString());
			((TextView) getView(R.id.tv_wish_nickname)).setText(wishinfo
					.getNickname());
			((TextView) getView(R.id.tv_wish_address)).setText(wishinfo
					.getWish_address());
			((TextView) getView(R.id.tv_support_pep)).setText(wishinfo
					.getHave_person());
			((TextView) getView(R.id.tv_support_price)).setText("￥"
					+ wishinfo.getRaise_money());
			((TextView) getView(R.id.tv_wish_targe_money)).setText("目标筹资￥"
					+ wishinfo.getTarget_money());
			((TextView) getView(R.id.tv_wish_content)).setText(wishinfo
					.getBack_content());
			((TextView) getView(R.id.tv_comment_num)).setText("评论（"
					+ wishinfo.getComments_total() + "）");
			((TextView) getView(R.id.tv_finish_pay_num)).setText(wishinfo
					.getHave_person() + "人已支持");
			((TextView) getView(R.id.tv_wish_rank)).setText("Lv"
					+ wishinfo.getActive_rank());
			((TextView) getView(R.id.tv_wish_pay_price)).setText("支付："
					+ "￥" + wishinfo.getPay_num());
			getView(R.id.tv_wish_rank).setBackgroundDrawable(GoldDrawable);
			// The supported-amount label shows only for a viewer who is not the owner and whose
			// paid amount is not "0".
			if (uid == null || !uid.equals(wishinfo.getUid())) {
				if ("0".equals(wishinfo.getMy_pay_num())) {
					getView(R.id.tv_my_wish_pay).setVisibility(View.GONE);
				} else {
					getView(R.id.tv_my_wish_pay).setVisibility(View.VISIBLE);
					((TextView) getView(R.id.tv_my_wish_pay)).setText("我已支持"
							+ wishinfo.getMy_pay_num() + "元");
				}
			} else {
				getView(R.id.tv_my_wish_pay).setVisibility(View.GONE);
			}
			// Cancels any running countdown before deciding again, so repeated fetches never run
			// two loops at once.
			handler.removeMessages(10);
			// Only a raise_status of "0" starts the countdown, and only then can the support
			// button be enabled, and only for non-owners; any other status freezes the timer text
			// at zero and disables the button.
			if ("0".equals(wishinfo.getRaise_status())) {
				handler.sendEmptyMessage(10);
				if (uid == null || !uid.equals(wishinfo.getUid())) {
					getView(R.id.appoint_ball_commit).setEnabled(true);
					getView(R.id.appoint_ball_commit).setClickable(true);
				} else {
					getView(R.id.appoint_ball_commit).setEnabled(false);
					getView(R.id.appoint_ball_commit).setClickable(false);
				}
			} else {
				((TextView) getView(R.id.tv_wish_end_time)).setText("0小时0分0秒");
				getView(R.id.appoint_ball_commit).setEnabled(false);
				getView(R.id.appoint_ball_commit).setClickable(false);
			}
			// The button label depends on whether this user has paid before: "0" gives the
			// first-time label.
			if ("0".equals(wishinfo.getMy_pay_num())) {
				((TextView) getView(R.id.appoint_ball_commit)).setText("立即支持");
			} else {
				((TextView) getView(R.id.appoint_ball_commit)).setText("继续支持");
			}
			double raisedMoney = Double.parseDouble(wishinfo.getRaise_money());
			double targetMoney = Double.parseDouble(wishinfo.getTarget_money());
			// Progress is the raised amount over the target as a percentage, e.g. 250 raised of
			// 1000 gives 25.0; it goes through Tools.getCeil and a cast to int before reaching the
			// label and the progress bar.
			double percent = raisedMoney / targetMoney * 100;
			int roundedPercent = (int) Tools.getCeil(percent, 2);
			((TextView) getView(R.id.tv_wish_progress)).setText(roundedPercent + "%");
			((ProgressBar) getView(R.id.pb_price_percent)).setProgress(roundedPercent);
			// Cover image size: MyApplication.width treated as dp and converted to px, by 170 dp
			// high.
			int width = Tools.dp2px(WishDetailActivity.this, MyApplication.width);
			int height = Tools.dp2px(this, 170);
			ImageSize mImageSize = new ImageSize(width, height);
			if (!"".equals(wishinfo.getWish_image())
					&& wishinfo.getWish_image() != null) {
				ImageLoader.getInstance().loadImage(
						"http://" + wishinfo.getWish_image(), mImageSize,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);

								((ImageView) getView(R.id.iv_wish_detail))
										.setImageBitmap(loadedImage);
								((ImageView) getView(R.id.iv_wish_detail))
										.setBackgroundColor(Color.WHITE);
							}
						});
			}
			int wid = Tools.dp2px(WishDetailActivity.this, 120);
			int heit = Tools.dp2px(this, 90);
			ImageSize mImageSize1 = new ImageSize(wid, heit);
			// Without an avatar, the bundled login_img is shown, cropped to a circle like loaded
			// avatars are.
			if ("".equals(wishinfo.getAvatar()) || wishinfo.getAvatar() == null) {

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.login_img);
				bitmap = Tools.transCircleBitmap(bitmap);
				((ImageView) getView(R.id.iv_wish_pic))
						.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().loadImage(
						"http://" + wishinfo.getAvatar(), mImageSize1, options,
						new SimpleImageLoadingListener() {
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								Bitmap bitmap = Tools
										.transCircleBitmap(loadedImage);
								((ImageView) getView(R.id.iv_wish_pic))
										.setImageBitmap(bitmap);
							};
						});
			}
			// The adapter is set only when there are at most three pro entries; with more, the
			// list keeps whatever adapter it had.
			if (wishinfo.getPro_lists().size() <= 3) {
				WishProListAdapter adapter = new WishProListAdapter(this,
						wishinfo);
				((ListView) getView(R.id.lv_pro_wish)).setAdapter(adapter);
			}
			// A null or empty supporter list hides the list and shows tv_raise_wish in its place.
			if (wishinfo.getRaise_lists() != null) {
				if (wishinfo.getRaise_lists().size() != 0) {
					WishRaiseListAdapter adapter = new WishRaiseListAdapter(
							this, wishinfo.getRaise_lists());
					((ListView) getView(R.id.lv_raise_wish)).setAdapter(adapter);
					getView(R.id.lv_raise_wish).setVisibility(View.VISIBLE);
					getView(R.id.tv_raise_wish).setVisibility(View.GONE);
				} else {
					getView(R.id.lv_raise_wish).setVisibility(View.GONE);
					getView(R.id.tv_raise_wish).setVisibility(View.VISIBLE);
				}
			} else {
				getView(R.id.lv_raise_wish).setVisibility(View.GONE);
				getView(R.id.tv_raise_wish).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 去支付
	 */
	public void signupOnClick(View v) {
		// Opens payment with the whole entity, and only after a fetch has succeeded.
		if (wishinfo != null) {
			Intent intent = new Intent(this, WishPayActivity.class);
			intent.putExtra("entity", wishinfo);
			startActivity(intent);
		}
	}

	/**
	 * 分享
	 */
	public void shareToPop(View v) {
		share.showCustomUI(true);
	}

	/**
	 * 去评论
	 */
	public void wishCommentGo(View v) {
		// The comment screen gets only the id, under the key "Wid" with a capital W, unlike the
		// "wid" extra this screen reads.
		Intent intent = new Intent(this, WishCommentDetail.class);
		intent.putExtra("Wid", id);
		startActivity(intent);
	}

	/**
	 * 计算两个时间的差
	 */
	public static String getTimeOffsetDesc(String date) {
		// Parses the end time as yyyy-MM-dd HH:mm:ss in the default time zone.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long days = 0;
		long hours = 0;
		long minutes = 0;
		long sec = 0;
		long leftMillis = 0;
		// Any failure, including a null or unparsable date, is swallowed and leaves every part at
		// zero, giving the same 0小时0分0秒 text as an ended wish.
		try {
			Date end = df.parse(date);
			long time = System.currentTimeMillis();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// The current time is formatted and reparsed with the same pattern to drop
			// milliseconds, so the difference is a whole number of seconds.
			String ss = sf.format(time);

			Date now = df.parse(ss);

			long diffMillis = end.getTime() - now.getTime();
			// An end time that is now or already past shows zero.
			if (diffMillis <= 0) {

				return "0小时0分0秒";
			}
			leftMillis = diffMillis;
			// Splits the gap into days, hours, minutes and seconds; days are folded into the hour
			// count on return, e.g. 2 days 3 h 4 min 5 s gives 51小时4分5秒.
			days = leftMillis / (24 * 60 * 60 * 1000);
			hours = (leftMillis - days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
			minutes = (leftMillis - days * 24 * 60 * 60 * 1000 - hours * 60 * 60
					* 1000)
					/ (60 * 1000);
			sec = (leftMillis - days * 24 * 60 * 60 * 1000 - hours * 60 * 60
					* 1000 - minutes * 60 * 1000)
					/ (1000);
		} catch (Exception e) {
		}
		return days * 24 + hours + "小时" + minutes + "分" + sec + "秒";
	}

	/**
	 * 去支持历史
	 */
	public void goToRaiseHisory(View v) {
		// History opens only once wishinfo and its supporter list both exist.
		if (wishinfo != null && wishinfo.getRaise_lists() != null) {
			Intent intent = new Intent(this, WishRaiseHistoryActivity.class);
			intent.putExtra("entity", wishinfo);
			startActivity(intent);
		}
	}

	/**
	 * 点击回到顶部
	 */
	public void scrollToTop(View v) {
		((ScrollView) getView(R.id.sv_wish_detail))
				.fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * 数据更新
	 */
	public void upData() {
		// Same reload as onResume, for callers that need fresh data without a lifecycle change.
		showLoading(true);
		TaskController.getInstance(this).getWishInfo(this, id);
	}
}
