/*
 * Shows the detail screen for one sign-up activity. It reads an activity id and an optional cached
 * ActivityEntity from the launching Intent, then on every resume makes two requests: it asks
 * TaskController for the full activity, which arrives in onFetch, and it posts the id to
 * Constants.GET_ACTIVITY to fill the good-rating line. onFetch fills the labels, organizer avatar,
 * sign-up roster, comments and commit button, and it replaces the cached activityEntity that later
 * clicks read. Click handlers open the login, payment, phone-call, comment and map screens. A
 * successful share whose order status is "2" triggers a further POST, and any non-zero amount it
 * returns is shown in a dialog.
 */
package com.pelvevex.clientandroid.activities.appointball;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kd.domain.AppointDetailbean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.activities.venue.VenueLocationActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.UserEntity;
import com.bradetor.net_controller_library.model.VenuePositionEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * Implements FetchEntryListener so that TaskController can deliver the fetched ActivityEntity to
 * onFetch. onFetch also handles a StatusEntity if one is passed to it.
 */
public class AppointBallDetailActivity extends BaseActivity implements FetchEntryListener {

	/**
	 * Starts as the Intent's "activityEntity" extra when one is present, and each fetched
	 * ActivityEntity replaces it in onFetch. The share callback, comment submit, phone dialog,
	 * payment and map handlers read it, so it stays null until the first fetch if no extra was
	 * passed.
	 */
	private ActivityEntity activityEntity;
	/**
	 * The Intent's "activityId" extra. Where it is empty and activityEntity exists, that entity's
	 * id is used instead.
	 */
	private String activityId;
	/**
	 * Built on first tap and reused while the dialog is only dismissed. It is set to null once a
	 * comment is sent, so the next tap inflates a new dialog with an empty text field.
	 */
	private Dialog commentDialog;
	/**
	 * Built once on first tap and then reused, so its number text comes from the activityEntity
	 * present at that first build.
	 */
	private Dialog callPhoneDialog;
	/**
	 * The same list object is bound to adapter. onFetch replaces its contents and a successful
	 * comment appends to it, each followed by notifyDataSetChanged.
	 */
	private ArrayList<CommentEntity> commentEntities;
	private SimpleListsAdapter<CommentEntity> adapter;
	private ImageView sex;
	private String activitytag;
	/**
	 * Decides which value AppointBallListActivity.isStartNewActivity gets on back press. It is
	 * true until onFetch sets it from getIsSignuped.
	 */
	private boolean isSignuped = true;
	/**
	 * Set to true whenever this screen launches PayNewActivity from the pay button or after a
	 * successful StatusEntity.
	 */
	private Boolean isSigued;
	private UmengShare share;
	/**
	 * The launching Intent, kept so that onFetch can read the "hour" extra after the fetch
	 * returns.
	 */
	private Intent intent;
	private String hour;
	private String[] split;
	/**
	 * Holds the last GET_ACTIVITY response parsed by processData.
	 */
	private AppointDetailbean bean;
	@Override
	public void initActivity(Bundle savedInstanceState) {
		ExitTools.addActivityToList.add(this);
		// The share button listener set here reads share, which init creates further down. This
		// works because the click can only arrive after initActivity has finished.
		initActionBar();
		intent = getIntent();
		if (intent != null) {
			activityId = intent.getStringExtra("activityId");
			Serializable serializable = intent
					.getSerializableExtra("activityEntity");
			activitytag=intent.getStringExtra("activitytag");
			// Only an ActivityEntity extra is kept; any other Serializable is ignored, and
			// activityEntity then stays null until onFetch.
			if (serializable != null && serializable instanceof ActivityEntity) {
				this.activityEntity = (ActivityEntity) serializable;
				Log.e("devlog+avtiv", activityEntity.toString());
			}
		}
		// The layout must be set before init runs, because init looks up the comment list and the
		// sex image in it.
		setContentView(R.layout.activity_appoint_ball);
		init();
	}
	
	private void init(){
		share = new UmengShare(this);
		ListView listView=(ListView) getView(R.id.appoint_ball_comments_lst);
		sex=(ImageView) findViewById(R.id.iv_appoint_sex);
		commentEntities=new ArrayList<CommentEntity>();
		// The adapter holds commentEntities by reference, so later add, clear and addAll calls
		// show up after notifyDataSetChanged.
		adapter=new SimpleListsAdapter<CommentEntity>(this, LIST_TYPES.COMMENT_LIST);
		adapter.bindData(commentEntities);
		listView.setAdapter(adapter);
		// Acts only on a successful share, and only when the cached activity's order status is
		// "2". This reads activityEntity, so it depends on a fetch or an Intent extra having
		// supplied one.
		share.setCallBackListener(new UmengShare.ShareCallBack() {
			@Override
			public void fetch(boolean isSuccess) {
				if (isSuccess) {
					String orderStatus = activityEntity.getOrderStatus();
					if ("2".equals(orderStatus)) {// 成功
						getBeanFromNet();
					}
				}
			}
		});
	}
		/**
		 * POSTs the JSON body {"stype":"a3","sid":activity id} to Constants.GET_E with the session
		 * cookie. An error_code of 0 with a non-zero amount opens showShareDialog. Any other
		 * error_code toasts error_message, and a network failure toasts a connection message. An
		 * exception while building the body is printed, and then nothing is sent.
		 */
		private void getBeanFromNet() {
			try {
				RequestParams params = new RequestParams();
				params.addHeader("User-Agent", System.getProperty("http.agent"));
				params.addHeader("Accept-Encoding", "gzip");
				// Copies the cookie kept by JsonObjectPostRequest, so this xUtils request carries
				// the same session as the Volley requests.
				params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
				
				JSONObject json = new JSONObject();
				json.put("stype", "a3");
				json.put("sid", activityEntity.getActivityId());//活动id
				
				HttpEntity entity = new StringEntity(json.toString(), "utf-8");
				Log.e("devlog+order1", json.toString());
				System.out.println("json:::::::::::::::::::::::::::::::::::::::" + json.toString());
				params.setBodyEntity(entity);
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, Constants.GET_E, 
						params, new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							int err = ClientRequestUtil.parseInt(result, "error_code");
							String mes = ClientRequestUtil.parse(result, "error_message");
							Log.e("devlogss", ""+result);
							if (err == 0) {
								int amount = ClientRequestUtil.parseInt(result, "amount");  //显示共赠送多少e豆
								// An amount of 0 shows nothing. For example, amount 20 shows a
								// dialog whose title contains 20.
								if (amount != 0) {
									showShareDialog(amount);
								}
							} else {//访问异常
								ToastUtils.shortShow(getApplicationContext(), mes);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.print("进入HttpUtils失败");
						ToastUtils.shortShow(getApplicationContext(),
								"网络连接失败，请检查网络");
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Builds a new title-less dialog on every call, with the amount placed in the title text.
		 * Its OK button only dismisses the dialog.
		 */
		private void showShareDialog(int amount) {					// 显示弹出享有Dialod
		View view = View.inflate(AppointBallDetailActivity.this, R.layout.dialog_bean, null);  // 从该VIEW中找出控件
		TextView okButton = (TextView) view.findViewById(R.id.tv_dialog_bean_btn);
		TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_bean_title);
		titleView.setText("恭喜您获得了" + amount + "e豆，您可以在【我的e豆】中查看"); 
		final Dialog dialog = new Dialog(AppointBallDetailActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Log.e("devlog+dianji", "dianji");
			}
		});

	}
	/**
	 * Runs on every resume, including after returning from payment, so the page reflects the
	 * latest sign-up and order state. The roster is cleared first because onFetch appends one view
	 * per signed-up user; without the clear, names would repeat after each return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LinearLayout signupLayout = (LinearLayout) getView(R.id.appoint_ball_signup_layout);
		signupLayout.removeAllViews();
		showLoading(true);
		// Uses the Intent's activityId unless it is empty and an entity exists. For example,
		// activityId "" with an entity id of "15" requests "15".
		TaskController.getInstance(this).getActivityDetail(this,TextUtils.isEmpty(activityId)&&activityEntity!=null?activityEntity.getActivityId():activityId);
		request();
	}
	/**
	 * Posts {"activity_id": id} to Constants.GET_ACTIVITY. The loading view is shown on start and
	 * hidden on success or failure. Only an error_code of 0 reaches processData, and parse
	 * exceptions are printed and ignored.
	 */
	public void request(){
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			// This local shadows the field and follows the same selection rule as onResume.
			String activityId="";
			if (TextUtils.isEmpty(this.activityId)&&activityEntity!=null) {
				activityId=activityEntity.getActivityId();
			}else {
				activityId=this.activityId;
			}
			json.put("activity_id", activityId);//活动id
			System.out.println("---------"+activityId);
			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);
			HttpUtils utils=new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, Constants.GET_ACTIVITY,
					params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// This request and the TaskController fetch both toggle the same loading
						// indicator, and each hides it when its own response arrives.
						showLoading(true);
					}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							showLoading(false);
							String result = responseInfo.result;
							System.out.println("开始------------"+result+"结束-----------------");
							try {
								int errorCode = ClientRequestUtil.parseInt(result, "error_code");
								if (errorCode == 0) {
									processData(result);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showLoading(false);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gson maps the whole response onto AppointDetailbean. The good label shows eval_num1 and
	 * eval_num1_rate, falling back to "0%" when the rate is null. For example, eval_num1 5 with
	 * rate "80%" gives "好评:5个   好评率:80%".
	 */
	public void  processData(String result){
		Gson gson=new Gson();
		bean=gson.fromJson(result, AppointDetailbean.class);
		if (bean.activity.getEval_num1_rate()!=null) {	
			((TextView)getView(R.id.good)).setText("好评:"+bean.activity.eval_num1+"个"+"   "+"好评率:"+bean.activity.eval_num1_rate);
		}else {
			((TextView)getView(R.id.good)).setText("好评:"+bean.activity.eval_num1+"个"+"   "+"好评率:0%");
		}
	}

	/**
	 * A user who is not logged in is sent to LoginActivity through its action string. Otherwise
	 * the comment dialog is shown, and it is built first if it does not exist.
	 */
	public void gotoCommentOnClick(View view) {
		if (!isLogin) {
			startActivity(new Intent(
					"com.pelvevex.clientandroid.activities.mine.LoginActivity"));
		} else {
			if (commentDialog == null) {
				commentDialog = new Dialog(this, R.style.NobackDialog);
				View contenView = getLayoutInflater().inflate(
						R.layout.dialog_item_comment, null);
				TextView txtSubmit = (TextView) contenView
						.findViewById(R.id.item_comment_dialog_commit);
				RatingBar bar = (RatingBar) contenView
						.findViewById(R.id.item_comment_dialog_ratingBar);
				final EditText editText = (EditText) contenView
						.findViewById(R.id.item_comment_dialog_et);
				txtSubmit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (commentDialog != null) {
							final String venueComment = editText.getText()
									.toString();
							// Empty text only toasts and keeps the dialog open, so no request is
							// sent.
							if (TextUtils.isEmpty(venueComment)) {
								showToast("请输入评论内容");
							} else {
								// The comment is sent under activityEntity's id when an entity
								// exists, and under activityId otherwise. This is the reverse
								// order of preference from onResume.
								commentDialog.dismiss();
								// 通过控制器加载
								TaskController.getInstance(
										AppointBallDetailActivity.this)
										.commentActivityComment(
												new FetchEntryListener() {

													@Override
													public void onFetch(
															Entity entity) {
														if (entity != null) {
															StatusEntity se = (StatusEntity) entity;
															// On success the comment is added locally, using the
															// stored nickname and avatar (UserInfo[1] and [2])
															// and DateUtils.getDate(0). It therefore appears
															// without a re-fetch.
															if (se.success) {
																showToast("评论成功");
																CommentEntity temEntity = new CommentEntity();
																temEntity
																		.setVenueComment(venueComment);
																temEntity
																		.setNickname(SharedPreferenceUtils
																				.readInfo(
																						AppointBallDetailActivity.this,
																						ConstData.UserInfo[1]).toString());
																temEntity
																		.setAvatar(SharedPreferenceUtils
																				.readInfo(
																						AppointBallDetailActivity.this,
																						ConstData.UserInfo[2]).toString());
																temEntity
																		.setCommitTime(DateUtils
																				.getDate(0));

																commentEntities
																		.add(temEntity);
																adapter.notifyDataSetChanged();
															}
														}
													}
												},
												activityEntity == null ? activityId : activityEntity
														.getActivityId(),
												venueComment);
								// Cleared right after sending and before the response arrives, so
								// the next tap builds a new dialog.
								commentDialog = null;
							}
						}
					}
				});
				// 设置布局
				commentDialog.setContentView(contenView);
			}
			commentDialog.show();
		}
	}

	/**
	 * Does nothing while activityEntity is null. The dialog shows the entity's username as the
	 * number to dial.
	 */
	public void callPhoneClick(View view) {
		if (activityEntity != null) {
			if (callPhoneDialog == null) {
				callPhoneDialog = new Dialog(this, R.style.NobackDialog);
				View contentView = getLayoutInflater().inflate(
						R.layout.dialog_call_phone, null);
				final TextView textView = (TextView) contentView
						.findViewById(R.id.call_phone_number);
				textView.setText(activityEntity.getUsername());
				contentView.findViewById(R.id.call_phone_call)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (callPhoneDialog != null) {
									callPhoneDialog.dismiss();
								}
								// Dashes are stripped before dialing; for example, "010-1234"
								// becomes "0101234".
								String phoneNumber = textView.getText()
										.toString().replace("-", "");
								SystemIntent.callPhoneIndirect(
										AppointBallDetailActivity.this,
										phoneNumber);
							}
						});
				contentView.findViewById(R.id.call_phone_cancel)
						.setOnClickListener(new View.OnClickListener() {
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

	/**
	 * Appends one centered TextView to the roster for each signed-up user, with the avatar drawn
	 * above the name. A null entity adds the first-sign-up prompt instead. The later
	 * setMargins(20) call changes the same params object already set on the view, so the prompt
	 * gets the wider margins.
	 */
	private void addViewToScrollView(UserEntity entity) {
		LinearLayout signupLayout = (LinearLayout) getView(R.id.appoint_ball_signup_layout);
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		params.gravity = Gravity.CENTER;
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		if (entity == null) {
			params.setMargins(20, 20, 20, 20);
			textView.setText("快来报名啊， 你是第一个哦！");
			textView.setTextColor(getResources().getColor(
					R.color.textNomalColor));
			textView.setTextSize(14);
			signupLayout.addView(textView);
		} else {
			String nickname = entity.getNickname();
			// An empty nickname, or the literal text "null", is replaced with "KD" plus a random
			// non-negative int. A new random name is made on each render.
			if (TextUtils.isEmpty(nickname) || "null".equals(nickname)) {
				nickname = "KD" + new Random().nextInt(Integer.MAX_VALUE);
			}
			textView.setText(nickname);
			textView.setTextColor(getResources().getColor(
					R.color.textNomalColor));
			textView.setTextSize(14);

			// The download completes asynchronously, after the view has been added. Success rounds
			// the bitmap with radius 10 and sizes it to 50dp square. Failure applies the same
			// steps to the default avatar. setBounds is needed because setCompoundDrawables draws
			// a drawable only with the bounds it already has.
			MyApplication.downloader.download(entity.getAvatar(),
					new ImageDownloadStateListener() {

						@Override
						public void loading() {
						}

						@Override
						public void loadSuccess(Bitmap bitmap, String url) {
							Bitmap mBitmap = Tools.transBitmapWithCircle(
									AppointBallDetailActivity.this, bitmap,
									10.0F);
							Drawable drawable = new BitmapDrawable(
									getResources(), mBitmap);
							drawable.setBounds(
									0,
									0,
									Tools.dp2px(
											AppointBallDetailActivity.this,
											50),
									Tools.dp2px(
											AppointBallDetailActivity.this,
											50));
							textView.setCompoundDrawables(null, drawable, null,
									null);
						}

						@Override
						public void loadFailed() {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.user_avatar_default);
							Bitmap mBitmap = Tools.transBitmapWithCircle(
									AppointBallDetailActivity.this, bitmap,
									10.0F);
							Drawable drawable = new BitmapDrawable(
									getResources(), mBitmap);
							drawable.setBounds(
									0,
									0,
									Tools.dp2px(
											AppointBallDetailActivity.this,
											50),
									Tools.dp2px(
											AppointBallDetailActivity.this,
											50));
							textView.setCompoundDrawables(null, drawable, null,
									null);
						}
					});
			// Padding is applied now, so it is already in place when the avatar drawable arrives
			// in the callback.
			textView.setCompoundDrawablePadding(5);
			signupLayout.addView(textView);
		}

	}

	private void initActionBar() {
		this.setActionBarTitle("约球详情");
		this.setActionBarLeftImg(R.drawable.nav_back, true);
		this.setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The right-hand share button opens the share panel from share, which is the object whose
		// callback may call getBeanFromNet.
		setActionBarRightImg(R.drawable.venue_sharebutton);
		this.setOnActionBarRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share.showCustomUI(true);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to share, so a share launched from here can finish its flow.
		share.handleResult(requestCode, resultCode, data);
	}
	/**
	 * A user who is not logged in is sent to login. Otherwise PayNewActivity opens with the
	 * current activityEntity and isFromActivityDetail set to true.
	 */
	public void appointOnClick(View view) {
		System.out.println("devlog+chuanshu点击了");
		if (!this.isLogin) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			       Intent intent = new Intent(this, PayNewActivity.class);	
			       intent.putExtra("entity", activityEntity);   
			       intent.putExtra("isFromActivityDetail", true);
			       startActivity(intent);
		}

	}
	/**
	 * Handles two entity types. An ActivityEntity fills the whole screen. A successful
	 * StatusEntity opens payment with the current activityEntity. A null entity only hides the
	 * loading view.
	 */
	@Override
	public void onFetch(Entity entity) {
		showLoading(false);
		if (entity != null) {
			if (entity instanceof ActivityEntity) {
				final ActivityEntity fetchedActivity = (ActivityEntity) entity;
				activityEntity = (ActivityEntity) entity;
				String nickname = fetchedActivity.getNickname();
				((TextView) getView(R.id.appoint_ball_username))
						.setText(nickname);
				MyApplication.downloader.download(fetchedActivity.getAvatar(),
						new ImageDownloadStateListener() {

							@Override
							public void loading() {
							}

							@Override
							public void loadSuccess(Bitmap bitmap, String url) {
								Bitmap mBitmap = Tools.transBitmapWithCircle(
										AppointBallDetailActivity.this, bitmap,
										10.0F);
								((ImageView) getView(R.id.appoint_ball_img))
										.setImageBitmap(mBitmap);
							}

							@Override
							public void loadFailed() {
								Bitmap bitmap = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.user_avatar_default);
								Bitmap mBitmap = Tools.transBitmapWithCircle(
										AppointBallDetailActivity.this, bitmap,
										10.0F);
								((ImageView) getView(R.id.appoint_ball_img))
										.setImageBitmap(mBitmap);
							}
						});
				// The hour comes from the launching Intent rather than from the fetched activity,
				// and it is appended after the start time.
				hour = intent.getStringExtra("hour");
				System.out.println("得到的时间-------------"+hour);
				((TextView) getView(R.id.appoint_ball_start_ball_time))
						.setText("活动时间: " + fetchedActivity.getStartTime() + " " + hour+"小时");
				((TextView) getView(R.id.appoint_ball_big_title))
						.setText(fetchedActivity.getActivityName());
				((TextView) getView(R.id.appoint_ball_title))
						.setText(fetchedActivity.getDetail());
				((TextView) getView(R.id.appoint_ball_signup_time))
						.setVisibility(View.VISIBLE);
				((TextView) getView(R.id.appoint_ball_signup_time))
						.setText("报名截止: "
								+ DateUtils.formatDateTime(fetchedActivity
										.getSignupEndTime()));
				((TextView) getView(R.id.appoint_ball_address))
						.setText("地址: " + fetchedActivity.getAddress());
				((TextView) getView(R.id.appoint_ball_price))
						.setText("费用: " + fetchedActivity.getPrice() + "元/人");
				// The red discount note is appended only when the discount is non-empty and is
				// neither "null" nor "0". For example, "5" appends "(e运动优惠5元)" after the price.
				if (!TextUtils.isEmpty(fetchedActivity.getDiscount()) && !"null".equals(fetchedActivity.getDiscount()) && !"0".equals(fetchedActivity.getDiscount())) {
					String distext="(e运动优惠" + fetchedActivity.getDiscount()+"元)";
					SpannableStringBuilder style=new SpannableStringBuilder(distext); 
					ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.nCustomRed));
					// The span covers the whole appended note, so only that note is red and the
					// price before it keeps its color.
					style.setSpan(foregroundColorSpan, 0, distext.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
					((TextView) getView(R.id.appoint_ball_price)).append(style);
				}
				((TextView) getView(R.id.appoint_ball_level))
						.setText("活动级别: " + fetchedActivity.getLevel());
				((TextView) getView(R.id.appoint_ball_sport_way))
						.setText("活动方式: " + fetchedActivity.getWay());
				// Only the exact value "是" appends the ball-provided note to the activity way.
				if (!TextUtils.isEmpty(fetchedActivity.getEquipment()) && "是".equals(fetchedActivity.getEquipment())) {
					((TextView) getView(R.id.appoint_ball_sport_way)).append("(提供用球)");
				}
				    Log.e("devlog+sex", ""+fetchedActivity.getSex());
				// An f_sex of "0" selects pin_mo. Any other value, including null, selects pin_ma.
				if ("0".equals(fetchedActivity.getF_sex())) {
					sex.setImageResource(R.drawable.pin_mo);
				}else {
					sex.setImageResource(R.drawable.pin_ma);
				}
				((TextView) getView(R.id.appoint_ball_sport_detail))
						.setText("备注: " + fetchedActivity.getIntroduce());
				((TextView) getView(R.id.appoint_ball_type))
						.setText("【"
								+ ConstData.VENUE_TYPE[ParseUtil
										.stoi(fetchedActivity.getActivityType())] + "】");
				// When the deadline is non-empty and the current time is at or past it, the commit
				// button is disabled and greyed. The later sign-up branch may change the text and
				// enabled state again, but not the grey background.
				String signupEndTime = fetchedActivity.getSignupEndTime();
				if (!TextUtils.isEmpty(signupEndTime)) {
					long signupEndLong = DateUtils.getMillis2(signupEndTime);
					if (DateUtils.getNow() >= signupEndLong) {
						((TextView) getView(R.id.appoint_ball_commit))
								.setText("报名已截止");
						getView(R.id.appoint_ball_commit).setEnabled(false);
							getView(R.id.appoint_ball_commit).setBackgroundResource(R.drawable.reserve_confirm_button_cant_click_bg);
					}
				}
				((TextView) getView(R.id.appoint_ball_signup_number_struct))
						.setTextColor(getResources().getColor(
								R.color.nCustomRed));
				((TextView) getView(R.id.appoint_ball_signup_number_struct))
						.setText(fetchedActivity.getSignupedNumber()
								+ "/"
								+ fetchedActivity.getSignupNumber()
								+ ("0".equals(fetchedActivity.getSex())?"(男)":"1".equals(fetchedActivity.getSex())?"(女)":""));

				ArrayList<UserEntity> userEntities = fetchedActivity
						.getSignupedUsers();
				// An empty or null user list adds the single placeholder prompt instead of names.
				if (userEntities != null && userEntities.size() > 0) {
					for (int i = 0; i < userEntities.size(); i++) {
						addViewToScrollView(userEntities.get(i));
					}
				} else {
					addViewToScrollView(null);
				}

				Object storedNickname = SharedPreferenceUtils.readInfo(
						this, ConstData.UserInfo[1]);
				if (storedNickname != "") {
					String nicknameText = (String) storedNickname;
				}

				ArrayList<CommentEntity> temEntities = fetchedActivity
						.getCommentEntities();
				// Comments are replaced only when the server returns a non-empty list, so an empty
				// response leaves the current list in place.
				if (temEntities != null && temEntities.size() > 0) {
					commentEntities.clear();
					commentEntities.addAll(temEntities);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

				 // getIsSignuped "1" means the user has signed up, and the button then follows the
				 // order status. "1" makes it a pay button that opens PayNewActivity with this
				 // fetched entity. "2" (paid) and "3" (refunding) disable it. Any other status
				 // leaves the button as it was.
				 if("1".equals(fetchedActivity.getIsSignuped())){
				 	TextView btnCommitSignup = (TextView) getView(R.id.appoint_ball_commit);
				 	String orderStatus = fetchedActivity.getOrderStatus();
				 	if ("1".equals(orderStatus)) {//未支付
				 		btnCommitSignup.setText("支付");
				 		btnCommitSignup.setEnabled(true);
				 		btnCommitSignup.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(AppointBallDetailActivity.this, PayNewActivity.class);
								isSigued = true;
								intent.putExtra("entity", fetchedActivity);
								startActivity(intent);
							}
						});
					}else if("2".equals(orderStatus)){
						btnCommitSignup.setText("已支付");
						btnCommitSignup.setEnabled(false);	
					}else if ("3".equals(orderStatus)) {
						btnCommitSignup.setText("退款中");
						btnCommitSignup.setEnabled(false);
					}
				 	isSignuped = true;
				 }else{
				 	isSignuped = false;
				 	TextView btnCommitSignup = (TextView) getView(R.id.appoint_ball_commit);
				 	// Compares the two counts as strings, so "10" and "10" count as full. A full
				 	// activity gets a disabled, greyed button.
				 	if(fetchedActivity.getSignupNumber().equals(fetchedActivity.getSignupedNumber())){
				 	btnCommitSignup = (TextView) getView(R.id.appoint_ball_commit);
				 	btnCommitSignup.setText("报名人数已满");
				 	btnCommitSignup.setEnabled(false);
				 	 btnCommitSignup.setBackgroundResource(R.drawable.reserve_confirm_button_cant_click_bg);
				 	}
				 }

				// Share content is set up again on every fetch, using the current activity id, and
				// then ShareUtils.share is called with the ACTIVITY type.
				ShareUtils.initShare(
						this,
						share,
						ShareUtils.SHARE_TYPE.ACTIVITY_DETAIL,
						activityEntity == null ? activityId : activityEntity
								.getActivityId());
				ShareUtils.share(this, ShareUtils.SHARE_TYPE.ACTIVITY);
			} else if (entity instanceof StatusEntity) {
				StatusEntity statusEntity = (StatusEntity) entity;
				if(statusEntity.success){
					isSigued = true;
					Intent intent = new Intent(this, PayNewActivity.class);	
					intent.putExtra("entity", activityEntity);
					this.startActivity(intent);
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Stores the sign-up state in a static flag of AppointBallListActivity before leaving, for
		// that screen to read.
		if (isSignuped) {
			AppointBallListActivity.isStartNewActivity = true;
		} else {
			AppointBallListActivity.isStartNewActivity = false;
		}
		super.onBackPressed();
	}
	public void onAppLocation(View v){
		// When activitytag is "2", tapping the location does nothing.
		if (!"2".equals(activitytag)) {// activitytag为2时不跳转
			// Always passes the user's stored latitude and longitude. When an activity is loaded,
			// it also passes a VenuePositionEntity with the venue name, the coordinates parsed
			// with ParseUtil.stod, the address and the parsed type.
			Intent intent = new Intent(this, VenueLocationActivity.class);
			intent.putExtra("from", "venueDetail");
			intent.putExtra("lat", MyApplication.latitude);
			intent.putExtra("lng", MyApplication.lontitude);
			if (activityEntity != null) {
				VenuePositionEntity entity = new VenuePositionEntity();
				entity.setTitle(activityEntity.getVenue_name());
				entity.setLat(ParseUtil.stod(activityEntity.getLatitude()));
				entity.setLang(ParseUtil.stod(activityEntity.getLongitude()));
				entity.setAddress(activityEntity.getAddress());
				entity.setType(ParseUtil.stoi(activityEntity.getActivityType()));

				intent.putExtra("venueMessage", entity);
				intent.putExtra("from", "venueDetail");
			}
			this.startActivity(intent);
		}
	}

}
