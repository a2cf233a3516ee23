/*
 * Popup menu listing the entries of MyApplication.ballInfoItemEntities as text rows, with dividers
 * between them. Each row downloads its ball image to use as a left icon. Tapping a row stores that
 * entry's type in shared preferences, downloads the same image for the action bar's right icon,
 * and closes the popup. If the download fails, a drawable resource is used instead.
 */
package com.pelvevex.clientandroid.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.BallInfoItemEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

public class DiscoveryPopMenu extends BasePopMenu {

	public DiscoveryPopMenu(final BaseActivity activity) {
		super(activity, R.layout.pop_menu_discovy_list);
		final View contentView = getContentView();
		if (contentView == null) {
			return;
		}
		final LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_menu_dialog);
		// The null check is part of the loop condition, so a null list gives a popup with no rows.
		for (int i = 0; MyApplication.ballInfoItemEntities != null && i < MyApplication.ballInfoItemEntities.size(); i++) {
			final BallInfoItemEntity ballInfoItemEntity = MyApplication.ballInfoItemEntities.get(i);
			addViewIntoLearLayout(linearLayout, ballInfoItemEntity);
			// Dividers go only between rows; for example, three entries give two dividers.
			if (i != MyApplication.ballInfoItemEntities.size() - 1) {
				View dividerView = new View(activity);
				// Each divider spans the full width and is 1 dp tall.
				dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dp2px(activity, 1)));
				dividerView.setBackgroundResource(R.drawable.pk_map_divider);
				linearLayout.addView(dividerView);
			}
		}
	}

	private void addViewIntoLearLayout(LinearLayout parentView, final BallInfoItemEntity ballInfoItemEntity) {
		final TextView textView = new TextView(mContext);
		// A zero height with weight 1 makes the rows share the parent's height equally when it
		// stacks them vertically.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
		params.setMargins(Tools.dp2px(mContext, 10), 0, 0, 0);
		params.gravity = Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(params);
		textView.setCompoundDrawablePadding(Tools.dp2px(mContext, 15));
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(16);
		textView.setPadding(Tools.dp2px(mContext, 8), Tools.dp2px(mContext, 8), Tools.dp2px(mContext, 8), Tools.dp2px(mContext, 8));
		textView.setText(ballInfoItemEntity.getName());
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preference is saved before the download starts, so it is kept even if the
				// image fails to load.
				SharedPreferenceUtils.storeInfo(mContext, ConstData.UserInfo[13], ballInfoItemEntity.getType());
				MyApplication.downloader.download(UrlMaker.ballImage(ballInfoItemEntity.getType()), new ImageDownloadStateListener() {

					@Override
					public void loading() {

					}

					@Override
					public void loadSuccess(Bitmap bitmap, String url) {
						((BaseActivity) mContext).setActionBarRightImg(new BitmapDrawable(mContext.getResources(), bitmap));
					}

					@Override
					public void loadFailed() {
						((BaseActivity) mContext).setActionBarRightImg(R.drawable.discory_choose_sport_yumaoqiu);
					}
				}, 1);
				// The popup closes at once, without waiting for the download callback.
				dismiss();
			}
		});
		MyApplication.downloader.download(UrlMaker.ballImage(ballInfoItemEntity.getType()), new ImageDownloadStateListener() {

			@Override
			public void loading() {

			}

			@Override
			public void loadSuccess(Bitmap bitmap, String url) {
				Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
				// setCompoundDrawables uses the drawable's current bounds, so they are set here to
				// its minimum size or the icon would not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textView.setCompoundDrawables(drawable, null, null, null);
			}

			@Override
			public void loadFailed() {

			}
		});
		parentView.addView(textView);
	}
}
