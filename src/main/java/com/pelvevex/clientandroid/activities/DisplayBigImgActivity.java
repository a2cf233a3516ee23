/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive as the "urls" string-array
 * extra. onCreate builds a ViewPager in code and makes it the whole content view, then init
 * creates one ImageViewContainFragment per URL and passes the URL through the fragment's arguments
 * bundle. Each fragment downloads its image through MyApplication.downloader and, on success,
 * sizes the ImageView to MyApplication.width while keeping the bitmap's aspect ratio. Tapping an
 * image finishes the activity.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;

import java.util.ArrayList;
import java.util.Random;

public class DisplayBigImgActivity extends FragmentActivity{

    // 图片链接地址
    private String []urls;
    private ArrayList<ImageViewContainFragment> fragments;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        Intent intent = getIntent();
        if(intent != null) {
            String [] temStr = intent.getStringArrayExtra("urls");
            // An absent or empty array leaves urls unset; init reads urls.length, so at least one
            // URL is required.
            if(temStr != null && temStr.length > 0) {
                urls = temStr;
            }
        }
        viewPager = new ViewPager(DisplayBigImgActivity.this);
        // FragmentPagerAdapter uses its container's view id to tag the fragments it adds, and a
        // view created in code has no id, so a random one below 10000 is assigned.
        viewPager.setId(new Random().nextInt(10000));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        setContentView(viewPager);
        init();
    }

    /**
     * 初始化viewPager
     */
    private void init() {
        // All fragments are built up front and kept in this list; getItem hands them out by index
        // instead of creating new ones.
        fragments = new ArrayList<>();
        for(int i=0; i<urls.length; i++) {
            ImageViewContainFragment fragment = new ImageViewContainFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", urls[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                // Equals fragments.size(), since init makes exactly one fragment per URL.
                return urls.length;
            }
        });
    }

    private void initActionBar() {
        // Hides the framework action bar when the window has one, leaving the pager full screen.
        if(getActionBar() != null)
            getActionBar().hide();
    }

    /**
     * Static with no constructor arguments, as the framework needs in order to re-create
     * fragments; the URL therefore travels in the arguments bundle.
     */
    public static class ImageViewContainFragment extends Fragment{

        private ImageView imageView;
        private String url;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the URL that init put in the arguments; a fragment created without arguments
            // would make getArguments() return null here.
            url = getArguments().getString("url");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // 创建布局
            RelativeLayout relativeLayout = new RelativeLayout(getActivity());
            relativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.appDefaultBackground));
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView = new ImageView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(params);
            // FIT_XY stretches the bitmap to the view's bounds, so the height set in loadSuccess
            // decides the shown proportions.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any tap on the image closes the whole gallery, not only this page.
                    getActivity().finish();
                }
            });
            // 下载图片
            MyApplication.downloader.download(url, new ImageDownloadStateListener() {
                @Override
                public void loading() {

                }

                @Override
                public void loadSuccess(Bitmap bitmap, String url) {
                    // 按屏幕宽度等比计算显示高度
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // Height is scaled by target width over bitmap width, multiplying first so
                    // integer division loses less; e.g. an 800x600 bitmap with width 1080 gives
                    // 1080*600/800 = 810.
                    int newH = MyApplication.width * height / width;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = newH;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // Fresh params replace the WRAP_CONTENT height with the computed one and keep
                    // the view centred.
                    imageView.setLayoutParams(params);
                    // 显示图片
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void loadFailed() {

                }
            });
            relativeLayout.addView(imageView);
            return relativeLayout;// 返回图片容器
        }
    }
}
