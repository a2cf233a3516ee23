/*
 * Shows the user's saved receiving addresses and lets them pick one, add one or delete one. Each
 * onResume asks TaskController for the list, and because the activity passes itself as the
 * FetchEntryListener, the reply arrives in onFetch, which fills the ListView. A tap returns the
 * chosen entry's fields to the caller with result code 111, passes them to addAddress, and closes
 * the screen. A long press asks for confirmation, deletes the entry by its address id, then
 * reloads the list. List positions index straight into receiveGoodsEntity, so taps and deletes
 * rely on the latest onFetch having stored it.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kd.adapter.ReceiveGoodsAdapter;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsRecevieItemEntity;
import com.bradetor.net_controller_library.model.ReceiveGoodsEntity;

/**
 * 类描述：收货地址
 * 
 */
public class SetAddressActivity extends BaseActivity implements FetchEntryListener {
	/**
	 * Rebuilt on every successful fetch from the same entity that receiveGoodsEntity holds.
	 */
	private ReceiveGoodsAdapter adapter;
	/**
	 * The latest list from the server; click and delete handlers read items from it by list
	 * position.
	 */
	private ReceiveGoodsEntity receiveGoodsEntity;
	/**
	 * Kept in a field so either dialog button can dismiss it; it is cleared to null after
	 * dismissal.
	 */
	private Dialog cancelDialog;
	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_address);
		initActionBar();
		initData();
	}
	
	public void initActionBar() {
		setActionBarTitle("收货信息选择");
		setActionBarLeftImg(R.drawable.nav_back, false);
		
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Reads the theme's action bar height so the right icon can be sized to match it.
		final TypedArray styledAttributes = SetAddressActivity.this
                .obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        float actionBarSize = styledAttributes.getDimension(0, 0);
        // The cast applies before the arithmetic, so a 56.0 px bar gives 56*4/5 = 224/5 = 44 px in
        // integer division.
        setActionBarRightImg(R.drawable.shop_more_address,(int)actionBarSize*4/5,(int)actionBarSize*4/5);
        setOnActionBarRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetAddressActivity.this, AddAddressActivity.class);
				intent.putExtra("addr_id", "");
				intent.putExtra("is_add", "1");
				// No result is expected; the new address shows up because onResume reloads the
				// list on return.
				startActivity(intent);
			}
		});
	}

	private void initData() {
		((ListView) getView(R.id.lv_goods_address)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent();
				// The position maps one to one onto the fetched item list, because the adapter is
				// built from that same entity.
				GoodsRecevieItemEntity entity = receiveGoodsEntity.getGoodsRecevieItemEntitys().get(position);
				data.putExtra("consignee", entity.getConsignee());
				data.putExtra("city", entity.getCity());
				data.putExtra("address", entity.getAddress());
				data.putExtra("phone", entity.getTel());
				data.putExtra("address_id", entity.getAddr_id());
				data.putExtra("postal", entity.getPostal());
				// The caller must check for code 111 and read the consignee, city, address, phone,
				// address_id and postal extras.
				setResult(111, data);
				// This activity is the listener, so any reply goes to onFetch, which acts only on
				// a ReceiveGoodsEntity.
				TaskController.getInstance(SetAddressActivity.this).addAddress(SetAddressActivity.this, entity.getConsignee(), 
						entity.getCity(), entity.getAddress(), entity.getTel(), entity.getPostal(), 1, entity.getAddr_id());
				finish();
			}
		});
		((ListView) getView(R.id.lv_goods_address)).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showCancelDialog(position);
				// Returning true consumes the long press, so the item click listener does not fire
				// as well.
				return true;
			}
		});
	}

	private void showCancelDialog(final int position) {
		cancelDialog = new Dialog(this, R.style.NobackDialog);
		View common_dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null);
		((TextView)common_dialogView.findViewById(R.id.call_phone_number)).setText("是否删除地址");
		common_dialogView.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelDialog != null) {
					cancelDialog.dismiss();
					cancelDialog = null;
				}
				showLoading(true);
				// The delete uses its own listener, so its reply does not pass through this
				// activity's onFetch.
				TaskController.getInstance(SetAddressActivity.this).deleteAddress(new FetchEntryListener() {
					
					@Override
					public void onFetch(Entity backData) {
						showLoading(false);
						if (backData != null) {
							ToastUtils.shortShow(SetAddressActivity.this, backData.getErrorMsg());
							// Reloads the list after any non-null reply; the refreshed
							// ReceiveGoodsEntity then arrives in the activity's onFetch.
							TaskController.getInstance(SetAddressActivity.this).getReceiveDetail(SetAddressActivity.this);
						}
					}
				}, receiveGoodsEntity.getGoodsRecevieItemEntitys().get(position).getAddr_id());
			}
		});
		common_dialogView.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelDialog != null) {
					cancelDialog.dismiss();
					cancelDialog = null;
				}
			}
		});
		cancelDialog.setContentView(common_dialogView);
		cancelDialog.show();
	}
	
	
	/*
	 * 网络 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when the user returns from AddAddressActivity, so the list is fetched
		// again each time.
		showLoading(true);
		TaskController.getInstance(this).getReceiveDetail(this);
	}
	@Override
	public void onFetch(Entity backData) {
		// Hides the loading indicator on every reply, including a null one.
		showLoading(false);
		if (backData != null) {
			// Replies of any other entity type are ignored.
			if (backData instanceof ReceiveGoodsEntity) {
				receiveGoodsEntity = (ReceiveGoodsEntity)backData;
				// A null item list shows the empty-state image and hides the list.
				if (receiveGoodsEntity.getGoodsRecevieItemEntitys() != null) {
					getView(R.id.iv_goods_bg).setVisibility(View.GONE);
					getView(R.id.lv_goods_address).setVisibility(View.VISIBLE);
					adapter = new ReceiveGoodsAdapter(SetAddressActivity.this, receiveGoodsEntity);
					((ListView) getView(R.id.lv_goods_address)).setAdapter(adapter);
				}else {
					getView(R.id.iv_goods_bg).setVisibility(View.VISIBLE);
					getView(R.id.lv_goods_address).setVisibility(View.GONE);
				}
			}
		}
	}
	
}
