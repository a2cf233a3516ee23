package com.pelvevex.clientandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over a list of entities. setData keeps the caller's list itself, so a caller that later
 * adds to or removes from that list only needs notifyDataSetChanged. Subclasses bind rows in
 * getView; the default row is a plain text line of the item.
 */
public class BasicAdapter<T> extends BaseAdapter {
    protected Activity mContext;
    protected ArrayList<T> entities;

    public BasicAdapter(Activity context) {
        this.mContext = context;
    }

    public void setData(ArrayList<T> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public T getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
