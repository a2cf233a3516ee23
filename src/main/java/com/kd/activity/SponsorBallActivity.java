/*
 * Shows the detail of a ball game the current user started. initActivity takes the activity id
 * from the intent, then init asks TaskController for the detail while a loading indicator shows.
 * onFetch keeps the returned ActivityEntity, fills the text fields through initView and chooses
 * between an empty-state label and a list of signed-up users. The action bar's edit button reads
 * the same stored entity to decide whether the game may still be edited.
 */
package com.kd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kd.adapter.MySponsorBallAdapter;
import com.kd.domain.MyActivityBean;
import com.kd.domain.TrainListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.StartAppointBallActivity;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.UserEntity;
import com.bradetor.net_controller_library.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我发起的约球
 * 
 * 
 */
public class SponsorBallActivity extends BaseActivity implements FetchEntryListener{

	/**
	 * Taken from the intent; only its activity_id is read here.
	 */
	private MyActivityBean.ActivityBean activityBean;
	private String activityId;
	/**
	 * Stays null until onFetch receives the detail, so edit clicks before then do nothing.
	 */
	private ActivityEntity activityEntity;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			Serializable serializable = intent
					.getSerializableExtra("ActivityBean");
			activityId = intent.getStringExtra("activityId");
			// When a bean is passed, its activity_id replaces the plain activityId extra.
			if (serializable != null
					&& serializable instanceof MyActivityBean.ActivityBean) {
				activityBean = (MyActivityBean.ActivityBean) serializable;
				activityId = activityBean.activity_id;
			}
		}
		initActionBar();
		setContentView(R.layout.activity_sponsor_ball);
		
		init();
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
				/**
				 * 点击编辑, 1. 判断是否有人参与，如果有人参与，则提示"抱歉，已有人报名，无法修改活动信息"
				 *          2. 如果无人参与，则进入活动编辑页面
				 */
				if (activityEntity != null) {
					// A null or empty signup list opens the editor; any other list shows the
					// toast. A click made before the detail has loaded does nothing.
					ArrayList<UserEntity> users = activityEntity.getSignupedUsers();
					if (users == null || users.isEmpty()) {
						Intent intent = new Intent(SponsorBallActivity.this, StartAppointBallActivity.class);
						intent.putExtra("activityEntity", activityEntity);
						// The entity is passed whole to the editor, and request code 200 tags the
						// reply.
						startActivityForResult(intent, 200);
						return;
					}
					showToast("抱歉，已有人报名，无法修改活动信息");
				}
			}
		});
		setActionBarRightImg(R.drawable.my_appoint_ball_edit);
	}

	private void init() {
		// From initActivity the entity is still null, so the detail is requested here. The
		// response arrives in onFetch, which hides the loading indicator.
		if (activityEntity != null) {
			initView();
		} else {
			showLoading(true);
			TaskController.getInstance(this).getMyActivityDetail(this,
					activityId);
		}

	}
	
	private void initView() {

		activityEntity.getNickname();
		((TextView) getView(R.id.tv_sponsor_venuename))
				.setText(activityEntity.getVenue_name());
		((TextView) getView(R.id.tv_sponsor_time)).setText(DateUtils.formatDateTime(activityEntity.getStartTime(),activityEntity.getEndTime()));
		((TextView) getView(R.id.tv_sponsor_address)).setText(activityEntity.getAddress());
		((TextView) getView(R.id.tv_sponsor_leve))
				.setText(activityEntity.getLevel());
		((TextView) getView(R.id.tv_sponsor_style))
				.setText(activityEntity.getWay());
		((TextView) getView(R.id.tv_sponsor_price))
				.setText(activityEntity.getPrice() + "元/人");
		// A null list counts as 0 signups. With 3 users, a signup number of 10 and sex "1", the
		// label reads "3/10(女)". Any sex value other than "0" or "1" adds no suffix.
		ArrayList<UserEntity> users = activityEntity.getSignupedUsers();
		((TextView) getView(R.id.appoint_ball_signup_number_struct))
				.setText(new StringBuilder()
						.append(users == null ? 0 : users.size())
						.append("/")
						.append(activityEntity.getSignupNumber())
						.append("0".equals(activityEntity.getSex()) ? "(男)"
								: "1".equals(activityEntity.getSex()) ? "(女)"
										: "").toString());
	}

	public void onAppLocation(View view) {
	}




	@Override
	public void onFetch(Entity entity) {
		showLoading(false);
		// A null or different entity type only hides the loading indicator and leaves the fields
		// empty.
		if (entity != null && entity instanceof ActivityEntity) {
			activityEntity = (ActivityEntity) entity;
			initView();
			ArrayList<UserEntity> users = activityEntity.getSignupedUsers();
			// Only a null list shows the empty-state label. An empty but non-null list still shows
			// the list view, with an adapter that has no rows.
			if (users == null) {
				getView(R.id.tv_sponsor_ball).setVisibility(View.VISIBLE);
				getView(R.id.lv_sponsor_ball).setVisibility(View.GONE);
			} else {
				getView(R.id.tv_sponsor_ball).setVisibility(View.GONE);
				getView(R.id.lv_sponsor_ball).setVisibility(View.VISIBLE);
				MySponsorBallAdapter adpater = new MySponsorBallAdapter(this,users);
				((TrainListView) getView(R.id.lv_sponsor_ball)).setAdapter(adpater);
			}
		}
	}
}
