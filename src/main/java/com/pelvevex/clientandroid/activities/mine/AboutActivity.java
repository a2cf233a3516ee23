/*
 * Shows the app version and gives two actions: rating the app through a market link, and a manual
 * update check through UmengUpdateAgent. updateClick starts the check and registers a listener
 * that turns each returned status into a dialog, a toast or a retry. It also records that the
 * listener was set, so onDestroy clears it only in that case.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutActivity extends BaseActivity {

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		
		initActionBar();
		
		init();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/** Whether updateClick put this screen's listener in place of the application's. */
	private boolean updateListenerSet;

	@Override
	protected void onDestroy() {
		// The listener holds a reference to this activity, so it is removed here, but only if
		// updateClick installed it.
		if (updateListenerSet) {
			UmengUpdateAgent.setUpdateListener(null);
		}
		super.onDestroy();
	}
	
	private void init() {
		// version
		TextView txtVersion = (TextView)findViewById(R.id.tv_about_version);
		txtVersion.setText(MyApplication.version);
	}
	
	public void initActionBar() {
		setActionBarTitle("关于");
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * 去评论
	 * 
	 * @param view
	 */
	public void gotoJudge(View view) {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());  
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	        // The flag is added because the market app is started as a separate task.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
		}catch (Exception e) {
			// startActivity throws when no installed app handles the market: URI, and that failure
			// ends up here.
			showToast("出错啦");
		}
	}
	
	/**
	 * 跟新点击
	 * 
	 * @param view
	 */
	public void updateClick(View view) {
		// The new-version marker is hidden as soon as a check starts, before any result comes
		// back.
		getView(R.id.about_imageview_has_new_version).setVisibility(View.GONE);
		
		// The check is started before the listener is registered, so the listener must be set
		// before the result is delivered for it to be seen.
		UmengUpdateAgent.forceUpdate(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(AboutActivity.this, updateResponse);
					// The application-wide flag is cleared once the update dialog is shown.
					MyApplication.hasNewVersion = false;
					break;
				case 1: // has no update
					showToast("当前已是最新版本");
					MyApplication.hasNewVersion = false;
					break;
				case 2: // none wifi
					// With no Wi-Fi, the Wi-Fi-only limit is lifted and the check runs again; its
					// result comes back through this same listener.
					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.forceUpdate(AboutActivity.this);
					break;
				default: // time out
					showToast("连接超时");
					break;
				}
			}
		});
		updateListenerSet = true;
	}
}
