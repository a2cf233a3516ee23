/*
 * Shows a ranking list with the current user's rank and avatar, and lets the user follow or
 * unfollow the person in a row. initData builds the image options and requests the ranking;
 * onFetch keeps the BallBarRankEntity, shows rank_num and the avatar, and sets a new adapter. A
 * tap calls doFocus, which sends the flipped is_focus value for that row's uid. On error code 0 it
 * requests the ranking again, so onFetch replaces ballEntity and the adapter with fresh data.
 */
package com.kd.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kd.adapter.RankingListAdpter;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BallBarRankEntity;
import com.bradetor.net_controller_library.model.BallBarRankListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.Tools;

public class BallBarRankingActivity extends BaseActivity implements FetchEntryListener {
    /**
     * The latest ranking reply; doFocus indexes its list by the tapped row position.
     */
    private BallBarRankEntity ballEntity;
    /**
     * Caches avatars in memory and on disk and decodes them as RGB_565, 2 bytes per pixel instead
     * of the 4 used by ARGB_8888.
     */
    private DisplayImageOptions options;
    /**
     * Null until the first ranking reply; the click guard relies on this, since a non-null adapter
     * also means ballEntity is set.
     */
    private RankingListAdpter adpter;
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bal_bar_ranking);
        initActionBar();
        initData();
    }

    private void initActionBar() {
        setActionBarTitle("排行榜");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BallBarRankingActivity.this.finish();
            }
        });
        setActionBarRightImg(null);

    }

    private void initData() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ((ListView)getView(R.id.lv_list_rank)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps before the first reply are ignored, so doFocus never runs with a null
                // ballEntity.
                if(adpter!=null) {
                    doFocus(i);
                }
            }
        });

        showLoading(true);
        TaskController.getInstance(this).ballBarRankingList(this);
    }

    private void doFocus(int i) {
        BallBarRankListEntity rank_entity = ballEntity.getList().get(i);
        String is_focus;

        // The value is flipped: "0" sends "1", and anything else, including "1" or null, sends
        // "0".
        if("0".equals(rank_entity.getIs_focus())){
            is_focus = "1";
        }else{
            is_focus = "0";
        }

        showLoading(true);
        // A separate anonymous listener gets the follow reply, so it never goes into the
        // activity's own onFetch, which expects ranking data.
        TaskController.getInstance(this).doFocus(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                showLoading(false);
                if(entity!=null){
                    // Only a successful follow change reloads the ranking, with the activity as
                    // listener; the server message is shown in both cases.
                    if (entity.getErrorCode()==0){
                        showLoading(true);
                        TaskController.getInstance(BallBarRankingActivity.this).ballBarRankingList(BallBarRankingActivity.this);
                    }
                    ToastUtils.shortShow(BallBarRankingActivity.this, entity.getErrorMsg());
                }
            }
        }, rank_entity.getUid(), is_focus);
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        if(entity!=null){
            if(entity instanceof BallBarRankEntity){
                ballEntity = (BallBarRankEntity) entity;

                ((TextView)getView(R.id.tv_rank_user)).setText(ballEntity.getRank_num());

                // The 35dp target size is turned into pixels for this screen's density, so the
                // loader decodes a small bitmap.
                ImageSize mImageSize1 = new ImageSize(Tools.dp2px(this, 35),
                        Tools.dp2px(this, 35));

                // A null, empty or literal "null" avatar falls back to the bundled login_img,
                // cropped to a circle the same way as a loaded avatar.
                if (ballEntity.getAvatar() == null || "".equals(ballEntity.getAvatar()) || "null".equals(ballEntity.getAvatar())) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_img);
                    bitmap = Tools.transCircleBitmap(bitmap);
                    ((ImageView)getView(R.id.iv_rank_user)).setImageBitmap(bitmap);
                } else {
                    ImageLoader.getInstance().loadImage("http://" + ballEntity.getAvatar(), mImageSize1, options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    Bitmap bitmap = Tools.transCircleBitmap(loadedImage);
                                    ((ImageView)getView(R.id.iv_rank_user)).setImageBitmap(bitmap);
                                }
                            });
                }
                // Each ranking reply gets a fresh adapter, which is how a reload after doFocus
                // shows the new follow state.
                adpter = new RankingListAdpter(this, ballEntity.getList());
                ((ListView)getView(R.id.lv_list_rank)).setAdapter(adpter);
            }
        }
    }
}
