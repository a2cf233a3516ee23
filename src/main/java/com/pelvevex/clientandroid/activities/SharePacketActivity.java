/*
 * Fetches red-packet information for the outTradeNo and outType given in the intent, offers it for
 * sharing, and leaves once sharing is done. On the first resume it reads the extras, requests the
 * packet, and on success sets the share link and then the layout. Tapping the share button opens
 * the share UI and clears isFirst, so the next resume, on return from sharing, calls
 * onBackPressed. Leaving goes through AliPayTools, or opens MyActivity if that throws, before the
 * activity finishes.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyActivity;
import com.pelvevex.clientandroid.R;
import com.pay.pay_library.alipay.AliPayTools;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;

/**
 * 分享领红包
 */
public class SharePacketActivity extends BaseActivity {
    private UmengShare share;
    private String outTradeNo;
    private int outType;
    /**
     * Stays true until the share button is tapped; decides whether onResume loads the packet or
     * leaves the screen.
     */
    private boolean isFirst = true;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        init();

    }


    private void initActionBar() {
        setActionBarTitle("红包");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        share = new UmengShare(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share helper created in init.
        share.handleResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            onBackPressed();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                outTradeNo = intent.getStringExtra("outTradeNo");
                outType = intent.getIntExtra("outType", 0);
            }
            showLoading(true);
            TaskController.getInstance(this).getPacketInfo(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    showLoading(false);
                    // Only a StatusEntity counts as success; its errorMessage field carries the
                    // packet id, which is appended to the share URL as packet_id. On any other
                    // response loading ends and no layout is set.
                    if (entity != null && entity instanceof StatusEntity) {
                        StatusEntity statusEntity = (StatusEntity) entity;
                        String packetId = statusEntity.errorMessage;
                        share.setShareContent(SharePacketActivity.this,
                                "e运动优惠卷红包来啦，朋友们赶快来抢吧！",
                                "e运动优惠卷红包来啦，朋友们赶快来抢吧！",
                                UrlMaker.packetShare() + "?packet_id=" + packetId,
                                R.drawable.packat_red_share);
                        // The layout is set only after the share content is ready, so the share
                        // button cannot be tapped before then.
                        setContentView(R.layout.activity_share_packet);
                    }
                }
            }, outTradeNo, outType);
        }
    }

    public void packetShareOnClick(View view) {
        share.showCustomUI(true);
        isFirst = false;
    }

    @Override
    public void onBackPressed() {
        try {
            // If this call throws, MyActivity is opened instead; in both cases super.onBackPressed
            // then finishes this screen.
            AliPayTools.getInstance(this).startActivityInFinish();
        } catch (Exception e) {
            startActivity(new Intent(this, MyActivity.class));
        }
        super.onBackPressed();
    }

}
