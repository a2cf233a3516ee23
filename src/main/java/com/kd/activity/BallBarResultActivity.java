/*
 * Shows the details of one history record whose id comes in the "id" extra. initData builds the
 * image options and the share helper, then requests the record through TaskController. onFetch
 * stores the BallBarResultEntity and fills the labels with teams, stake, multiplier, time, score
 * and winnings. It also picks the status image from win_status and loads the avatar as a circle.
 * The two button handlers only show a loading message until ballEntity has arrived.
 */
package com.kd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BallBarResultEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.Tools;

public class BallBarResultActivity extends BaseActivity implements FetchEntryListener {
    /**
     * Taken from the "id" extra, so it is null if the extra is missing; it is passed unchanged to
     * getBallBarResult.
     */
    private String id;
    private DisplayImageOptions options;
    /**
     * Null until onFetch stores a reply; both button handlers use it as the loaded flag.
     */
    private BallBarResultEntity ballEntity;
    /**
     * Created once in initData; shareOnClick configures it through ShareUtils before each
     * showCustomUI call.
     */
    private UmengShare share;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ball_bar_result);
        initActionBar();
        initData();
    }

    private void initActionBar() {
        setActionBarTitle("竞猜结果");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BallBarResultActivity.this.finish();
            }
        });
        setActionBarRightImg(null);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        share = new UmengShare(this);
        showLoading(true);
        TaskController.getInstance(this).getBallBarResult(this, id);
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        if (entity != null) {
            if (entity instanceof BallBarResultEntity) {
                ballEntity = (BallBarResultEntity) entity;
                ((TextView) getView(R.id.tv_result_vs)).setText("我投注的赛事-" + ballEntity.getUname1() + "VS" + ballEntity.getUname2());
                ((TextView) getView(R.id.tv_result_team)).setText("主队VS客队:" + ballEntity.getUname1() + "VS" + ballEntity.getUname2());
                ((TextView) getView(R.id.tv_result_e)).setText("投注e豆：" + ballEntity.getCredit_num());
                ((TextView) getView(R.id.tv_result_multi)).setText("投注倍数：" + ballEntity.getMulti_num());
                ((TextView) getView(R.id.tv_result_time)).setText("投注时间：" + ballEntity.getDateline());
                ((TextView) getView(R.id.tv_result_score)).setText(ballEntity.getScore());
                ((TextView) getView(R.id.tv_result_win)).setText(ballEntity.getWin_credit());
                // An is_win of "1" shows uname1 with the rate; any other value, including null,
                // shows uname2.
                if ("1".equals(ballEntity.getIs_win())) {
                    ((TextView) getView(R.id.tv_result_content)).setText(ballEntity.getUname1() + "(" + ballEntity.getRate_num() + ")");
                } else {
                    ((TextView) getView(R.id.tv_result_content)).setText(ballEntity.getUname2() + "(" + ballEntity.getRate_num() + ")");
                }
                // A win_status of "0", "1" or "2" picks bet_ing, bet_no or bet_yes; any other
                // value leaves the title image's background as the layout set it.
                if ("0".equals(ballEntity.getWin_status())) {
                    getView(R.id.iv_result_title).setBackgroundResource(R.drawable.bet_ing);
                } else if ("1".equals(ballEntity.getWin_status())) {
                    getView(R.id.iv_result_title).setBackgroundResource(R.drawable.bet_no);
                } else if ("2".equals(ballEntity.getWin_status())) {
                    getView(R.id.iv_result_title).setBackgroundResource(R.drawable.bet_yes);
                }

                // The same 35dp avatar size as the ranking screen, turned into pixels for this
                // display.
                ImageSize mImageSize1 = new ImageSize(Tools.dp2px(this, 35),
                        Tools.dp2px(this, 35));

                // A null, empty or literal "null" avatar falls back to the bundled login_img,
                // cropped to a circle.
                if (ballEntity.getAvatar() == null || "".equals(ballEntity.getAvatar()) || "null".equals(ballEntity.getAvatar())) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_img);
                    bitmap = Tools.transCircleBitmap(bitmap);
                    ((ImageView)getView(R.id.iv_result_avatar)).setImageBitmap(bitmap);
                } else {
                    ImageLoader.getInstance().loadImage("http://" + ballEntity.getAvatar(), mImageSize1, options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    Bitmap bitmap = Tools.transCircleBitmap(loadedImage);
                                    ((ImageView)getView(R.id.iv_result_avatar)).setImageBitmap(bitmap);
                                }
                            });
                }

            }
        }
    }

    public void signupOnClick(View view) {
        if(ballEntity==null){
            ToastUtils.shortShow(this,"页面加载中");
        }else {
            // ExitTools.exit is called while the list still holds screens such as
            // BallBarHistoryActivity, and only then does clearList empty it; this screen does not
            // add itself to the list, so finish() closes it.
            ExitTools.exit();
            ExitTools.clearList();
            finish();
        }
    }

    public void shareOnClick(View view) {
        if(ballEntity==null){
            ToastUtils.shortShow(this,"页面加载中");
        }else {
            // The share helper is set up for the APP share type each time, and then the custom
            // share panel is shown.
            ShareUtils.initShare(BallBarResultActivity.this, share, ShareUtils.SHARE_TYPE.APP, "0");
            share.showCustomUI(true);
        }
    }

}
