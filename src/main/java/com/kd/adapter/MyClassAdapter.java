/*
 * Shows shift entities as grid cells, each labelled with its getSname value. getView inflates a
 * cell only when no recycled view is given. It records that cell's original background and text
 * colours in a GridHolder. Every bind except position 0 restores those defaults, while position 0
 * gets the highlight drawable and colour.
 */
package com.kd.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kd.domain.TeachDetailBean;
import com.pelvevex.clientandroid.R;

import java.util.List;

public class MyClassAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<TeachDetailBean.TrainEntity.ShiftEntity> beanlist;

	public MyClassAdapter(Context c, List<TeachDetailBean.TrainEntity.ShiftEntity> beanlist) {
		context = c;
		this.beanlist = beanlist;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return beanlist.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the shift entity itself, while getItemId returns only the position.
		return beanlist.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GridHolder gv_holder = null;
		if (convertView == null) {
			gv_holder = new GridHolder();
			convertView = mInflater.inflate(R.layout.gridview_button_item, null);
			gv_holder.shiftName = (TextView) convertView.findViewById(R.id.itemButton);
			// Captured from the freshly inflated cell before any highlight is applied, so these
			// are the defaults to restore when the view is reused.
			gv_holder.defaultBackground = convertView.getBackground();
			gv_holder.defaultTextColors = gv_holder.shiftName.getTextColors();
			convertView.setTag(gv_holder);
		} else {
			gv_holder = (GridHolder) convertView.getTag();
		}
		// The highlight for position 0 is applied on every bind; other positions get the
		// styling the view was inflated with, so recycled views do not keep it.
		if (index == 0) {
			convertView.setBackgroundResource(R.drawable.times_);
			gv_holder.shiftName.setTextColor(gv_holder.shiftName.getResources().getColor(
					R.color.addresscolor));
		} else {
			convertView.setBackgroundDrawable(gv_holder.defaultBackground);
			gv_holder.shiftName.setTextColor(gv_holder.defaultTextColors);
		}

		gv_holder.shiftName.setText(beanlist.get(index).getSname());
		return convertView;
	}

	public class GridHolder {
		TextView shiftName;
		Drawable defaultBackground;
		ColorStateList defaultTextColors;
	}

}
