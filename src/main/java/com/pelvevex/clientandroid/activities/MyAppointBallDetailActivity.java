/*
 * Shows the details of one ball appointment the user started, which arrives as a serialized
 * ActivityEntity under the "activityEntity" extra, and lets the user edit it or phone the people
 * who signed up. initActivity reads the entity and init fills every view from it. The edit button
 * opens StartAppointBallActivity with request code 200, and onActivityResult then refetches the
 * activity by id and runs init again so the screen shows the edited data. The activityEntity field
 * is the state all methods read, and init assumes it is set.
 */
package com.pelvevex.clientandroid.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.UserEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class MyAppointBallDetailActivity extends BaseActivity {

	/**
	 * The activity shown on screen; it is replaced by the fetched copy after an edit, then reread
	 * by init and by the edit button.
	 */
	private ActivityEntity activityEntity;

	/**
	 * 拨打电话弹框
	 */
	private Dialog callPhoneDialog;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		Intent intent = getIntent();
		if (intent != null) {
			Serializable serializable = intent.getSerializableExtra("activityEntity");
			// The field is set only when the extra is an ActivityEntity; otherwise it stays null.
			if (serializable != null && serializable instanceof ActivityEntity) {
				activityEntity = (ActivityEntity) serializable;
			}
		}
		// The layout must be set before init, because init looks up views in it.
		setContentView(R.layout.activity_appoint_ball);
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogHelper.print("==requestCode" + requestCode + " +resultCode" + resultCode);

		// The refetch runs for request code 200 without checking the result code, so coming back
		// from the edit screen reloads even if nothing was saved; a null or non-ActivityEntity
		// reply keeps the old data on screen.
		if (requestCode == 200) {
			showLoading(true);
			TaskController.getInstance(this).getActivityDetail(new FetchEntryListener() {

				@Override
				public void onFetch(Entity entity) {
					showLoading(false);
					if (entity != null && entity instanceof ActivityEntity) {
						activityEntity = (ActivityEntity) entity;
						// init runs again on the new entity and rebuilds the sign-up list from
						// scratch.
						init();
					}
				}
			}, activityEntity.getActivityId());
		}

	}

	private void initActionBar() {
		setActionBarTitle("我发起的约球详情");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setOnActionBarRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activityEntity != null) {
					// 没有人报名时才可以编辑
					ArrayList<UserEntity> signupedUsers = activityEntity.getSignupedUsers();
					// Editing is allowed only while the sign-up list is null or empty; otherwise,
					// or when no entity was loaded, control falls through to the "already signed
					// up" toast.
					if (signupedUsers == null || signupedUsers.isEmpty()) {
						Intent intent = new Intent(MyAppointBallDetailActivity.this, StartAppointBallActivity.class);
						intent.putExtra("activityEntity", activityEntity);
						// Request code 200 is the value onActivityResult matches to start the
						// refetch.
						startActivityForResult(intent, 200);
						return;
					}
				}

				MyAppointBallDetailActivity.this.showToast("抱歉，已有人报名，无法修改活动信息");
			}
		});
		setActionBarRightImg(R.drawable.my_appoint_ball_edit);
	}

	/**
	 * Fills the shared appointment layout for the organiser's view. It hides the organiser info,
	 * commit button, divider and comment section, then writes the status, times, place, price,
	 * counts and sign-up list from activityEntity. It can run again after a refetch because both
	 * list paths clear the container before adding rows.
	 */
	private void init() {

		// 隐藏一些东西
		View[] views = getView(R.id.rl_start_user_info, R.id.appoint_ball_commit, R.id.view_divider, R.id.ll_comment);
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.GONE);
		}

		TextView isAppointView = (TextView) getView(R.id.tv_is_appoint);

		isAppointView.setVisibility(View.VISIBLE);
		String status = activityEntity.getStatus();

		String signupEndTime = activityEntity.getSignupEndTime();
		// The status label is set only when a sign-up end time exists. A passed deadline wins over
		// status, so a paused activity past its deadline shows as closed; before the deadline, a
		// status other than "0" or "1" leaves the text unchanged.
		if (!TextUtils.isEmpty(signupEndTime)) {
			long signupEndMillis = DateUtils.getMillis2(signupEndTime);

			if (DateUtils.getNow() >= signupEndMillis) {
				isAppointView.setText("已截止");

				isAppointView.setTextColor(getResources().getColor(R.color.customRed));
			} else if ("1".equals(status)) {
				isAppointView.setText("报名已暂停");
				isAppointView.setTextColor(getResources().getColor(R.color.customRed));
			} else if ("0".equals(status)) {
				isAppointView.setText("报名中");
				isAppointView.setTextColor(getResources().getColor(R.color.customGreen));
			}

		}

		String nickname = activityEntity.getNickname();

		TextView usernameView = (TextView) getView(R.id.appoint_ball_username);
		// A missing nickname, or the literal string "null", gets a random name such as "KD48213";
		// it is drawn again on every init, so it changes after each refetch.
		if (TextUtils.isEmpty(nickname) || "null".equals(nickname)) {
			nickname = "KD" + new Random().nextInt(Integer.MAX_VALUE);
		}
		usernameView.setText(nickname);
		// The avatar loads asynchronously. Success and failure both round it with radius 10, and
		// failure uses the bundled default avatar instead.
		MyApplication.downloader.download(activityEntity.getAvatar(), new ImageDownloadStateListener() {

			@Override
			public void loading() {

			}

			@Override
			public void loadSuccess(Bitmap bitmap, String url) {
				Bitmap temBitmap = Tools.transBitmapWithCircle(MyAppointBallDetailActivity.this, bitmap, 10f);

				ImageView userImageView = (ImageView) getView(R.id.appoint_ball_img);
				userImageView.setImageBitmap(temBitmap);
			}

			@Override
			public void loadFailed() {
				Bitmap temBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_avatar_default);
				temBitmap = Tools.transBitmapWithCircle(MyAppointBallDetailActivity.this, temBitmap, 10f);
				ImageView userImageView = (ImageView) getView(R.id.appoint_ball_img);
				userImageView.setImageBitmap(temBitmap);
			}
		});

		// 时间
		TextView startTimeView = (TextView) getView(R.id.appoint_ball_start_ball_time);
		startTimeView.setText("活动时间: " + DateUtils.formatDateTime(activityEntity.getStartTime(), activityEntity.getEndTime()));

		TextView titleView = (TextView) getView(R.id.appoint_ball_big_title);

		titleView.setText(activityEntity.getActivityName());

		TextView detailView = (TextView) getView(R.id.appoint_ball_title);
		detailView.setText(activityEntity.getDetail());

		TextView signupTimeTextView = (TextView) getView(R.id.appoint_ball_signup_time);

		signupTimeTextView.setText("报名截止: " + DateUtils.formatDateTime(activityEntity.getSignupEndTime()));

		TextView addressView = (TextView) getView(R.id.appoint_ball_address);
		addressView.setText("地址: " + activityEntity.getAddress());

		TextView priceView = (TextView) getView(R.id.appoint_ball_price);
		priceView.setText("费用: " + activityEntity.getPrice() + "元/人");

		TextView leveView = (TextView) getView(R.id.appoint_ball_level);
		leveView.setText("活动级别: " + activityEntity.getLevel());

		TextView wayView = (TextView) getView(R.id.appoint_ball_sport_way);
		wayView.setText("活动方式: " + activityEntity.getWay());

		TextView detailsView = (TextView) getView(R.id.appoint_ball_sport_detail);
		detailsView.setText("备注: " + activityEntity.getIntroduce());

		TextView typeView = (TextView) getView(R.id.appoint_ball_type);
		// The activity type string is parsed to an int and used as an index into VENUE_TYPE, and
		// the result is shown in square brackets.
		typeView.setText("【" + ConstData.VENUE_TYPE[ParseUtil.stoi(activityEntity.getActivityType())] + "】");

		TextView signUpNumberStructView = (TextView) getView(R.id.appoint_ball_signup_number_struct);

		ArrayList<UserEntity> tem = activityEntity.getSignupedUsers();
		// Shows the signed-up count over capacity, e.g. 3 users, signup number 10 and sex "0" give
		// "3/10(男)". Sex "1" adds "(女)", any other value adds nothing, and a null list counts as
		// 0.
		signUpNumberStructView
				.setText((tem == null ? 0 : tem.size()) + "/" + activityEntity.getSignupNumber()
						+ ("0".equals(activityEntity.getSex()) ? "(男)" : ("1".equals(activityEntity.getSex()) ? "(女)" : "")));

		// 配置下面的已报名的列表
		ArrayList<UserEntity> signupedUsers = activityEntity.getSignupedUsers();

		// A non-empty list clears the container and adds one row per user; the empty case clears
		// it inside addViewToScrollView.
		if (signupedUsers != null && signupedUsers.size() > 0) {
			((LinearLayout) getView(R.id.appoint_ball_signup_layout)).removeAllViews();
			for (int i = 0; i < signupedUsers.size(); i++) {
				addViewToScrollView(signupedUsers.get(i));
			}

		} else {
			addViewToScrollView(null);
		}

	}

	/**
	 * Adds one centred entry to the sign-up container. A null user replaces all content with the
	 * "nobody signed up" message. Otherwise it appends the user's name with the avatar above it,
	 * plus a tap handler that opens the call dialog.
	 */
	private void addViewToScrollView(final UserEntity userEntity) {
		LinearLayout layout = (LinearLayout) getView(R.id.appoint_ball_signup_layout);

		final TextView textView = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		params.gravity = Gravity.CENTER;
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);

		if (userEntity == null) {

			// 说明没有人报名
			textView.setText("暂无人报名！");
			textView.setTextColor(getResources().getColor(R.color.textNomalColor));
			textView.setTextSize(14f);
			layout.removeAllViews();
			layout.addView(textView);
		} else {
			String nickname = userEntity.getNickname();
			// This is the same random-name fallback as the organiser's, drawn separately for each
			// entry.
			if (TextUtils.isEmpty(nickname) || "null".equals(nickname)) {
				nickname = "KD" + new Random().nextInt(Integer.MAX_VALUE);
			}
			textView.setText(nickname);
			textView.setTextColor(getResources().getColor(R.color.textNomalColor));
			textView.setTextSize(14f);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCallDialog(userEntity);
				}
			});

			// The avatar arrives after the row is added, so it is attached later as a top compound
			// drawable. setBounds to a 50dp square is needed because setCompoundDrawables uses the
			// bounds exactly as given.
			MyApplication.downloader.download(userEntity.getAvatar(), new ImageDownloadStateListener() {

				@Override
				public void loading() {

				}

				@Override
				public void loadSuccess(Bitmap bitmap, String url) {
					// 将图片变为圆形

					Bitmap temBitmap = Tools.transCircleBitmap(bitmap);
					Drawable drawable = new BitmapDrawable(getResources(), temBitmap);

					drawable.setBounds(0, 0, Tools.dp2px(MyAppointBallDetailActivity.this, 50), Tools.dp2px(MyAppointBallDetailActivity.this, 50));
					textView.setCompoundDrawables(null, drawable, null, null);
				}

				@Override
				public void loadFailed() {
					Bitmap temBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_avatar_default);
					temBitmap = Tools.transCircleBitmap(temBitmap);
					Drawable drawable = new BitmapDrawable(getResources(), temBitmap);

					drawable.setBounds(0, 0, Tools.dp2px(MyAppointBallDetailActivity.this, 50), Tools.dp2px(MyAppointBallDetailActivity.this, 50));
					textView.setCompoundDrawables(null, drawable, null, null);
				}
			});

			textView.setCompoundDrawablePadding(5);
			layout.addView(textView);
		}

	}

	/**
	 * Any earlier dialog is dismissed and dropped first, so the null check below always builds a
	 * new dialog whose listeners capture the user just tapped; the dialog shows that user's
	 * nickname with call and cancel buttons.
	 */
	private void showCallDialog(final UserEntity userEntity) {
		// 弹框绑定了用户，每次按所点的用户重建
		if (callPhoneDialog != null) {
			callPhoneDialog.dismiss();
			callPhoneDialog = null;
		}
		if (callPhoneDialog == null) {
			callPhoneDialog = new Dialog(this, R.style.NobackDialog);
			View contentView = getLayoutInflater().inflate(R.layout.dialog_call_phone, null);
			TextView numberView = (TextView) contentView.findViewById(R.id.call_phone_number);
			numberView.setText(userEntity.getNickname());
			contentView.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (callPhoneDialog != null) {
						callPhoneDialog.dismiss();
					}

					// The dialog closes before the user's phone number is handed to
					// SystemIntent.callPhoneIndirect.
					SystemIntent.callPhoneIndirect(MyAppointBallDetailActivity.this, userEntity.getPhone());
				}
			});

			contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (callPhoneDialog != null) {
						callPhoneDialog.dismiss();
					}
				}
			});

			callPhoneDialog.setContentView(contentView);
		}

		callPhoneDialog.show();
	}
	
}
