/*
 * Settings screen whose state is refreshed on every resume: the new-version badge follows
 * MyApplication.hasNewVersion, and the logged-in section is hidden when isLogin is false. Click
 * handlers open the feedback and about screens, and logout asks TaskController to log out and
 * finishes the activity once its callback runs.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_setting);
    }

    private void initActionBar() {
        setActionBarTitle("设置");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than once at creation, so a flag changed while another screen
        // was open is picked up on return.
        if (MyApplication.hasNewVersion) {
            getView(R.id.setting_imageview_has_new_version).setVisibility(View.VISIBLE);
        } else {
            getView(R.id.setting_imageview_has_new_version).setVisibility(View.GONE);
        }

        // This only hides the section; nothing in this class makes it visible again.
        if (!isLogin) {
            getView(R.id.setting_is_login_layout).setVisibility(View.GONE);
        }
    }

    public void feedbackClick(View view) {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    public void aboutClick(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public void logoutClick(View view) {
        TaskController.getInstance(this).logout(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                // finish runs for whatever entity the callback receives, null included.
                finish();
            }
        });
    }

}
