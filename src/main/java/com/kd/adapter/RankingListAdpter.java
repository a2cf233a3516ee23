/*
 * Renders a ranking list, each row showing rank, nickname, win rate, credit, follower count and a
 * follow icon. The logged-in user id is read once at construction and decides whether a row shows
 * the follow icon. setData swaps in a new list and refreshes. getCount and getView read the list
 * directly, so it must not be null.
 */
package com.kd.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bradetor.net_controller_library.model.BallBarRankListEntity;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.ArrayList;

public class RankingListAdpter extends BaseAdapter {

	private Activity activity;
	private ArrayList<BallBarRankListEntity> list;
	private DisplayImageOptions options;
	private String uid;

	public RankingListAdpter(Activity activity, ArrayList<BallBarRankListEntity> list) {
		this.activity = activity;
		this.list = list;

		// The id is read only here, so a later change to the stored user id is not seen by this
		// adapter.
		this.uid = (String) SharedPreferenceUtils.readInfo(activity, "user_id");
		// Placeholder, empty-URI and failure images all use defaultpic, with corners rounded by a
		// radius of 5.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultpic)
												   .showImageForEmptyUri(R.drawable.defaultpic)
												   .showImageOnFail(R.drawable.defaultpic).cacheInMemory(true)
												   .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5))
												   .build();

	}

	public void setData(ArrayList<BallBarRankListEntity> list) {
		// The new list replaces the old reference, and notifyDataSetChanged makes visible rows
		// rebind from it.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankListHolder h;
		BallBarRankListEntity entity = list.get(position);
		if (convertView == null) {
			h = new RankListHolder();
			convertView = View.inflate(activity, R.layout.item_ball_bar_rank, null);
			h.tv_rank_num = (TextView) convertView.findViewById(R.id.tv_rank_num);
			h.tv_rank_name = (TextView) convertView.findViewById(R.id.tv_rank_name);
			h.tv_rank_e = (TextView) convertView.findViewById(R.id.tv_rank_e);
			h.tv_rank_fans = (TextView) convertView.findViewById(R.id.tv_rank_fans);
			h.iv_rank_focus = (ImageView) convertView.findViewById(R.id.iv_rank_focus);
			h.tv_rank_rate = (TextView) convertView.findViewById(R.id.tv_rank_rate);
			convertView.setTag(h);
		} else {
			h = (RankListHolder) convertView.getTag();
		}

		h.tv_rank_num.setText(entity.getRank());
		h.tv_rank_name.setText(entity.getNickname());
		h.tv_rank_rate.setText(entity.getWin_rate());
		h.tv_rank_e.setText(entity.getTotal_credit());
		h.tv_rank_fans.setText(entity.getTotal_focus());
		// The follow icon is hidden when no user id is stored or the row belongs to the current
		// user. INVISIBLE keeps the icon's space in the row layout.
		if (uid == null || uid.equals(entity.getUid())) {
			h.iv_rank_focus.setVisibility(View.INVISIBLE);
		} else {
			h.iv_rank_focus.setVisibility(View.VISIBLE);
			// Comparing from the "1" literal treats a null is_focus as not followed instead of
			// throwing.
			if ("1".equals(entity.getIs_focus())) {
				// The selected state lets the icon's drawable show the followed look. It is set in
				// both branches so a recycled row never keeps the previous row's state.
				h.iv_rank_focus.setSelected(true);
			} else {
				h.iv_rank_focus.setSelected(false);
			}
		}

		return convertView;
	}

	/**
	 * Caches one row's views, held in the row's tag for reuse.
	 */
	class RankListHolder {
		TextView tv_rank_num;
		TextView tv_rank_name;
		TextView tv_rank_rate;
		ImageView iv_rank_focus;
		TextView tv_rank_e;
		TextView tv_rank_fans;

	}

}
