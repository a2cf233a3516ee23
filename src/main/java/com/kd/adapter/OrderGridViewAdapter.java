package com.kd.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelvevex.clientandroid.R;

/**
 * Grid of the courts booked in one order, one court name per cell.
 */
public class OrderGridViewAdapter extends ArrayAdapter<String> {

    public OrderGridViewAdapter(Context context, String[] courts) {
        super(context, R.layout.item_order_gridview, R.id.order_changdi, courts);
    }
}
