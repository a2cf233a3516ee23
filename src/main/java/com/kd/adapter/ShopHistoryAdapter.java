/*
 * Lists past orders in item_shop_history rows. Each row shows an order number, time, item count,
 * freight, total and a horizontal strip of product thumbnails. One selection flag per order is
 * reset by setChangeData and changed by setSelect, selectAll, selectNone and the setAll toggle.
 * chang decides whether the selection area and its extra width appear. complie decides whether
 * tapping the thumbnail strip toggles the order's flag and tells the hosting ShopHistoryActivity,
 * or opens the order detail screen. Both values are read at bind or click time, so a change shows
 * only after the list is redrawn.
 */
package com.kd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kd.activity.ShopHistoryActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.OrderAllDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bradetor.net_controller_library.model.ShopHistoryEntity;
import com.bradetor.net_controller_library.model.ShopHistoryItemEntity;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;

public class ShopHistoryAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ShopHistoryItemEntity> list;
    private DisplayImageOptions options;
    private ArrayList<Boolean> selected;
    private int chang; // 为 1 时显示选择框
    private int complie; // 为 1 时点击切换选中，否则打开订单详情

    class HistoryViewHolder {
        LinearLayout ll_sel_good;
        LinearLayout ll_img_add;
        RadioButton rb_quan_select;
        TextView tv_order_num;
        TextView tv_order_time;

        TextView tv_goods_num;
        TextView tv_price_trains;
        TextView tv_price_total;

        HorizontalScrollView sv_shop_history;
    }

    class HistoryViewHolder2 {
        LinearLayout ll_sel_goods;
        RadioButton iv_good_is_select;
        ImageView iv_history_good_img;
        TextView iv_history_good_des1;
        TextView iv_history_good_des2;
        TextView iv_history_good_size;
        TextView iv_history_good_price;
        TextView iv_history_good_num;
    }

    /**
     * When complie is 1 the activity must be a ShopHistoryActivity, because clicks cast it to that
     * type. Flags start all false, one per order in the entity's list.
     */
    public ShopHistoryAdapter(Activity activity,
                              ShopHistoryEntity shopHistoryEntity, int complie) {
        this.activity = activity;
        this.complie = complie;

        list = shopHistoryEntity.getShopHistoryItemEntitys();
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

    public void setComplie(int complie) {
        this.complie = complie;
    }

    public void setChangeData(ShopHistoryEntity shopHistoryEntity) {

        // The new list is taken from the entity as is, and every flag is reset to false, so an
        // earlier selection is dropped.
        list = shopHistoryEntity.getShopHistoryItemEntitys();
        selected = new ArrayList<Boolean>();

        for (int m = 0; m < list.size(); m++) {
            selected.add(false);
        }
    }

    public void setSelect(int select) {
        selected.set(select, !selected.get(select));
    }

    public ArrayList<Boolean> getSelect() {
        return selected;
    }

    /**
     * Same toggle as in the cart. At the first false flag everything is selected and true is
     * returned. If every flag was already true, or the list is empty, all flags are cleared and
     * false is returned.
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
        // Returns the position, not the order entity.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HistoryViewHolder mHolder = null;

        final ShopHistoryItemEntity entity = list.get(i);
        if (view == null) {
            view = View.inflate(activity, R.layout.item_shop_history, null);
            mHolder = new HistoryViewHolder();
            mHolder.ll_sel_good = (LinearLayout) view.findViewById(R.id.ll_sel_good);
            mHolder.ll_img_add = (LinearLayout) view.findViewById(R.id.ll_img_add);
            mHolder.rb_quan_select = (RadioButton) view.findViewById(R.id.rb_quan_select);
            mHolder.tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
            mHolder.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            mHolder.tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_num);
            mHolder.tv_price_trains = (TextView) view.findViewById(R.id.tv_price_trains);
            mHolder.tv_price_total = (TextView) view.findViewById(R.id.tv_price_total);
            mHolder.sv_shop_history = (HorizontalScrollView) view.findViewById(R.id.sv_shop_history);
            view.setTag(mHolder);
        } else {
            mHolder = (HistoryViewHolder) view.getTag();
        }

        // On each bind the strip is rebuilt: old thumbnails are removed, then one view is added
        // per image. total_width estimates the width used: 30 dp, plus 25 dp when selection is
        // shown, plus MyApplication.width / 8 and 20 pixels of margin per image. If that is below
        // MyApplication.width, a blank filler takes the rest. Example: with width 1080, three
        // images, chang 0 and dp2px(30) giving 90, total_width is 90 + 3 × 155 = 555. The filler
        // then gets 505 pixels plus its 20 pixels of margin, reaching 1080.
        if (entity.getImg_list().size() != 0) {
            double total_width = 0;
            mHolder.ll_img_add.removeAllViews();

            for (int m = 0; m < entity.getImg_list().size(); m++) {
                mHolder.ll_img_add.addView(addImageViews(entity.getImg_list()
                        .get(m)));
            }
            if (chang == 1) {
                total_width = Tools.dp2px(activity, 25) + Tools.dp2px(activity, 30) + (entity.getImg_list().size() * (MyApplication.width / 8 + 20));
            } else {
                total_width = Tools.dp2px(activity, 30) + (entity.getImg_list().size() * (MyApplication.width / 8 + 20));
            }
            if (total_width < MyApplication.width) {
                mHolder.ll_img_add.addView(addImageView(MyApplication.width - total_width));
            }
        }

        if (chang == 1) {
            mHolder.ll_sel_good.setVisibility(View.VISIBLE);
        } else {
            mHolder.ll_sel_good.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so it captures this row's position and entity
        // and not those of the row the view showed before.
        mHolder.ll_img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the flag is toggled, the list is redrawn and the activity is asked
                // to update its select-all state. The cast throws ClassCastException if the
                // activity is of any other type.
                if (complie == 1) {
                    setSelect(i);
                    notifyDataSetChanged();
                    ((ShopHistoryActivity) activity).isSelectAll();
                } else {
                    // Outside edit mode an order whose pay_type is "-1" does not open. Any other
                    // order starts OrderAllDetailActivity with order_type 6 and the order id.
                    if (!"-1".equals(entity.getPay_type())) {
                        Intent intent = new Intent(activity, OrderAllDetailActivity.class);
                        intent.putExtra("order_type", 6);
                        intent.putExtra("orderId",
                                entity.getOrder_id());
                        activity.startActivity(intent);
                    }
                }
            }
        });


        // The flag list must cover position i; it is rebuilt to the list's length whenever the
        // list is replaced.
        mHolder.rb_quan_select.setSelected(selected.get(i));
        mHolder.tv_order_num.setText("订单号：" + entity.getP_order_id());
        mHolder.tv_order_time.setText(entity.getCommit_time());
        mHolder.tv_goods_num.setText("共" + entity.getTotal_num() + "件");
        mHolder.tv_price_trains.setText("运费：" + entity.getFreight());
        mHolder.tv_price_total.setText("合计：" + entity.getIncome_price());
        return view;
    }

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

    private ImageView addImageViews(String img) {
        ImageView imageView = new ImageView(activity);
        if (!"".equals(img)) {
            ImageLoader.getInstance().displayImage("http://" + img,
                    imageView, options);
        } else {
            imageView.setImageResource(R.drawable.defaultpic);
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                MyApplication.width / 8, MyApplication.width / 8);
        param.setMargins(10, 10, 10, 10);
        imageView.setLayoutParams(param);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * The filler's width is the leftover minus 20, so with its own 10-pixel side margins it fills
     * exactly the leftover; the double is truncated to int. The filler has no image.
     */
    private ImageView addImageView(double total_width) {
        ImageView imageView = new ImageView(activity);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                (int) total_width - 20, MyApplication.width / 8);
        param.setMargins(10, 10, 10, 10);
        imageView.setLayoutParams(param);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
