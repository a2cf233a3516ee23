/*
 * Lists the server's cities in a single-choice list with a footer hint. Tapping a city saves its
 * name and id to preferences and closes the screen. The list is requested in init and again in
 * onResume, which clears the current entries first. onFetch rebuilds the names and checks the row
 * matching the stored or application city. Names are kept in the same order as citiesEntity's
 * cities, so a list position also indexes the city id.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CitiesEntity;
import com.bradetor.net_controller_library.model.CityEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * 城市选择界面
 *
 */
public class CityChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener, FetchEntryListener {
	
	private SimpleListsAdapter<String> adapter;
	private ListView listView;
	/**
	 * Parallel to citiesEntity.getCities(): index i of each refers to the same city.
	 */
	private ArrayList<String> entities;
	private CitiesEntity citiesEntity;
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(getResources().getColor(R.color.appDefaultBackground));
		// Inflated with no parent and then attached with addView, above a 1px divider and the hint
		// text.
		listView = (ListView) getLayoutInflater().inflate(R.layout.listview_single_choose, null);
		listView.setPadding(10, 0, 10, 0);
		TextView text = new TextView(this);
		text.setEnabled(false);
		text.setTextColor(getResources().getColor(R.color.nomalTextColor));
		text.setText("更多城市即将开放");
		FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(hintParams);
		text.setPadding(0, 10, 0, 10);
		text.setGravity(Gravity.CENTER);
		View view = new View(this);
		FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(dividerParams);
		view.setBackgroundColor(getResources().getColor(R.color.dividerdefault));
		linearLayout.addView(listView);
		linearLayout.addView(view);
		linearLayout.addView(text);
		setContentView(linearLayout);
		init();
	}
	
	private void init() {
		adapter = new SimpleListsAdapter<String>(this, LIST_TYPES.CITY_CHOOSE_LIST);
		entities = new ArrayList<String>();
        // The request is async. The adapter is bound to the still-empty list, which onFetch fills
        // in place.
        TaskController.getInstance(this).getCityList(this);
		adapter.bindData(entities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	private void initActionBar() {
		setActionBarTitle("请选择城市");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CityChooseActivity.this.finish();
			}

		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
		setOnActionBarRightClickListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check skips this before init has created the list. Otherwise the list is
		// emptied at once and refilled by a fresh fetch.
		if (null != entities) {
			entities.clear();
			adapter.notifyDataSetChanged();
			TaskController.getInstance(this).getCityList(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// findViewWithTag finds only rows currently attached, so this hides every visible check
		// mark before showing the tapped one.
		for (int i = 0; i < entities.size(); i++) {	
			View temView = listView.findViewWithTag(entities.get(i));
			if (null != temView) {
				temView.setVisibility(View.GONE);
			}
		}
		String cityName = entities.get(position);
		listView.findViewWithTag(cityName).setVisibility(View.VISIBLE);
		adapter.setCheckedPosition(position);
        // The name goes under UserInfo[12] and the id under UserInfo[14]. The id is read at the
        // same position from citiesEntity.
        SharedPreferenceUtils.storeInfo(this, ConstData.UserInfo[12], entities.get(position));
        SharedPreferenceUtils.storeInfo(this, ConstData.UserInfo[14], citiesEntity.getCities().get(position).getCityId());
		finish();
	}

	@Override
	public void onFetch(Entity entity) {
		if (null != entity) {
			citiesEntity = (CitiesEntity) entity;
            Object city = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[12]);
            ArrayList<CityEntity> cityEntities = citiesEntity.getCities();
            // On an empty response the list is left as it was, which is empty if onResume has just
            // cleared it.
            if (cityEntities == null || cityEntities.size() == 0) {
                return;
            }
			entities.clear();
			for (int i = 0; i < cityEntities.size(); i++) {
				String cityName = citiesEntity.getCities().get(i).getCity();
				entities.add(cityName);
				// A substring match against the stored city. MyApplication.city is tried only when
				// nothing is stored. If several names match, the last match stays checked.
				if (null != city && cityName.contains((String)city)) {
					adapter.setCheckedPosition(i);
				} else if (city == null && !TextUtils.isEmpty(MyApplication.city)){
                    if (cityName.contains(MyApplication.city)) {
                        adapter.setCheckedPosition(i);
                    }
                }
			}
			adapter.notifyDataSetChanged();
		}
	}
}
