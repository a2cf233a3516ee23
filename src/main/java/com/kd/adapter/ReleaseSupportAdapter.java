/*
 * Binds a list of wish entries to rows of the everyone_wish_item layout for a list or grid view.
 * The constructor keeps a reference to the caller's list and prepares image options shared by
 * every row. getCount, getItem and getView all index into that same list. getView inflates a row
 * only when no recycled view is offered, keeps its child views in a GridHolder stored as the
 * view's tag, and then rewrites every field from the entry at that position, including the raise
 * percentage and the remote wish image.
 */
package com.kd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kd.domain.Rel_Sup_ListBean;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReleaseSupportAdapter extends BaseAdapter {
    private Context context;
    private List<Rel_Sup_ListBean.Wish_listEntity> beanlist;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;// 设置显示图片的显示属性

    /**
     * Opaque red from RGB 241, 78, 78, passed as both colour arguments for the repay label
     * background that is created once per inflated row.
     */
    int redredcolor = Color.rgb(241, 78, 78);

    public ReleaseSupportAdapter(Context c, List<Rel_Sup_ListBean.Wish_listEntity> beanlist) {
        context = c;
        this.beanlist = beanlist;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every row uses this one options object: images are cached in memory and on disk and
        // decoded as RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount() {
        return beanlist.size();
    }

    public Object getItem(int position) {
        // Returns the entry itself, while getItemId returns only the position, so ids do not
        // follow an entry if the list is reordered.
        return beanlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; one instance lives in the
     * tag of each inflated row.
     */
    public class GridHolder {
        TextView raise_state;
        TextView repay_state;
        TextView wish_theme;
        TextView item_user_name;
        TextView wish_content;
        TextView address;
        TextView get_price;
        TextView have_person;
        TextView rate;
        ImageView wish_img;
        ImageView is_self;
        ProgressBar ProgressBar;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            holder = new GridHolder();
            convertView = mInflater.inflate(R.layout.everyone_wish_item, null);
            holder.raise_state = (TextView) convertView
                    .findViewById(R.id.raise_state);
            holder.repay_state = (TextView) convertView
                    .findViewById(R.id.repay_state);
            // The background does not depend on the entry, so it is set only when the row is
            // inflated and recycled rows keep it.
            holder.repay_state.setBackgroundDrawable(DrawableUtils.createDrawable(redredcolor, redredcolor, 0));
            holder.wish_theme = (TextView) convertView
                    .findViewById(R.id.wish_theme);
            holder.item_user_name = (TextView) convertView
                    .findViewById(R.id.item_user_name);
            holder.wish_content = (TextView) convertView
                    .findViewById(R.id.wish_content);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.get_price = (TextView) convertView
                    .findViewById(R.id.get_price);
            holder.have_person = (TextView) convertView
                    .findViewById(R.id.have_person);
            holder.rate = (TextView) convertView.findViewById(R.id.rate);
            holder.wish_img = (ImageView) convertView
                    .findViewById(R.id.wish_img);
            holder.is_self = (ImageView) convertView
                    .findViewById(R.id.is_self);
            holder.ProgressBar = (ProgressBar) convertView
                    .findViewById(R.id.ProgressBar);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        // Padding values are in pixels and are reapplied on every bind.
        holder.raise_state.setPadding(10, 2, 10, 2);
        holder.repay_state.setPadding(5, 2, 5, 2);

        // raise_status is compared as a string: 0 shows the in-progress label, 1 the raising-ended
        // label, and 2 and 3 both show the same wish-ended label.
        if ("0".equals(beanlist.get(pos).raise_status)) {
            holder.raise_state.setText("筹集中");
        } else if ("1".equals(beanlist.get(pos).raise_status)) {
            holder.raise_state.setText("筹集结束");
        } else if ("2".equals(beanlist.get(pos).raise_status)) {
            holder.raise_state.setText("心愿结束");
        } else if ("3".equals(beanlist.get(pos).raise_status)) {
            holder.raise_state.setText("心愿结束");
        }

        // back_way 0 shows the no-return label and 1 the partial-return label; any other value,
        // null included, falls through to the full-return label.
        if ("0".equals(beanlist.get(pos).getBack_way())) {
            holder.repay_state.setText("无回报");
        } else if ("1".equals(beanlist.get(pos).getBack_way())) {
            holder.repay_state.setText("部分回报");
        } else {
            holder.repay_state.setText("全部回报");
        }
        holder.wish_theme.setText(beanlist.get(pos).getWish_theme());
        holder.item_user_name.setText(beanlist.get(pos).getNickname());
        holder.wish_content.setText(beanlist.get(pos).getWish_content());
        holder.address.setText(beanlist.get(pos).getAddress());
        holder.get_price.setText("￥" + beanlist.get(pos).getRaise_money());
        holder.have_person.setText(beanlist.get(pos).getHave_person());

        double percent;
        int wholePercent;
        // Both amounts are parsed as decimal strings, so a null or non-numeric amount throws here.
        // Example: 333 raised of a 1000 target gives 33.3, which the cast cuts to 33, shown as 33%
        // and set as the bar's progress. A zero target gives Infinity, which the cast turns into
        // Integer.MAX_VALUE, or NaN and so 0 when the raised amount is also zero.
        percent = Double.parseDouble(beanlist.get(pos).getRaise_money())
                / Double.parseDouble(beanlist.get(pos).getTarget_money()) * 100;
        wholePercent = (int) percent;
        holder.rate.setText(wholePercent + "%");
        holder.ProgressBar.setProgress(wholePercent);

        try {
            ImageLoader.getInstance().displayImage(
                    "http://" + beanlist.get(pos).getWish_image(),
                    holder.wish_img, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The marker is shown only when type is exactly "1" and is hidden otherwise, so a recycled
        // row does not keep it from an earlier entry.
        if ("1".equals(beanlist.get(pos).getType())) {
            holder.is_self.setVisibility(View.VISIBLE);
        } else {
            holder.is_self.setVisibility(View.GONE);
        }
        return convertView;
    }

}
