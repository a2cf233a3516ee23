/*
 * Shows one row per JSON object in a JSONArray: avatar, real name, sex icon and auth icon. getView
 * fetches the object at the position and reuses the TrainViewHolder kept in the row's tag. It then
 * reads fields with optString and maps their codes to drawables. Avatars load through the
 * ImageLoader singleton and are cropped to a circle on completion. Rows without an avatar show a
 * circled local default image.
 */
package com.kd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bradetor.net_controller_library.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示人员头像、姓名、性别和认证状态的适配器
 */
public class MyOrderTrainAdapter extends BaseAdapter {
	private Context context;
	private JSONArray array;

	public MyOrderTrainAdapter(Context context, JSONArray array) {
		this.context = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so no rows are shown.
		return array != null ? array.length() : 0;
	}

	@Override
	public Object getItem(int i) {
		// getItem and getItemId expose no per-row data; only getView reads the array.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		JSONObject optJSONObject = null;
		try {
			optJSONObject = (JSONObject) array.get(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TrainViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_train_orderl, null);
			holder = new TrainViewHolder();
			holder.iv_train_info_name = (TextView) convertView.findViewById(R.id.iv_train_info_name);
			holder.iv_train_info_pic = (ImageView) convertView.findViewById(R.id.iv_train_info_pic);
			holder.iv_train_info_sex = (ImageView) convertView.findViewById(R.id.iv_train_info_sex);
			holder.iv_train_info_auth = (ImageView) convertView.findViewById(R.id.iv_train_info_auth);
			convertView.setTag(holder);
		} else {
			holder = (TrainViewHolder) convertView.getTag();
		}

		// optString returns "" for a missing key, so a missing avatar falls into the default-image
		// branch below.
		String sex = optJSONObject.optString("sex");
		String realname = optJSONObject.optString("realname");
		String avatar = optJSONObject.optString("avatar");
		String is_auth = optJSONObject.optString("is_auth");

		if (!"".equals(avatar)) {
			ImageLoader.getInstance().displayImage("http://" + avatar, holder.iv_train_info_pic,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Replaces the loaded bitmap with a circular copy and sets a white
							// background behind it.
							Bitmap circleBitmap = Tools.transCircleBitmap(loadedImage);
							ImageView iv = (ImageView) view;
							iv.setImageBitmap(circleBitmap);
							iv.setBackgroundColor(Color.WHITE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.login_img);
			bitmap = Tools.transCircleBitmap(bitmap);
			holder.iv_train_info_pic.setImageBitmap(bitmap);
		}
		holder.iv_train_info_name.setText(realname);
		// "0" and "1" choose the two sex icons. Other values set nothing, so the view keeps
		// whatever icon it already had.
		if ("0".equals(sex)) {
			holder.iv_train_info_sex.setImageResource(R.drawable.pin_mo);
		} else if ("1".equals(sex)) {
			holder.iv_train_info_sex.setImageResource(R.drawable.pin_ma);
		}

		// "2" and "1" choose the two auth icons, and other values leave the icon unchanged.
		if ("2".equals(is_auth)) {
			holder.iv_train_info_auth.setImageResource(R.drawable.pin_mo2);

		} else if ("1".equals(is_auth)) {
			holder.iv_train_info_auth.setImageResource(R.drawable.pin_mas);

		}

		return convertView;
	}

	static class TrainViewHolder {
		TextView iv_train_info_name;
		ImageView iv_train_info_pic;
		ImageView iv_train_info_sex;
		ImageView iv_train_info_auth;

	}
}
