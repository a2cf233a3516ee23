/*
 * Shows a list of TeachBean.Teach entries in rows built from item_teach: level in parentheses,
 * target group, price, and a picture loaded by xUtils BitmapUtils. While rows are drawn, getView
 * records each position's parsed id in a map that callers read through getMap. A position
 * therefore has an id only after its row has been displayed at least once.
 */
package com.kd.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.domain.TeachBean;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeachAdapter extends BaseAdapter {

    private Activity activity;
    public List<TeachBean.Teach> list;
    private HttpUtils utils;
    private Map<Integer, Integer> map;
    private BitmapUtils bitmapUtils;

    public TeachAdapter(Activity activity, List<TeachBean.Teach> list) {
        this.activity = activity;
        this.list = list;
        utils = new HttpUtils();
        map = new HashMap<>();
        bitmapUtils = new BitmapUtils(activity);
    }

    @Override
    public int getCount() {
        Log.e("tester+trainss0", ""+list.size());
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeachViewHolder mHolder = null;

        TeachBean.Teach bean = list.get(position);
        Log.e("tester+trainss", ""+bean.toString());

        // A new row gets a holder with its four child views and is tagged with it; a recycled row
        // reuses that holder.
        if (convertView == null) {
            mHolder = new TeachViewHolder();
            convertView = View.inflate(activity, R.layout.item_teach, null);

            mHolder.level = (TextView) convertView.findViewById(R.id.teach_level);
            mHolder.crowd = (TextView) convertView.findViewById(R.id.teach_crowd);
            mHolder.list_image = (ImageView) convertView.findViewById(R.id.teach_image);
            mHolder.price = (TextView) convertView.findViewById(R.id.teach_price);

            convertView.setTag(mHolder);
        } else {
            mHolder = (TeachViewHolder) convertView.getTag();
        }

        // The level is wrapped in parentheses, so a level of A shows as (A).
        mHolder.level.setText("("+bean.level+")");
        mHolder.crowd.setText(bean.crowd);
        mHolder.list_image.setScaleType(ImageView.ScaleType.FIT_XY);

        // Only a non-empty path is loaded, with the http scheme prefixed. A null path also falls
        // to the else branch, because "".equals(null) is false and the null check then fails.
        // Clearing the image keeps a recycled row from showing another item's picture.
        if (!"".equals(bean.list_image) && bean.list_image!=null) {
            bitmapUtils.display(mHolder.list_image, "http://" + bean.list_image);
        } else {
            mHolder.list_image.setImageDrawable(null);
        }
        mHolder.price.setText(bean.price);

        // Maps position to id on every draw; redrawing a position overwrites its entry.
        // Integer.parseInt throws NumberFormatException if id is not a decimal integer, which
        // stops the row from being returned.
        map.put(position, Integer.parseInt(bean.id));

        return convertView;
    }



    /**
     * Returns the live map, so callers see ids added by later getView calls.
     */
    public Map<Integer, Integer> getMap() {
        return map;
    }

    class TeachViewHolder {
        ImageView list_image;
        TextView level;
        TextView crowd;
        TextView price;

    }

}
