/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive as the "urls" string-array
 * extra. onCreate hides the action bar and builds a ViewPager in code, and init creates one
 * ImageViewContainFragment per URL, handing each its URL as a fragment argument. Each fragment
 * downloads its image through MyApplication.downloader, sizes the image view to
 * MyApplication.width at the bitmap's aspect ratio, and finishes the activity when the image is
 * tapped. The pager id is saved in onSaveInstanceState and reused on recreation.
 */
package com.pelvevex.clientandroid.activities.utils;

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

public class DisplayBigImgActivity extends FragmentActivity {
    private ViewPager viewPager;
    private String[] urls;
    /**
     * Built once in init in URL order, so index i of this list matches page i and urls[i].
     */
    private ArrayList<ImageViewContainFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        Intent intent = getIntent();
        if (intent != null) {
            String[] urls = intent.getStringArrayExtra("urls");
            if (urls != null && urls.length > 0) {
                this.urls = urls;
            }
        }
        viewPager = new ViewPager(this);
        // A pager built in code needs a view id, because FragmentPagerAdapter tags and attaches
        // its fragments by the container id. The value is a random number from 0 to 9999, kept
        // across recreation so restored fragments find their container.
        viewPager.setId(savedInstanceState != null && savedInstanceState.containsKey("pagerId")
                ? savedInstanceState.getInt("pagerId") : new Random().nextInt(10000));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);

        setContentView(viewPager);

        init();
    }

    private void init(){
        fragments = new ArrayList<ImageViewContainFragment>();
        // One fragment per URL; the URL travels in the arguments Bundle, which the fragment
        // manager keeps across recreation, rather than in a field.
        for(int i = 0; i < urls.length; i++){
            ImageViewContainFragment fragment = new ImageViewContainFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", urls[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // FragmentPagerAdapter calls getItem only for pages the fragment manager has not already
        // attached, so after recreation restored fragments are reused and this list supplies only
        // missing ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return urls.length;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the next onCreate reuses this id rather than drawing a new random one.
        outState.putInt("pagerId", viewPager.getId());
    }

    private void initActionBar(){
        if(getActionBar()!=null){
            getActionBar().hide();
        }
    }

    /**
     * Static so the framework can re-create it through its no-argument constructor after a
     * configuration change or process restart.
     */
    public static class ImageViewContainFragment extends Fragment{
        private ImageView imageView;
        private String url;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires the "url" argument set by init; getArguments returns null for a fragment
            // created without one.
            url = getArguments().getString("url");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            RelativeLayout relativeLayout = new RelativeLayout(getActivity());
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.appDefaultBackground));
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView = new ImageView(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches to the view's bounds, which loadSuccess later sets to the bitmap's
            // aspect ratio, so the shown image keeps its proportions.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            // The callback sets new layout params and the bitmap on the imageView field created
            // above.
            MyApplication.downloader.download(url, new ImageDownloadStateListener() {
                @Override
                public void loading() {

                }

                @Override
                public void loadSuccess(Bitmap bitmap, String url) {
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // Height scaled to keep the aspect ratio at MyApplication.width: an 800x600
                    // bitmap with a width of 1080 gives 1080 * 600 / 800 = 810 px. Multiplying
                    // before dividing keeps integer precision.
                    int rHeight = MyApplication.width * height / width;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = rHeight;
                    // The centering rule is added again because these params replace the ones set
                    // in onCreateView.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void loadFailed() {

                }
            });
            relativeLayout.addView(imageView);
            return relativeLayout;
        }
    }
}
