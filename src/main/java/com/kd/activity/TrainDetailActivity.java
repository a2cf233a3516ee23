/*
 * Shows a coach's profile and lets the user follow or unfollow that coach. initData reads
 * teacher_id from the intent and attaches an empty MyTrainAdapter. Each onResume posts teacher_id
 * to TRAIN_DETAIL, and a success reply is parsed by Gson into the bean field. processData then
 * fills the course list, the circular avatar, the show image, the sex and auth icons, the text
 * fields and the follow button. If is_login is 0, it opens LoginActivity and closes instead. The
 * right action bar button calls setFollowing, which posts to SET_FOLLOW or DEL_FOLLOW depending on
 * follow and flips the icon on success. canclick keeps one follow request in flight at a time.
 */
package com.kd.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kd.adapter.MyTrainAdapter;
import com.kd.domain.TrainDetailbena;
import com.kd.domain.TrainListView;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 教练详情界面
 * 以及数据处理
 */
public class TrainDetailActivity extends BaseActivity {

	private ImageView iv_train_picture;
	private ImageView iv_train_imageview;
	private ImageView iv_train_sex;
	private ImageView iv_train_auth;
	private TrainListView lv_train;
	/**
	 * Read from the "teacher_id" intent extra; it stays null when the extra is absent.
	 */
	private String teacher_id;
	private MyTrainAdapter adapter;
	private String path;
	/**
	 * Set by parserJsonActivity; the list click listener ignores taps while it is still null.
	 */
	private TrainDetailbena bean;
	private TextView tv_train_name;
	private TextView tv_train_levess;
	private TextView tv_train_ages;
	private TextView tv_train_cans;
	private TextView tv_train_honours;
	private TextView tv_train_numb;
	private TextView good_evaluate;
	private TextView good_evaluate_rate;
	/**
	 * Cleared when a follow request is sent and set back to true when it ends, fails or cannot be
	 * built, and on each resume.
	 */
	private Boolean canclick;
	/**
	 * Per the comment in processData, "0" means not followed and "1" means followed; it picks both
	 * the icon and the follow URL.
	 */
	private String follow;
	/**
	 * Action bar height in pixels, used to size the follow icon.
	 */
	private float high;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_train_detail);
		initActionBar();
		initView();
		initData();
	}

	private void initActionBar() {
		setActionBarTitle("教练详情");
		setActionBarRightImg(null);
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrainDetailActivity.this.finish();
			}
		});
		int[] abSzAttr = {android.R.attr.actionBarSize};
		// Reads the theme's actionBarSize; getDimension falls back to 0 when it is not set, which
		// would make the follow icon zero-sized.
		TypedArray a = obtainStyledAttributes(abSzAttr);
		high  = a.getDimension(0, 0);
		Log.e("debuguser+high", ""+high);
	}

	public void initView() {
		iv_train_picture = (ImageView) findViewById(R.id.iv_train_picture);
		iv_train_imageview = (ImageView) findViewById(R.id.iv_train_imageview);
		iv_train_sex = (ImageView) findViewById(R.id.iv_train_sex);
		iv_train_auth = (ImageView) findViewById(R.id.iv_train_auth);
		lv_train = (TrainListView) findViewById(R.id.lv_train);
		tv_train_name = (TextView) findViewById(R.id.tv_train_name);
		tv_train_levess = (TextView) findViewById(R.id.tv_train_levess);
		tv_train_ages = (TextView) findViewById(R.id.tv_train_ages);
		tv_train_cans = (TextView) findViewById(R.id.tv_train_cans);
		tv_train_honours = (TextView) findViewById(R.id.tv_train_honours);
		tv_train_numb = (TextView) findViewById(R.id.tv_train_numb);
		good_evaluate = (TextView) findViewById(R.id.good_evaluate);
		good_evaluate_rate = (TextView) findViewById(R.id.good_evaluate_rate);
		lv_train.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (bean != null) {
					Intent intent = new Intent(TrainDetailActivity.this, TeachDetailActivity.class);
					intent.putExtra("where", "train");
					// The position is used directly, with no header offset, as an index into the
					// same teacher_train list that processData hands to the adapter.
					intent.putExtra("teach_id", bean.getTeacher().getTeacher_train().get(position).getId());
					startActivity(intent);
				}
			}
		});

	}

	public void initData() {
		canclick=true;
		Intent intent = getIntent();
		if (intent != null) {
			teacher_id = intent.getStringExtra("teacher_id");
		}
		/**
		 * 指定数据的 接收者为MyTrainAdapter
		 */
		adapter = new MyTrainAdapter(TrainDetailActivity.this);
		/**
		 * 指定listview的适配器的实现类是Mytrainadapter
		 */
		lv_train.setAdapter(adapter);


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume refreshes the follow state after the user returns from the
		// login screen. The request is asynchronous, so canclick is reset before its reply
		// arrives.
		getTrainDetailForNet(teacher_id);
		canclick=true;
	}

	private void getTrainDetailForNet(String teacher_id) {

		String url = Constants.TRAIN_DETAIL;
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			// On Android, putting a null value removes the key, so a missing teacher_id yields an
			// empty body.
			json.put("teacher_id", teacher_id);
			StringEntity entity = new StringEntity(json.toString(), "utf-8");
			Log.e("debuguser+order1", json.toString());
			System.out.println("json:::::::::::::::::::::::::::::::::::::::" +json.toString());

			params.setBodyEntity(entity);
			HttpUtils httpUtils2 = new HttpUtils();
			httpUtils2.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					try {

						int error_code = ClientRequestUtil.parseInt(result, "error_code");
						Log.e("debuguser+error_code", error_code+"");
						Log.e("debuguser+error_code1", ""+result);
						String error_message = ClientRequestUtil.parse(result, "error_message");
						if (error_code == 0) {
							processData(result);
						} else {
							// Non-zero codes show the server's error_message as a short toast and
							// leave the screen as it was.
							ToastUtils.shortShow(getApplicationContext(), error_message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.print("进入HttpUtils失败");
					// Network failure only shows a retry toast; the screen keeps whatever data it
					// had.
					ToastUtils.shortShow(TrainDetailActivity.this, "网络连接失败，请重试");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void processData(String result) {
		// This local variable shadows the field, but parserJsonActivity also stores the result in
		// this.bean. A failed parse returns null and getIs_login then throws, which the catch in
		// onSuccess swallows.
		TrainDetailbena bean = parserJsonActivity(result);
		// is_login 0 means the server saw no session. The user is sent to log in and this screen
		// closes, so the login's return does not land here.
		if (bean.getIs_login()==0) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			this.finish();
		}else {
			List<TrainDetailbena.TeacherBean.TrainBean> data = bean.getTeacher().getTeacher_train();   //listView中加载的课程;
			adapter.setData(data);
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			iv_train_picture.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_train_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			bitmapUtils.display(iv_train_picture, "http://" + bean.getTeacher().getAvatar(), new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
					Bitmap circleBitmap = Tools.transCircleBitmap(bitmap);
					imageView.setImageBitmap(circleBitmap);
					imageView.setBackgroundColor(Color.parseColor("#ffffff"));
				}

				@Override
				public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

				}
			});
			final String paths = bean.getTeacher().getShow_image();
			if (paths != null && !"".equals(paths)) {
				// The regex matches the literal separator ",*|". For example, "a.jpg,*|b.jpg"
				// splits into ["a.jpg", "b.jpg"], and only a.jpg is shown here. The raw joined
				// string goes to ImageShowActivity on tap.
				String[] imagearry = bean.getTeacher().getShow_image().split("\\,\\*\\|");
				bitmapUtils.display(iv_train_imageview, "http://" + imagearry[0]);
				iv_train_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TrainDetailActivity.this, ImageShowActivity.class);
						intent.putExtra("path",paths);
						startActivity(intent);
					}
				});
			}

			/**
			 * iv_train_sex界面上显示的是男人性别的图片和女人性别的图标
			 */
			if ("0".equals(bean.getTeacher().getSex())) {
				// Sex "0" maps to pin_mo and "1" to pin_ma; any other value leaves the icon as it
				// was.
				iv_train_sex.setImageResource(R.drawable.pin_mo);
			} else if ("1".equals(bean.getTeacher().getSex())) {
				iv_train_sex.setImageResource(R.drawable.pin_ma);

			}

			// Only "1" shows the authenticated icon; anything else, including null, shows pin_mo2.
			if ("1".equals(bean.getTeacher().getIs_auth())) {
				iv_train_auth.setImageResource(R.drawable.pin_mas);
			} else {
				iv_train_auth.setImageResource(R.drawable.pin_mo2);
			}

			follow = bean.getTeacher().getIs_follow();
			Log.e("debuguser+lll00000", follow+"");
			//0	未关注 1:已关注
			if ("0".equals(follow)) {
				Log.e("debuguser+lll", (int)(high)/3+"");
				// The icon is a square two thirds of the action bar height. The int cast happens
				// before the arithmetic, so a height of 168.0 gives 168 * 2 / 3 = 112 pixels.
				setActionBarRightImg(R.drawable.venue_attentionbutton,(int)(high)*2/3,(int)(high)*2/3);
			}else {
				Log.e("debuguser+lll1111", (int)(high)/3+"");
				setActionBarRightImg(R.drawable.venue_attentioned,(int)(high)*2/3,(int)(high)*2/3);
			}
			// This listener is registered again on every successful load and replaces the previous
			// one.
			setOnActionBarRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String cooki = JsonObjectPostRequest.cookies.get("Cookie");
					MainActivity mainActivity=new MainActivity();
					Log.e("debuguser+islonginsss", mainActivity.isLogin+"");
					// The check uses isLogin as this activity sees it; the new MainActivity only
					// feeds the log line. A logged-in user with no request in flight sends one,
					// and repeat taps get a toast. A user who is not logged in goes to the login
					// screen.
					if (isLogin) {
						if (canclick) {
							setFollowing();
							canclick=false;
						}else {
							ToastUtils.shortShow(TrainDetailActivity.this, "点击太频繁了，休息一下");
						}

					} else {
						Intent intent = new Intent(TrainDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					}

				}
			});
			// The text fields take the teacher's strings directly, so null fields show as empty
			// text.
			tv_train_name.setText(bean.getTeacher().getRealname());
			tv_train_levess.setText(bean.getTeacher().getLevel());
			tv_train_ages.setText(bean.getTeacher().getYears());
			tv_train_cans.setText(bean.getTeacher().getQuality());
			tv_train_honours.setText(bean.getTeacher().getSuccess());
			tv_train_numb.setText(bean.getTeacher().getStu_num());
			// For example, an eval_num1 of 12 shows "好评：12个".
			good_evaluate.setText("好评："+bean.getTeacher().getEval_num1()+"个");
			good_evaluate_rate.setText("好评率："+bean.getTeacher().getEval_num1_rate());

		}
	}

	private void setFollowing() {
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			json.put("type","1");
			// The string concatenation turns a null teacher_id into the text "null".
			json.put("tid", ""+ teacher_id);
			String url=Constants.SET_FOLLOW;
			// The URL defaults to SET_FOLLOW and becomes DEL_FOLLOW only when follow is "1". Any
			// other follow value, including null, posts a follow.
			if ("0".equals(follow)) {
				url = Constants.SET_FOLLOW;
			}else if("1".equals(follow)){
				url = Constants.DEL_FOLLOW;
			}
			StringEntity entity = new StringEntity(json.toString(), "utf-8");
			Log.e("debuguser+order1", json.toString());
			System.out.println("json:::::::::::::::::::::::::::::::::::::::" +json.toString());
			params.setBodyEntity(entity);
			HttpUtils httpUtils2 = new HttpUtils();
			httpUtils2.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// canclick is restored first, so the button works again whatever the reply
					// says.
					canclick=true;
					String result = responseInfo.result;
					try {

						int error_code = ClientRequestUtil.parseInt(result, "error_code");
						String error_message = ClientRequestUtil.parse(result, "error_message");
						Log.e("debuguser+error_aaa3", error_code + "----"+error_message.toString());
						if (error_code == 0) {
							ToastUtils.shortShow(TrainDetailActivity.this, error_message.toString());
							// 切换关注状态并更新图标
							if ("0".equals(follow)) {
								follow="1";
							} else {
								follow="0";
							}
							if ("0".equals(follow)) {
								setActionBarRightImg(R.drawable.venue_attentionbutton, (int) (high) * 2 / 3, (int) (high) * 2 / 3);
							} else {
								setActionBarRightImg(R.drawable.venue_attentioned, (int) (high) * 2 / 3, (int) (high) * 2 / 3);
							}
						}else if (error_code==20007){
							Intent intent = new Intent(TrainDetailActivity.this, LoginActivity.class);
							startActivity(intent);
						}else {
							ToastUtils.shortShow(getApplicationContext(), error_message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure only re-enables the button, with no message to the user.
					canclick=true;
					System.out.print("进入HttpUtils失败");
				}
			});
		} catch (Exception e) {
			// No callback will run when building the request throws, so the button is re-enabled
			// here.
			canclick=true;
			e.printStackTrace();
		}
	}
	private TrainDetailbena parserJsonActivity(String result) {
		// Returns null when Gson or the log line throws. The field keeps its old value if fromJson
		// itself failed, or the new one if only the log line did.
		TrainDetailbena bean = null;
		try {
			Gson gson = new Gson();
			this.bean = gson.fromJson(result, TrainDetailbena.class);
			Log.e("debuguser+error_code5", this.bean.toString()+4+"");
			bean = this.bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

}
