/*
 * Binds a list of ShopCarItemEntity cart items to ListView rows on an order screen, one row per
 * item, using the shared item_shop_history2 row layout. The constructor builds one set of
 * image-loading options that every row reuses. getView recycles rows through a view holder stored
 * in the row's tag, splits the goods name across two text lines, and asks the shared ImageLoader
 * to fetch the item picture. The list is kept by reference, so changes made to it elsewhere reach
 * the screen only when the list view redraws.
 */
package com.kd.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bradetor.net_controller_library.model.ShopCarItemEntity;
import com.bradetor.net_controller_library.model.ShopHistoryEntity;

import java.util.ArrayList;

/**
 * 订单中的适配器
 */

public class ShopPayCarAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ShopCarItemEntity> list;

    private DisplayImageOptions options;

    public ShopPayCarAdapter(Activity activity, ArrayList<ShopCarItemEntity> list) {
        this.activity = activity;
        this.list = list;
        // The placeholder drawable is shown while loading, for an empty URI and on failure; images
        // are cached in memory and on disc and drawn with corners rounded by 5 pixels.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defaultpic)
                .showImageForEmptyUri(R.drawable.defaultpic)
                .showImageOnFail(R.drawable.defaultpic)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
    }

    @Override
    public int getCount() {
        // The row count follows the list's size, so the list passed to the constructor must not be
        // null.
        return list.size();
    }

    public void setChangeData(ShopHistoryEntity shopHistoryEntity){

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
        HistoryCarViewHolder mHolder = null;

        // The item is read before the recycle check; position comes from the list view and lies in
        // 0..getCount()-1.
        final ShopCarItemEntity shopCarItemEntity = list.get(position);

        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once, cached in the holder and attached with setTag, so a reused row skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_shop_history2,
                    null);
            mHolder = new HistoryCarViewHolder();
            mHolder.ll_sel_goods = (LinearLayout) convertView.findViewById(R.id.ll_sel_goods);

            mHolder.iv_history_good_img = (ImageView) convertView.findViewById(R.id.iv_history_good_img);
            mHolder.iv_history_good_des1 = (TextView) convertView.findViewById(R.id.iv_history_good_des1);
            mHolder.iv_history_good_des2 = (TextView) convertView.findViewById(R.id.iv_history_good_des2);
            mHolder.iv_history_good_size = (TextView) convertView.findViewById(R.id.iv_history_good_size);

            mHolder.iv_history_good_price = (TextView) convertView.findViewById(R.id.iv_history_good_price);
            mHolder.iv_history_good_num = (TextView) convertView.findViewById(R.id.iv_history_good_num);

            convertView.setTag(mHolder);

        } else {
            // A recycled view holds the holder set when it was first inflated, because every row
            // of this adapter comes from the branch above.
            mHolder = (HistoryCarViewHolder) convertView.getTag();
        }

        String des = shopCarItemEntity.getGoods_name();
        String des1;
        String des2;
        // Splits the name across two lines: characters 0 to 14 on the first, characters 15 to 25
        // on the second, with "..." if more remain. A 30-character name gives 15 characters, then
        // 11 plus "..."; a 20-character name gives 15, then 5; a name of 15 or fewer goes whole on
        // the first line.
        if (des.length() > 15) {
            des1 = des.substring(0, 15);
            if (des.length() > 26) {
                des2 = des.substring(15, 26) + "...";
            } else {
                des2 = des.substring(15, des.length());
            }
        } else {
            des1 = des;
            // The second line is still overwritten, so a recycled row does not keep the previous
            // item's second line.
            des2 = " ";
        }

        mHolder.iv_history_good_des1.setText(des1);
        mHolder.iv_history_good_des2.setText(des2);


        // Color and size are joined with a slash; a red item in size M reads red/M. Price gets a ￥
        // prefix and the count a 件 suffix.
        mHolder.iv_history_good_size.setText(shopCarItemEntity.getGoods_color() + "/" + shopCarItemEntity.getGoods_size());
        mHolder.iv_history_good_price.setText("￥" + shopCarItemEntity.getPrice());
        mHolder.iv_history_good_num.setText(shopCarItemEntity.getNum() + "件");

        // A non-empty image path becomes a URL by prefixing the http scheme. An empty path passes
        // null, which the options map to the placeholder, so a recycled row does not keep the
        // previous item's picture.
        if (!"".equals(shopCarItemEntity.getList_image())) {
            ImageLoader.getInstance().displayImage("http://" + shopCarItemEntity.getList_image(), mHolder.iv_history_good_img, options);
        } else {
            ImageLoader.getInstance().displayImage(null, mHolder.iv_history_good_img, options);
        }


        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row can be rebound without searching its view tree
     * again.
     */
    class HistoryCarViewHolder {
        TextView iv_history_good_des1;
        TextView iv_history_good_des2;
        TextView iv_history_good_size;
        ImageView iv_history_good_img;

        TextView iv_history_good_price;
        TextView iv_history_good_num;

        LinearLayout ll_sel_goods;
    }

}
