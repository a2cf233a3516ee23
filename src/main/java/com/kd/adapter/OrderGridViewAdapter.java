package com.kd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;

/**
 * Grid of the courts booked in one order, one court name per cell.
 */
public class OrderGridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private String[] courts;

    public OrderGridViewAdapter(Context context, String[] courts) {
        this.courts = courts;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return courts.length;
    }

    @Override
    public Object getItem(int position) {
        return courts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_gridview, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.order_changdi)).setText(courts[position]);
        return convertView;
    }
}
