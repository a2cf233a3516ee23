/*
 * Lets the user pick a city from a list fetched through TaskController and stores the choice for
 * other screens. The layout is built in code: the list, a one-pixel divider line and a disabled
 * footer text. onFetch fills entities with city names in the same order as the cities in
 * CitiesEntity and marks the stored or located city as checked. A tap stores that name and the
 * city id at the same position, then finishes. onResume clears and refetches only after a first
 * result has arrived.
 */
package com.pelvevex.clientandroid.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter.LIST_TYPES;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CitiesEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * 城市选择界面
 * 
 */
public class CityChooseActivity extends BaseActivity implements OnItemClickListener, FetchEntryListener {

	private ListView listView;
	private SimpleListsAdapter<String> adapter;
	private ArrayList<String> entities;

	private CitiesEntity citiesEntity; // 总的城市列表

	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(getResources().getColor(R.color.appDefaultBackground));
		// Inflated with no parent, so it takes the LinearLayout's default layout params when added
		// below.
		listView = (ListView) getLayoutInflater().inflate(R.layout.listview_single_choose, null);
		listView.setPadding(10, 0, 10, 0);
		TextView footerView = new TextView(this);
		footerView.setEnabled(false);
		footerView.setTextColor(getResources().getColor(R.color.nomalTextColor));
		footerView.setText("更多城市即将开放");
		footerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		footerView.setPadding(0, 10, 0, 10);
		footerView.setGravity(Gravity.CENTER);
		View lineView = new View(this);
		// One pixel high, a thin line between the list and the footer.
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
		lineView.setLayoutParams(fl);
		lineView.setBackgroundColor(getResources().getColor(R.color.dividerdefault));

		linearLayout.addView(listView);
		linearLayout.addView(lineView);
		linearLayout.addView(footerView);
		setContentView(linearLayout);

		init();
	}

	private void init() {
		adapter = new SimpleListsAdapter<String>(this, LIST_TYPES.CITY_CHOOSE_LIST);
		entities = new ArrayList<String>();
		// Binding the still-empty list after this call works because onFetch later fills this same
		// list object and notifies the adapter.
		TaskController.getInstance(this).getCityList(this);
		// 结果在onFetch中返回

		adapter.bindData(entities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	private void initActionBar() {
		setActionBarTitle("请选择城市");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
		setOnActionBarRightClickListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the names on a later resume and fetches them again. Only onFetch refills them.
		if (entities != null && citiesEntity != null) {
			entities.clear();
			adapter.notifyDataSetChanged();
			TaskController.getInstance(this).getCityList(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hides the check-mark view tagged with each city name, then shows only the one in the
		// tapped row.
		for (int i = 0; i < entities.size(); i++) {
			View tView = listView.findViewWithTag(entities.get(i));
			if (tView != null) {
				tView.setVisibility(View.GONE);
			}
		}

		String city = entities.get(position);
		View tView = listView.findViewWithTag(city);
		tView.setVisibility(View.VISIBLE);
		// The name goes under UserInfo[12] and the id under UserInfo[14], the key the ball list
		// reads as its city; the id is taken from citiesEntity at the same position, which holds
		// because onFetch adds names in the order of its cities.
		adapter.setCheckedPosition(position);

		// 存储起来
		SharedPreferenceUtils.storeInfo(this, ConstData.UserInfo[12], entities.get(position));
		// 存储cityId
		SharedPreferenceUtils.storeInfo(this, ConstData.UserInfo[14], citiesEntity.getCities().get(position)
				.getCityId());

		// 回退
		finish();

	}

	@Override
	public void onFetch(Entity entity) {
		if (entity != null) {
			citiesEntity = (CitiesEntity) entity;
			// Cleared before refilling so a refetch does not duplicate names.
			entities.clear();

			// Check rule: a stored name marks each city whose name contains it; with no stored
			// name, the application's city is matched the same way when it is non-empty.
			Object obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[12]);
			for (int i = 0; i < citiesEntity.getCities().size(); i++) {
				String city = citiesEntity.getCities().get(i).getCity();
				entities.add(city);

				// 判断是否需要显示check标志
				if (obj != null && city.contains((String) obj)) {
					adapter.setCheckedPosition(i);
				} else if (obj == null && !TextUtils.isEmpty(MyApplication.city)) {
					if (city.contains(MyApplication.city)) {
						adapter.setCheckedPosition(i);
					}
				}
			}

			// Refreshes once, after all names and the check position are set.
			adapter.notifyDataSetChanged();
		}
	}
}
