package com.kd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;

/**
 * Grid of the level choices of the pickup-game filter.
 */
public class GridAdapter extends BaseAdapter {

    private static final String[] LEVELS = { "不限", "初级", "中级", "高级" };

    private LayoutInflater mInflater;

    public GridAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return LEVELS.length;
    }

    @Override
    public Object getItem(int position) {
        return LEVELS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gridview_button_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.itemButton)).setText(LEVELS[position]);
        return convertView;
    }
}
