/*
 * Reads an image URL and a title from the launching intent, titles the action bar with that name
 * and hands the image view to the shared downloader. The download listener shows the loading
 * indicator while the image loads and hides it when loading ends. On success it resizes the view
 * so the bitmap keeps its aspect ratio, and on failure it shows a toast.
 */
package com.pelvevex.clientandroid.activities.utils;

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
 * Deprecated screen that shows a banner image stretched to the screen width.
 */
@Deprecated
public class ShowBannerBigImageActivity extends BaseActivity {

    private String name;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // The name must be stored before initActionBar runs, because that method reads the field
        // for the title.
        name = getIntent().getStringExtra("name");
        initActionBar();
        setContentView(R.layout.activity_show_banner_big_image);
        MyApplication.downloader.download(getView(R.id.iv_show_banner_big_image),
                imgUrl, new ImageDownloadStateListener() {
                    @Override
                    public void loading() {
                        showLoading(true);
                    }

                    @Override
                    public void loadSuccess(Bitmap bitmap, String url) {
                        // Height is scaled from the bitmap's aspect ratio using integer
                        // arithmetic. For example, with MyApplication.width 1080 and a 750x300
                        // bitmap, h = 1080 * 300 / 750 = 432.
                        int h = MyApplication.width * bitmap.getHeight() / bitmap.getWidth();
                        // The width is MATCH_PARENT and the height is the computed value, so the
                        // view's box matches the bitmap's proportions even with FIT_XY scaling.
                        getView(R.id.iv_show_banner_big_image).setLayoutParams
                                (new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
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
        // The right slot gets a transparent drawable, so it shows nothing.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }
}
