/*
 * Shows teaching items held in a JSONArray in rows built from item_teach, reading level, crowd,
 * price and list_image from each JSONObject. addData appends further results to the same array and
 * refreshes the list, so paged search results build up in order. getView recycles rows through a
 * view holder kept in each row's tag and loads pictures with xUtils BitmapUtils.
 */
package com.kd.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachSearchAdapter extends BaseAdapter {

    private Activity activity;
    private JSONArray jsonArray;
    private HttpUtils utils;
    private Map<Integer, Integer> map;
    private BitmapUtils bitmapUtils;

    public TeachSearchAdapter(Activity activity, JSONArray jsonArray) {
        this.activity = activity;
        this.jsonArray = jsonArray;
        utils = new HttpUtils();
        map = new HashMap<>();
        bitmapUtils = new BitmapUtils(activity);
    }

    /**
     * Appends the given elements to the end of the held array in order, then calls
     * notifyDataSetChanged so the list redraws with the new length. An element that cannot be read
     * is printed and skipped, and the remaining elements are still added.
     */
    public void addData(JSONArray jsonArrays) {
        for (int i = 0; i < jsonArrays.length(); i++) {
            try {
                jsonArray.put(jsonArrays.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The count is the held array's length, which grows with each addData call.
        return jsonArray.length();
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

        JSONObject json = null;
        try {
            // Each element is expected to be a JSON object; any other element type makes the cast
            // throw ClassCastException.
            json = (JSONObject) jsonArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The row is inflated and its child views cached in a holder only when no recycled view is
        // offered.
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

        // optString returns an empty string for a missing key rather than throwing, so an absent
        // field blanks its text view instead of leaving a recycled row's old text.
        String level = json.optString("level");
        String crowd = json.optString("crowd");
        String price = json.optString("price");

        if (level != null){
            mHolder.level.setText(level);
        }
        if (crowd!= null){
            mHolder.crowd.setText(crowd);
        }
        if (price!= null) {
            mHolder.price.setText(price);
        }
        mHolder.list_image.setScaleType(ImageView.ScaleType.FIT_XY);
        String image = json.optString("list_image");
        // A non-empty path is loaded with the http scheme prefixed; otherwise the image is cleared
        // so a reused row does not keep another item's picture.
        if (!"".equals(image) && image!=null){
            bitmapUtils.display(mHolder.list_image, "http://"+image);
        } else {
            mHolder.list_image.setImageDrawable(null);
        }

        return convertView;
    }

    public Map<Integer, Integer> getMap() {
        return map;
    }

    /**
     * Caches one row's child views for reuse.
     */
    class TeachViewHolder {
        ImageView list_image;
        TextView level;
        TextView crowd;
        TextView price;

    }

}
