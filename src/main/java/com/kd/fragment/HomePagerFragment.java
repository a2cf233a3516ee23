/*
 * Builds the home screen as a fragment whose inflated view is kept and reattached on later
 * creations. Clicks either open list screens, toggle the host's sliding menu, or store a ball
 * type. Each resume posts to a top-list endpoint and fills a banner ViewPager with indicator dots.
 * A worker thread advances currentItem every three seconds and hands it to a main-thread Handler
 * that turns the page, while onPageScrolled slides the selected dot by basicWidth, which is
 * measured after layout. A broadcast receiver, registered once until onDestroy, shows the
 * new-message marker, and a second request toggles a warning image.
 */
package com.kd.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.kd.activity.MainActivity;
import com.kd.activity.MessgeActivity;
import com.kd.activity.TeachActivity;
import com.kd.adapter.HeadPagerAdapter;
import com.kd.domain.HeadPagerBean;
import com.kd.utils.CacheUtils;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.kd.view.SlidingMenu;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallListActivity;
import com.pelvevex.clientandroid.activities.competition.CompetitionListActivity;
import com.pelvevex.clientandroid.activities.venue.VenueListActivity;
import com.pelvevex.clientandroid.fragments.BaseFragment;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.share.UmengShare;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * The fragment is its own click and page-change listener, so onClick dispatches on view id and
 * onPageScrolled drives the indicator.
 */
public class HomePagerFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager viewpager;
	/**
	 * Holds the banner list from the latest successful parse; the scroll thread reads its size on
	 * every pass to wrap the index.
	 */
	private List<HeadPagerBean.PagerBean> imageViewPath;
	private LinearLayout pagerPoint;
	private ImageView selectPoint;
	private HeadPagerAdapter mAdapter;
	/**
	 * Written by the scroll thread and passed to the handler as the page to show.
	 */
	private int currentItem;
	private ScheduledExecutorService scheduledExecutorService;
	private ImageView menuImg;
	private ImageView menuBut;
	private RelativeLayout order;
	private RelativeLayout beatdown;
	private RelativeLayout appointment;
	private RelativeLayout competition;
	private RelativeLayout tennisBall;
	private RelativeLayout badmintonBall;
	private ImageView tennis;
	private ImageView appoint;
	public Activity activity;
	private SlidingMenu slidingMenu;
	private UmengShare share;
	private ImageView viewpager_share;
	private View view;
	
	private ImageView iv_home_train;
	/**
	 * Created and registered only when null, and set back to null in onDestroy, so each fragment
	 * lifetime registers it once.
	 */
	private SmsBroadCastReceiver smsBroadCastReceiver;
	@Override
	protected View processView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so a reused view must be detached from its old
		// container before it is returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			 view = inflater.inflate(R.layout.fragment_home_pager, null, false);  
			initView();
		}
		// Runs on every call, so view references and the HTTP client are refreshed for the reused
		// view as well as for a fresh one.
		initView();
		initData();
		return view;
	}

	int item;
	@Override
	public void initFragment(Bundle savedInstanceState) {
	}

	/**
	 * menuImg and menuBut are both bound to title_bar_menu_btn, so they refer to the same view.
	 */
	public void initView() {
		activity = getActivity();
		client = new AsyncHttpClient();
		iv_home_train = (ImageView) view.findViewById(R.id.iv_home_train);
		menuImg = (ImageView) view.findViewById(R.id.title_bar_menu_btn);
		viewpager = (ViewPager) view.findViewById(R.id.vp_home);
		pagerPoint = (LinearLayout) view.findViewById(R.id.ll_pagerPoint);
		selectPoint = (ImageView) view.findViewById(R.id.select_point);
		menuBut = (ImageView) view.findViewById(R.id.title_bar_menu_btn);
		order = (RelativeLayout) view.findViewById(R.id.rl_order);
		beatdown = (RelativeLayout) view.findViewById(R.id.rl_beatdown);
		appointment = (RelativeLayout) view.findViewById(R.id.rl_appointment);
		competition = (RelativeLayout) view.findViewById(R.id.rl_competition);
		tennisBall = (RelativeLayout) view.findViewById(R.id.rl_tennisball);
		badmintonBall = (RelativeLayout) view
				.findViewById(R.id.rl_badmintonball);
		tennis = (ImageView) view.findViewById(R.id.iv_tennisball);
		appoint = (ImageView) view.findViewById(R.id.iv_appointment);

	}

	/**
	 * Requires the host activity to be a MainActivity, because the cast below throws
	 * ClassCastException otherwise.
	 */
	public void initData() {
		order.setOnClickListener(this);
		beatdown.setOnClickListener(this);
		appointment.setOnClickListener(this);
		competition.setOnClickListener(this);
		tennisBall.setOnClickListener(this);
		badmintonBall.setOnClickListener(this);
		menuBut.setOnClickListener(this);
		menuImg.setOnClickListener(this);
		viewpager.setOnPageChangeListener(this);
		System.out.println("mActivity-------------"+mActivity);
		slidingMenu = ((MainActivity) mActivity).slidingMenu;
		// The banner pager is registered with the sliding menu's ignored views.
		slidingMenu.addIgnoredView(viewpager);
		tennis.setImageResource(R.drawable.home_order_tennisball);
		appoint.setImageResource(R.drawable.tennisball);
		selectPoint.setImageResource(R.drawable.point_select);
		Log.e("devuser+hongdian0", ""+MyApplication.hot);
		// MyApplication.hot is cleared again only by the share-button click in initShare.
		if (MyApplication.hot) {
			view.findViewById(R.id.mian_has_new_message).setVisibility(View.VISIBLE);
		}
		if (smsBroadCastReceiver == null) {
		smsBroadCastReceiver = new SmsBroadCastReceiver();
		// Only broadcasts carrying this action reach the receiver.
		IntentFilter intentFilter = new IntentFilter("com.song.123");  
        mActivity.registerReceiver(smsBroadCastReceiver, intentFilter);
		}
	}

	/**
	 * Replaces whatever is in the fragment_home_pager container; with addToBackStack the
	 * transaction is pushed unnamed, so Back restores the previous fragment, and commit is applied
	 * asynchronously.
	 */
	public void replace(Fragment fragment, String tag, boolean addToBackStack) {
		FragmentManager manager = getFragmentManager();// 获得FragmentManager管理器，在Fragment嵌套Fragment时使用getChildFragmentManager()
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_home_pager, fragment, tag);
		if (addToBackStack) {
			// 将切换的fragment添加 Fragment Transaction 的回退栈。
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The ball-type cases store the choice under "SelectBallType" and paint the chosen row
		// with the darker colour and the other with the lighter one.
		case R.id.rl_order:
			JumpActivity(activity, VenueListActivity.class);
			break;
		case R.id.rl_beatdown:
			JumpActivity(activity, TeachActivity.class);
			break;
		case R.id.rl_appointment:
			JumpActivity(activity, AppointBallListActivity.class);
			break;
		case R.id.rl_competition:
			JumpActivity(activity, CompetitionListActivity.class);
			break;
		case R.id.title_bar_menu_btn:
			slidingMenu.toggle();
			break;
		case R.id.rl_tennisball:
			CacheUtils.putString(activity, "SelectBallType", "网球");
			tennisBall.setBackgroundColor(Color.parseColor("#2E3136"));
			badmintonBall.setBackgroundColor(Color.parseColor("#494E52"));
			break;
		case R.id.rl_badmintonball:
			CacheUtils.putString(activity, "SelectBallType", "羽毛球");
			badmintonBall.setBackgroundColor(Color.parseColor("#2E3136"));
			tennisBall.setBackgroundColor(Color.parseColor("#494E52"));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reissues both network requests. initShare runs after initActionBar, so its
		// UmengShare instance replaces the one created there.
		requestAndParseData();
		initActionBar();
		setLeftImage();
		initShare();
		showLoginWarning();
	}

	// 分享
	public void initShare() {
		// viewpager_share is looked up in the activity's layout, not in this fragment's view.
		share = new UmengShare(getActivity());
		viewpager_share = (ImageView) getActivity().findViewById(R.id.viewpager_share);
		viewpager_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the message screen also clears the global unread flag and hides the
				// marker, so it stays hidden until the flag or a broadcast sets it again.
				Intent intent = new Intent(mActivity,MessgeActivity.class);
				mActivity.startActivity(intent);
				MyApplication.hot = false;
				view.findViewById(R.id.mian_has_new_message).setVisibility(View.INVISIBLE);
			}
		});
		ShareUtils.initShare(getActivity(), share, ShareUtils.SHARE_TYPE.APP, "0");
		ShareUtils.share((BaseActivity) getActivity(), ShareUtils.SHARE_TYPE.APP);
	}
	private void setLeftImage(){
		// Reads UserInfo entry 13: a string "0" keeps the tennis images, any other string switches
		// both tiles to badminton, and a non-string value leaves the images as they are.
		Object value = SharedPreferenceUtils.readInfo(mActivity, ConstData.UserInfo[13]);
		if (value instanceof String) {
			String tag = (String) value;
			if ("0".equals(tag)) {
				appoint.setImageResource(R.drawable.tennisball);
			}else {
				appoint.setImageResource(R.drawable.appointment_bad);
				tennis.setImageResource(R.drawable.home_badmintonball);
			}
		}
		
	}
	// 重新定制actionbar
	private void initActionBar() {
		// 先隐藏掉actionbar
		MainActivity activity = (MainActivity) mActivity;
		// The action bar is hidden first, and its show/hide animation is then disabled.
		activity.getActionBar().hide();
		share = new UmengShare(getActivity());
		// 取消事件动画效果
		disableABCShowHideAnimation(activity.getActionBar());
		activity.setActionBarRightImg(R.drawable.venue_sharebutton);
		activity.setOnActionBarRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// share is read when the button is clicked, so this uses the instance most
				// recently assigned, normally the one from initShare.
				share.showCustomUI(true);
				
			}
		});
		
	}

	/**
	 * disable ActionBar Item Show and Hide Animation
	 */
	public static void disableABCShowHideAnimation(ActionBar actionBar) {
		// getDeclaredMethod finds only methods declared on the exact runtime class, and no
		// setAccessible is called. A missing method or a refused call therefore falls through to
		// the field-based path.
		try {
			// first we try to disable very simple way
			Method method = actionBar.getClass().getDeclaredMethod(
					"setShowHideAnimationEnabled", boolean.class);
			method.invoke(actionBar, false);
		} catch (Exception e) {
			try {
				// Fallback: takes the wrapped mActionBar object from the superclass, clears its
				// animation flag, and drops any running show animation. If any of these lookups
				// fail, the exception is swallowed and the animation stays enabled.
				Field mActionBarField = actionBar.getClass().getSuperclass()
						.getDeclaredField("mActionBar");
				mActionBarField.setAccessible(true);
				Object icsABC = mActionBarField.get(actionBar);
				Field mShowHideAnimationEnabledField = icsABC.getClass()
						.getDeclaredField("mShowHideAnimationEnabled");
				mShowHideAnimationEnabledField.setAccessible(true);
				mShowHideAnimationEnabledField.set(icsABC, false);
				Field mCurrentShowAnimField = icsABC.getClass()
						.getDeclaredField("mCurrentShowAnim");
				mCurrentShowAnimField.setAccessible(true);
				mCurrentShowAnimField.set(icsABC, null);
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * act only serves as the Intent's context; the launch goes through the fragment's own
	 * startActivity.
	 */
	private void JumpActivity(Activity act, Class clas) {
		Intent intent = new Intent(act, clas);
		startActivity(intent);
	}

	private AsyncHttpClient client;

	/**
	 * Posts an empty JSON object as the body. Callbacks come back on the thread that created the
	 * handler, here the main thread, so processData can touch views.
	 */
	private void requestAndParseData() {
		try {
			// 1. 构造 请求body的数据
			JSONObject json = new JSONObject();

			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			client.post(activity,
					Constants.TOP_LIST, entity,
					"application/json", new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// A success callback with any status other than 200 is ignored, and so
							// is a nonzero error_code.
							if (statusCode == HttpStatus.SC_OK) {
								try {
									// Decoded with the platform default charset.
									String result = new String(responseBody);
									System.out
											.println("result:::::::::::::::::::::::::::::::::::::::"
													+ result);
									int code = ClientRequestUtil.parseInt(result, "error_code");
									// 当请求正确时，进行 json数据的解析
									if (code == 0) {
										processData(result);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Shows the failing status code in the toast.
							ToastUtils.requestShow(HomePagerFragment.this.activity, "statusCode:"
									+ statusCode + ":请求失败");
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 解析json
	private HeadPagerBean parserJson(String json) {
		// Returns null on malformed JSON, which processData treats as "do nothing".
		HeadPagerBean bean = null;
		try {
			Gson gson = new Gson();// 谷歌解析json工具
			bean = gson.fromJson(json, HeadPagerBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	// 数据处理
	private void processData(String result) {
		HeadPagerBean bean = parserJson(result);
		if (bean != null) {
			// is_train "0" shows the empty image and makes the training tile unclickable, "1"
			// restores both, and any other value leaves the tile as it was.
			imageViewPath = bean.pic_list;
			// 获取是否是可以培训（"is_train": "0"）
			if ("0".equals(bean.is_train)) {
				iv_home_train.setImageResource(R.drawable.shouye_kong);
				beatdown.setClickable(false);
			} else if ("1".equals(bean.is_train)) {
				iv_home_train.setImageResource(R.drawable.peixun);
				beatdown.setClickable(true);
			}
			if (imageViewPath != null && imageViewPath.size() > 0) {
				// 初始化指示小圆点
				if (mAdapter == null) {
					for (int i = 0; i < imageViewPath.size(); i++) {
						View v = new View(activity);
						v.setBackgroundResource(R.drawable.point_normal);
						// Sizes are raw pixels: each dot is 10×10 and every dot after the first
						// gets a 10 px left margin, so dot origins sit 20 px apart.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								10, 10);// 给当前view设置一个LayoutParams的param
						if (i != 0)
							params.leftMargin = 10;
						v.setLayoutParams(params);// 给当前v设置params
						pagerPoint.addView(v);
					}
					mAdapter = new HeadPagerAdapter(imageViewPath, activity);
				}
				viewpager.setAdapter(mAdapter);
				// top is reset to true before the check, so a new loop can start after a previous
				// thread has ended.
				top = true;
				// A new thread is started only when none exists or the old one has finished, so
				// repeated resumes do not stack scrollers.
				if (thread == null||!thread.isAlive()) {
					thread = new Thread(new Runnable() {

						@Override
						public void run() {
							while (top) {
								List<HeadPagerBean.PagerBean> pics = imageViewPath;
								if (pics != null && pics.size() > 0) {
									// Wraps the index, e.g. with 3 pictures it goes 0→1→2→0. It
									// increments before sleeping, so the first page change arrives
									// 3 seconds after start.
									currentItem = (currentItem + 1)
											% pics.size();
								}
								SystemClock.sleep(3000);
								Message message = Message.obtain();
								message.arg1 = currentItem;
								handler.sendMessage(message);
							}
						}
					});//每隔3秒页面滚动一次
					thread.start();
				}
				
				// Matches the selected dot to the 10×10 size of the normal dots so it covers them
				// exactly.
				ViewGroup.LayoutParams params = selectPoint.getLayoutParams();
				params.height = 10;
				params.width = 10;
				selectPoint.setLayoutParams(params);
				selectPoint.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								// The listener removes itself so the measurement runs on the first
								// layout only.
								selectPoint.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								// 只有一个小圆点时没有间距可量
								if (pagerPoint.getChildCount() > 1) {
									// With the sizes above this yields 20. With a single dot
									// basicWidth stays 0 and the indicator never moves.
									basicWidth = pagerPoint.getChildAt(1).getLeft()
											- pagerPoint.getChildAt(0).getLeft();
								}
								System.out.println("basicWidth: " + basicWidth);
							}

						});
			} else {
				ToastUtils.shortShow(activity, "没有数据");
			}
		}
	}
	
	//设置页面滚动的控制
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			viewpager.setCurrentItem(msg.arg1);
		}
	};
	private boolean top= true; 
	private Thread thread; 
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			currentItem = (currentItem + 1) % imageViewPath.size();
			handler.obtainMessage().sendToTarget();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing top ends the loop only after its current sleep, so one more page message can
		// still be posted.
		top = false;
		mActivity.unregisterReceiver(smsBroadCastReceiver);
		// Nulling the receiver lets initData register a fresh one if the fragment is created
		// again.
		smsBroadCastReceiver = null;
	}

	private int basicWidth;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Moves the dot in step with the swipe, e.g. position 1, offset 0.5 and basicWidth 20 give
		// a 30 px margin. The cast requires selectPoint to sit in a RelativeLayout.
		float leftMargin = (position + positionOffset) * basicWidth;
		System.out.println("leftMargin: " + leftMargin);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selectPoint
				.getLayoutParams();
		lp.leftMargin = (int) leftMargin;
		selectPoint.setLayoutParams(lp);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	
	}

	@Override
	public void onPageSelected(int position) {
		
	}
	private void showLoginWarning(){
		try {
			// The image is looked up in the activity's layout and captured as final for the
			// callback.
			final ImageView newVersionImage = (ImageView) getActivity().findViewById(R.id.main_has_new_version_layout);
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			// Sends the session cookie held by the shared request class so the server can identify
			// the user.
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get ("Cookie"));
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST,
					Constants.MY_WRRNING, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							try {
								int err = ClientRequestUtil.parseInt(result, "error_code");
								ClientRequestUtil.parse(result, "error_message");
								// Only a zero error_code is acted on. The nested warning object's
								// is_all of "1" shows the image, "0" hides it, and any other value
								// leaves it unchanged.
								if (err == 0) {
									String warning = ClientRequestUtil.parse(result, "warning");
									String is_all = ClientRequestUtil.parse(warning, "is_all");
									if ("1".equals(is_all) ) {
										newVersionImage.setVisibility(View.VISIBLE);
									} else if ("0".equals(is_all) ){
										newVersionImage.setVisibility(View.INVISIBLE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						@Override
						public void onFailure(HttpException error, String msg) {}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any broadcast matching the filter shows the new-message marker. When it carries extras,
	 * abortBroadcast stops lower-priority receivers if the broadcast is ordered.
	 */
	public class SmsBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {   
            Bundle bundle = intent.getExtras();   
            view.findViewById(R.id.mian_has_new_message).setVisibility(View.VISIBLE);
            if (bundle != null) 
            	abortBroadcast();
        }
    }

}
