/*
 * Shows a red-packet sharing screen. The first onResume reads the order number and type from the
 * intent, fetches the packet id, and only then sets the share content and layout. Tapping the
 * share button opens the share panel and clears isFirst. The next onResume, after the user
 * returns, then leaves through onBackPressed, which tries AliPayTools first and falls back to
 * MainActivity.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.R;
import com.pay.pay_library.alipay.AliPayTools;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;

@Deprecated
public class SharePacketActivity extends BaseActivity {
	private String outTradeNo;
	private int outType;
	private UmengShare share;
	/**
	 * Stays true until the share button is tapped, and decides whether onResume loads the packet
	 * or leaves the screen.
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
		// Activity results are forwarded so that UmengShare can complete its share flow.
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
					if (entity != null && entity instanceof StatusEntity) {
						StatusEntity statusEntity = (StatusEntity) entity;
						// The packet id arrives in the status entity's errorMessage and is
						// appended to the share link as the packet_id query parameter.
						String packetId = statusEntity.errorMessage;
						share.setShareContent(SharePacketActivity.this, "e运动优惠卷红包来啦，朋友们赶快来抢吧！", "e运动优惠卷红包来啦，朋友们赶快来抢吧！", UrlMaker.packetShare() + "?packet_id=" + packetId, R.drawable.packat_red_share);
						// The layout is set only after a successful fetch, so a null or non-status
						// result leaves the screen without content.
						setContentView(R.layout.activity_share_packet);
					}
				}
			}, outTradeNo, outType);
		}
	}

	public void packetShareOnClick(View view){
		share.showCustomUI(true);
		isFirst =false;
	}

	@Override
	public void onBackPressed() {
		try {
			// Any exception here falls back to MainActivity. super.onBackPressed then runs in both
			// cases.
			AliPayTools.getInstance(this).startActivityInFinish();
		} catch (Exception e) {
			startActivity(new Intent(this, MainActivity.class));
		}
		super.onBackPressed();
	}
}
