/*
 * Shows goods entries, each with a name, colour, size, price and quantity, in item_shop_history2
 * rows and tracks which of them the user has picked. setChangeData replaces the item list and the
 * parallel flag list together. setSelect toggles one flag, selectAll and selectNone set every
 * flag, and setAll switches between those two. getView reads the flag for its position to set the
 * row's button, so the list has to be redrawn after flags change. getSelect and getNum both return
 * the flag list itself, so a caller's edits change the adapter's state.
 */
package com.kd.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bradetor.net_controller_library.model.ShopCarEntity;
import com.bradetor.net_controller_library.model.ShopCarItemEntity;

import java.util.ArrayList;

/**
 * Cart adapter. selected holds one selection flag per item, matched to list by index.
 */
public class ShopCarAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ShopCarItemEntity> list;
    private DisplayImageOptions options;
    /**
     * Rule: selected.size() equals list.size(). It is rebuilt all false whenever list is replaced.
     */
    private ArrayList<Boolean> selected;
    private int chang;

    class CarViewHolder {
        LinearLayout ll_sel_goods;
        RadioButton rb_good_is_select;
        ImageView iv_history_good_img;
        TextView iv_history_good_des1;
        TextView iv_history_good_des2;
        TextView iv_history_good_size;
        TextView iv_history_good_price;
        TextView iv_history_good_num;
        TextView rb_good_is_sale;
    }

    public ShopCarAdapter(Activity activity, ArrayList<ShopCarItemEntity> list) {
        this.activity = activity;
        this.list = list;
        // defaultpic is shown while loading, for an empty URI and on failure; loaded bitmaps are
        // drawn with 5-pixel rounded corners.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defaultpic)
                .showImageForEmptyUri(R.drawable.defaultpic)
                .showImageOnFail(R.drawable.defaultpic).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5))
                .build();

        selected = new ArrayList<Boolean>();

        for (int m = 0; m < list.size(); m++) {
            selected.add(false);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void setData(int chang) {
        this.chang = chang;
    }

    public void setChangeData(ShopCarEntity shopCarEntity) {

        // The new list is taken from the entity as is, and the flags are rebuilt all false, so any
        // earlier selection is dropped.
        list = shopCarEntity.getShopCarItemEntitys();
        selected = new ArrayList<Boolean>();

        for (int m = 0; m < list.size(); m++) {
            selected.add(false);
        }
    }

    public void setSelect(int select) {
        // Flips the flag at one index; an index outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        selected.set(select, !selected.get(select));
    }

    public ArrayList<Boolean> getSelect() {
        return selected;
    }

    /**
     * Works as a select-all toggle. The loop counts leading true flags and, at the first false
     * one, selects everything and stops. If the count reaches the list size, everything was
     * already selected, so all flags are cleared and false is returned; otherwise true is
     * returned. Example: flags true, false, true select all at index 1 with a count of 1 and
     * return true. Flags true, true are cleared and return false. An empty list returns false.
     */
    public boolean setAll() {
        int m;
        int numb = 0;

        for (m = 0; m < list.size(); m++) {
            if (selected.get(m) == false) {
                selectAll();
                break;
            } else {
                numb++;
            }
        }

        if (numb == list.size()) {
            selectNone();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the goods entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CarViewHolder mHolder = null;

        final ShopCarItemEntity entity = list.get(i);

        if (view == null) {
            view = View.inflate(activity, R.layout.item_shop_history2, null);
            mHolder = new CarViewHolder();
            mHolder.ll_sel_goods = (LinearLayout) view
                    .findViewById(R.id.ll_sel_goods);
            mHolder.rb_good_is_select = (RadioButton) view
                    .findViewById(R.id.rb_good_is_select);
            mHolder.iv_history_good_img = (ImageView) view
                    .findViewById(R.id.iv_history_good_img);
            mHolder.iv_history_good_des1 = (TextView) view
                    .findViewById(R.id.iv_history_good_des1);
            mHolder.iv_history_good_des2 = (TextView) view
                    .findViewById(R.id.iv_history_good_des2);
            mHolder.iv_history_good_size = (TextView) view
                    .findViewById(R.id.iv_history_good_size);
            mHolder.iv_history_good_price = (TextView) view
                    .findViewById(R.id.iv_history_good_price);
            mHolder.iv_history_good_num = (TextView) view
                    .findViewById(R.id.iv_history_good_num);
            mHolder.rb_good_is_sale = (TextView) view
                    .findViewById(R.id.rb_good_is_sale);
            view.setTag(mHolder);
        }

        else {
            mHolder = (CarViewHolder) view.getTag();
        }

        // Only the button's selected state follows the flag, and the flag list must already hold
        // an entry for position i.
        mHolder.rb_good_is_select.setSelected(selected.get(i));
        mHolder.ll_sel_goods.setVisibility(View.VISIBLE);

        // The select button appears only when neither is_expire nor is_onsale equals "0", and a
        // null value counts as not "0". In every other case the sale-status label is shown in its
        // place.
        if (!"0".equals(entity.getIs_expire())
                && !"0".equals(entity.getIs_onsale())) {
            mHolder.rb_good_is_select.setVisibility(View.VISIBLE);
            mHolder.rb_good_is_sale.setVisibility(View.GONE);
        } else {
            mHolder.rb_good_is_select.setVisibility(View.GONE);
            mHolder.rb_good_is_sale.setVisibility(View.VISIBLE);
        }

        // 设置商品名称
        String des1 = "";
        String des2 = "";

        // The name is split over two lines. The first 13 characters go on line one and characters
        // 13 to 22 on line two, with "..." added when the name is longer than 23. Example: a
        // 30-character name gives 13 characters, then 10 characters plus "...". A name of 13
        // characters or fewer leaves line two as a single space. length() is called on the name,
        // so it must not be null.
        String des = entity.getGoods_name();
        if (des.length() > 13) {
            des1 = des.substring(0, 13);
            if (des.length() <= 23) {
                des2 = des.substring(13, des.length());
            } else {
                des2 = des.substring(13, 23) + "...";
            }
        } else {
            des1 = des;
            des2 = " ";
        }
        mHolder.iv_history_good_des1.setText(des1);
        mHolder.iv_history_good_des2.setText(des2);

        // 设置颜色和大小
        mHolder.iv_history_good_size.setText(entity.getGoods_color() + "/"
                + entity.getGoods_size());

        // 设置价钱
        mHolder.iv_history_good_price.setText("￥" + entity.getPrice());

        // 设置数量
        mHolder.iv_history_good_num.setText(entity.getNum() + "件");

        // 设置图片
        if (!"".equals(entity.getList_image())) {
            ImageLoader.getInstance().displayImage(
                    "http://" + entity.getList_image(),
                    mHolder.iv_history_good_img, options);
        } else {
            ImageLoader.getInstance().displayImage(null, mHolder.iv_history_good_img, options);
        }

        return view;
    }

    /**
     * Loops to list.size() and relies on the flag list having the same length, which setChangeData
     * and the constructor ensure.
     */
    public void selectAll() {
        int m;
        for (m = 0; m < list.size(); m++) {
            selected.set(m, true);
        }
    }

    public void selectNone() {
        int m;
        for (m = 0; m < list.size(); m++) {
            selected.set(m, false);
        }
    }

    public ArrayList<Boolean> getNum() {
        return selected;
    }
}
