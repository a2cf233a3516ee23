/*
 * Fills a goods grid with gridview_goods_item cells that show a product image, a description, the
 * shop price and a struck-through market price. Cells are recycled through a GridHolder kept in
 * the view's tag. Each bind reformats the description to a fixed length and starts an asynchronous
 * image load. That load's bitmap is applied only if the cell still shows the same image URL.
 */
package com.kd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradetor.net_controller_library.model.ShopInfoItemEntity;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;

public class ShopGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShopInfoItemEntity> goods_list;
    private DisplayImageOptions options;

    public ShopGridAdapter(Context context,
                           ArrayList<ShopInfoItemEntity> goods_list) {
        this.goods_list = goods_list;
        this.context = context;

        // Images are cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return goods_list.size();
    }

    @Override
    public Object getItem(int index) {
        return goods_list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    private class GridHolder {
        ImageView iv_image_goods;
        TextView iv_des_goods;
        TextView iv_goods_price;
        TextView iv_goods_price_old;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        GridHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.gridview_goods_item,
                    null);
            holder = new GridHolder();
            holder.iv_image_goods = (ImageView) view
                    .findViewById(R.id.iv_image_goods);
            holder.iv_des_goods = (TextView) view
                    .findViewById(R.id.iv_des_goods);
            holder.iv_goods_price = (TextView) view
                    .findViewById(R.id.iv_goods_price);
            holder.iv_goods_price_old = (TextView) view
                    .findViewById(R.id.iv_goods_price_old);
            view.setTag(holder);
        } else {
            holder = (GridHolder) view.getTag();
        }

        final ShopInfoItemEntity entity = goods_list.get(i);

        // Spaces are stripped first. A description of 32 or more characters is then cut to its
        // first 26 plus "...", and a shorter one is padded with two spaces per missing character.
        // Example: 40 characters become 29, and 20 characters gain 12 pairs, which is 24 spaces. A
        // null description throws here.
        String des2 = entity.getGoods_desc().replace(" ", "");

        if (des2.length() >= 32) {
            des2 = des2.substring(0, 26) + "...";
        } else {
            int num = 32 - des2.length();

            for (int m = 0; m < num; m++) {
                des2 += "  ";
            }
        }
        holder.iv_des_goods.setText(des2);
        holder.iv_goods_price.setText("￥" + entity.getShop_price());
        holder.iv_goods_price_old.setText("￥" + entity.getMarket_price());
        // The strike-through flag is set on the old-price paint on every bind, so each recycled
        // cell gets it.
        holder.iv_goods_price_old.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);

        // 设置图片
        final ImageView mImageView = holder.iv_image_goods;
        // The target size, Tools.dp2px of 120 by 90, is what the loader decodes toward for this
        // cell.
        ImageSize mImageSize = new ImageSize(Tools.dp2px(context, 120),
                Tools.dp2px(context, 90));

        // loadImage does not bind the view, so the bitmap is set by hand in the callback. The view
        // is cleared first and only takes a bitmap whose URI still matches its tag.
        final String imageUrl = "http://" + entity.getList_image();
        mImageView.setTag(imageUrl);
        // Clearing first keeps the previous item's picture from showing while the new one loads.
        mImageView.setImageDrawable(null);
        ImageLoader.getInstance().loadImage(
                imageUrl, mImageSize, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        // Two items with the same image path share one URL, so a cell rebound
                        // between them still accepts the bitmap.
                        if (imageUrl.equals(mImageView.getTag())) {
                            mImageView.setImageBitmap(loadedImage);
                        }
                    }
                });

        return view;
    }
}
