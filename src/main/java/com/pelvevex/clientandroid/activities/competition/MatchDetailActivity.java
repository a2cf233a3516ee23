/*
 * Shows one competition's details and drives its sign-up button. onResume asks TaskController for
 * the competition, and the result comes back through onFetch, which fills the views and sets the
 * confirm button to sign up, full, closed, not yet open, verify, verifying, pay or paid. Click
 * handlers send the user on to login, payment, verification, the sign-up list, the map, the image
 * viewer or the phone dialer. competitionEntity is the shared state: it comes from the intent when
 * present and is replaced by the server copy on every fetch. After a successful share, a paid
 * sign-up triggers a POST that claims e豆 and shows a dialog with the amount.
 */
package com.pelvevex.clientandroid.activities.competition;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.activities.order.SignupListActivity;
import com.pelvevex.clientandroid.activities.utils.ApplyMatchPayActivity;
import com.pelvevex.clientandroid.activities.utils.DisplayBigImgActivity;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.pelvevex.clientandroid.activities.venue.VenueLocationActivity;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CompetitionEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.VenuePositionEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.StringUtils;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.io.Serializable;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class MatchDetailActivity extends BaseActivity implements FetchEntryListener {
    /**
     * Replaced by the fetched entity in each onFetch, so after the first fetch it carries the
     * current order, verification and partner fields.
     */
    private CompetitionEntity competitionEntity;    //比赛实体类
    /**
     * onFetch sets this to whether getIsSignuped() is "1".
     */
    private boolean isSignuped = true; //判断比赛是否已经报名
	private UmengShare share;

    @Override
    public void initActivity(Bundle arg0) {
    	// Adds this activity to ExitTools' static activity list.
    	ExitTools.addActivityToList.add(this);
    	initActionBar();
		Intent intent = getIntent();
		if (intent != null) {
			// The extra is optional; when it is absent, competitionEntity stays null until the
			// first onFetch and competitionId alone identifies the competition.
			Serializable ser = intent.getSerializableExtra("competitionEntity");
			if (ser != null) {
				competitionEntity = (CompetitionEntity) ser;
			}
			// Read even when an entity was passed; onResume uses it only when competitionEntity is
			// null.
			competitionId = intent.getStringExtra("competitionId");
			Log.e("devuserjaiyou", competitionId + "");
		}
		// init() reads views from this layout, so it must run after setContentView.
		setContentView(R.layout.activity_match);
		init();
	}
	
	/**
	 * Opens WebActivity on the page from UrlMaker.crtH5(); it takes a View so it can serve as a
	 * click handler.
	 */
	public void gotoCRTH5Click(View v) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("actUrl", UrlMaker.crtH5());
		startActivity(intent);
		
	}
    
    private String competitionId;    //比赛的id
	private Dialog callPhoneDialog;
	private CharSequence confirmText;

    private void init() {
		 share = new UmengShare(this);
		 // Captures the button's label from the layout before onFetch ever changes it, so each
		 // fetch can restore the label before applying its state checks.
		 confirmText = ((TextView) getView(R.id.match_detail_confirm)).getText();
       // Gives the cover image a fixed 640:283 aspect from screen width with integer division,
       // e.g. width 1080 gives 1080*283/640 = 477 px.
       getView(R.id.match_detail_img).setLayoutParams(
               new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                       MyApplication.width * 283 / 640));
       ((CheckBox)getView(R.id.auth_cb)).setChecked(true);
		// Only a successful share of an already paid sign-up (order status "2") asks the server
		// for the reward.
		share.setCallBackListener(new UmengShare.ShareCallBack() {
			@Override
			public void fetch(boolean isSuccess) {
				if (isSuccess) {
					String orderStatus = competitionEntity
							.getOrderStatus();
					// 0 未报名 ，1报名待付款 ，2 报名已支付
					if ("2".equals(orderStatus)) {
						getBeanFromNet();
					}
				}
			}
		});
    }
    /**
     * DisplayBigImgActivity receives a one-element URL array holding the cover image; nothing
     * happens without an entity or cover URL.
     */
    public void showImgDetailOnClick(View v) {
    	if (competitionEntity != null) {
    		String coverImage = competitionEntity.getCoverImage();
    		if (!TextUtils.isEmpty(coverImage))
    		{
        		Intent intent = new Intent(this, DisplayBigImgActivity.class);
        		String [] urls = new String [1];
        		urls[0] = coverImage;
        		intent.putExtra("urls", urls);
        		startActivity(intent);
    		}
    	}
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading(true);
        // Runs on every return to the screen, so sign-up, payment and verification states refresh
        // after the pay or verify screens close. Prefers the entity's id and falls back to the
        // intent's competitionId. showLoading(true) is undone at the top of onFetch.
        TaskController.getInstance(this).getCompetitionDetail(this, competitionEntity != null ? competitionEntity.getCompetitionId() : competitionId);
    }

    //初始化 ActionBar
    private void initActionBar() {
        setActionBarTitle("赛事详情");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setActionBarRightImg(R.drawable.venue_sharebutton);
        setOnActionBarRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share UI comes from the UmengShare built in init(); onFetch sets up its content.
				share.showCustomUI(true);
			}
		});
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //分享成功后领取e豆
	private void getBeanFromNet() {
		try {
			// 创建请求参数
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			json.put("stype", "c2");
			json.put("sid", competitionEntity.getCompetitionId());
			StringEntity entity = new StringEntity(json.toString(), "utf-8");
			Log.e("devuser+order1", json.toString());
			System.out.println("json:::::::::::::::::::::::::::::::::::::::"
					+ json.toString());

			params.setBodyEntity(entity);
			HttpUtils Httputils = new HttpUtils();
			// xUtils HttpUtils runs the POST in the background and calls back with the raw
			// response string.
			Httputils.send(HttpRequest.HttpMethod.POST,
					Constants.GET_E, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							try {
								int error_code = 0;
								// ClientRequestUtil pulls error_code, error_message and amount out
								// of the response text; code 0 means success.
								error_code = ClientRequestUtil.parseInt(
										result, "error_code");
								Log.e("devuser+error_code", error_code + "");
								Log.e("devuser+error_code1", result + "");

								String error_message = ClientRequestUtil.parse(
										result, "error_message");
								if (error_code == 0) {
									int experienceBean = ClientRequestUtil
											.parseInt(result, "amount");
									Log.e("devuser+error_code2",
											experienceBean + "");
									// An amount of 0 shows nothing, so only an actual reward opens
									// the dialog.
									if (experienceBean != 0) {
										showShareDialog(experienceBean);
									}
								} else {
									// Any nonzero code shows the server's error_message as a
									// toast.
									ToastUtils.shortShow(
											getApplicationContext(),
											error_message);
								}

							} catch (Exception e) {
								// Parse errors are only printed, so the user sees no feedback.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A network failure is only printed.
							System.out.print("进入HttpUtils失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Builds a new untitled dialog for each reward; its single button only dismisses it.
     */
    private void showShareDialog(int meibean)
    {
    	View dialogView = View.inflate(MatchDetailActivity.this, R.layout.dialog_bean, null);
        TextView okButton = (TextView) dialogView.findViewById(R.id.tv_dialog_bean_btn);
        TextView titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_bean_title);
        // The amount is spliced into the message, e.g. 5 gives "恭喜您获得了5e豆，您可以在【我的e豆】中查看".
        titleView.setText("恭喜您获得了"+meibean+"e豆，您可以在【我的e豆】中查看");
        final Dialog dialog = new Dialog(MatchDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();
        okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
        });
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also passed to UmengShare so it can complete share flows
		// started from showCustomUI.
		share.handleResult(requestCode, resultCode, data);
	}

	// 报名
	public void confirmBtnClick(View v) {
		// Checks run in a fixed order: login, entity present, agreement for ctype "2", partner
		// details for an unsigned doubles match, then PayNewActivity.
		if (!isLogin) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			if (competitionEntity != null) {
				Intent intent;
				if("2".equals(competitionEntity.getCtype())){
					// ctype "2" is also the case where onFetch shows the agreement row, so the
					// checkbox is only required when it is visible.
					if(!((CheckBox)getView(R.id.auth_cb)).isChecked()){
						showToast("请选择是否同意协议");
						return;
					}
				}
					intent = new Intent(this, PayNewActivity.class);
					// 代表是比赛的流程，传递参数有变化
					if ("1".equals(competitionEntity.getType())&&!"1".equals(competitionEntity.getIsSignuped())) {// 双打，传递搭档信息
						String phone = ((EditText) getView(R.id.et_p_phone))
								.getText().toString();
						String nickName = ((EditText) getView(R.id.et_p_name))
								.getText().toString();
						if (TextUtils.isEmpty(phone)
								|| TextUtils.isEmpty(nickName)
								|| !StringUtils.isPhone(phone)) {
							showToast("请输入搭档完整信息");
							return;
						} else if (phone.length() != 11) {
							showToast("请输入11位手机号");
							return;
						}
						showLoading(true);
						// The partner's name and phone travel to PayNewActivity inside the
						// serialized entity.
						competitionEntity.setpNickname(nickName);
						competitionEntity.setpPhone(phone);
					}
					intent.putExtra("isFromCompetitionDetail",true);
					intent.putExtra("competitionEntity", competitionEntity);
					startActivity(intent);
			}
		}
	}
    //拨打电话
	public void callPhoneClick(View v) {
		// The dialog is built once. The phone text is copied again each time it is shown.
		if (callPhoneDialog == null) {
			// Built lazily on first click with the NobackDialog style and then reused.
			callPhoneDialog = new Dialog(MatchDetailActivity.this,
					R.style.NobackDialog);
			View view = getLayoutInflater().inflate(
					R.layout.dialog_call_phone, null);
			final TextView textView = (TextView) view
					.findViewById(R.id.call_phone_number);
			textView.setText(((TextView) getView(R.id.match_detail_phone))
					.getText());
			view.findViewById(R.id.call_phone_call).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (callPhoneDialog != null) {
								callPhoneDialog.dismiss();
							}
							// 去掉 onFetch 中加上的前缀
							String phoneNumber = textView.getText().toString()
									.replace("报名电话:  ", "");
							// Strips the prefix onFetch adds, e.g. "报名电话:  12345" dials "12345".
							SystemIntent.callPhoneIndirect(
									MatchDetailActivity.this, phoneNumber);
						}
					});
			view.findViewById(R.id.call_phone_cancel).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (callPhoneDialog != null) {
								callPhoneDialog.dismiss();
							}
						}
					});
			callPhoneDialog.setContentView(view);
		}
		((TextView) callPhoneDialog.findViewById(R.id.call_phone_number))
				.setText(((TextView) getView(R.id.match_detail_phone)).getText());
		// The number text was refreshed just above, so a re-fetch that changed the phone is
		// reflected in the reused dialog.
		callPhoneDialog.show();
	}
    // 去定位
	public void gotoLocationOnClick(View view) {
		if (competitionEntity != null) {
			// Passes the user's stored position as lat/lng and the venue built from the entity,
			// with string coordinates and competitionType parsed by ParseUtil.
			Intent intent = new Intent(this, VenueLocationActivity.class);
			intent.putExtra("from", "venueDetail");
			intent.putExtra("lat", MyApplication.latitude);
			intent.putExtra("lng", MyApplication.lontitude);
			VenuePositionEntity venue = new VenuePositionEntity();
			venue.setTitle(competitionEntity.getVenueName());
			venue.setLat(ParseUtil.stod(competitionEntity.getLatitude()));
			venue.setLang(ParseUtil.stod(competitionEntity.getLongitude()));
			venue.setAddress(competitionEntity.getAddress());
			venue.setType(ParseUtil.stoi(competitionEntity.getCompetitionType()));
			intent.putExtra("venueMessage", venue);
			intent.putExtra("from", "venueDetail");
			startActivity(intent);
		}
	}

    //参看比赛的报名列表
    public void gotoSiguedNoOnClick(View view) {
        if (competitionEntity == null) return;
        Intent intent = new Intent(this, SignupListActivity.class);
        intent.putExtra("competitionId", competitionEntity.getCompetitionId());
        // isDouble is true when type is "1", the doubles case used throughout this class.
        intent.putExtra("isDouble", "1".equals(competitionEntity.getType()));
        startActivity(intent);
    }

    @Override
    public void onFetch(Entity entity) {
        // Always clears the spinner started in onResume, even for null results.
        showLoading(false);
        if (entity == null) return;

        if (entity instanceof CompetitionEntity) {
            competitionEntity = ((CompetitionEntity) entity);
            if ("1".equals(competitionEntity.getType())) {
            	getView(R.id.ll_parternar).setVisibility(View.VISIBLE);
            }
            TextView txtApplyPhone = ((TextView) getView(R.id.match_detail_phone));
            TextView txtMatchName = ((TextView) getView(R.id.match_detail_store_name));
            ImageView imageView = ((ImageView) getView(R.id.match_detail_img));
            TextView txtApplyTime = ((TextView) getView(R.id.match_detail_phone_number));
            TextView txtApplyAddress = ((TextView) getView(R.id.match_address));
            TextView txtApplyPrice = ((TextView) getView(R.id.match_detail_apply_price));
            TextView txtApplyPeople = ((TextView) getView(R.id.match_detail_apply_people));
            TextView txtMatchIntro = ((TextView) getView(R.id.match_detail_intro));
            TextView txtMatchRules = ((TextView) getView(R.id.match_detail_rule));
            TextView txtMatchTime = ((TextView) getView(R.id.match_detail_match_date));
            TextView txtVenueName = ((TextView) getView(R.id.match_active_time));
            txtVenueName.setText(competitionEntity.getVenueName());
            txtMatchName.setText(competitionEntity.getCompetitionName());
            ((TextView) getView(R.id.match_detail_ratingBar))
                    .setText("比赛类型： "
                            + ConstData.VENUE_TYPE[ParseUtil.stoi(competitionEntity.getCompetitionType())]);
            txtMatchTime.setText("活动时间:  "
                    + DateUtils.formatDateTime(competitionEntity
                    .getStartTime()) + " 至 "
                    + DateUtils.formatDateTime(competitionEntity.getEndTime()));
            MyApplication.downloader.download(imageView, competitionEntity.getCoverImage(), R.drawable.venue_list_item_detail_pic, 1);
            txtApplyTime.setText("报名截止:  "
                    + DateUtils.formatDateTime(competitionEntity
                    .getSignupEndTime()));
            txtApplyAddress.setText("比赛地址:  " + competitionEntity.getAddress());
            // Type "1" is priced per group, others per person, e.g. price 50 with type "1" shows
            // "报名费:  50元/组".
            txtApplyPrice.setText("报名费:  " + competitionEntity.getPrice() + "元" + ("1".equals(competitionEntity.getType()) ? "/组" : "/人"));
            // Quota and sign-up counts use the same group or person unit, e.g. "参赛名额:  (共16组
            // 已报名4组)".
            txtApplyPeople.setText("参赛名额:  (共" + competitionEntity.getSignupNumber() + ("1".equals(competitionEntity.getType()) ? "组" : "人") + " 已报名" + competitionEntity.getSignupedNumber() + ("1".equals(competitionEntity.getType()) ? "组)" : "人)"));

            //设置报名按钮显示
            ((TextView) getView(R.id.match_detail_confirm)).setText(confirmText);
            getView(R.id.match_detail_confirm).setEnabled(true);
            getView(R.id.match_detail_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmBtnClick(v);
                }
            });
            // Quota counts compare as strings, so "20" and "20" mark the match as full.
            if (competitionEntity.getSignupNumber().equals(competitionEntity
                    .getSignupedNumber())) {
                ((TextView) getView(R.id.match_detail_confirm))
                        .setText("报名名额已满");
                getView(R.id.match_detail_confirm).setEnabled(false);
            }
            String signupEndTime = competitionEntity.getSignupEndTime();
            //如果已经到了报名的截止日期就无法报名
            if (!TextUtils.isEmpty(signupEndTime)) {
                // Splits into a date part for DateUtils.getMillis and an H:M:S part added as
                // milliseconds, e.g. "18:30:00" adds (18*3600+30*60+0)*1000 = 66,600,000. The time
                // part must contain three colon-separated fields.
                String splits[] = signupEndTime.split("\\ ");
                String times[]=splits[1].split("\\:");
                long signEndTime=DateUtils.getMillis(splits[0])+(ParseUtil.stoi(times[0])*60*60+ParseUtil.stoi(times[1])*60+ParseUtil.stoi(times[2]))*1000;
                long nowTime = DateUtils.getNow();
                // Sign-up closes at the deadline itself, not only after it.
                if(nowTime>=signEndTime){//已经超过了报名截止日期
                    ((TextView) getView(R.id.match_detail_confirm))
                            .setText("报名截止");
                    getView(R.id.match_detail_confirm).setEnabled(false);
                }
            }
            //如果没到报名的开始日期不能报名
            String signupStartTime = competitionEntity.getSignupStartTime();
            if (!TextUtils.isEmpty(signupStartTime)) {
                String splits[] = signupStartTime.split("\\ ");
                String times[]=splits[1].split("\\:");
                long signupStartTimeMil=DateUtils.getMillis(splits[0])+(ParseUtil.stoi(times[0])*60*60+ParseUtil.stoi(times[1])*60+ParseUtil.stoi(times[2]))*1000;
                long nowTime = DateUtils.getNow();
                // Runs after the deadline check, so "即将开启" replaces "报名截止" if both match; the
                // start moment itself still counts as not yet open.
                if(nowTime<=signupStartTimeMil){//还没到报名开始时间
                    ((TextView) getView(R.id.match_detail_confirm))
                            .setText("即将开启");
                    getView(R.id.match_detail_confirm).setEnabled(false);
                }
            
            }

            // callPhoneClick strips this prefix again before dialing.
            txtApplyPhone.setText("报名电话:  " + competitionEntity.getPhoneNo());
            // Treats a missing introduction and the literal string "null" alike and shows "暂无介绍".
            txtMatchIntro.setText(competitionEntity.getIntroduce() == null || "null".equals(competitionEntity.getIntroduce()) ? "暂无介绍" : competitionEntity.getIntroduce());
            txtMatchRules.setVisibility(View.GONE);
            txtMatchRules.setText(competitionEntity.getIntroduce());
            Object obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[1]);

            if (obj != "") {
                String nickname = (String) obj;
            }
        	TextView txtCommitSignup = ((TextView) getView(R.id.match_detail_confirm));
            // Shows the agreement row that confirmBtnClick requires to be ticked for ctype "2".
            if("2".equals(competitionEntity.getCtype())){
            	getView(R.id.ll_auth_xieyi).setVisibility(View.VISIBLE);
            	
            }
            // isAuth "0" or "2" turns the button into a verify action that sends a logged-out user
            // to login, otherwise to AuthActivity with the competition id. It replaces the sign-up
            // listener set above.
            if("0".equals(competitionEntity.getIsAuth())||"2".equals(competitionEntity.getIsAuth())){//未认证或者认证未通过
            	
            	txtCommitSignup.setEnabled(true);
            	txtCommitSignup.setText("立即认证");
            	txtCommitSignup.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!isLogin) {
							Intent intent = new Intent(
									MatchDetailActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}
						else {
							Intent intent = new Intent(
									MatchDetailActivity.this,
									AuthActivity.class);
							intent.putExtra("competition_id", competitionEntity.getCompetitionId());
							startActivity(intent);
						}
					}
				});
            }else if("3".equals(competitionEntity.getIsAuth())){//认证中
            	txtCommitSignup.setEnabled(false);
            	txtCommitSignup.setText("认证中");
            }
            // Signed-up users override the states above: order status "1" opens payment for the
            // existing order, "2" shows paid and disables the button. Any other status leaves the
            // earlier state in place.
            if ("1".equals(competitionEntity.getIsSignuped())) {
            	String state = competitionEntity.getOrderStatus();
            	if("1".equals(state)){//待付款
                	txtCommitSignup.setEnabled(true);
                    txtCommitSignup.setText("支付");
                    txtCommitSignup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MatchDetailActivity.this, PayNewActivity.class);
                            // The existing order id is sent as signupId so payment continues that
                            // order instead of creating a new sign-up.
                            intent.putExtra("signupId", competitionEntity.getOrderId());
                            intent.putExtra("competitionEntity", competitionEntity);
                            startActivity(intent);
                        }
                    });
            	}
                else if("2".equals(state)){//已支付
                  	txtCommitSignup.setText("已支付");
                  	txtCommitSignup.setEnabled(false);
                }
                isSignuped = true;
            } else{
                isSignuped = false;
            }
			// competitionEntity is non-null in this branch, so the share always uses the fetched
			// competition id.
			ShareUtils.initShare(this, share,
					ShareUtils.SHARE_TYPE.COMPETITION_DETAIL, competitionEntity == null ? competitionId : competitionEntity.getCompetitionId());
			ShareUtils.share(this, ShareUtils.SHARE_TYPE.SIGNUP_COMPETITION);
			
			//已报名则隐藏搭档信息
            if ("1".equals(competitionEntity.getIsSignuped())) {
                LinearLayout ll_parternar = (LinearLayout) findViewById(R.id.ll_parternar);
                ll_parternar.setVisibility(View.GONE);
            }

        } 
        else if (entity instanceof StatusEntity) {
            StatusEntity statusEntity = (StatusEntity) entity;
            // A successful status result opens ApplyMatchPayActivity for the returned order group;
            // an unsuccessful one is ignored.
            if(statusEntity.success){
            	Intent intent = new Intent(this, ApplyMatchPayActivity.class);
            	intent.putExtra("signupId", statusEntity.orderGroupId);
            	intent.putExtra("isFromCompetitionDetail", true);
            	intent.putExtra("competitionEntity", competitionEntity);
                startActivity(intent);
            }
        }
    }
}
