/*
 * Shows the venue names of a teaching detail as grid items, inflating gridview_address_item and
 * filling its itemButton text with each venue name. A view-holder tag avoids repeated lookups when
 * views are recycled.
 */
package com.kd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kd.domain.TeachDetailBean;
import com.pelvevex.clientandroid.R;

import java.util.List;

/**
 * 地址列表的Adapter
 */
public class MyAddressAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater mInflater;

    private List<TeachDetailBean.TrainEntity.VenuesEntity> beanlist;

    public MyAddressAdapter(Context c, List<TeachDetailBean.TrainEntity.VenuesEntity> beanlist) {
        this.context = c;
        this.beanlist = beanlist;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return beanlist.size();
    }

    /**
     * Set through setdata, which then triggers a redraw. Inside getView the parameter of the same
     * name shadows this field.
     */
    public int i;

    public void setdata(int i) {
        this.i = i;
        // Tells the attached grid to call getView again for the visible items.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return beanlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridHolder holder = null;
        if (view == null) {
            holder = new GridHolder();
            view = mInflater.inflate(R.layout.gridview_address_item,
                    null);
            // The venue name is shown in the view with id itemButton; cast to TextView, so any
            // TextView subclass in the layout works.
            holder.venueName = (TextView) view.findViewById(R.id.itemButton);
            view.setTag(holder);
        } else {
            holder = (GridHolder) view.getTag();
        }

        holder.venueName.setText(beanlist.get(i).getVenue_name());
        return view;
    }

    public class GridHolder {
        TextView venueName;
    }

}
