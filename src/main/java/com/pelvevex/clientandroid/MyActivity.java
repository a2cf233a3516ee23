/*
 * Main screen with a RadioGroup tab bar over a fragment container and an action bar that shows a
 * city on the left and a sport image on the right. initActivity sets up the bar, reads the isGuide
 * extra, configures update prompting from an online parameter, then inflates the layout and
 * selects the first tab. onResume uses two static flags to switch to the second tab and to show or
 * hide a new-version marker. Pressing back twice within one second calls the application's
 * onTerminate.
 */
package com.pelvevex.clientandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelvevex.clientandroid.activities.utils.CityChooseActivity;
import com.pelvevex.clientandroid.fragments.DiscoveryFragment;
import com.pelvevex.clientandroid.widget.DiscoveryPopMenu;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private boolean isFirst;
    /**
     * Taken from the intent in initActivity. When true, init hides the action bar and shows the
     * guide image until it is tapped.
     */
    private boolean isGuide;
    /**
     * Static, so it can be set without an instance. The next onResume consumes it once.
     */
    public static boolean isNotification=false;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The bar widgets already exist from BaseActivity.onCreate, so the bar can be set up
        // before setContentView. getView lookups have to wait until after it.
        initActionBar();
        Intent intent = getIntent();
        if (intent != null){
            isGuide = intent.getBooleanExtra("isGuide", false);
        }
        prepare4UmengUpdate();
        setContentView(R.layout.fragment_content);
        // Must follow setContentView because init finds its views through getView.
        init();
    }
    public void hasNewMessageVi(){
    	getView(R.id.mian_has_new_message).setVisibility(View.VISIBLE);
	}

    @Override
    protected void onResume(){
        if(isNotification)
        {
            // Flipping true gives false, so each time the flag is set it causes only one tab
            // switch.
            isNotification=!isNotification;
            RadioGroup radioGroup = getView(R.id.main_radioGroup);
            RadioButton secondTab = (RadioButton) radioGroup.getChildAt(1);
            // Checking the button fires onCheckedChanged, which swaps in the fragment at that
            // child's position.
            secondTab.setChecked(true);
        }

        if(MyApplication.hasNewVersion)
        {
            getView(R.id.main_has_new_version_layout).setVisibility(View.VISIBLE);
        }
        else
        {
            getView(R.id.main_has_new_version_layout).setVisibility(View.INVISIBLE);
        }
        // Called last, so BaseActivity refreshes isLogin and reports the page start after the tab
        // switch.
        super.onResume();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }
    public void initActionBar() {
        setActionBarTitle("e运动");
        // A stored city takes priority over MyApplication.city. The cast assumes the stored value
        // is a String.
        Object city = SharedPreferenceUtils.readInfo(this,ConstData.UserInfo[7]);
        setActionBarLeftImg(R.drawable.city_choose_arrow, city != null ? (String) city : MyApplication.city);
        // The placeholder shows first, so the bar has an image while any download is still
        // running.
        setActionBarRightImg(R.drawable.discory_choose_sport_not_choose);
        Object ballType = SharedPreferenceUtils.readInfo(this,ConstData.UserInfo[13]);
        if (ballType == null){
            setActionBarRightImg(R.drawable.discory_choose_sport_not_choose);
        }else {
            // On success the downloaded bitmap replaces the placeholder; on failure the
            // placeholder is set again.
            MyApplication.downloader.download(UrlMaker.ballImage((String)ballType), new ImageDownloadStateListener() {
                @Override
                public void loading() {

                }

                @Override
                public void loadSuccess(final Bitmap bitmap, String loaded) {
                    setActionBarRightImg(new BitmapDrawable(getResources(),bitmap));
                }

                @Override
                public void loadFailed() {
                    setActionBarRightImg(R.drawable.discory_choose_sport_not_choose);
                }
            }, 1);
        }

        setOnActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on first click, then the same menu is reused.
                if (popMenu == null) {
                    popMenu = new DiscoveryPopMenu(MyActivity.this);
                }
                popMenu.showAsDropDown(v);
            }
        });
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivity.this, CityChooseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * If the online parameter "upgrade_mode" is empty, the method returns before any update
     * settings are made. Otherwise an update check is forced. The parameter is scanned two entries
     * at a time; for example, "3.7.0,F,3.8.0,N" with version 3.8.0 matches at index 2 with flag N,
     * so no listener is set. With flag F, any dialog status other than 5 terminates the app.
     */
    private void prepare4UmengUpdate(){
        //友盟更新配置
        MobclickAgent.updateOnlineConfig(this);
        String update_mode = MobclickAgent.getConfigParams(this, "upgrade_mode");
        if (TextUtils.isEmpty(update_mode))
            return;

        // Pairs of version name and update flag
        String[] mUpdateModeArray = update_mode.split("\\,");
        // 自动弹出更新提示框
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.forceUpdate(this);
        String curr_version_name = MyApplication.version;

        for (int i = 0; mUpdateModeArray != null && i < mUpdateModeArray.length; i+=2) {
            if (mUpdateModeArray[i].equals(curr_version_name)) {
                // 设置用户选择更新或取消的回调
                if (mUpdateModeArray[i + 1].equals("F"))
                    UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
                        @Override
                        public void onClick(int status) {
                            switch (status) {
                                case 5:
                                    break;
                                default:
                                    Toast.makeText(getApplicationContext(), "非常抱歉，您需要更新应用才能继续使用",
                                            Toast.LENGTH_LONG).show();
                                    // Gives the long toast 1000 ms to appear before the
                                    // application's onTerminate is called.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyActivity.this.getApplication().onTerminate();
                                        }
                                    }, 1000);
                            }
                        }
                    });
                // Stops at the first matching version, so later entries for the same version are
                // ignored.
                break;
            }
        }
    }

    private DiscoveryPopMenu popMenu;

    private PopupWindow mPop;

    /**
     * The guide image covers the screen, and its own click hides it and brings the action bar
     * back.
     */
    private void init(){
        if(isGuide){
            getActionBar().hide();
            getView(R.id.new_guidi_iv).setVisibility(View.VISIBLE);
            getView(R.id.new_guidi_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView(R.id.new_guidi_iv).setVisibility(View.GONE);
                    getActionBar().show();
                }
            });
        }
        RadioGroup view = getView(R.id.main_radioGroup);
        view.setOnCheckedChangeListener(this);
        // Indexed by the checked child's position in the RadioGroup, so entry i must belong to
        // child i. Only one fragment is added here.
        fragments = new ArrayList<Fragment>();
        fragments.add(new DiscoveryFragment());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragments.get(0)).commit();
        RadioButton hotRadioButton = (RadioButton) ((RadioGroup) getView(R.id.main_radioGroup)).getChildAt(0);
        // The listener is already attached, so checking this button fires onCheckedChanged, which
        // commits fragment 0 again.
        hotRadioButton.setChecked(true);
    }
    private List<Fragment> fragments;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mPop != null && mPop.isShowing()){
            mPop.dismiss();
        }
        // The position of the checked child chooses the fragment, and checkedId is ignored. Each
        // child is cast to RadioButton.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).isChecked()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragments.get(i)).commit();
            }
        }
    }

    private Handler mHandler;
    private Toast toast;

	/* check duble press once again before quit the application */
    private long currentTimeMillis;

	@Override
	public void onBackPressed() {
        if (null == mHandler){
            // Created on the main thread, where onBackPressed runs, so the cancel message is
            // handled there.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1){
                        if (toast != null)
                            toast.cancel();
                    }
                }
            };
        }
        // Example: a press at 5000 ms stores 5000. A press at 5600 gives 600, which is under 1000,
        // so the app exits. A press at 6200 gives 1200, so the toast shows again and 6200 is
        // stored.
        if ((System.currentTimeMillis() - currentTimeMillis) < 1000) {
            if (toast != null){
                toast.cancel();
            }
            getApplication().onTerminate();
        } else {
            currentTimeMillis = System.currentTimeMillis();
            if (toast == null) {
                toast = Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT);
            }
            toast.show();
            // Clears a cancel message that is already queued. Each press then starts its own
            // one-second timer thread.
            mHandler.removeMessages(1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Sends what 1 to mHandler so the toast is cancelled on the main thread, about
                    // one second after the press.
                    mHandler.obtainMessage(1).sendToTarget();
                }
            }).start();
        }
	}
	
	/**
	 * INVISIBLE keeps the dot's layout space. hasNewMessageVi shows the dot again.
	 */
	public void setMessageHotDot(){
		View newMessageDot = getView(R.id.mian_has_new_message);
		if(newMessageDot.getVisibility() == View.VISIBLE)
		{
			newMessageDot.setVisibility(View.INVISIBLE);
		}
	}
}
