/*
 * Fills order rows with title, venue name, address and price. It shows or hides a review button, a
 * reviewed label and two detail lines according to each entry's eval, is_eval and order_type
 * values. Rows are recycled through a holder tag, so each visibility has to be set on every bind.
 */
package com.kd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kd.domain.EvaluateBean;
import com.pelvevex.clientandroid.R;

import java.util.List;

/**
 * Keeps the list reference passed in and reads entries from it on every call, so changes to that
 * list show after notifyDataSetChanged.
 */
public class EvaluateAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private List<EvaluateBean.ListEntity> beanlist;

	public EvaluateAdapter(Context c,List<EvaluateBean.ListEntity> beanlist) {
		context=c;
		this.beanlist = beanlist;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		return beanlist.size();
	}

	@Override
	public Object getItem(int index) {
		
		// Returns the entity itself, while getItemId is just the index.
		return beanlist.get(index);
	}

	@Override
	public long getItemId(int index) {
		
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			holder = new GridHolder();
			convertView = mInflater.inflate(R.layout.activity_evaluate_list_item, null);
			holder.txt_evaluate_title = (TextView)convertView.findViewById(R.id.txt_evaluate_title);
			holder.txt_evaluate_venue_name = (TextView)convertView.findViewById(R.id.txt_evaluate_venue_name);
			holder.txt_evaluate_address = (TextView)convertView.findViewById(R.id.txt_evaluate_address);
			holder.txt_evaluate_price = (TextView)convertView.findViewById(R.id.txt_evaluate_price);
			holder.but_evaluate_onclock = (TextView)convertView.findViewById(R.id.but_evaluate_onclock);
			holder.text_info = (TextView)convertView.findViewById(R.id.text_info);
			holder.time_text = (TextView)convertView.findViewById(R.id.time_text);
			holder.is_eval = (TextView)convertView.findViewById(R.id.is_eval);
            convertView.setTag(holder);
		}else {
			holder = (GridHolder) convertView.getTag();
		}
		holder.txt_evaluate_title.setText(beanlist.get(index).getTitle());
		holder.txt_evaluate_venue_name.setText(beanlist.get(index).getVenue_name());
		holder.txt_evaluate_address.setText(beanlist.get(index).getAddress());
		holder.txt_evaluate_price.setText(beanlist.get(index).getPrice());
	    // An eval of "0" hides both the button and the label; otherwise an is_eval of "0" shows
	    // only the button, and any other value shows only the label.
	    if("0".equals(beanlist.get(index).getEval())){
	    	holder.but_evaluate_onclock.setVisibility(View.GONE);
	    	holder.is_eval.setVisibility(View.GONE);
	    }else{
	    	if("0".equals(beanlist.get(index).getIs_eval())){
	    		holder.but_evaluate_onclock.setVisibility(View.VISIBLE);
		    	holder.is_eval.setVisibility(View.GONE);
		    }else{
		    	holder.is_eval.setVisibility(View.VISIBLE);
		    	holder.but_evaluate_onclock.setVisibility(View.GONE);
		    }
	    }
	    // Order type "1" hides both detail lines, "3" shows title_name and the start time, and "4"
	    // shows only the start time; any other type sets neither, so a recycled row keeps the
	    // visibility and text of the row it last held.
	    if("1".equals(beanlist.get(index).getOrder_type())){
	    	holder.text_info.setVisibility(View.GONE);
			holder.time_text.setVisibility(View.GONE);
	    }
	    if("3".equals(beanlist.get(index).getOrder_type())){
			holder.text_info.setVisibility(View.VISIBLE);
			holder.time_text.setVisibility(View.VISIBLE);
			holder.text_info.setText(beanlist.get(index).getTitle_name());
			holder.time_text.setText("活动时间： " + beanlist.get(index).getStart_time());
		}
		if("4".equals(beanlist.get(index).getOrder_type())){
			holder.text_info.setVisibility(View.GONE);
			holder.time_text.setVisibility(View.VISIBLE);
			holder.time_text.setText("活动时间： " + beanlist.get(index).getStart_time());
		}
		return convertView;
	}
	
	public class GridHolder {
		TextView txt_evaluate_title ;
		TextView txt_evaluate_venue_name;
		TextView txt_evaluate_address;
		TextView txt_evaluate_price;
		TextView but_evaluate_onclock;
		TextView text_info;
		TextView time_text;
		TextView is_eval;
	}
}
