/*
 * Popup menu with two grids of string options, date and level, plus sort and search buttons, all
 * wired onto the content view that BasePopMenu inflates. The highlight state lives in static
 * fields shared by every instance; callers set it through the setters. Each grid adapter reads
 * that state in getView. After the caller's click listener runs, the grid redraws, so a position
 * the listener stores shows up as the highlighted cell.
 */
package com.pelvevex.clientandroid.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.BasicAdapter;
import com.pelvevex.clientandroid.adapter.ViewHolder;

import java.util.ArrayList;

public class ActivityListPopMenu extends BasePopMenu {

	/**
	 * The highlighted index in each grid, used only while PositionTag is true.
	 */
	private static int dateCheckedPosition = 0;
	private static int levelCheckedPosition = 0;
	private static boolean PositionTag = false;

	public static void setDateCheckedPosition(int position) {
		dateCheckedPosition = position;
	}

	public static void setLevelCheckedPosition(int position) {
		levelCheckedPosition = position;
	}

	public static void setPositionTag(boolean tag) {
		PositionTag = tag;
	}

	public ActivityListPopMenu(final BaseActivity activity, AdapterView.OnItemClickListener dateItemClickListener, AdapterView.OnItemClickListener levelItemClickListener,
			final View.OnClickListener highToLowClickListener, final View.OnClickListener lowToHighClickListener, final ArrayList<String> dateEntities,
			final ArrayList<String> levelEntities, final View.OnClickListener searchClickListener) {
		super(activity, R.layout.pop_menu_activity_list);
		final View contentView = getContentView();
		// If either list is null, the constructor returns before wiring any grid or button; the
		// content view still closes the popup when tapped.
		if (dateEntities == null || levelEntities == null) {
			System.out.println("dateEntities:::::::::::::::::" + dateEntities);
			System.out.println("levelEntities:::::::::::::::::" + levelEntities);
			return;
		}
		if (null != contentView) {
			GridView gridViewTime = (GridView) contentView.findViewById(R.id.gridview_start_time);
			initGridView("date", activity, dateItemClickListener, dateEntities, gridViewTime);

			GridView gridViewLevel = (GridView) contentView.findViewById(R.id.gridview_level);
			initGridView("level", activity, levelItemClickListener, levelEntities, gridViewLevel);

			// Search runs the caller's listener and then closes the popup; the sort buttons leave
			// it open.
			if (null != searchClickListener) {
				contentView.findViewById(R.id.menu_search).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						searchClickListener.onClick(v);
						dismiss();
					}
				});
			}
			if (null != highToLowClickListener) {
				contentView.findViewById(R.id.txt_high_to_low).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tapped sort button turns orange and the opposite one goes back to
						// the normal color, so at most one looks selected.
						highToLowClickListener.onClick(v);
						((TextView) v).setTextColor(Color.parseColor("#FF8C03"));
						((TextView) contentView.findViewById(R.id.txt_low_to_high)).setTextColor(activity.getResources().getColor(R.color.textNomalColor));
					}
				});
			}
			if (null != lowToHighClickListener) {
				contentView.findViewById(R.id.txt_low_to_high).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						lowToHighClickListener.onClick(v);
						((TextView) v).setTextColor(Color.parseColor("#FF8C03"));
						((TextView) contentView.findViewById(R.id.txt_high_to_low)).setTextColor(activity.getResources().getColor(R.color.textNomalColor));
					}
				});
			}
		}
	}

	/**
	 * Builds and attaches the adapter; type must be "date" or "level" for the highlight and
	 * text-size rules to apply.
	 */
	private BasicAdapter<String> initGridView(final String type, final BaseActivity activity, final AdapterView.OnItemClickListener itemClickListener,
			final ArrayList<String> items, GridView gridView) {

		final BasicAdapter<String> adapter = new BasicAdapter<String>(activity) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = ViewHolder.get(mContext, convertView, R.layout.item_meun_area);
				TextView txtArea = viewHolder.getView(R.id.txt_item_area);
				// The cell is reset to the unselected style first, because ViewHolder may hand
				// back a recycled cell that was highlighted before.
				txtArea.setTextColor(Color.parseColor("#a5a5a5"));
				txtArea.setBackgroundResource(R.drawable.area_grid_bg_data_seletor);

				if ("date".equals(type)) {
					txtArea.setTextSize(12);
				}

				// For example, with PositionTag true and levelCheckedPosition 2, only the third
				// level cell is highlighted; with PositionTag false, no cell is.
				if (PositionTag && (("level".equals(type) && position == levelCheckedPosition) || ("date".equals(type) && position == dateCheckedPosition))) {
					txtArea.setBackgroundResource(R.drawable.area_grid_bg_seleted);
					txtArea.setTextColor(Color.parseColor("#FF8C03"));
				}
				txtArea.setText(items.get(position));
				System.out.print("txtAreajohndoe------------------------>" + items.get(0).toString());
				return viewHolder.getConvertView();
			}
		};
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter.setData(items);
		gridView.setAdapter(adapter);
		// With no listener, cells can't be clicked to change the highlight.
		if (null != itemClickListener) {
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					itemClickListener.onItemClick(parent, view, position, id);
					// Redrawing after the caller's listener picks up whatever checked position
					// that listener just stored.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
		return adapter;
	}
}
