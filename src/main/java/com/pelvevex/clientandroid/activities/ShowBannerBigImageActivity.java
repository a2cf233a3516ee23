/*
 * Shows one banner image at full width, with the name from the intent as the action bar title. The
 * image URL goes to the shared downloader, whose callbacks show loading, then on success resize
 * the view to keep the bitmap's aspect ratio, or on failure hide loading and show a toast.
 */
package com.pelvevex.clientandroid.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;

/**
 * 显示轮播栏大图的Activity
 */
public class ShowBannerBigImageActivity extends BaseActivity {
    private String name;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // name is read before initActionBar, which uses it as the title.
        name = getIntent().getStringExtra("name");
        initActionBar();
        setContentView(R.layout.activity_show_banner_big_image);
        MyApplication.downloader.download(getView(R.id.iv_show_banner_big_image), imgUrl, new ImageDownloadStateListener() {
            @Override
            public void loading() {
                showLoading(true);
            }

            @Override
            public void loadSuccess(Bitmap bitmap, String url) {
                // 按屏幕宽度等比缩放高度
                int height = MyApplication.width * bitmap.getHeight() / bitmap.getWidth();
                // The height is the screen width times the bitmap height divided by the bitmap
                // width, with the multiplication done first so integer division loses less: a
                // width of 1080 and a 750x300 bitmap give 1080*300/750 = 432.
                getView(R.id.iv_show_banner_big_image).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                showLoading(false);
            }

            @Override
            public void loadFailed() {
                showLoading(false);
                showToast("下载失败");
            }
        }, 0, ImageView.ScaleType.FIT_XY, true, 1);
    }

    private void initActionBar() {
        setActionBarTitle(name);
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }
}
