/*
 * Runs the settings screen. It resolves a company phone number for calling, shows or hides the
 * new-version badge and the logged-in section, and handles logout and cache clearing. Clearing
 * works in three steps: clearCacheClick wipes four local database caches on a worker thread,
 * starts three reload requests, and the activity's own onFetch counts their results.
 * pendingReloads and isDeleting tie those steps together, so the loading view and the disabled
 * button are restored only after the third result. logoutClick hides the loading view, writes two
 * preference values and finishes the screen.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CompanyInfoEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.volley.VolleyUtils;

public class SettingActivity extends BaseActivity implements FetchEntryListener {
    /**
     * Stays null until init finds a cached number or the company info fetch returns one.
     */
    private String companyPhone;
    /**
     * Set on the worker thread in clearCacheClick and cleared in onFetch, so these two sites share
     * it.
     */
    private boolean isDeleting = false;
    /**
     * The number of reload results still expected. It is set to 3 before the requests start and
     * counted down in onFetch.
     */
    private final AtomicInteger pendingReloads = new AtomicInteger();
    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_setting);

        init();
    }

    private void init() {
        // Two cached company entries are read, and the first non-null one wins; the network is
        // asked only when both are null.
        Object tel = SharedPreferenceUtils.readInfo(this, ConstData.CACHE_COMPANY_INFO[6]);
        Object altTel = SharedPreferenceUtils.readInfo(this, ConstData.CACHE_COMPANY_INFO[7]);
        if (tel!=null) {
            companyPhone = (String)tel;
        } else if (altTel!=null) {
            companyPhone = (String)altTel;
        } else {
            // The callback runs later, so companyPhone stays null until it arrives, and it stays
            // null if the entity is null.
            TaskController.getInstance(this).getCompanyInfo(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    if (entity!=null) {
                        CompanyInfoEntity company = (CompanyInfoEntity)entity;
                        companyPhone = company.getTel();
                    }
                }
            });
        }
    }

    private void initActionBar() {
        setActionBarTitle("服务管家");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示新版本信息.
        if (MyApplication.hasNewVersion) {
            getView(R.id.setting_imageview_has_new_version).setVisibility(View.VISIBLE);
        } else {
            getView(R.id.setting_imageview_has_new_version).setVisibility(View.GONE);
        }
        // This only hides the section; when logged in, the section keeps whatever visibility the
        // layout gives it.
        if (!isLogin) {
            getView(R.id.setting_is_login_layout).setVisibility(View.GONE);
        }
    }

    public void gotoModityPwdClick(View view) {
        Intent intent = new Intent(this, FindBackPwdActivity.class);
        startActivity(intent);
    }

    public void feedbackClick(View view) {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    public void clearCacheClick(View view) {
        // Pending requests are cancelled first. The button stays disabled and the loading view
        // stays up until onFetch has received all three reload results.
        VolleyUtils.cancelAllRequest();
        view.setEnabled(false);
        showLoading(true);
        // The database clears run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isDeleting blocks another clear while one runs. It is reset in onFetch, after
                // the last reload result.
                if (!isDeleting) {
                    isDeleting = !isDeleting;
                    DBManagerCreator.createDBManager(SettingActivity.this, DBManagerCreator.DBManagerType.VENUE_DETAIL).clear();
                    DBManagerCreator.createDBManager(SettingActivity.this, DBManagerCreator.DBManagerType.CITY_LIST).clear();
                    DBManagerCreator.createDBManager(SettingActivity.this, DBManagerCreator.DBManagerType.VENUE_LIST).clear();
                    DBManagerCreator.createDBManager(SettingActivity.this, DBManagerCreator.DBManagerType.TYPE_LIST).clear();
                    // 为了更新缓存，再次查询.
                    pendingReloads.set(3);
                    // Each call is passed this activity, which implements FetchEntryListener;
                    // onFetch counts the results.
                    TaskController.getInstance(SettingActivity.this).getVenueListCacheListFromDB(SettingActivity.this, "", "", "afterDelete");
                    TaskController.getInstance(SettingActivity.this).getCityList(SettingActivity.this);
                    TaskController.getInstance(SettingActivity.this).getBallInfos(SettingActivity.this);
                }
            }
        }).start();
    }

    public void aboutClick(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public void logoutClick(View view) {
        showLoading(true);
        // Whatever the result, the loading view is hidden, "checkmain" is stored as "1" and the
        // screen finishes. The UserInfo[13] entry is set to "0" only for a non-null result.
        TaskController.getInstance(this).logout(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                showLoading(false);
                if (entity != null) {
                    SharedPreferenceUtils.storeInfo(getApplicationContext(), ConstData.UserInfo[13], "0");
                }
                SharedPreferenceUtils.storeInfo(getApplicationContext(), "checkmain", "1");
                finish();
            }
        });
    }

    public void callPhoneClick(View view) {
        // If no number has been resolved yet, or the fetch failed, the tap does nothing.
        if (!TextUtils.isEmpty(companyPhone)) {
            SystemIntent.callPhoneIndirect(this, companyPhone);
        }
    }

    /**
     * 跳转到帮助网页.
     * @param view
     */
    public void gotoHelpH5(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        // The help page URL is passed under the "actUrl" extra.
        intent.putExtra("actUrl", UrlMaker.helpHtml5());
        startActivity(intent);
    }

    @Override
    public void onFetch(Entity entity) {
        // The count goes 3, 2, 1, 0, and only the result that brings it to 0 resets isDeleting,
        // shows the toast, hides the loading view and enables clear_cache_txt again. A null entity
        // counts like any other result.
        if (pendingReloads.decrementAndGet() == 0) {
            isDeleting = false;
            showToast("删除成功!");
            showLoading(false);
            getView(R.id.clear_cache_txt).setEnabled(true);
        }
    }
}
