/*
 * Shows one venue's details and its comments, and lets the user reserve, share, call, follow,
 * comment or open the venue's location. The venue id from the launching intent drives two requests
 * sent through TaskController with this activity as listener, and both answers come back through
 * onFetch, which tells them apart by entity type. Each click handler named in the layout reads the
 * loaded venueInfoEntity, so most actions reflect server data only after the venue answer has
 * arrived. Following and commenting first require the login flag from BaseActivity, and each
 * write's result is mirrored into the venue-detail database table.
 */
package com.pelvevex.clientandroid.activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter.LIST_TYPES;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.db.dbmanager.BaseDBManager;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.CommentsListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.VenueInfoEntity;
import com.bradetor.net_controller_library.model.VenuePositionEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SystemIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * VenueDetailActivity 场馆详情界面
 * 
 */
public class VenueDetailActivity extends BaseActivity implements FetchEntryListener, OnItemClickListener {

	/**
	 * Id read from the "venue_id" extra; it is the fallback wherever venueInfoEntity has no id of
	 * its own.
	 */
	private String venueId;
	private UmengShare share;
	/**
	 * Starts as an empty entity so handlers can read it before the server answers, then is
	 * replaced by the fetched VenueInfoEntity in onFetch.
	 */
	private VenueInfoEntity venueInfoEntity;
	private Dialog callPhoneDialog;
	private Dialog commentDialog;
	/**
	 * The same list instance is bound to the adapter, so rows change only by adding to or clearing
	 * this list and then notifying the adapter.
	 */
	private List<CommentEntity> commentEntities;
	private SimpleListsAdapter<CommentEntity> adapter;

	/**
	 * Set from each comment page response and read by loadMoreComments to decide between a toast
	 * and the full comment screen.
	 */
	private boolean hasMoreComment;
	/**
	 * Never assigned in this class, so every comment request asks for page 0 with a page size of
	 * 10.
	 */
	private int pageIndex;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		setContentView(R.layout.activity_venue_detail);

		Intent intent = getIntent();
		if (intent != null) {
			venueId = intent.getStringExtra("venue_id");
		}
		init();
	}

	private void init() {
		share = new UmengShare(this);
		venueInfoEntity = new VenueInfoEntity();
		commentEntities = new ArrayList<CommentEntity>();
		adapter = new SimpleListsAdapter<CommentEntity>(this, LIST_TYPES.COMMENT_LIST);

		// init view: scroll to top
		LinearLayout vLayout = (LinearLayout) getView(R.id.venue_detail_container_layout);
		ScrollView parent = (ScrollView) vLayout.getParent();
		// Keeps the scroll container at its top when the screen first opens.
		parent.smoothScrollTo(0, 0);

		// init data
		showLoading(true);
		// Requests are sent only when an id arrived; both answers are handled by onFetch.
		if (!TextUtils.isEmpty(venueId)) {
			TaskController.getInstance(this).getVenueInfo(this, venueId);
			TaskController.getInstance(this).getCommentList(this, venueId, pageIndex + "", "" + 10);
		}

		// set data
		adapter.bindData(commentEntities);
		ListView lv = (ListView) getView(R.id.venue_detail_comments_list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化ActionBar.
	 */
	private void initActionBar() {
		setActionBarTitle("场馆详情");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The share button opens the share panel; its content is only set up once venue info
		// arrives in onFetch.
		setOnActionBarRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				share.showCustomUI(true);
			}
		});
		setActionBarRightImg(R.drawable.venue_sharebutton);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands activity results to the share helper so a share flow that returned here can
		// finish.
		share.handleResult(requestCode, resultCode, data);
	}

	/**
	 * 预约按钮
	 * @param view
	 */
	public void reserveBtnClick(View view){
		// A venue can be reserved only when its status is "0" or the literal text "null"; onFetch
		// applies the same rule to grey out the button.
		if(!"0".equals(venueInfoEntity.getStatus()) && !"null".equals(venueInfoEntity.getStatus())){
			showToast("抱歉,此场馆暂不支持预定");
			return;
		}
		Intent intent = new Intent(this, ReserveActivity.class);
		if(venueInfoEntity != null){
			// Detaches the entity's database manager before the entity is placed in the intent as
			// an extra.
			venueInfoEntity.removeDBManager();
			intent.putExtra("venueInfoEntity", venueInfoEntity);
		}
		startActivity(intent);
	}

	/**
	 * 约球活动
	 * @param view
	 */
	public void gotoVenueActivityClick(View view) {
		Intent intent = new Intent(this, AppointBallListActivity.class);
		intent.putExtra("venueId", venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId());
		intent.putExtra("isVenueActivity", true);
		startActivity(intent);
	}

	/**
	 * 图片详情
	 * @param view
	 */
	public void showImgDetailOnClick(View view) {
		Intent intent = new Intent(this, DisplayBigImgActivity.class);
		String coverImage = venueInfoEntity.getCoverImage();
		// The detail screen receives an array holding just the cover image URL.
		String[] urls = new String[] { coverImage };
		intent.putExtra("urls", urls);
		startActivity(intent);
	}

	/**
	 * 拨打电话
	 * 
	 * @param view
	 */
	public void callPhoneClick(View view) {
		// The dialog is built once and cached, so the number shown is copied from the page the
		// first time only.
		if (callPhoneDialog == null) {
			callPhoneDialog = new Dialog(this, R.style.NobackDialog);
			View contentView = getLayoutInflater().inflate(R.layout.dialog_call_phone, null);
			final TextView textView = (TextView) contentView.findViewById(R.id.call_phone_number);
			textView.setText(((TextView)getView(R.id.venue_detail_phone_number)).getText());

			contentView.findViewById(R.id.call_phone_call).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callPhoneDialog != null) {
						callPhoneDialog.dismiss();
					}

					// Hyphens are removed before dialing, so "010-1234" becomes "0101234".
					String phoneNumber = textView.getText().toString().replace("-", "");
					SystemIntent.callPhoneIndirect(VenueDetailActivity.this, phoneNumber);
				}
			});

			contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new OnClickListener() {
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

	/**
	 * 获取数据
	 */
	@Override
	public void onFetch(Entity entity) {
		// Receives the venue info, the first comment page, later comment reloads and the follow
		// result; the loading indicator is hidden on any of them.
		showLoading(false);
		if (entity != null) {
			if (entity instanceof VenueInfoEntity) {
				venueInfoEntity = (VenueInfoEntity) entity;
				((TextView) getView(R.id.venue_address)).setText(venueInfoEntity.getAddress().trim());
				((TextView) getView(R.id.venue_detail_phone_number)).setText(venueInfoEntity.getPhoneNo().trim());
				((TextView) getView(R.id.venue_detail_store_name)).setText(venueInfoEntity.getVenueName().trim());
				((RatingBar) getView(R.id.venue_detail_ratingBar)).setRating((float) ParseUtil.stod(venueInfoEntity.getEvaluate()));

				String startTime = venueInfoEntity.getStartTime();
				String endTime = venueInfoEntity.getEndTime();
				LogHelper.print("==fuck vIE " + venueInfoEntity.toString());
				// Drops the last three characters of each time, so a value such as "09:00:00"
				// becomes "09:00".
				startTime = startTime.substring(0, startTime.length() - 3);
				endTime = endTime.substring(0, endTime.length() - 3);
				((TextView) getView(R.id.venue_detail_start_end_time)).setText(startTime + "-" + endTime);
				MyApplication.downloader.download(getView(R.id.venue_detail_img), venueInfoEntity.getCoverImage());
				// The server may send the literal text "null" for a missing price, which is shown
				// as a no-price message instead.
				if("null".equals(venueInfoEntity.getPriceDetail())){
					((TextView) getView(R.id.venue_detail_price_detail)).setText("暂无价格");
				}else{
					((TextView) getView(R.id.venue_detail_price_detail)).setText(venueInfoEntity.getPriceDetail());
				}
				
				if(!"0".equals(venueInfoEntity.getStatus()) && !"null".equals(venueInfoEntity.getStatus())){
					getView(R.id.venue_detail_order).setBackgroundResource(R.drawable.reserve_confirm_button_cant_click_bg);
				}
				
				LinearLayout layoutService = (LinearLayout) findViewById(R.id.venue_detail_service);
				String service = venueInfoEntity.getService();			
				// Services come as a comma-separated list whose items match view tags in the
				// service row.
				String[] split = service.split("\\,");
				if(TextUtils.isEmpty(service) || "null".equals(service)){
				}else{
					layoutService.setVisibility(View.VISIBLE);
					// Relies on the layout: the third child of the service row is a
					// HorizontalScrollView whose first child is a LinearLayout holding one tagged
					// view per service.
					HorizontalScrollView view = (HorizontalScrollView) layoutService.getChildAt(2);
					LinearLayout linearLayout = (LinearLayout) view.getChildAt(0);
					// The tag pass repeats once per child of the row, so any tag found is made
					// visible as long as the row has at least one child.
					for (int i = 0; linearLayout != null && i < linearLayout.getChildCount() ; i++) {
						for (int j = 0; j < split.length; j++) {
							String tag = split[j];
							View childAt = linearLayout.findViewWithTag(tag);
							if (childAt != null) {
								childAt.setVisibility(View.VISIBLE);
							}
						}
					}				
				}
				
				String follow = venueInfoEntity.getFollow();
				// A follow value of "1" means the user follows this venue, shown by the filled
				// star.
				if("1".equals(follow)){
					((ImageView)getView(R.id.venue_detail_star)).setImageResource(R.drawable.venue_star_ed);
				}
					
				ShareUtils.initShare(this, share, ShareUtils.SHARE_TYPE.VENUE_DETAIL, venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId());
			} else if (entity instanceof CommentsListEntity) {
				CommentsListEntity commentsListEntity = (CommentsListEntity) entity;
				// Page numbers count from 0: page 0 of 1 total gives 0 + 1 >= 1, so no more
				// comments; page 0 of 3 gives 1 < 3, so more exist.
				if (commentsListEntity.getPage() + 1 >= commentsListEntity.getTotalPage()) {
					hasMoreComment = false;
				} else {
					hasMoreComment = true;
				}

				if (commentsListEntity.getCommentEntities() != null) {
					// New rows are appended to the bound list, so a caller that wants a fresh list
					// must clear it first, as the comment submit path does.
					commentEntities.addAll(commentsListEntity.getCommentEntities());
					adapter.notifyDataSetChanged();
				}
			} else if(entity instanceof StatusEntity){
				StatusEntity statusEntity = (StatusEntity) entity;
				// This StatusEntity answers the follow request sent by attentionClick with this
				// activity as listener.
				if(statusEntity.success){
					
					showToast("谢谢您的关注！");
					venueInfoEntity.setFollow("1");
					((ImageView)getView(R.id.venue_detail_star)).setImageResource(R.drawable.venue_star_ed);
					// Marks the venue as followed in the local venue-detail table, keyed by the
					// venue id.
					BaseDBManager dbManager = DBManagerCreator.createDBManager(this, DBManagerCreator.DBManagerType.VENUE_DETAIL);
					ContentValues values = new ContentValues();
					values.put("follow","1");
					dbManager.update(values, new String[] { venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId() });
				}else{
					
					// When success is false this branch does the same as the success branch:
					// follow set to "1", the table updated, the toast and the filled star shown.
					venueInfoEntity.setFollow("1");
					BaseDBManager dbManager = DBManagerCreator.createDBManager(this, DBManagerCreator.DBManagerType.VENUE_DETAIL);
					ContentValues values = new ContentValues();
					values.put("follow","1");
					dbManager.update(values, new String[] { venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId() });
					showToast("谢谢您的关注！");
					((ImageView)getView(R.id.venue_detail_star)).setImageResource(R.drawable.venue_star_ed);
				}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void attentionClick(View view) {

		// Without login the user is sent to the login screen, started by its action string.
		if (!isLogin) {
			Intent loginIntent = new Intent("com.pelvevex.clientandroid.activities.LoginActivity");
			startActivity(loginIntent);
		} else {
			if (venueInfoEntity != null) {
				// A followed venue is unfollowed through an inline listener; an unfollowed one is
				// followed with this activity as listener, so that answer lands in onFetch.
				if ("1".equals(venueInfoEntity.getFollow())) {
					showLoading(true);
					TaskController.getInstance(this).addVenue2User(new FetchEntryListener() {
						@Override
						public void onFetch(Entity entity) {
							showLoading(false);
							if (entity != null) {
								// Both branches below set follow to "0", update the local table
								// and restore the empty star, differing only by the success flag.
								StatusEntity statusEntity = (StatusEntity) entity;
								showToast("操作成功");
								if(statusEntity.success){
									venueInfoEntity.setFollow("0");
									BaseDBManager dbManager = DBManagerCreator.createDBManager(VenueDetailActivity.this, DBManagerCreator.DBManagerType.VENUE_DETAIL);
									ContentValues values = new ContentValues();
									values.put("follow","0");
									dbManager.update(values, new String[] { venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId() });
									
									((ImageView) getView(R.id.venue_detail_star)).setImageResource(R.drawable.venue_star);
									
								}else{
									venueInfoEntity.setFollow("0");
									BaseDBManager dbManager = DBManagerCreator.createDBManager(VenueDetailActivity.this, DBManagerCreator.DBManagerType.VENUE_DETAIL);
									ContentValues values = new ContentValues();
									values.put("follow","0");
									dbManager.update(values, new String[] { venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId() });
									
									((ImageView) getView(R.id.venue_detail_star)).setImageResource(R.drawable.venue_star);
								}
							}
						}
					}, venueId, false);

				} else {
					showLoading(true);
					TaskController.getInstance(this).addVenue2User(VenueDetailActivity.this, venueId, true);
				}
			}
		}
	}

	public void loadMoreComments(View view) {
		if (!hasMoreComment) {
			showToast("没有更多评论");
		} else {
			Intent intent = new Intent(this, CommentTotalActivity.class);
			intent.putExtra("venue_id", venueId);
			startActivity(intent);
		}
	}

	/** 评论 */
	public void gotoComment(View view) {
		
		if (!isLogin) {
			Intent loginIntent = new Intent("com.pelvevex.clientandroid.activities.LoginActivity");
			startActivity(loginIntent);
		} else {
			// The dialog is built on first use and dropped after each submit, so the next comment
			// starts with empty fields.
			if (commentDialog == null) {
				commentDialog = new Dialog(this, R.style.NobackDialog);
				View commentDialogView = getLayoutInflater().inflate(R.layout.dialog_item_comment, null);
				TextView txtSubmit = (TextView) commentDialogView.findViewById(R.id.item_comment_dialog_commit);
				final RatingBar ratingBar1 = (RatingBar) commentDialogView.findViewById(R.id.item_comment_dialog_ratingBar);
				final EditText editText = (EditText) commentDialogView.findViewById(R.id.item_comment_dialog_et);
				txtSubmit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (commentDialog != null) {
							String venueComment = editText.getText().toString();
							if (TextUtils.isEmpty(venueComment)) {
								showToast("请输入评论内容");
							} else {
								commentDialog.dismiss();
								CommentEntity commentEntity = new CommentEntity();
								commentEntity.setVenueComment(venueComment);
								// The star rating is sent as text, so 4.5 stars become "4.5".
								commentEntity.setEvaluate(ratingBar1.getRating() + "");
								TaskController.getInstance(VenueDetailActivity.this).submitComment(new FetchEntryListener() {
									@Override
									public void onFetch(Entity entity) {
										if (entity != null) {
											StatusEntity statusEntity = (StatusEntity) entity;
											if (statusEntity.success) {
												showToast("评论成功");
												// Clearing before refetching makes the reloaded page
												// 0 replace the list instead of being appended to
												// the rows already shown.
												commentEntities.clear();
												TaskController.getInstance(VenueDetailActivity.this).getCommentList(VenueDetailActivity.this, venueId, pageIndex + "", "" + 10);
											}
										}
									}
								}, commentEntity, venueId);
								commentDialog = null;
							}
						}
					}
				});

				commentDialog.setContentView(commentDialogView);
			}
			commentDialog.show();
		}
	}

	/** 进入场馆地址界面 */
	public void locationClick(View view) {
		Intent intent = new Intent(this, VenueLocationActivity.class);
		intent.putExtra("from", "venueDetail");
		// The application-wide latitude and longitude values are passed along with the venue's own
		// position.
		intent.putExtra("lat", MyApplication.latitude);
		intent.putExtra("lng", MyApplication.lontitude);
		if (venueInfoEntity != null) {
			VenuePositionEntity venuePositionEntity = new VenuePositionEntity();
			venuePositionEntity.setTitle(venueInfoEntity.getVenueName());
			venuePositionEntity.setLat(venueInfoEntity.getLatitude());
			venuePositionEntity.setLang(venueInfoEntity.getLongitude());
			venuePositionEntity.setAddress(venueInfoEntity.getAddress());
			// The venue type text is parsed to an int with ParseUtil.stoi for the position entity.
			venuePositionEntity.setType(ParseUtil.stoi(venueInfoEntity.getVenueType()));
			intent.putExtra("venueMessage", venuePositionEntity);
		}

		startActivity(intent);
	}
}
