/*
 * Shows a list of TeacherBean.Teacher entries in rows built from item_teacher: name, level, count
 * and rate of good reviews, icons for sex and verified status, and an avatar loaded by xUtils
 * BitmapUtils. Rows are recycled through a view holder stored in each row's tag. The avatar
 * arrives asynchronously, and a callback passes the bitmap through Tools.transCircleBitmap before
 * setting it on the view. getMap hands out a map that the constructor creates empty.
 */
package com.kd.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.domain.TeacherBean;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.bradetor.net_controller_library.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherAdapter extends BaseAdapter {

    private Activity activity;
    public List<TeacherBean.Teacher> list;
    private HttpUtils utils;
    private Map<Integer, Integer> map;
    private BitmapUtils bitmapUtils;

    public TeacherAdapter(Activity activity, List<TeacherBean.Teacher> list) {
        this.activity = activity;
        this.list = list;
        utils = new HttpUtils();
        map = new HashMap<>();
        bitmapUtils = new BitmapUtils(activity);
    }

    @Override
    public int getCount() {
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

        TeacherBean.Teacher bean = list.get(position);

        // First use inflates the row and caches its seven child views in a holder; recycled rows
        // read the holder back from the tag.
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

        // Sex codes "0" and "1" each pick an icon. Any other value, including null, sets no icon,
        // so the view keeps whatever the row showed last.
        if ("0".equals(bean.sex)){
            mHolder.sex.setImageResource(R.drawable.pin_mo);
        } else if ("1".equals(bean.sex)){
            mHolder.sex.setImageResource(R.drawable.pin_ma);
        }
        // Only "1" gets the verified icon; every other value, null included, gets the alternate
        // icon, so this image is set on every bind.
        if ("1".equals(bean.is_auth)){
            mHolder.is_auth.setImageResource(R.drawable.pin_mas);
        } else {
            mHolder.is_auth.setImageResource(R.drawable.pin_mo2);
        }
        mHolder.level.setText(bean.level);
        mHolder.realname.setText(bean.realname);
        // An eval_num1 of 12 reads 好评：12个; the rate is appended as received, without formatting.
        mHolder.good_evaluate.setText("好评："+bean.eval_num1 + "个");
        mHolder.good_evaluate_rate.setText("好评率：" + bean.eval_num1_rate);
        // The avatar path gets the http scheme prefixed. The callback sets the image itself: on
        // success the bitmap goes through Tools.transCircleBitmap first. On failure nothing is
        // set, so the view keeps its earlier picture.
        bitmapUtils.display(mHolder.avatar, "http://"+bean.avatar, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));
            }

            @Override
            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
            }
        });


        return convertView;
    }



    public Map<Integer, Integer> getMap() {
        return map;
    }

    /**
     * Holds one row's child views so a recycled row is rebound without new lookups.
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
