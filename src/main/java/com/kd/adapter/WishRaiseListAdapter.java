/*
 * Lists the supporters of a wish, showing each one's nickname, amount, payment time, level badge,
 * and a circular avatar. Unless constructed with is_all true, the list stops after the first five
 * entries. Avatars are loaded asynchronously, and the ImageView's tag marks which URI a recycled
 * row is waiting for, so late results for an earlier entry are dropped.
 */
package com.kd.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradetor.net_controller_library.model.WishInfoRaiseEntity;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;

public class WishRaiseListAdapter extends BaseAdapter {

	private ArrayList<WishInfoRaiseEntity> raise_lists;
	private Activity activity;
	private DisplayImageOptions options;
	/**
	 * Unboxed in getCount, so a null passed to the three-argument constructor would throw there.
	 */
	private Boolean is_all = false;

	public WishRaiseListAdapter(Activity activity, ArrayList<WishInfoRaiseEntity> raise_lists) {
		this.activity = activity;
		this.raise_lists = raise_lists;

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public WishRaiseListAdapter(Activity activity, ArrayList<WishInfoRaiseEntity> raise_lists, Boolean is_all) {
		this.activity = activity;
		this.raise_lists = raise_lists;
		this.is_all = is_all;


		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}



	@Override
	public int getCount() {
		if (is_all==true){
			return raise_lists.size();
		}else {
			// Preview mode caps the rows at five: eight entries give 5, three entries give 3.
			return raise_lists.size() >= 5 ? 5 : raise_lists.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		Log.e("wishlog+sssee", i+"");
		WishRaiseViewHolder mHolder;
		WishInfoRaiseEntity infoEntity = raise_lists.get(i);
		if (convertView == null) {
			mHolder = new WishRaiseViewHolder();
			convertView = View.inflate(activity,
					R.layout.item_raise_list, null);
			mHolder.tv_wish_raise_nickname = (TextView) convertView.findViewById(R.id.tv_wish_raise_nickname);
			mHolder.tv_wish_raise_price = (TextView) convertView.findViewById(R.id.tv_wish_raise_price);
			mHolder.tv_wish_raise_time = (TextView) convertView.findViewById(R.id.tv_wish_raise_time);
			mHolder.tv_wish_raise_rank = (TextView) convertView.findViewById(R.id.tv_wish_raise_rank);
			mHolder.iv_wish_raise = (ImageView) convertView.findViewById(R.id.iv_wish_raise);
			convertView.setTag(mHolder);
		} else {
			mHolder = (WishRaiseViewHolder) convertView.getTag();
		}
		mHolder.tv_wish_raise_nickname.setText(infoEntity.getNickname());
		mHolder.tv_wish_raise_price.setText("支持项目+" + infoEntity.getIncome_price() + "元");
		mHolder.tv_wish_raise_time.setText(infoEntity.getPay_time());
		mHolder.tv_wish_raise_rank.setText("Lv" + infoEntity.getActive_rank());



		// 背景
		mHolder.tv_wish_raise_rank.setBackgroundDrawable(DrawableUtils.createDrawable(Color.TRANSPARENT, Color.rgb(255, 141, 1), 10));

		// Target decode size for the avatar, 120 by 90 dp converted to pixels.
		ImageSize mImageSize = new ImageSize(Tools.dp2px(activity, 120), Tools.dp2px(activity, 90));
		// A missing or empty avatar falls back to the bundled image, cropped to a circle; clearing
		// the tag makes any load still pending for this view discard its result.
		if ("".equals(infoEntity.getAvatar()) || infoEntity.getAvatar() == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.login_img);
			bitmap = Tools.transCircleBitmap(bitmap);
			mHolder.iv_wish_raise.setImageBitmap(bitmap);
			mHolder.iv_wish_raise.setTag(null);
		} else {
			final WishRaiseViewHolder holder = mHolder;
			final String avatarUri = "http://" + infoEntity.getAvatar();
			// Records which URI this view now expects before the load starts, so the check in the
			// callback can tell stale results apart.
			holder.iv_wish_raise.setTag(avatarUri);
			ImageLoader.getInstance().loadImage(avatarUri, mImageSize,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// When the row has been recycled for another entry, its tag no longer
							// matches and this result is discarded.
							if (!avatarUri.equals(holder.iv_wish_raise.getTag())) {
								return;
							}
							loadedImage = Tools.transCircleBitmap(loadedImage);
							holder.iv_wish_raise.setImageBitmap(loadedImage);

						}
					});
		}

		return convertView;
	}

	class WishRaiseViewHolder {
		TextView tv_wish_raise_nickname;
		TextView tv_wish_raise_price;
		TextView tv_wish_raise_time;
		TextView tv_wish_raise_rank;
		ImageView iv_wish_raise;
	}

}
