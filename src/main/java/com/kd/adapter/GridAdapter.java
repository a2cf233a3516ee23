package com.kd.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelvevex.clientandroid.R;

/**
 * Grid of the level choices of the pickup-game filter.
 */
public class GridAdapter extends ArrayAdapter<String> {

    public GridAdapter(Context context) {
        super(context, R.layout.gridview_button_item, R.id.itemButton, new String[]{"不限", "初级", "中级", "高级"});
    }
}
