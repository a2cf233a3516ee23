/*
 * Lists signed-up users as rows with avatar, nickname, sex icon and auth icon, plus a phone area
 * that opens a call dialog. getView reuses a SponsorBallHolder from the row tag and loads the
 * avatar through the ImageLoader singleton with a circular crop. It also binds a click listener
 * that captures the row's UserEntity. showCallDialog keeps one Dialog but gives it a fresh content
 * view on every call. Its buttons therefore always refer to the user last tapped.
 */
package com.kd.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bradetor.net_controller_library.model.UserEntity;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;

/**
 * 报名用户列表的适配器，可拨打用户电话
 */
public class MySponsorBallAdapter extends BaseAdapter {
	/**
	 * context and contexts hold the same Activity. The Activity type is needed for
	 * getLayoutInflater in showCallDialog.
	 */
	private Activity context;
	private Context contexts;
	private ArrayList<UserEntity> signupedUsers;
	/**
	 * Created on the first call to showCallDialog and reused after that. Dismissing it hides it
	 * without clearing the field.
	 */
	private Dialog callPhoneDialog;

	public MySponsorBallAdapter(Activity context, ArrayList<UserEntity> signupedUsers) {
		this.context = context;
		this.contexts = context;
		this.signupedUsers = signupedUsers;
	}

	@Override
	public int getCount() {
		return signupedUsers.size();
	}

	@Override
	public Object getItem(int i) {
		// No per-row item or id is exposed; getView reads signupedUsers directly.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// Captured by the phone listener. That listener is set anew on every bind, so a recycled
		// row calls the user it currently shows.
		final UserEntity user = signupedUsers.get(i);
		SponsorBallHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_sponsot_ball, null);
			holder = new SponsorBallHolder();
			holder.iv_appoint_sponsor_name = (TextView) convertView.findViewById(R.id.iv_appoint_sponsor_name);
			holder.iv_appoint_sponsor_pic = (ImageView) convertView.findViewById(R.id.iv_appoint_sponsor_pic);
			holder.iv_appoint_sponsor_sex = (ImageView) convertView.findViewById(R.id.iv_appoint_sponsor_sex);
			holder.iv_appoint_sponsor_auth = (ImageView) convertView.findViewById(R.id.iv_appoint_sponsor_auth);
			holder.ll_phone_call = (LinearLayout) convertView.findViewById(R.id.ll_phone_call);
			convertView.setTag(holder);
		} else {
			holder = (SponsorBallHolder) convertView.getTag();
		}

		if (!"".equals(user.getAvatar())) {
			ImageLoader.getInstance().displayImage("http://" + user.getAvatar(),
					holder.iv_appoint_sponsor_pic, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
			Bitmap bitmap = BitmapFactory.decodeResource(contexts.getResources(),
					R.drawable.login_img);
			bitmap = Tools.transCircleBitmap(bitmap);
			holder.iv_appoint_sponsor_pic.setImageBitmap(bitmap);
		}
		holder.iv_appoint_sponsor_name.setText(user.getNickname());
		// Uses the same code mapping as the training list. Sex "0"/"1" and auth "2"/"1" choose
		// icons, and other values set none.
		if ("0".equals(user.getSex())) {
			holder.iv_appoint_sponsor_sex.setImageResource(R.drawable.pin_mo);
		} else if ("1".equals(user.getSex())) {
			holder.iv_appoint_sponsor_sex.setImageResource(R.drawable.pin_ma);
		}

		if ("2".equals(user.getIs_auth())) {
			holder.iv_appoint_sponsor_auth.setImageResource(R.drawable.pin_mo2);

		} else if ("1".equals(user.getIs_auth())) {
			holder.iv_appoint_sponsor_auth.setImageResource(R.drawable.pin_mas);

		}

		holder.ll_phone_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showCallDialog(user);
			}
		});
		return convertView;
	}

	private void showCallDialog(final UserEntity userEntity) {
		if (callPhoneDialog == null) {
			callPhoneDialog = new Dialog(context, R.style.NobackDialog);
		}

		// Inflated on every call, so the number text and both listeners belong to this user rather
		// than to the user shown first.
		View contentView = context.getLayoutInflater().inflate(R.layout.dialog_call_phone, null);

		TextView tvNumber = (TextView) contentView.findViewById(R.id.call_phone_number);
		tvNumber.setText(userEntity.getPhone());

		contentView.findViewById(R.id.call_phone_call).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callPhoneDialog != null) {
					callPhoneDialog.dismiss();
				}
				// The number dialled is the same getPhone value shown in the dialog text.
				SystemIntent.callPhoneIndirect(context, userEntity.getPhone());
			}
		});

		contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callPhoneDialog != null) {
					callPhoneDialog.dismiss();
				}

			}
		});

		callPhoneDialog.setContentView(contentView);
		callPhoneDialog.show();
	}

	static class SponsorBallHolder {
		TextView iv_appoint_sponsor_name;
		ImageView iv_appoint_sponsor_pic;
		ImageView iv_appoint_sponsor_sex;
		ImageView iv_appoint_sponsor_auth;
		LinearLayout ll_phone_call;
	}
}
