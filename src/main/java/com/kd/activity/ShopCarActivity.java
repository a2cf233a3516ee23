/*
 * Shopping cart screen: it requests the cart with TaskController.getShopCarDetail, and onFetch
 * stores the returned ShopCarEntity and attaches a ShopCarAdapter over its item list. Taps toggle
 * an item's selection, then recompute the bottom price and freight and sync the select-all radio
 * button. The action bar text flips the screen between pay mode and edit mode, and goToPay either
 * deletes the selected items or opens ShopCarPayingActivity with them. The shopcarentity and
 * adapter fields are shared by every handler, and onFetch fills them.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kd.adapter.ShopCarAdapter;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.ShopCarEntity;
import com.bradetor.net_controller_library.model.ShopCarItemEntity;

import java.util.ArrayList;

/**
 * 购物车页面
 * 
 */
public class ShopCarActivity extends BaseActivity implements FetchEntryListener{

	/**
	 * True in edit mode, where the bottom button deletes instead of paying. Only the action bar
	 * click flips it.
	 */
	private boolean complie;//编辑标记
	/**
	 * Holds the last value returned by adapter.setAll in selectAll.
	 */
	private boolean tag;//是否全选标记
	/**
	 * Its item list is indexed by the same positions as the adapter's selection flags.
	 */
	private ShopCarEntity shopcarentity;
	private ShopCarAdapter adapter;
	/**
	 * Non-null only while the delete confirmation is showing. Both buttons dismiss it and clear
	 * it.
	 */
	private Dialog cancelDialog;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_car);
		
		initActionBar();
		
		initData();
	}
	
	/**
	 * 初始化
	 */
	private void initActionBar() {
		setActionBarTitle("购物车列表");

		setActionBarRightImg(null);
		setActionBarRightTxt(true, "编辑", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Either mode switch clears the selection and resets both totals to ￥0.0, so a
				// total from one mode never carries into the other.
				if(complie){
					setActionBarRihgtTxt("编辑");
					
					complie = complie?false:true;
					((TextView)getView(R.id.tv_pay_but)).setText("立即付款");
					((RadioButton)getView(R.id.rb_del_car)).setChecked(false);
				}else{
					setActionBarRihgtTxt("完成");
					
					complie = complie?false:true;
					((TextView)getView(R.id.tv_pay_but)).setText("删  除");
					((RadioButton)getView(R.id.rb_del_car)).setChecked(false);
				}
				// The adapter stays null until the first successful fetch.
				if (adapter != null) {
					adapter.selectNone();
					adapter.notifyDataSetChanged();
				}
				((TextView)getView(R.id.tv_pay_price)).setText("￥0.0");
				((TextView)getView(R.id.tv_pay_feight)).setText("￥0.0");
			}
		});
		
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData() {
		ExitTools.addActivityToList.add(this);
		//设置监听事件
		((ListView)getView(R.id.lv_shop_car)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only items whose is_expire and is_onsale are both not "0" react to a tap. Other
				// rows ignore clicks.
				if(!"0".equals(shopcarentity.getShopCarItemEntitys().get(position).getIs_expire()) && 
						!"0".equals(shopcarentity.getShopCarItemEntitys().get(position).getIs_onsale())){
					adapter.setSelect(position);
					adapter.notifyDataSetChanged();
					
					ArrayList<Boolean> selected = adapter.getNum();
					setPrice(selected);
					
					isSelectAll();
				}
			}
		});
		
		//长按删除
		((ListView)getView(R.id.lv_shop_car)).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showCancelDialog(position);
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		
		//获取网络数据
		showLoading(true);
		// This activity is the listener, so the result arrives in onFetch.
		TaskController.getInstance(this).getShopCarDetail(this);
	}
	
	/**
	 * Any false flag unchecks select-all and returns early. Only an all-true or empty list leaves
	 * it checked.
	 */
	private void isSelectAll(){
		ArrayList<Boolean> selected = adapter.getNum();
		for (int i = 0; i < selected.size(); i++) {
			if(!selected.get(i)){
				((RadioButton)getView(R.id.rb_del_car)).setChecked(false);
				return;
			}
		}
		((RadioButton)getView(R.id.rb_del_car)).setChecked(true);
	}
	
	/**
	 * 删除商品确认对话框
	 */
	private void showCancelDialog(final int item) {
		// 创建dialog
		cancelDialog = new Dialog(this, R.style.NobackDialog);
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null);
		// 文本
		((TextView) contentView.findViewById(R.id.call_phone_number)).setText("是否删除商品");
		// 确定删除
		contentView.findViewById(R.id.call_phone_call).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cancelDialog != null) {
							cancelDialog.dismiss();
							cancelDialog = null;
						}
						// Deletes just the long-pressed row, whatever its selection state.
						delShopCar(item);
					}
				});
		// 取消
		contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cancelDialog != null) {
							cancelDialog.dismiss();
							cancelDialog = null;
						}
					}
				});
		// 设置内容并显示
		cancelDialog.setContentView(contentView);
		cancelDialog.show();
	}

	/**
	 * 设置底部价格显示
	 * 
	 * @param selected
	 */
	private void setPrice(ArrayList<Boolean> selected) {
		double mprice = 0.00;
		ArrayList<ShopCarItemEntity> list = shopcarentity.getShopCarItemEntitys();

		// Freight is the smallest freight among the selected sellable items, not a sum. The
		// sentinel means nothing was picked. Example: items priced 12.5×2 and 3.0×1 with freights
		// 5 and 8 show ￥28.0 and ￥5.0.
		double mfreight = 9999999.00;
		for (int i = 0; i < selected.size(); i++) {
			if (selected.get(i)&&
					!"0".equals(list.get(i).getIs_expire()) && 
					!"0".equals(list.get(i).getIs_onsale())) {
				
				// Price, num and freight arrive as strings. A non-numeric value throws
				// NumberFormatException here.
				double price = Double.parseDouble(list.get(i).getPrice());
				int numb = Integer.parseInt(list.get(i).getNum());
				mprice += (numb * price);

				double freight = Double.parseDouble(list.get(i).getFreight());
				if (mfreight > freight) {
					mfreight = freight;
				}
			}
		}
		
		((TextView) getView(R.id.tv_pay_price)).setText("￥" + mprice);
		// No item matched, so the sentinel is shown as 0.
		if (mfreight == 9999999.00) {
			mfreight = 0;
		}
		
		((TextView) getView(R.id.tv_pay_feight)).setText("￥" + mfreight);
	}
	
	@Override
	public void onFetch(Entity entity) {
		showLoading(false);

		if (entity != null && entity instanceof ShopCarEntity) {
			shopcarentity = (ShopCarEntity) entity;
			Log.e("devlog+shopcar", shopcarentity.toString());
			if(shopcarentity.getShopCarItemEntitys() != null){
				// 设置适配器
				if (adapter == null) {
					adapter = new ShopCarAdapter(this, shopcarentity.getShopCarItemEntitys());
					((ListView) getView(R.id.lv_shop_car)).setAdapter(adapter);
				}
				
				getView(R.id.lv_shop_car).setVisibility(View.VISIBLE);
				getView(R.id.rl_del_car).setVisibility(View.VISIBLE);
				getView(R.id.iv_shop_car_none).setVisibility(View.GONE);

				setActionBarRihgtTxt("编辑");
			}else{
				getView(R.id.lv_shop_car).setVisibility(View.GONE);				
				getView(R.id.rl_del_car).setVisibility(View.GONE);
				getView(R.id.iv_shop_car_none).setVisibility(View.VISIBLE);
				
				setActionBarRihgtTxt(null);
			}
		}
	}
	
	/**
	 * 立即付款
	 * @param view
	 */
	public void goToPay(View view){
		
		// In edit mode the same button deletes every selected item.
		if(complie){
			delShopCar(-1);
		}else{
			//拿到地址list数据，传过去
			Intent intent = new Intent(this,ShopCarPayingActivity.class);
			intent.putExtra("addr_id", shopcarentity.getAddr_id());
			intent.putExtra("address", shopcarentity.getAddress());
			intent.putExtra("city", shopcarentity.getCity());
			intent.putExtra("consignee", shopcarentity.getConsignee());
			intent.putExtra("tel", shopcarentity.getTel());
			
			intent.putExtra("user_credit", shopcarentity.getUser_credit());
			intent.putExtra("credit_rate", shopcarentity.getCredit_rate());
			intent.putExtra("is_auth", shopcarentity.getIs_auth());
			intent.putExtra("is_set", shopcarentity.getIs_set());

			// The loop runs over the item list's size, so the selection list must be at least that
			// long.
			ArrayList<Boolean> selected = adapter.getNum();
			ArrayList<ShopCarItemEntity> list = shopcarentity.getShopCarItemEntitys();
			
			//新建list
			ArrayList<ShopCarItemEntity> sub_list = new ArrayList<ShopCarItemEntity>();
			for (int i = 0; i < list.size(); i++) {
				if(selected.get(i) && 
						!"0".equals(list.get(i).getIs_expire()) && 
						!"0".equals(list.get(i).getIs_onsale())){
					sub_list.add(list.get(i));
				}
			}
			
			// With nothing selected it shows a toast and does not navigate.
			if(sub_list.size() == 0){
				ToastUtils.shortShow(this, "请至少选择一件商品");
			}else{
				intent.putExtra("list", sub_list);
				startActivity(intent);
			}
		}
	}

	/**
	 * 删除购物车，-1为多个删除，其余为单个删除
	 * @param position
	 */
	private void delShopCar(final  int position) {
		// Builds a comma-separated id string for the request and keeps the removed positions in
		// fresh for the local update.
		ArrayList<ShopCarItemEntity> list = shopcarentity.getShopCarItemEntitys();
		
		final StringBuffer str_del = new StringBuffer();
		
		final ArrayList<Integer> fresh = new ArrayList<Integer>();
		if(position == -1){
			ArrayList<Boolean> selected = adapter.getSelect();
			for (int i = 0; i < selected.size(); i++) {
				if(selected.get(i) && 
						!"0".equals(list.get(i).getIs_expire()) && 
						!"0".equals(list.get(i).getIs_onsale())){
					// Every id except the first is prefixed with a comma, so ids 7 and 9 give
					// "7,9".
					if(!"".equals(""+str_del)){
						str_del.append(","+list.get(i).getId());
					}else{
						str_del.append(""+list.get(i).getId());
					}
					
					fresh.add(i);
				}
			}
			// If no sellable item is selected, no request is sent.
			if(fresh.size() ==0){
				ToastUtils.shortShow(this, "请选中要删除的商品");
				return;
			}
		}else{
			str_del.append(""+list.get(position).getId());
			fresh.add(position);
		}
		
		// Sends the id string with the "car" argument. The anonymous listener handles the reply
		// instead of this activity.
		TaskController.getInstance(this).delShopCarDetail(new FetchEntryListener() {

			@Override
			public void onFetch(Entity entity) {
				
				Log.e("devlog+sscccd", "111111");
				// Any non-null reply counts as done, and its error message text is shown as the
				// toast.
				if (entity != null) {
					ToastUtils.shortShow(ShopCarActivity.this, entity.getErrorMsg());
					

					//刷新
					showLoading(true);
					// A fresh cart fetch is started, and the rows are also removed locally right
					// away.
					TaskController.getInstance(ShopCarActivity.this).getShopCarDetail(ShopCarActivity.this);
					
					((TextView) getView(R.id.tv_pay_price)).setText("￥0.0");
					((TextView) getView(R.id.tv_pay_feight)).setText("￥0.0");

					// Positions in fresh ascend, and each removal shifts later items left by one,
					// hence the minus i. For fresh [1,3], index 1 is removed, then index 2, which
					// held the original item 3.
					for (int i = 0; i < fresh.size(); i++) {
						shopcarentity.getShopCarItemEntitys().remove(fresh.get(i)-i);
					}
					adapter.setChangeData(shopcarentity);
					adapter.notifyDataSetChanged();

					isSelectAll();
				}
			}
		}, str_del+"","car");
		
	}

	public void selectAll(View view){
		
		// The radio button mirrors the boolean that setAll returns, then the totals are recomputed
		// from the new flags.
		tag = adapter.setAll();
		((RadioButton)getView(R.id.rb_del_car)).setChecked(tag);
		adapter.notifyDataSetChanged();
		
		ArrayList<Boolean> selected = adapter.getNum();
		setPrice(selected);
	}

	/**
	 * Only defers to the superclass. Nothing is reloaded on return from the pay screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
