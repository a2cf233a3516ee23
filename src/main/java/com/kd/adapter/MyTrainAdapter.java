/*
 * Shows a list of training entries, one row per entry with title, address, start time and a red
 * price. The list stays unset until setData supplies it, and getCount reports zero until then.
 * setData stores the list and asks the widget to redraw. Each row view keeps a holder in its tag,
 * so the findViewById lookups run only when a row is first inflated.
 */
package com.kd.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kd.domain.TrainDetailbena;
import com.pelvevex.clientandroid.R;

import java.util.List;

public class MyTrainAdapter extends BaseAdapter {

	private List<TrainDetailbena.TeacherBean.TrainBean> list;
	private Context context;

	public MyTrainAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget can call getCount before setData without any
		// rows being bound.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrainViewHolder h;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_item_train_detail, null);
			h = new TrainViewHolder();
			h.tv_item_train_title = (TextView) convertView
					.findViewById(R.id.tv_item_train_title);
			h.tv_item_train_adds = (TextView) convertView
					.findViewById(R.id.tv_item_train_adds);
			h.tv_item_train_times = (TextView) convertView
					.findViewById(R.id.tv_item_train_times);
			h.tv_item_train_prices = (TextView) convertView
					.findViewById(R.id.tv_item_train_prices);
			convertView.setTag(h);
		} else {
			// A recycled row reuses its holder, and the text set below overwrites whatever the row
			// showed before.
			h = (TrainViewHolder) convertView.getTag();
		}
		h.tv_item_train_title.setText(list.get(position).getTitle());
		h.tv_item_train_adds.setText(list.get(position).getAddr());
		h.tv_item_train_times.setText(list.get(position).getStart_time());
		// The price goes inside a font tag with the yuan suffix; a price of 80 becomes a red "80元"
		// once Html.fromHtml parses the markup.
		String yuan="<font color=\"#f04430\">"+list.get(position).getPrice()+"元</font>";
		Log.e("alexmorgan+yuan", yuan+"");
		h.tv_item_train_prices.setText(Html.fromHtml(yuan));

		return convertView;
	}
	public void setData(List<TrainDetailbena.TeacherBean.TrainBean> train) {
		// The caller's list is kept by reference. The log line below calls toString on it, so
		// train must not be null.
		list = train;
		Log.e("alexmorgan+error_code6",train.toString()+4+"");
		notifyDataSetChanged();
	}

	/**
	 * Caches the four text views of one inflated row so rebinding skips the view lookups.
	 */
	static class TrainViewHolder {
		TextView tv_item_train_title;
		TextView tv_item_train_adds;
		TextView tv_item_train_times;
		TextView tv_item_train_prices;
	}
}
