/*
 * Shows the user's profile tab inside MainActivity: the avatar, nickname, bean, coupon and cash
 * counts, rating figures, identity-verification status, red dots for order and activity sections,
 * and a daily check-in button in the action bar. processView inflates the layout and wires the
 * clicks. Each onResume rebuilds the action bar and then refreshes the rest from SharedPreferences
 * after TaskController.getUserInfo replies, and from xUtils POST requests that carry the session
 * cookie. Changing the avatar goes from a bottom dialog through startActivityForResult to
 * onActivityResult and changeAvatar, which shrinks, rotates, shows and uploads the picture. The
 * signTag and isSignIn flags are shared by the async callbacks and gate what they may still
 * change.
 */
package com.pelvevex.clientandroid.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.activity.BookingActivity;
import com.kd.activity.CashActivity;
import com.kd.activity.MainActivity;
import com.kd.activity.MyAttentionActivity;
import com.kd.activity.ParticipationActivity;
import com.kd.activity.ToEvaluateListActivity;
import com.kd.utils.CacheUtils;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.pelvevex.clientandroid.activities.mine.FavorableActivity;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.mine.MyRestActivity;
import com.pelvevex.clientandroid.activities.mine.PersonalInfoActivity;
import com.pelvevex.clientandroid.activities.mine.SecureActivity;
import com.pelvevex.clientandroid.activities.mine.SettingActivity;
import com.pelvevex.clientandroid.activities.order.OrderListNewActivity;
import com.pelvevex.clientandroid.activities.pk.MyPKListActivity;
import com.pelvevex.clientandroid.activities.utils.RankingActivity;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.imagedownload.ImgFileManager;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.CompanyInfoEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.BitmapUtils;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.FileUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import com.kd.utils.Constants;

/**
 * One onClick serves every row: imgAvatar is recognised by its id, the untagged order rows are
 * dispatched by view id, and the other rows by the string tag set in init.
 */
public class MineFragment extends BaseFragment implements OnClickListener {
	private TextView txtAuth;
	private TextView txteDou;
	private TextView txtNickName;
	private TextView txtEDouLabel;
	private ImageView imgAvatar;
	private ImageView txtChangeLabel;
	private RelativeLayout gotoPersonal;
	private TextView couponCount;
	private TextView cashCount;
	private TextView auth;
	/**
	 * Cached chooser dialog. Each of its buttons nulls this field after dismissing it, so the next
	 * showAvatarChooseDialog call builds a new dialog.
	 */
	private Dialog touxiangDialog;
	/**
	 * Picture chosen for the new avatar. onActivityResult sets it and changeAvatar reads it; null
	 * means there is nothing to process. It keeps its last value from one result to the next.
	 */
	private File avatarFile;
	/**
	 * Main-thread handler for the delayed avatar display in changeAvatar and the 5-second
	 * bean-count retry in getBeanNumble.
	 */
	private Handler handler = new Handler();
	private TextView mine_evaluate;
	private TextView mine_good_evaluate;
	private ImageView image;
	private ImageView warningHasCancel;
	private ImageView warningWaitPay;
	private ImageView warningHasPay;
	private ImageView warningTvBooking;
	private ImageView warningGotoMyActivity;
	private ImageView warningTvParticipation;
	private ImageView warningHasEvaluate;
	private ImageView imgHasNewVersion;
	/**
	 * Becomes true after a successful signIn or when setBeanNum receives 0. Nothing in this class
	 * sets it back to false, so for this fragment instance it then stops further check-in requests
	 * and the bean-count query in initAuthStatus.
	 */
	private boolean isSignIn;
	/**
	 * False from onResume until onPause. The avatar download, setBeanNum and the bean-count retry
	 * check it, so a reply that arrives while the tab is paused leaves the screen alone.
	 */
	private boolean signTag;
	/**
	 * Filled from the first non-null of two cached slots, or later by an async company-info fetch,
	 * so it can still be null right after processView returns.
	 */
	private String companyPhone;
	/**************** 签到 ***************/
	private String ENum;
	/**************** 签到end ***************/

	@Override
	public void initFragment(Bundle savedInstanceState) {
	}

	/**
	 * Root of the inflated layout, kept after processView returns it.
	 */
	private View ret;

	@Override
	public View processView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Slot 6 wins over slot 7. Only when both are null is the network asked, and its answer
		// lands in companyPhone after this method has already returned.
		Object cachedPhone = SharedPreferenceUtils.readInfo(mActivity,
				ConstData.CACHE_COMPANY_INFO[6]);
		Object cachedPhoneBackup = SharedPreferenceUtils.readInfo(mActivity,
				ConstData.CACHE_COMPANY_INFO[7]);
		if (cachedPhone != null) {
			companyPhone = (String) cachedPhone;
		} else {
			if (cachedPhoneBackup != null) {
				companyPhone = (String) cachedPhoneBackup;
			} else {
				TaskController.getInstance(mActivity).getCompanyInfo(
						new FetchEntryListener() {

							@Override
							public void onFetch(Entity entity) {
								// A null entity leaves companyPhone null.
								if (entity != null) {
									CompanyInfoEntity companyInfoEntity = (CompanyInfoEntity) entity;
									companyPhone = companyInfoEntity.getTel();
								}
							}
						});
			}
		}

		ret = inflater.inflate(R.layout.fragment_mine, container, false);

		// init has to run before the view is returned, because onResume dereferences fields it
		// assigns, such as gotoPersonal, imgAvatar and txtAuth.
		init(ret);
		return ret;
	}
	private Handler hander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("testeraaa2", "发送了消息");
			if (msg.obj instanceof String) {
				Log.e("testeraaa3", "发送了消息");
				String uidString = (String)msg.obj;
			}
		}
	};
	/**
	 * Looks up the child views and attaches this fragment as their click listener. Order-status
	 * rows get no tag, so onClick tells them apart by id. The other rows get string tags that
	 * onClick compares against literals.
	 */
	private void init(View ret) {

		couponCount = (TextView) ret.findViewById(R.id.couponCount);
		cashCount = (TextView) ret.findViewById(R.id.cashCount);
		mine_evaluate = (TextView) ret.findViewById(R.id.mine_evaluate);
		mine_good_evaluate = (TextView) ret
				.findViewById(R.id.mine_good_evaluate);
		auth = (TextView) ret.findViewById(R.id.mine_auth);
		txtAuth = (TextView) ret.findViewById(R.id.mine_txt_auth);
		txteDou = (TextView) ret.findViewById(R.id.mine_e_dou);
		txtNickName = (TextView) ret.findViewById(R.id.mine_nickname);
		txtEDouLabel = (TextView) ret.findViewById(R.id.e_dou_label);
		imgAvatar = (ImageView) ret.findViewById(R.id.mine_nick_and_avatar);
		imgAvatar.setOnClickListener(this);
		gotoPersonal = (RelativeLayout) ret
				.findViewById(R.id.mine_goto_personal_info_btn);
		imgHasNewVersion = (ImageView) ret
				.findViewById(R.id.mine_imageview_has_new_version);
		// 感兴趣的场馆
		View gotoInterest = ret.findViewById(R.id.mine_goto_interesting_venue);
		// 设置
		RelativeLayout gotoSetting = (RelativeLayout) ret
				.findViewById(R.id.mine_goto_setting);
		// 优惠券
		View gotoYouhuijuan = ret.findViewById(R.id.mine_goto_youhuijuan);

		// 我的现金
		View gotoCash = ret.findViewById(R.id.rl_toCash);
		// 我的活动
		View gotoMyActivity = ret.findViewById(R.id.mine_goto_my_activity);
		// 本人参与的拼场
		View participation = ret.findViewById(R.id.tv_participation);
		// 我的预约
		View myBooking = ret.findViewById(R.id.tv_booking);
		
		// 实名认证
		txtAuth.setOnClickListener(new android.view.View.OnClickListener() {

			// initAuthStatus replaces this listener once user info arrives for a logged-in user.
			// Until then, a logged-out tap opens login.
			@Override
			public void onClick(View v) {
				if (!mActivity.isLogin) {
					startActivity(new Intent(mActivity, LoginActivity.class));
				} else {
					startActivity(new Intent(mActivity, AuthActivity.class));
				}
			}
		});
		// These rows have no tag, so onClick sees a null tag and switches on the view id.
		ret.findViewById(R.id.mine_order_has_cancel).setOnClickListener(this);
		ret.findViewById(R.id.mine_order_has_pay).setOnClickListener(this);
		ret.findViewById(R.id.mine_order_wait_pay).setOnClickListener(this);
		ret.findViewById(R.id.mine_need_evaluate).setOnClickListener(this);
		mine_evaluate = (TextView) ret.findViewById(R.id.mine_evaluate);
		mine_good_evaluate = (TextView) ret
				.findViewById(R.id.mine_good_evaluate);

		// Each tag must equal a literal compared in onClick; any other string makes the tap do
		// nothing.
		gotoPersonal.setTag("gotoPersonal");
		gotoInterest.setTag("gotoInterest");
		gotoSetting.setTag("gotoSetting");
		gotoYouhuijuan.setTag("gotoYouhuijuan");
		gotoCash.setTag("gotoCash");
		gotoMyActivity.setTag("gotoMyActivity");
		participation.setTag("gotoParticipation");
		myBooking.setTag("gotoBooking");
		gotoPersonal.setOnClickListener(this);
		gotoInterest.setOnClickListener(this);
		gotoSetting.setOnClickListener(this);
		gotoYouhuijuan.setOnClickListener(this);
		gotoCash.setOnClickListener(this);
		gotoMyActivity.setOnClickListener(this);
		participation.setOnClickListener(this);
		myBooking.setOnClickListener(this);
	}

	/**
	 * 保存头像到本地
	 */
	public String downloadHeadImage(final Context context, final String path) {
		// Saves the image at path into the app's private files and shows it as a circle. The
		// method itself returns null; the image reaches imgAvatar in onPostExecute, which runs on
		// the main thread.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				// Skipped after onPause, so a slow download does not draw into a paused screen.
				if (!signTag) {
					Bitmap bitmaps = BitmapFactory.decodeFile(s);
					bitmaps = Tools.transCircleBitmap(bitmaps);
					BitmapDrawable drawable = new BitmapDrawable(
							getResources(), bitmaps);
					// measure(0, 0) passes UNSPECIFIED for both dimensions, giving the row's
					// natural height. The division happens before the multiplication, so a 152 px
					// row gives 152 / 5 = 30, then 30 * 4 = 120 px square.
					gotoPersonal.measure(0, 0);
					int measuredHeight = gotoPersonal.getMeasuredHeight();
					drawable.setBounds(0, 0, measuredHeight / 5 * 4,
							measuredHeight / 5 * 4);
					imgAvatar.setImageDrawable(drawable);
				}
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected String doInBackground(Void... voids) {
				// openFileOutput writes into getFilesDir(), so the path returned below names the
				// file written here. The fixed name means each download overwrites the previous
				// one.
				File file = context.getFilesDir();

				HttpClient httpClient = new DefaultHttpClient();
				HttpGet get = new HttpGet(path);
				FileOutputStream fos = null;
				try {
					HttpResponse response = httpClient.execute(get);
					// Any status other than 200 returns an empty string instead of a path.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						byte[] data = EntityUtils.toByteArray(response
								.getEntity());
						fos = context.openFileOutput("headImage-.png",
								Context.MODE_PRIVATE);
						fos.write(data, 0, data.length);
						return file.getAbsolutePath() + "/headImage-.png";
					} else {
						return "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs on every exit from the try block and releases this call's own client.
					httpClient.getConnectionManager().shutdown();
				}
				// Reached only after an exception in the try block. The same fixed path is
				// returned, so onPostExecute decodes whatever file already sits there.
				return file.getAbsolutePath() + "/headImage-.png";
			}
		}.execute();
		return null;
	}

	private void initAvatar() {
		Object avatarUrl = SharedPreferenceUtils.readInfo(mActivity,
				ConstData.UserInfo[2]);
		// While logged out, any stored URL is ignored, so the default image is shown.
		if (!mActivity.isLogin) {
			avatarUrl = null;
		}

		if (avatarUrl != null) {
			Log.e("tester+tupian","http://"+ avatarUrl);
			MyApplication.downloader.download("http://" + avatarUrl,
					new ImageDownloadStateListener() {

						@Override
						public void loading() {

						}

						@Override
						public void loadSuccess(Bitmap bitmap, String url) {
							// The bitmap handed in is not drawn. The URL is read again and fetched
							// a second time through downloadHeadImage, which saves it to a file
							// and then draws it.
							try {
								Object avatarUrl = SharedPreferenceUtils
										.readInfo(mActivity,
												ConstData.UserInfo[2]);
								downloadHeadImage(mActivity, "http://"
										+ avatarUrl);

							} catch (Exception e) {
							}
						}

						@Override
						public void loadFailed() {
							// On failure, falls back to the default image with the same sizing as
							// the other branches. Exceptions here are swallowed.
							try {
								BitmapDrawable bitmapDrawable = (BitmapDrawable) mActivity
										.getResources().getDrawable(
												R.drawable.login_img);
								Bitmap bitmap = bitmapDrawable.getBitmap();
								bitmap = Tools.transCircleBitmap(bitmap);

								BitmapDrawable drawable = new BitmapDrawable(
										getResources(), bitmap);
								gotoPersonal.measure(0, 0);
								int measuredHeight = gotoPersonal
										.getMeasuredHeight();
								drawable.setBounds(0, 0, measuredHeight / 5 * 4,
										measuredHeight / 5 * 4);
								imgAvatar.setImageDrawable(drawable);
							} catch (Exception e) {
							}
						}
					});
		} else {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) mActivity
					.getResources().getDrawable(R.drawable.login_img);
			Bitmap bitmap = bitmapDrawable.getBitmap();
			bitmap = Tools.transCircleBitmap(bitmap);
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			gotoPersonal.measure(0, 0);
			int measuredHeight = gotoPersonal.getMeasuredHeight();
			drawable.setBounds(0, 0, measuredHeight / 5 * 4,
					measuredHeight / 5 * 4);
			imgAvatar.setImageDrawable(drawable);
		}

	}

	/**
	 * Request codes 1 and 2 are the gallery and camera buttons of showAvatarChooseDialog. Either
	 * path leaves the picture at head.jpg in external storage for changeAvatar.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogHelper.print("== requestCode" + requestCode + " == resultCode"
				+ resultCode);
		switch (requestCode) {
		case 1:
			if (mActivity.RESULT_OK == resultCode) {
				// The gallery returns a content Uri, which is turned into a file path. The picked
				// file is copied to head.jpg, so changeAvatar overwrites the copy and not the
				// picked file. An empty path sets avatarFile to null, so nothing is processed.
				Uri uri = data.getData();
				String localImagePath = Tools.getRealPathFromURI(uri,
						mActivity);
				if (TextUtils.isEmpty(localImagePath)) {
					avatarFile = null;
				} else {
					avatarFile = new File(Environment
							.getExternalStorageDirectory() + "/head.jpg");
					FileUtils.copyFile(new File(localImagePath), avatarFile);
				}
			}
			break;
		case 2:
			// The camera already wrote to head.jpg through EXTRA_OUTPUT, so only the File
			// reference needs setting.
			if (mActivity.RESULT_OK == resultCode) {
				avatarFile = new File(Environment.getExternalStorageDirectory()
						+ "/head.jpg");
			}
			break;
		default:
			break;
		}
		// changeAvatar runs for every request code, using whatever avatarFile holds. super is
		// called only when it returns true, meaning nothing was uploaded.
		if (!changeAvatar()) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		// Cleared first, so that callbacks from the requests started below are allowed to update
		// the screen.
		signTag = false;
		// Must come before showMainWarning and showIsLogin. Those two use the red-dot views that
		// initActionBar looks up, which would still be null on the first resume.
		initActionBar();
		super.onResume();
		showMainWarning();
		initAvatar();
		showIsLogin();
		// For a logged-in user, this and initAuthStatus each fetch user info, and each may call
		// getBeanNumble, so one resume can send more than one bean-count request.
		initNickNameAndEDou();
		initAuthStatus();

		if (MyApplication.hasNewVersion) {
			imgHasNewVersion.setVisibility(View.VISIBLE);
		} else {
			imgHasNewVersion.setVisibility(View.GONE);
		}
		// Pairs with onPageEnd in onPause to mark this page as shown in analytics.
		MobclickAgent.onPageStart(getClassName());
	}

	/**
	 * Logged out: the default label is shown and disabled. Logged in: after a user-info fetch,
	 * status "1" shows the certified label on a grey background, "3" shows in-progress, and
	 * anything else, null included, shows the default label. Every logged-in case stays enabled
	 * and opens AuthActivity directly.
	 */
	private void initAuthStatus() {
		if (mActivity.isLogin) {
			TaskController.getInstance(mActivity).getUserInfo(
					new FetchEntryListener() {
						@Override
						public void onFetch(Entity entity) {
							// Read inside the callback, so the value is taken after the fetch has
							// completed, not before it.
							Object authStatus = SharedPreferenceUtils
									.readInfo(mActivity,
											ConstData.UserInfo[19]);
							if (mActivity.isLogin) {
								Object eDou = SharedPreferenceUtils.readInfo(
										mActivity, ConstData.UserInfo[15]);
								// A null bean value shows a bare "0"; the logged-out branch shows
								// "0" with the bean unit.
								txteDou.setText(eDou == null ? "0"
										: (String) eDou);
							} else {
								txteDou.setText("0豆");
							}
							if (txteDou != null) {

							}
							Log.e("tester+isSignIN",isSignIn+"");
							// Queries the bean count only while check-in is not yet known to be
							// done.
							if (!isSignIn) {
								getBeanNumble();
							}
							
							if ("1".equals(authStatus)) {
								txtAuth.setText("已认证");
								txtAuth.setEnabled(true);
								txtAuth.setBackgroundColor(Color
										.parseColor("#909090"));
							} else if ("3".equals(authStatus)) {// 认证中
								txtAuth.setText("认证中");
								txtAuth.setEnabled(true);
							} else {
								txtAuth.setText("实名认证");
								txtAuth.setEnabled(true);
							}
							txtAuth.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(new Intent(mActivity,
											AuthActivity.class));
								}
							});
						}
					});
		} else {
			txtAuth.setText("实名认证");
			txtAuth.setEnabled(false);
		}
	}

	/**
	 * 初始化昵称、E豆数量
	 */
	public void initNickNameAndEDou() {
		// Logged in: after a user-info fetch, fills coupon, cash, rating and nickname from
		// preferences, using defaults "0", "0.0", "0" and "0.00%" for empty values. Logged out:
		// placeholder texts only. The cash label is not reset in that case.
		if (mActivity.isLogin) {
			TaskController.getInstance(mActivity).getUserInfo(
					new FetchEntryListener() {
						@Override
						public void onFetch(Entity entity) {
							String coupon = (String) SharedPreferenceUtils
									.readInfo(mActivity, ConstData.UserInfo[20]);
							if (TextUtils.isEmpty(coupon)) {
								coupon = "0";
							}
							couponCount.setText(coupon + "张");

							String cash = (String) SharedPreferenceUtils
									.readInfo(mActivity, ConstData.UserInfo[21]);
							if (TextUtils.isEmpty(cash)) {
								cash = "0.0";
							}
							cashCount.setText("￥" + cash + "元");
							// Read from the literal key "eval_num1", unlike the other values,
							// which use ConstData.UserInfo slots.
							String avageEval = (String) SharedPreferenceUtils
									.readInfo(mActivity, "eval_num1");
							if (!TextUtils.isEmpty(avageEval)) {
								mine_evaluate.setText("好评：" + avageEval + "个");
							} else {
								mine_evaluate.setText("好评：0" + "个");
							}

							String goodEval = (String) SharedPreferenceUtils
									.readInfo(mActivity,
											ConstData.UserInfo[30]);
							if (!TextUtils.isEmpty(goodEval)) {
								mine_good_evaluate.setText("好评率：" + goodEval);
							} else {
								mine_good_evaluate.setText("好评率：0.00%");
							}

							try {

								// Order of choice: the stored nickname, unless it is null or the
								// literal string "null". Otherwise the masked phone, which a
								// non-empty cached "Nickname" then replaces. With none of them,
								// the text is left as it was.
								Object savedNickname = SharedPreferenceUtils
										.readInfo(mActivity,
												ConstData.UserInfo[1]);
								Object tel = SharedPreferenceUtils.readInfo(
										mActivity, ConstData.UserInfo[10]);
								if (!mActivity.isLogin) {
									savedNickname = null;
									tel = null;
								}
								if (savedNickname != null
										&& !"null".equals(savedNickname)) {
									txtNickName.setText((String) savedNickname);
								} else {
									if (tel != null && !"null".equals(tel)) {
										// Keeps the first three and last four of eleven digits,
										// with one star in between. Traced: 12345678901 gives
										// "123*8901", shown as "KD123*8901". A number that does
										// not match is shown unchanged after "KD".
										txtNickName.setText("KD"
												+ ((String) tel)
														.replaceAll(
																"(\\d{3})\\d{4}(\\d{4})",
																"$1*$2"));
										
										String nickname = CacheUtils.getString(mActivity, "Nickname", "");
										if (!TextUtils.isEmpty(nickname)) {
											txtNickName.setText(nickname);
										}
										
										
									}
								}
							} catch (Exception e) {

							}
						}
					});
			Log.e("tester+qiandao","");
			// Sent right after the user-info request, without waiting for its reply and without
			// checking isSignIn.
			getBeanNumble();
		} else {
			txtNickName.setText("登录/注册");
			txteDou.setText("0豆");
			couponCount.setText("0张");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClassName());
		// Set after the analytics call. From here on, getBeanNumble replies and retries and
		// downloadHeadImage results no longer touch the screen.
		signTag = true;
	}

	/**
	 * 初始化actionbar（标题、签到按钮）及提醒红点
	 */
	private void initActionBar() {
		// mActivity must be a MainActivity; any other host fails here with a ClassCastException.
		final MainActivity activity = (MainActivity) mActivity;
		mActivity.getActionBar().show();
		activity.setActionBarTitle("个人中心");
		activity.setActionBarLeftImg(new ColorDrawable(Color.TRANSPARENT),
				false);
		activity.setActionBarRightSecondImgHint(false);
		// Cleared on each resume. setBeanNum or signIn fills it in later.
		activity.setActionBarRightImg(null);
		activity.setOnActionBarLeftClickListener(null);
		// The right button checks in until isSignIn is true. After that, a tap only shows the
		// completed image.
		activity.setOnActionBarRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!isSignIn) {
					signIn();
				} else {
					activity.setActionBarRightImg(R.drawable.completesign);
				}
			}
		});
		// Looked up in the activity's layout, not in ret, so these ids must exist in
		// MainActivity's content view.
		image = (ImageView) getActivity().findViewById(
				R.id.main_has_new_version_layout);

		warningHasCancel = (ImageView) getActivity().findViewById(
				R.id.warning_has_cancel);
		warningWaitPay = (ImageView) getActivity().findViewById(
				R.id.warning_wait_pay);
		warningHasPay = (ImageView) getActivity().findViewById(
				R.id.warning_has_pay);
		warningTvBooking = (ImageView) getActivity().findViewById(
				R.id.warning_tv_booking);
		warningGotoMyActivity = (ImageView) getActivity().findViewById(
				R.id.warning_goto_my_activity);
		warningTvParticipation = (ImageView) getActivity().findViewById(
				R.id.warning_tv_participation);
		warningHasEvaluate = (ImageView) getActivity().findViewById(
				R.id.warning_has_evaluate);

	}

	/**
	 * Only hides the dots while logged out. When logged in, their visibility is left to
	 * showMainWarning, whose request was already sent before this runs.
	 */
	private void showIsLogin() {
		if (!mActivity.isLogin) {
			image.setVisibility(View.GONE);

			warningHasCancel.setVisibility(View.GONE);
			warningWaitPay.setVisibility(View.GONE);
			warningHasPay.setVisibility(View.GONE);
			warningTvBooking.setVisibility(View.GONE);
			warningGotoMyActivity.setVisibility(View.GONE);
			warningTvParticipation.setVisibility(View.GONE);
			warningHasEvaluate.setVisibility(View.GONE);
		}
	}

	/**************** 签到 **************** */
	/** 网络请求：签到 */
	private void signIn() {

		// POSTs the check-in with the cookie kept by JsonObjectPostRequest. The loading indicator
		// is shown in onStart and hidden again in both onSuccess and onFailure.
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, Constants.CHECKIN, params,
					new RequestCallBack<String>() {
					 
						@Override
						public void onStart() {
							mActivity.showLoading(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mActivity.showLoading(false);
							String result = responseInfo.result;

							try {

								int err = ClientRequestUtil.parseInt(result,
										"error_code");
								String errMsg = ClientRequestUtil.parse(result,
										"error_message");
								if (err == 0) {// 签到成功
									ENum = ClientRequestUtil.parse(result,
											"credit");
									// The credit value from the response replaces the bean text as
									// it is, without a unit.
									txteDou.setText(ENum);
									((MainActivity) mActivity)
											.setActionBarRightImg(R.drawable.completesign);
									isSignIn = true;
									ToastUtils.shortShow(mActivity, "签到成功");
								} else {
									// A non-zero code only shows the server's message. isSignIn
									// stays false, so the next tap tries again.
									ToastUtils.shortShow(mActivity, errMsg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mActivity.showLoading(false);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View v) {
		// After the dialog opens, execution continues below. imgAvatar has no tag and no case in
		// the switch, so it ends at the empty-tag check and does nothing more.
		if (v.getId() == imgAvatar.getId()) {
			if (!mActivity.isLogin) {
				startActivity(new Intent(mActivity, LoginActivity.class));
				return;
			}
			showAvatarChooseDialog();
		}
		Object tag = v.getTag();
		if (tag == null) {
			// Every untagged view, including the avatar, sends a logged-out user to login.
			if (!mActivity.isLogin) {
				startActivity(new Intent(mActivity, LoginActivity.class));
				return;
			} else {
				Intent intent = null;
				switch (v.getId()) {
				// orderStatus passed to the list: 1 for awaiting payment, 2 for paid, 0 for
				// cancelled.
				case R.id.mine_order_wait_pay:
					intent = new Intent(mActivity, OrderListNewActivity.class);
					intent.putExtra("orderStatus", 1);
					break;
				case R.id.mine_order_has_pay:
					intent = new Intent(mActivity, OrderListNewActivity.class);
					intent.putExtra("orderStatus", 2);
					break;
				case R.id.mine_need_evaluate:
					intent = new Intent(mActivity,
							ToEvaluateListActivity.class);
					break;
				case R.id.mine_order_has_cancel:
					intent = new Intent(mActivity, OrderListNewActivity.class);
					intent.putExtra("orderStatus", 0);
					break;

				default:
					break;
				}
				if (intent != null) {
					startActivity(intent);
					return;
				}

			}
		}
		// Tagged rows. gotoSetting is the only tag that opens its screen while logged out; every
		// other tag sends the user to login.
		String tagStr = (String) tag;
		if (mActivity != null) {
			if (!(((MainActivity) mActivity).isLogin)
					&& !"gotoSetting".equals(tagStr)) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);

			} else {

				// A null or empty tag does nothing. This is where the avatar tap ends up.
				if (TextUtils.isEmpty(tagStr)) {

				} else if ("gotoPersonal".equals(tagStr)) {
					Intent intent = new Intent(mActivity,
							PersonalInfoActivity.class);
					startActivity(intent);
				} else if ("gotoInterest".equals(tagStr)) {
					Intent intent = new Intent(mActivity,
							MyAttentionActivity.class);
					intent.putExtra("isInterests", true);
					startActivity(intent);
				} else if ("gotoSetting".equals(tagStr)) {
					Intent intent = new Intent(mActivity, SettingActivity.class);
					startActivity(intent);
				} else if ("gotoYouhuijuan".equals(tagStr)) {
					Intent intent = new Intent(mActivity,
							FavorableActivity.class);
					startActivity(intent);
				} else if ("gotoSecure".equals(tagStr)) {
					Intent intent = new Intent(mActivity, SecureActivity.class);
					startActivity(intent);
				} else if ("gotoMyRestMoney".equals(tagStr)) {
					Intent intent = new Intent(mActivity, MyRestActivity.class);
					startActivity(intent);
				} else if ("gotoMyActivity".equals(tagStr)) {
					Intent intent = new Intent(mActivity,
							ParticipationActivity.class);
					intent.putExtra("gotoMyActivity", "1");
					startActivity(intent);
				} else if ("gotoMyFight".equals(tagStr)) {
					Intent intent = new Intent(mActivity, MyPKListActivity.class);
					startActivity(intent);
				} else if ("gotoMyCompetition".equals(tagStr)) {
					Intent databaseIntent = new Intent(mActivity,
							RankingActivity.class);
					startActivity(databaseIntent);
				} else if ("gotoCoach".equals(tagStr)) {

				} else if ("gotoHelp".equals(tagStr)) {
					Intent intent = new Intent(mActivity, WebActivity.class);
					intent.putExtra("actUrl",
							UrlMaker.helpHtml5());
					startActivity(intent);
				} else if ("gotoCash".equals(tagStr)) {
					String avageEval = (String) SharedPreferenceUtils
							.readInfo(mActivity, ConstData.UserInfo[19]);
					Intent intent = new Intent(mActivity, CashActivity.class);
					startActivity(intent);
				} else if ("gotoParticipation".equals(tagStr)) {
					Intent intent = new Intent(mActivity,
							ParticipationActivity.class);
					startActivity(intent);
				} else if ("gotoBooking".equals(tagStr)) {
					Intent intent = new Intent(mActivity, BookingActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 修改头像
	 */
	public boolean changeAvatar() {

		// Resamples the chosen picture to about 300 px, rewrites it in place, shows a rotated
		// circular copy and uploads the file. Returns true when there is nothing to do, and false
		// once the upload has started.
		if (avatarFile == null) {
			return true;
		}
		// Read from the original file before the compress below overwrites it from raw pixels.
		int degree = Tools.readPictureDegree(avatarFile.getAbsolutePath());
		if (avatarFile.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(avatarFile.getPath(), opts);

			// Traced: a 1200x900 picture gives ratios 4 and 3. The larger, 4, is used, so the
			// decoder is asked for about 300x225. A 200x150 picture gives 0, which becomes 1
			// below, meaning full size.
			int widthRatio = opts.outWidth / 300;
			int heightRatio = opts.outHeight / 300;

			int maxRatio = widthRatio > heightRatio ? widthRatio : heightRatio;

			// 如果没超出图片最大大小限制则设置图片大小为1
			if (maxRatio == 0) {
				maxRatio = 1;
			}
			opts.inSampleSize = maxRatio;
			opts.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(avatarFile.getPath(), opts);
			OutputStream out = null;
			try {
				if (bm != null) {
					// Overwrites avatarFile with the reduced image at quality 100. It uses JPEG
					// for names ending in "jpg", which head.jpg always does here, and PNG
					// otherwise.
					out = new FileOutputStream(avatarFile);
					bm.compress(
							avatarFile.getAbsolutePath().endsWith("jpg") ? Bitmap.CompressFormat.JPEG
									: Bitmap.CompressFormat.PNG, 100, out);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (avatarFile == null) {
			return true;
		}
		// Decoded again from the rewritten file, then turned by the degree read before the
		// rewrite. A null result stops here and returns true, with no upload.
		Bitmap head = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
		LogHelper.print("==fuck degree" + degree);
		head = Tools.rotaingImageView(degree, head);
		if (head == null)
			return true;
		// Copied before the circle crop, so the square, rotated picture is what goes into the
		// image cache after the upload.
		final Bitmap headCopy = Bitmap.createBitmap(head);
		head = Tools.transCircleBitmap(head);
		final Bitmap circleHead = head;
		// Shown after 500 ms on the main handler. Unlike the other callbacks, this one does not
		// check signTag.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				BitmapDrawable drawable = new BitmapDrawable(getResources(),
						circleHead);
				gotoPersonal.measure(0, 0);
				int measuredHeight = gotoPersonal.getMeasuredHeight();
				drawable.setBounds(0, 0, measuredHeight / 5 * 4,
						measuredHeight / 5 * 4);
				imgAvatar.setImageDrawable(drawable);
			}
		}, 500);

		// Uploads the rewritten file. On success it shows a toast and fetches user info again. It
		// then saves headCopy in the image cache under the returned URL, removes that URL from the
		// downloader and deletes head.jpg.
		TaskController.getInstance(mActivity).uploadAvatar(
				new FetchEntryListener() {

					@Override
					public void onFetch(Entity entity) {
						if (entity != null) {
							mActivity.showToast("上传成功");
							TaskController.getInstance(mActivity).getUserInfo(
									new FetchEntryListener() {

										@Override
										public void onFetch(Entity entity) {
											if (entity != null) {
												Object avatarPath = SharedPreferenceUtils
														.readInfo(mActivity,
																ConstData.UserInfo[2]);
												if (avatarPath != null) {
													ImgFileManager
															.saveImage(
																	"http://"
																			+ avatarPath,
																	BitmapUtils
																			.compressToBytes(headCopy));
												}
												MyApplication.downloader
														.remove("http://" + avatarPath);

												File file = new File(
														Environment
																.getExternalStorageDirectory()
																+ "/head.jpg");
												if (file.exists()) {
													file.delete();
												}

											}
										}
									});
						}
					}
				}, avatarFile);
		// Tells onActivityResult that the result was handled, so super is not called.
		return false;
	}

	/**
	 * Builds the chooser once and reuses it until a button nulls it. The window sits at the bottom
	 * at 90% opacity with a slide animation.
	 */
	private void showAvatarChooseDialog() {
		if (touxiangDialog == null) {
			touxiangDialog = new Dialog(mActivity, R.style.NobackDialog);
			WindowManager.LayoutParams lp = touxiangDialog.getWindow().getAttributes();
			lp.alpha = 0.9f;
			lp.gravity = Gravity.BOTTOM;
			touxiangDialog.getWindow().setAttributes(lp);
			touxiangDialog.getWindow().setWindowAnimations(
					R.style.main_menu_animstyle);
			View contentView = mActivity.getLayoutInflater().inflate(
					R.layout.dialog_touxiang_picker, null);
			contentView.findViewById(R.id.touxinag_picker_local)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_PICK,
									null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							// Request code 1 matches the gallery case in onActivityResult.
							startActivityForResult(intent, 1);
							touxiangDialog = null;
						}
					});
			contentView.findViewById(R.id.touxiang_picker_take_phone)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full-size photo to head.jpg, which is where
							// case 2 of onActivityResult expects it.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
									.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"head.jpg")));
							startActivityForResult(intent, 2);
							touxiangDialog = null;
						}
					});
			contentView.findViewById(R.id.touxiang_picker_cancel)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							touxiangDialog = null;
						}
					});
			touxiangDialog.setContentView(contentView);
		}
		touxiangDialog.show();
	}

	/**
	 * Chooses the check-in button image for today's reward: 5, 10, 15, 20, 25, 30 and 130 each
	 * have their own drawable. 0 shows the completed image and sets isSignIn. Any other value
	 * leaves the image as it is.
	 */
	private void setBeanNum(int beanNum) {
		final MainActivity activity = (MainActivity) mActivity;
		Log.e("beanNum++++", beanNum+"我设置了图片");
		if (beanNum == 5) {
			activity.setActionBarRightImg(R.drawable.sign5);
		} else if (beanNum == 10) {
			activity.setActionBarRightImg(R.drawable.sign10);
		} else if (beanNum == 15) {
			activity.setActionBarRightImg(R.drawable.sign15);
		} else if (beanNum == 20) {
			activity.setActionBarRightImg(R.drawable.sign20);
		} else if (beanNum == 25) {
			activity.setActionBarRightImg(R.drawable.sign25);
		} else if (beanNum == 30) {
			activity.setActionBarRightImg(R.drawable.sign30);
		} else if (beanNum == 130) {
			activity.setActionBarRightImg(R.drawable.sign130);
		} else if (beanNum == 0) {
			activity.setActionBarRightImg(R.drawable.completesign);
			isSignIn = true;
		}
	}

	/** 网络请求：获取用户信息 */
	private void getBeanNumble() {
		// POSTs for user info, reads per_credit from the nested user_info object and passes it to
		// setBeanNum while the tab is shown. A non-zero error_code leaves the button unchanged.
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, Constants.GET_USER_INFO, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							try {
								int err = ClientRequestUtil.parseInt(result,
										"error_code");
								if (err == 0) {
									String userInfoJson = ClientRequestUtil.parse(result,
											"user_info");
									int beanNumble = ClientRequestUtil
											.parseInt(userInfoJson, "per_credit");
									Log.e("tester+qiandao1", signTag+"");
									if (!signTag) {
										
										setBeanNum(beanNumble);
									}
									
								}
								String beanNum = ClientRequestUtil.parse(result,
										"per_credit");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mActivity.showLoading(false);
							// Asked again a few seconds later, and only while the screen is shown;
							// the next resume asks anew.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!signTag) {
										getBeanNumble();
									}
								}
							}, 5000);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 个人中心底下的一系列订单状态是否有更新
	 */
	private void showMainWarning() {
		// Asks which sections have news and sets each red dot. The request is sent whether or not
		// the user is logged in.
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, Constants.MY_WRRNING, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println("我的json串-----" + result);
							try {
								int err = ClientRequestUtil.parseInt(result,
										"error_code");
								if (err == 0) {
									String warningJson = ClientRequestUtil.parse(result,
											"warning");

									String is_all = ClientRequestUtil.parse(
											warningJson, "is_all");
									String order_0 = ClientRequestUtil.parse(
											warningJson, "order_0");
									String order_1 = ClientRequestUtil.parse(
											warningJson, "order_1");
									String order_2 = ClientRequestUtil.parse(
											warningJson, "order_2");
									String order_3 = ClientRequestUtil.parse(
											warningJson, "order_3");
									String foot_0 = ClientRequestUtil.parse(warningJson,
											"foot_0");
									String foot_1 = ClientRequestUtil.parse(warningJson,
											"foot_1");
									String foot_2 = ClientRequestUtil.parse(warningJson,
											"foot_2");
									// "1" shows a dot and "0" hides it while keeping its space.
									// Any other value, including a missing field, leaves the dot
									// as it was.
									if ("1".equals(is_all)) {
										image.setVisibility(View.VISIBLE);
									} else if ("0".equals(is_all)) {
										image.setVisibility(View.INVISIBLE);
									}
									// Mapping: order_0 cancelled, order_1 awaiting payment,
									// order_2 paid, order_3 to evaluate, foot_0 booking, foot_1 my
									// activity, foot_2 participation.
									if ("1".equals(order_0)) {
										warningHasCancel
												.setVisibility(View.VISIBLE);
									} else if ("0".equals(order_0)) {
										warningHasCancel
												.setVisibility(View.INVISIBLE);
									}
									if ("1".equals(order_1)) {
										warningWaitPay
												.setVisibility(View.VISIBLE);
									} else if ("0".equals(order_1)) {
										warningWaitPay
												.setVisibility(View.INVISIBLE);
									}
									if ("1".equals(order_2)) {
										warningHasPay
												.setVisibility(View.VISIBLE);
									} else if ("0".equals(order_2)) {
										warningHasPay
												.setVisibility(View.INVISIBLE);
									}
									if ("1".equals(foot_0)) {
										warningTvBooking
												.setVisibility(View.VISIBLE);
									} else if ("0".equals(foot_0)) {
										warningTvBooking
												.setVisibility(View.INVISIBLE);
									}
									if ("1".equals(foot_1)) {
										warningGotoMyActivity
												.setVisibility(View.VISIBLE);
									} else if ("0".equals(foot_1)) {
										warningGotoMyActivity
												.setVisibility(View.INVISIBLE);
									}
									if ("1".equals(foot_2)) {
										warningTvParticipation
												.setVisibility(View.VISIBLE);
									} else if ("0".equals(foot_2)) {
										warningTvParticipation
												.setVisibility(View.INVISIBLE);
									}
									if ("1".equals(order_3)) {
										warningHasEvaluate
												.setVisibility(View.VISIBLE);
									} else if ("0".equals(order_3)) {
										warningHasEvaluate
												.setVisibility(View.INVISIBLE);
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Failures are ignored, so every dot keeps its earlier state.
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the stored "avatar" value when the fragment is destroyed.
		SharedPreferenceUtils.storeInfo(mActivity, "avatar", null);
	}
}
