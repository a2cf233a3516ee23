/*
 * Builds the discovery screen: a banner pager with a sliding position dot, four entry tiles that
 * each open another screen, and a background check for pushed messages. The banner list starts as
 * one placeholder item, and once the network fetch returns it is refilled and the indicator dots
 * are rebuilt to match. A Handler message loop moves the pager on every five seconds while the
 * fragment is resumed, and onPause stops it. The fetch stores a new-message flag in shared
 * preferences, and onResume reads it back to show the activity's marker.
 */
package com.pelvevex.clientandroid.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvevex.clientandroid.MyActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallListActivity;
import com.pelvevex.clientandroid.activities.competition.CompetitionListActivity;
import com.pelvevex.clientandroid.activities.pk.PKMapModeActivity;
import com.pelvevex.clientandroid.activities.venue.VenueListActivity;
import com.pelvevex.clientandroid.adapter.HeaderPagerAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BannarEntity;
import com.bradetor.net_controller_library.model.BannarItemEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PushMessageListEntity;
import com.bradetor.net_controller_library.model.PushNotificationItemEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现界面对应的fragment
 */
public class DiscoveryFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager headerViewPager;
    /**
     * Overlay dot that marks the current page by having its left padding moved in onPageScrolled;
     * each initPagerView call makes a new one.
     */
    private ImageView selectedPoint;// 初始定位点
    /**
     * Measured width of the overlay dot in pixels; added to the 10 px gap between dots, it gives
     * the distance the dot moves per page.
     */
    private int cicleWidth;// 圆点的宽度
    /**
     * The adapter, the handler and the dot code all use this list; the placeholder keeps it
     * non-empty until banners arrive, and it is refilled in place rather than reassigned.
     */
    private ArrayList<BannarItemEntity> bannarItemEntities;// 广告图片list
    private  HeaderPagerAdapter headerPagerAdapter;

    /*
     * 实现ViewPager的自动轮播
     */
    private int scrollPosition;
    /**
     * Self-rescheduling loop on message what 1: each tick shows the next page and queues the next
     * tick 5000 ms later, so one pending message keeps it running; onResume starts it and onPause
     * removes it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                    if(headerViewPager != null && (bannarItemEntities != null && bannarItemEntities.size() != 0)) {
                        // The post-increment and modulo wrap the pages: with 3 banners,
                        // scrollPosition 0,1,2,3 selects pages 0,1,2,0. Rescheduling stops once
                        // the list is empty or the pager is null.
                        headerViewPager.setCurrentItem((scrollPosition++) % (bannarItemEntities.size()));
                        sendMessageDelayed(obtainMessage(1), 5000);
                    }
            }
        }
    };

    @Override
    public void initFragment(Bundle savedInstanceState) {
        // Seeds a single placeholder named androidDefault so the pager and dot row have one page
        // before real data exists; initHeaderView checks that name to decide whether to fetch
        // banners. Skipped when the list remains from an earlier view.
        if(bannarItemEntities == null) {
            bannarItemEntities = new ArrayList<BannarItemEntity>();
            BannarItemEntity placeholder = new BannarItemEntity();
            placeholder.setName("androidDefault");
            bannarItemEntities.add(placeholder);
        }
    }

    @Override
    public View processView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = null;
        ret = inflater.inflate(R.layout.fragment_discovery, container, false);
        init(ret);
        return ret;
    }

    private void init(View ret) {
        initHeaderView(ret);
        initPagerView(ret);

        // Runs the push-message check each time the view is built; its only effect is on the
        // shared new-message flag.
        getNewMessage();

    }

    /**
     * Any non-empty push list stores HAS_NEW_MESSAGE as true; a null or empty result leaves the
     * stored flag as it was, and MessageFragment writes false when it resumes.
     */
    private void getNewMessage() {
        TaskController.getInstance(mActivity).getPushMessageFromNet(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                if (entity != null){
                    PushMessageListEntity listEntity = (PushMessageListEntity) entity;
                    ArrayList<PushNotificationItemEntity> temEntity = listEntity.getPushNotificationItemEntities();
                    if (temEntity != null && temEntity.size() > 0){
                        HashMap<String, Object> tem = new HashMap<String, Object>();
                        tem.put(ConstData.HAS_NEW_MESSAGE[0], true);
                        SharedPreferenceUtils.storeInfo(mActivity, tem);
                    }
                }
            }
        });
    }

    private void initHeaderView(final View ret) {
        ret.findViewById(R.id.rl_competition).setOnClickListener(this);
        ret.findViewById(R.id.rl_order_venue).setOnClickListener(this);
        ret.findViewById(R.id.rl_appoint_ball).setOnClickListener(this);
        ret.findViewById(R.id.rl_fight).setOnClickListener(this);
        headerViewPager = (ViewPager) ret.findViewById(R.id.header_discovery_viewPager);
        // The adapter is created once and reused when the view is rebuilt, so the pager keeps the
        // banners already loaded.
        if (headerPagerAdapter == null){
            headerPagerAdapter = new HeaderPagerAdapter(bannarItemEntities,mActivity);
        }
        headerViewPager.setOnPageChangeListener(this);
        headerViewPager.setAdapter(headerPagerAdapter);

        // Requests banners only while the list is empty or still starts with the placeholder, so a
        // rebuilt view that already has real banners makes no new request.
        if (bannarItemEntities.size() == 0 ||
                (bannarItemEntities.get(0) !=
                        null && bannarItemEntities.get(0).getName().equals("androidDefault"))) {

            TaskController.getInstance(mActivity).getBannerInfo(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    if (entity != null) {
                        if (entity instanceof BannarEntity) {
                            BannarEntity bannarEntity = (BannarEntity) entity;
                            ArrayList<BannarItemEntity> itemEntities = bannarEntity.getBannarItemEntities();
                            if (itemEntities != null) {
                                // The list is cleared and refilled in place so the handler and dot
                                // code, which read this same field, see the new items; then a
                                // fresh adapter is set and the dots are rebuilt for the new count.
                                bannarItemEntities.clear();
                                bannarItemEntities.addAll(itemEntities);
                                headerPagerAdapter = new HeaderPagerAdapter(bannarItemEntities, mActivity);
                                headerViewPager.setAdapter(headerPagerAdapter);

                                initPagerView(ret);
                            }
                        }
                    }
                }
            });
        }
        // Sets the banner to a 640:230 shape based on the screen width stored in MyApplication,
        // using integer math: for example, width 1080 gives 1080*230/640 = 388 px.
        int realHeight = MyApplication.width*230/640;
        FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.height = realHeight;
        headerViewPager.setLayoutParams(params);
    }

    /**
     * 初始化指示点
     */
    private void initPagerView(View view) {
        //初始定位点
        selectedPoint = new ImageView(mActivity);
        // Builds the indicator from scratch: one checked dot laid over a row of normal dots, one
        // per banner item; it runs again after banners load so the row count matches.
        selectedPoint.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        selectedPoint.setImageResource(R.drawable.header_discovery_point_checked);

        // ------添加到布局界面------
        FrameLayout selectedPointLayout = (FrameLayout) view.findViewById(R.id.activity_product_detail_viewpager_framelayout);
        // ImageView children left by a previous call are taken out before the new overlay dot is
        // added; children of other types stay.
        for (int i = 0; i < selectedPointLayout.getChildCount(); i++) {
            View item = selectedPointLayout.getChildAt(i);
            if (item instanceof ImageView) {
                selectedPointLayout.removeView(item);
            }
        }
        selectedPointLayout.addView(selectedPoint);

        // 获取view的宽度
        selectedPoint.measure(0, 0);
        // measure(0, 0) above passes UNSPECIFIED specs, so this is the dot image's own width,
        // available before layout has run.
        cicleWidth = selectedPoint.getMeasuredWidth();

        // -----根据图片数量确定有几个点----
        LinearLayout whichPointLayout = (LinearLayout) view.findViewById(R.id.activity_product_detail_viewpager_which_one_layout);
        whichPointLayout.removeAllViews();
        for (int j = 0; j < bannarItemEntities.size(); j++) {
            ImageView imageView = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every dot except the first gets a 10 px left margin, the same gap onPageScrolled
            // adds to cicleWidth.
            if (j != 0) {
                params.setMargins(10, 0, 0, 0);
            }
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.header_discovery_point_nomal);
            whichPointLayout.addView(imageView);
        }
    }

    @Override
    public void onResume() {
        ((MyActivity) mActivity).initActionBar();
        // getNewMessage writes this flag; only a stored Boolean true turns on the activity's
        // new-message marker.
        Object hasNewMessage = SharedPreferenceUtils.readInfo(mActivity, ConstData.HAS_NEW_MESSAGE[0]);
        if (hasNewMessage!=null && hasNewMessage instanceof Boolean){
            Boolean value = (Boolean) hasNewMessage;
            if (value){
                ((MyActivity) mActivity).hasNewMessageVi();
            }
        }
        // Restarts the auto-scroll loop at once, so the first tick selects the page at
        // scrollPosition; onPause removes the pending tick.
        if (mHandler != null){
            mHandler.sendMessage(mHandler.obtainMessage(1));
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        // Resetting to 0 makes the next resume start the rotation from the first banner.
        scrollPosition = 0;
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (bannarItemEntities.size() != 0){
            // Moves the overlay one dot step per page, including the part-way swipe offset: with
            // cicleWidth 20, position 1 and offset 0.5, padding is (20+10)*1.5 = 45 px.
            int marginleft = (int) ((cicleWidth + 10) * (position + positionOffset));
            selectedPoint.setPadding((marginleft), 0, 0, 0);
       }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }


    @Override
    public void onClick(final View v) {
        // The same animation field is reused for every tile, so the listener set below replaces
        // the previous one on each click.
        animation.setZAdjustment(Animation.ZORDER_NORMAL);
        animation.setDuration(100);
        animation.startNow();
        v.startAnimation(animation);
        try{
            // While the press animation runs, all four tiles are made unclickable so a second tap
            // cannot start another launch; any error here, such as a null root view, is swallowed.
            getView().findViewById(R.id.rl_order_venue).setClickable(false);
            getView().findViewById(R.id.rl_fight).setClickable(false);
            getView().findViewById(R.id.rl_appoint_ball).setClickable(false);
            getView().findViewById(R.id.rl_competition).setClickable(false);
        }catch (Throwable e){}
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = null;
                try{
                    // The tiles are re-enabled before the launch so they respond again when the
                    // user comes back.
                    getView().findViewById(R.id.rl_order_venue).setClickable(true);
                    getView().findViewById(R.id.rl_fight).setClickable(true);
                    getView().findViewById(R.id.rl_appoint_ball).setClickable(true);
                    getView().findViewById(R.id.rl_competition).setClickable(true);
                }catch (Throwable e){}
                // The tapped view captured from onClick picks the target screen; any other id
                // leaves intent null, and nothing starts.
                switch (v.getId()){
                    case R.id.rl_order_venue:
                        intent = new Intent(mActivity, VenueListActivity.class);
                        break;
                    case R.id.rl_fight:
                        intent = new Intent(mActivity, PKMapModeActivity.class);
                        break;
                    case R.id.rl_appoint_ball:
                        intent = new Intent(mActivity, AppointBallListActivity.class);
                        break;
                    case R.id.rl_competition:
                        intent = new Intent(mActivity, CompetitionListActivity.class);
                        break;
                }
                if (intent != null){
                    startActivity(intent);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

   /**
    * Shrinks a view from full size to 95% around its centre (pivots at 0.5 of its own width and
    * height); onClick sets the duration and listener on each tap.
    */
   ScaleAnimation animation = new ScaleAnimation(1f,0.95f,1f,0.95f,
            Animation.RELATIVE_TO_SELF,
           0.5f,Animation.RELATIVE_TO_SELF,
            0.5f);

}
