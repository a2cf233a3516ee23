/*
 * Shows the recharge records list and opens RechargeInfoActivity when any row is tapped. The
 * intent carries nothing about the tapped row. The action bar gets a back button that closes the
 * screen and a transparent right image. init must run after setContentView, because it looks the
 * list view up in that layout.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;

import java.util.ArrayList;

/**
 * 充值明细
 * 
 */
public class RechargeActivity extends BaseActivity {
	private ListView listView;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge);
		initActionBar();
		init();
	}

	/**
	 * 设置actionbar
	 */
	public void initActionBar(){
		setActionBarTitle("充值");
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	public void init() {
		 ListView listView = (ListView) getView(R.id.lv_recharge_listview);
		 // The adapter takes its row layout from the RECHARGE_LIST type and is bound to a newly
		 // created list before it is attached to the view.
		 SimpleListsAdapter<String> adapter = new SimpleListsAdapter<String>(this, LIST_TYPES.RECHARGE_LIST);
		 ArrayList<String> entities = new ArrayList<String>();
		 adapter.bindData(entities);
		 listView.setAdapter(adapter);
		 // One transparent drawable serves as both divider and selector, so rows show no separator
		 // and no pressed highlight.
		 ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		 listView.setDivider(colorDrawable);
		 listView.setSelector(colorDrawable);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 Intent intent = new Intent(RechargeActivity.this,RechargeInfoActivity.class);
				 startActivity(intent);
			 }
		 });
	}

	
}
