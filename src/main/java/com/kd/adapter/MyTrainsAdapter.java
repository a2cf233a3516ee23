/*
 * Shows teachers as list rows with name, level, rating summary, a round avatar and icons for sex
 * and authentication. The constructor sets the list once and it is never replaced, so it must be
 * non-null for getCount, getItem and getView. Avatars with a URL load asynchronously through
 * xUtils BitmapUtils and are cropped to a circle in the load callback. Rows without an avatar
 * decode a bundled drawable and crop it the same way. Rows are recycled through a GridHolder kept
 * in each view's tag.
 */
package com.kd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.domain.TeachDetailBean;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradetor.net_controller_library.util.Tools;

import java.util.List;

public class MyTrainsAdapter extends BaseAdapter {

	private Context context;
	private List<TeachDetailBean.TrainEntity.TeachersEntity> beanlist;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private BitmapUtils bitmapUtils;

	public MyTrainsAdapter(Context c,
			List<TeachDetailBean.TrainEntity.TeachersEntity> beans) {
		context = c;
		beanlist = beans;
		// The inflater is fetched once here and reused for every new row.
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// A single BitmapUtils serves every row's avatar load.
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return beanlist.size();
	}

	@Override
	public Object getItem(int position) {
		return beanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			holder = new GridHolder();
			convertView = mInflater.inflate(R.layout.train_info_item, null);
			holder.teacher_level = (TextView) convertView.findViewById(R.id.teacher_level);
			holder.teacher_realname = (TextView) convertView.findViewById(R.id.teacher_realname);
			holder.teacher_image = (ImageView) convertView.findViewById(R.id.teacher_image);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex);
			holder.is_auth = (ImageView) convertView.findViewById(R.id.is_auth);
			holder.evaluate = (TextView) convertView.findViewById(R.id.evaluate);
			convertView.setTag(holder);

		} else {
			holder = (GridHolder) convertView.getTag();
		}
		holder.teacher_realname.setText(beanlist.get(position).getRealname());
		// Leading spaces pad the level text inside its view.
		holder.teacher_level.setText("   " + beanlist.get(position).getLevel());
		// Concatenates the positive-review count and the positive-review rate after their labels
		// into one line.
		holder.evaluate.setText("好评: " + beanlist.get(position).getEval_num1() + " 个  好评率: " + beanlist.get(position).getEval_num1_rate());

		// An empty string ends only with the empty string, so "".endsWith(avatar) is true just
		// when the avatar is empty. Null or empty both take the bundled-image path.
		if (beanlist.get(position).getAvatar() == null|| "".endsWith(beanlist.get(position).getAvatar())) {// 没有图像
			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.login_img);
			bitmap = Tools.transCircleBitmap(bitmap);
			holder.teacher_image.setImageBitmap(bitmap);
		} else {
			String imgStr = beanlist.get(position).getAvatar();
			if (!imgStr.startsWith("http://") && !imgStr.startsWith("https://")) {
				imgStr = "http://" + imgStr;
			}
			// The load finishes after getView returns. The callback receives the target view and
			// sets the cropped bitmap on it.
			bitmapUtils.display(holder.teacher_image, imgStr, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(
						ImageView container,
						String uri,
						Bitmap bitmap,
						BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					container.setImageBitmap(Tools.transCircleBitmap(bitmap));
					// A white background sits behind the circle-cropped avatar, so the corners
					// outside the circle show white.
					container.setBackgroundColor(Color.WHITE);
				}

				// On failure the image view is left as it was.
				@Override
				public void onLoadFailed(ImageView container, String uri,
										 Drawable drawable) {

				}
			});

		}

		// A sex of "1" selects pin_ma and any other value selects pin_mo. getSex must not return
		// null, because equals is called on it.
		if (beanlist.get(position).getSex().equals("1")) {
			holder.sex.setBackgroundResource(R.drawable.pin_ma);
		} else {
			holder.sex.setBackgroundResource(R.drawable.pin_mo);
		}
		// An is_auth of "1" shows pin_mas and anything else shows pin_mo2. Like getSex, getIs_auth
		// must not return null.
		if (beanlist.get(position).getIs_auth().equals("1")) {// 认证
			holder.is_auth.setBackgroundResource(R.drawable.pin_mas);
		} else {
			holder.is_auth.setBackgroundResource(R.drawable.pin_mo2);
		}
		return convertView;
	}

	public class GridHolder {
		TextView teacher_level;
		TextView teacher_realname;
		ImageView teacher_image;
		ImageView sex;
		ImageView is_auth;
		TextView evaluate;
	}

}
