/*
 * Runs the main screen. initActivity reads the "isGuide" launch extra, sets up update checks
 * driven by an online parameter, inflates the main layout, and wraps it in a sliding left menu.
 * initFragment then puts a content fragment and a left-menu fragment into their containers under
 * fixed tags, which the two getters use to find them later. Back presses use a one-second
 * double-press window before the app is terminated. Two static flags, set outside this class, are
 * each consumed once in onResume to show the new-message dot or to select the message tab.
 */
package com.kd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.kd.fragment.ContentFragment;
import com.kd.fragment.LeftMenuFragment;
import com.kd.view.SlidingMenu;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	public SlidingMenu slidingMenu;
	/**
	 * These tags are used both when the fragments are added and when they are looked up, so both
	 * uses must change together.
	 */
	private final String CONTENT_FRAGMENT_TAG = "content";
	private final String LEFT_MENU_FRAGMENT_TAG = "left_menu";
	/**
	 * Time of the last back press that showed the exit hint. It starts at zero, so the first press
	 * always shows the hint instead of exiting.
	 */
	private long currentTimeMillis;
	/**
	 * One toast is reused across presses, so the delayed cancel and the exit path act on the toast
	 * that is showing.
	 */
	private Toast toast;
	/**
	 * Created on the first back press. Its handleMessage cancels the toast when it receives what
	 * == 1.
	 */
	private Handler mHandler;
	private boolean isGuide;// 是否是从引导页过来的

	@Override
	public void initActivity(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to false when the extra is absent.
			isGuide = intent.getBooleanExtra("isGuide", false);
		}
		prepare4UmengUpdate();

		// 设置主界面
		setContentView(R.layout.main_content);

		// 设置左侧菜单
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(View.inflate(this, R.layout.main_left_menu, null));
		slidingMenu.attachToActivity(this, 1, true);

		slidingMenu.setMode(0); // 设置左右滑菜单
		slidingMenu.setTouchModeAbove(1);// 设置要使菜单滑动，触碰屏幕的范围

		// 设置主页打开时的留白
		slidingMenu.setBehindOffset((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.35f));
		slidingMenu.setBehindOffset(200);

		// The transaction replaces the content of container ids that come from the content view
		// and the menu view, so this call comes after both are installed.
		initFragment();

	}

	/**
	 * 设置主页和侧滑界面
	 */
	private void initFragment() {
		// 获取FragmentManager管理者
		FragmentManager fm = getSupportFragmentManager();
		// 开启事务
		FragmentTransaction ft = fm.beginTransaction();
		// 用FragmentTransaction管理者替换fl_main_left_menu的布局,并且指定标签
		ft.replace(R.id.fl_main_content, new ContentFragment(),
				CONTENT_FRAGMENT_TAG);
		ft.replace(R.id.fl_main_left_menu, new LeftMenuFragment(),
				LEFT_MENU_FRAGMENT_TAG);
		// 提交事务
		ft.commit();

	}

	/** 拿到ContentFragment的对象 */
	public ContentFragment getContentFragment() {
		// Returns null until the committed transaction has run, or when no fragment carries this
		// tag. The cast assumes that the tag holds a ContentFragment.
		return (ContentFragment) getSupportFragmentManager()
				.findFragmentByTag(CONTENT_FRAGMENT_TAG);
	}

	/** 拿到LeftMenuFragment的对象 */
	public LeftMenuFragment getLeftMenuFragment() {
		return (LeftMenuFragment) getSupportFragmentManager()
				.findFragmentByTag(LEFT_MENU_FRAGMENT_TAG);
	}

	/**
	 * 更新应用(友盟)
	 * 
	 * 在线参数upgrade_mode格式为"版本号,模式,版本号,模式..."，当前版本对应模式为F时强制更新，
	 * 用户不更新则退出应用
	 */
	private void prepare4UmengUpdate() {
		MobclickAgent.updateOnlineConfig(this);
		String update_mode = MobclickAgent.getConfigParams(this,
				"upgrade_mode");
		// A missing or empty parameter skips all update setup.
		if (!TextUtils.isEmpty(update_mode)) {
			// The parameter is read as version/mode pairs. For example, "1.2,F,1.3,X" splits into
			// four parts, and the loop steps by 2, pairing index 0 with 1 and index 2 with 3.
			String[] mUpdateModeArray = update_mode.split("\\,");
			UmengUpdateAgent.setUpdateAutoPopup(true);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			// The check starts for any non-empty parameter. The loop below only decides whether
			// declining the update ends the app.
			UmengUpdateAgent.forceUpdate(this);
			String curr_version_name = MyApplication.version;
			for (int i = 0; mUpdateModeArray != null
					&& i < mUpdateModeArray.length; i += 2) {
				// Versions are matched by exact string equality. The break after this block stops
				// the loop at the first matching version, whatever its mode is.
				if (mUpdateModeArray[i].equals(curr_version_name)) {
					String cmd = mUpdateModeArray[i + 1];
					if (cmd.equals("F")) {
						UmengUpdateAgent
								.setDialogListener(new UmengDialogButtonListener() {
									@Override
									public void onClick(int status) {
										switch (status) {
										// Only status 5 keeps the app running. Every other button
										// status shows the message and then terminates.
										case 5:
											break;
										default:// 不升级，退出
											Toast.makeText(getApplicationContext(),
													"非常抱歉，您需要更新应用才能继续使用",
													Toast.LENGTH_LONG).show();
											// The one-second delay lets the toast be posted before
											// the application is terminated.
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													MainActivity.this.getApplication().onTerminate();
												}
											}, 1000);
											break;
										}
									}
								});
					}
					break;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (mHandler == null) {
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == 1 && toast != null) {
						toast.cancel();
					}
				}
			};
		}

		// A press less than 1000 ms after the last hint exits. For example, a hint at t=5000
		// followed by a press at 5600 gives 600 and exits. A press at 6200 gives 1200, so it shows
		// the hint again and resets the time.
		if (System.currentTimeMillis() - currentTimeMillis < 1000) {
			if (toast != null) {
				toast.cancel();
			}
			this.getApplication().onTerminate();
		} else {
			currentTimeMillis = System.currentTimeMillis();
			if (toast == null) {
				toast = Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT);
			}
			toast.show();
			// Drops any cancel that is already queued, so it cannot hide the toast just shown.
			mHandler.removeMessages(1);
			// 一秒后取消提示
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					// The message is handled on the thread that created mHandler, which is the UI
					// thread running onBackPressed, so toast.cancel runs there.
					mHandler.obtainMessage(1).sendToTarget();
				}
			}).start();
		}
	}


	public void hasNewMessageVi(){
		getView(R.id.mian_has_new_message).setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE hides the dot but keeps its layout space.
	 */
	public void setMessageHotDot() {
		View view =  getView(R.id.mian_has_new_message);
		if(view.getVisibility() == View.VISIBLE){
			view.setVisibility(View.INVISIBLE);
		}
	}


//  是否显示消息通知
	public static boolean ishot = false;
	/**
	 * These static flags are shared by every instance of this activity. Each one is reset when
	 * onResume acts on it.
	 */
	public static boolean isNotification = false;

	@Override
	protected void onResume() {
		super.onResume();
		if(ishot){
			ishot=false;
			getView(R.id.mian_has_new_message).setVisibility(View.VISIBLE);
		}
		if(isNotification){
			isNotification = !isNotification;
			RadioGroup group = (RadioGroup) getView(R.id.main_radioGroup);
			//选中消息
			RadioButton rb_message=(RadioButton) group.getChildAt(1);
			rb_message.setChecked(true);
		}
	}
}
