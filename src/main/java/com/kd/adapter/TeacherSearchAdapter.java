/*
 * Shows teacher search results held in a JSONArray in rows built from item_teacher. It reads
 * level, realname, eval_num1, eval_num1_rate, sex, is_auth and avatar from each JSONObject.
 * addData appends further result pages to the same array and refreshes the list, so pages build up
 * in the order they arrive. Rows are recycled through a view holder kept in each row's tag.
 * Avatars load asynchronously through BitmapUtils and pass through Tools.transCircleBitmap before
 * display.
 */
package com.kd.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.bradetor.net_controller_library.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSearchAdapter extends BaseAdapter {

    private Activity activity;
    public JSONArray jsonArray;
    private HttpUtils utils;
    private Map<Integer, Integer> map;
    private BitmapUtils bitmapUtils;

    public TeacherSearchAdapter(Activity activity, JSONArray jsonArray) {
        this.activity = activity;
        this.jsonArray = jsonArray;
        utils = new HttpUtils();
        map = new HashMap<>();
        bitmapUtils = new BitmapUtils(activity);
    }

    /**
     * Adds each new element to the end of the held array, keeping earlier results. An element that
     * throws on read is printed and skipped, and notifyDataSetChanged then redraws with the larger
     * count.
     */
    public void addData(JSONArray jsonArrays) {
        for (int i = 0; i<jsonArrays.length(); i++){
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
        // The count tracks the held array, so it grows with every addData call.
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
            // Elements must be JSON objects; another element type makes this cast throw
            // ClassCastException.
            json = (JSONObject) jsonArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("tester+json", ""+json.toString());

        // A fresh row is inflated and its child views cached in a holder; a recycled row's holder
        // comes back from its tag.
        if (convertView == null) {
            mHolder = new TeachViewHolder();
            convertView = View.inflate(activity, R.layout.item_teacher, null);

            mHolder.level = (TextView) convertView.findViewById(R.id.teacher_level);
            mHolder.realname = (TextView) convertView.findViewById(R.id.teacher_name);
            mHolder.good_evaluate = (TextView) convertView.findViewById(R.id.good_evaluate);
            mHolder.good_evaluate_rate = (TextView) convertView.findViewById(R.id.good_evaluate_rate);
            mHolder.avatar = (ImageView) convertView.findViewById(R.id.teacher_image);
            mHolder.sex = (ImageView) convertView.findViewById(R.id.teacher_sex);
            mHolder.is_auth = (ImageView) convertView.findViewById(R.id.teacher_is_auth);
            convertView.setTag(mHolder);
        } else {
            mHolder = (TeachViewHolder) convertView.getTag();
        }

        // optString yields an empty string when a key is missing, so a missing field blanks its
        // text instead of leaving a recycled row's earlier value.
        String levle = json.optString("level");
        if (levle != null) {
            mHolder.level.setText(levle);
        }

        String realname = json.optString("realname");
        if (realname != null) {
            mHolder.realname.setText(realname);
        }

        // A count of 8 reads 好评：8个.
        String good_evaluate = json.optString("eval_num1");
        if (good_evaluate != null) {
            mHolder.good_evaluate.setText("好评："+good_evaluate+"个");
        }

        // The rate text is shown as received, after the 好评率： label.
        String good_evaluate_rate = json.optString("eval_num1_rate");
        if (good_evaluate != null){
            mHolder.good_evaluate_rate.setText("好评率："+good_evaluate_rate);
        }

        // Only "0" and "1" set a sex icon; any other value sets none, so the view keeps whatever
        // the row last showed.
        String sex = json.optString("sex");
        if ("0".equals(sex)){
            mHolder.sex.setImageResource(R.drawable.pin_mo);
        } else if ("1".equals(sex)){
            mHolder.sex.setImageResource(R.drawable.pin_ma);
        }
        // Any value but "1" gets the alternate icon, so the verified image is set on every bind.
        String is_auth = json.optString("is_auth");
        if ("1".equals(is_auth)){
            mHolder.is_auth.setImageResource(R.drawable.pin_mas);
        } else {
            mHolder.is_auth.setImageResource(R.drawable.pin_mo2);
        }

        // The path gets the http scheme prefixed. On success the callback sets the bitmap after
        // Tools.transCircleBitmap; on failure it sets nothing, and the view keeps its earlier
        // picture.
        String avatar = json.optString("avatar");
        if (avatar != null){
            bitmapUtils.display(mHolder.avatar, "http://"+avatar, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));
                }

                @Override
                public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                }
            });
        }

        return convertView;
    }



    public Map<Integer, Integer> getMap() {
        return map;
    }

    /**
     * Caches the row's child views for reuse when the list recycles the row.
     */
    class TeachViewHolder {
        ImageView avatar;
        TextView level;
        TextView realname;
        TextView good_evaluate;
        String user_id;
        ImageView sex, is_auth;
        TextView good_evaluate_rate;
    }

}
