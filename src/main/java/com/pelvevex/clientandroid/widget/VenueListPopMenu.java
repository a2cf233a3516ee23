/*
 * A popup with a grid of areas, two sort buttons and a search button, each wired only when its
 * listener is given and the entity list is non-null. The highlighted grid cell follows the static
 * checkedPosition, which every construction resets to -1 so no cell starts highlighted. The grid's
 * item listener does not move the highlight itself: setCheckedPosition must be called, for example
 * from the caller's item listener, before the grid refresh that follows each click.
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
import com.bradetor.net_controller_library.model.CityAreaListEntity;

import java.util.ArrayList;

public class VenueListPopMenu extends BasePopMenu {
	/**
	 * Static, so the value is shared by every instance of this popup.
	 */
	private static int checkedPosition = -1;

	public void setCheckedPosition(int checkedPosition) {
		VenueListPopMenu.checkedPosition = checkedPosition;
	}

	public VenueListPopMenu(final BaseActivity activity, final AdapterView.OnItemClickListener itemClickListener,
			final View.OnClickListener highToLowClickListener, final View.OnClickListener lowToHighClickListener,
			ArrayList<CityAreaListEntity.CityAreaItemEntity> entities, final View.OnClickListener searchClickListener) {
		super(activity, R.layout.pop_menu_venue_list);
		checkedPosition = -1;
		if (entities != null) {
			final View contentView = getContentView();
			if (null != contentView) {
				GridView gridView = (GridView) contentView.findViewById(R.id.gridview_venue_area);
				final BasicAdapter<CityAreaListEntity.CityAreaItemEntity> adapter = new BasicAdapter<CityAreaListEntity.CityAreaItemEntity>(activity) {

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						ViewHolder viewHolder = ViewHolder.get(mContext, convertView, R.layout.item_meun_area);
						TextView txtArea = viewHolder.getView(R.id.txt_item_area);
						// Each cell is reset to the normal background and colour first because
						// recycled views keep their old state; a highlighted cell reused at
						// another position would otherwise stay highlighted.
						txtArea.setBackgroundResource(R.drawable.area_grid_bg_seletor);
						txtArea.setTextColor(Color.parseColor("#a5a5a5"));
						if (position == VenueListPopMenu.checkedPosition) {
							txtArea.setBackgroundResource(R.drawable.area_grid_bg_seleted);
							txtArea.setTextColor(Color.parseColor("#FF8C03"));
						}
						txtArea.setText(this.entities.get(position).getArea());
						return viewHolder.getConvertView();
					}
				};
				// A transparent selector lets only the cell backgrounds show which area is chosen.
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				adapter.setData(entities);
				gridView.setAdapter(adapter);
				if (searchClickListener != null) {
					contentView.findViewById(R.id.menu_search).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							searchClickListener.onClick(v);
							// A search click is forwarded and then closes the popup.
							dismiss();
						}
					});
				}
				if (itemClickListener != null) {
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The caller runs first so it can update checkedPosition before the
							// grid redraws.
							itemClickListener.onItemClick(parent, view, position, id);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
				if (highToLowClickListener != null) {
					contentView.findViewById(R.id.txt_high_to_low).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tapped sort label takes the highlight colour and the other is
							// reset to the normal colour, so at most one of the pair looks
							// selected.
							highToLowClickListener.onClick(v);
							((TextView) v).setTextColor(Color.parseColor("#FF8C03"));
							((TextView) contentView.findViewById(R.id.txt_low_to_high))
									.setTextColor(activity.getResources().getColor(R.color.textNomalColor));
						}
					});
				}
				if (lowToHighClickListener != null) {
					contentView.findViewById(R.id.txt_low_to_high).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Mirrors the high-to-low handler with the two labels swapped.
							lowToHighClickListener.onClick(v);
							((TextView) v).setTextColor(Color.parseColor("#FF8C03"));
							((TextView) contentView.findViewById(R.id.txt_high_to_low))
									.setTextColor(activity.getResources().getColor(R.color.textNomalColor));
						}
					});
				}
			}
		}
	}
}
