/*
 * Feeds the grid in the winner-candidate dialog: each key of the LuckyPeopleEntity becomes a small
 * round 30 dp cell showing that key plus one. setData swaps in a newly fetched entity and
 * refreshes the grid in place.
 */
package com.kd.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.model.LuckyPeopleEntity;
import com.bradetor.net_controller_library.util.Tools;

public class wishRecordAdapter extends BaseAdapter {

	private Activity activity;
	private LuckyPeopleEntity luckyPeopleEntity;

	public wishRecordAdapter(Activity activity, LuckyPeopleEntity luckyPeopleEntity) {
		this.activity = activity;
		this.luckyPeopleEntity = luckyPeopleEntity;
	}

	@Override
	public int getCount() {
		// The row count comes from the key list alone; value is not read here.
		return luckyPeopleEntity.getKey().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(LuckyPeopleEntity luckyPeopleEntity) {
		this.luckyPeopleEntity = luckyPeopleEntity;
		notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Cells are plain TextViews created in code, so a recycled view can be cast back directly.
		if (convertView == null) {
			textView = new TextView(activity);
		} else {
			textView = (TextView) convertView;
		}
		// Keys must be integer strings; each is shown one higher, so key "0" reads "1".
		textView.setText("" + (Integer.parseInt(luckyPeopleEntity.getKey().get(position)) + 1));
		textView.setBackgroundResource(R.drawable.wish_record_circle);
		textView.setGravity(Gravity.CENTER);

		textView.setWidth(Tools.dp2px(activity, 30));
		textView.setHeight(Tools.dp2px(activity, 30));
		// The single-argument setTextSize uses sp units.
		textView.setTextSize(10);
		return textView;
	}


}
