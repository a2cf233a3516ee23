/*
 * Lists shipping addresses from a ReceiveGoodsEntity, each row showing consignee, city, address,
 * phone and a tag marking the default address. Tapping a row's image area opens
 * AddAddressActivity, passing all of that entry's fields as extras for editing. getCount and
 * getView read the entity's item list on each call, so they follow whatever list it currently
 * holds. Rows are recycled through a holder kept in each view's tag.
 */
package com.kd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.activity.AddAddressActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.model.GoodsRecevieItemEntity;
import com.bradetor.net_controller_library.model.ReceiveGoodsEntity;

public class ReceiveGoodsAdapter extends BaseAdapter {

	private Activity activity;
	private ReceiveGoodsEntity receiveGoodsEntity;

	public ReceiveGoodsAdapter(Activity activity,
			ReceiveGoodsEntity receiveGoodsEntity) {
		this.activity = activity;
		this.receiveGoodsEntity = receiveGoodsEntity;

	}

	@Override
	public int getCount() {
		// The count comes from the entity on each call, so the entity and its item list must be
		// non-null.
		return receiveGoodsEntity.getGoodsRecevieItemEntitys().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the address entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder mHolder;
		// Final so the click listener below can capture the entry bound to this row.
		final GoodsRecevieItemEntity entitys = receiveGoodsEntity
				.getGoodsRecevieItemEntitys().get(position);
		if (convertView == null) {
			mHolder = new GoodsViewHolder();
			convertView = View.inflate(activity, R.layout.item_good_address,
					null);
			mHolder.iv_people_name = (TextView) convertView
					.findViewById(R.id.iv_people_name);
			mHolder.iv_people_adress = (TextView) convertView
					.findViewById(R.id.iv_people_adress);
			mHolder.iv_people_adress2 = (TextView) convertView
					.findViewById(R.id.iv_people_adress2);
			mHolder.iv_people_phone = (TextView) convertView
					.findViewById(R.id.iv_people_phone);
			mHolder.iv_address_tag = (ImageView) convertView
					.findViewById(R.id.iv_address_tag);
			mHolder.rl_people_img = (RelativeLayout) convertView
					.findViewById(R.id.rl_people_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (GoodsViewHolder) convertView.getTag();
		}
		mHolder.iv_people_name.setText(entitys.getConsignee());
		mHolder.iv_people_adress.setText(entitys.getCity());
		mHolder.iv_people_adress2.setText(entitys.getAddress());
		mHolder.iv_people_phone.setText(entitys.getTel());
		// 1表示设置为默认地址
		if ("1".equals(entitys.getIs_com())) {
			mHolder.iv_address_tag.setImageResource(R.drawable.address_set);
		} else {
			mHolder.iv_address_tag.setImageResource(R.drawable.pin_mo2);
		}

		// The listener is replaced on each bind, so a recycled row opens the editor for its
		// current entry.
		mHolder.rl_people_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 加入修改功能
				Intent intent = new Intent(activity, AddAddressActivity.class);
				// AddAddressActivity must read these same keys. The phone number travels under
				// "phone" even though the getter is getTel.
				intent.putExtra("consignee", entitys.getConsignee());
				intent.putExtra("city", entitys.getCity());
				intent.putExtra("address", entitys.getAddress());
				intent.putExtra("phone", entitys.getTel());
				intent.putExtra("is_com", entitys.getIs_com());
				intent.putExtra("addr_id", entitys.getAddr_id());
				intent.putExtra("postal", entitys.getPostal());
				// The editor starts from the adapter's activity. The shown code does not refresh
				// this list afterwards.
				activity.startActivity(intent);

			}
		});

		return convertView;
	}

	/**
	 * Caches the views of one address row.
	 */
	class GoodsViewHolder {
		TextView iv_people_name;
		TextView iv_people_adress;
		TextView iv_people_adress2;
		TextView iv_people_phone;
		ImageView iv_address_tag;
		RelativeLayout rl_people_img;

	}
}
