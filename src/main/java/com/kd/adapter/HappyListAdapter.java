/*
 * Lists "happy" feature entries, each with a text line and three images loaded by Universal Image
 * Loader with rounded corners and a shared placeholder. Tapping the enter image opens the
 * betting-ball list for type "2" or the wish home page for type "1", but only when is_open is "1".
 * Otherwise it shows a "coming soon" toast. Open entries of any other type do nothing when tapped.
 */
package com.kd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.activity.BettingBallListActivity;
import com.kd.activity.WishHomePageActivity;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bradetor.net_controller_library.model.HappyListEntity;

import java.util.ArrayList;

public class HappyListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HappyListEntity> list;
    /**
     * Shared display options. defaultpic covers loading, an empty URI and failure, and images are
     * cached in memory and on disk with a 5-pixel corner radius.
     */
    private DisplayImageOptions options;

    /**
     * 构造方法
     *
     * @param activity 上下文环境
     * @param list     数据源
     */
    public HappyListAdapter(Activity activity, ArrayList<HappyListEntity> list) {
        super();
        this.activity = activity;
        this.list = list;
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defaultpic)          //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.defaultpic)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.defaultpic)       //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                     //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                      //设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(5))  // 设置成圆角图片
                .build();
    }

    /**
     * 获取list长度
     * @return item的长度
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 获取当前的item
     * @param i 下标
     * @return 当前的实体类
     */
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * 绘制视图
     *
     * @param i         下标
     * @param cover     视图
     * @param viewGroup 容器
     * @return 绘制的视图
     */
    @Override
    public View getView(int i, View cover, ViewGroup viewGroup) {

        HappyListHolder holder;

        // Final so the click listener below captures this row's entity. The listener is replaced
        // on every bind, so a recycled view never opens another row's target.
        final HappyListEntity entity = list.get(i);

        // A new view is inflated and its children cached in a holder tag; a recycled view reuses
        // that holder.
        if (cover == null) {
            holder = new HappyListHolder();
            cover = View.inflate(activity, R.layout.happy_list_item, null);
            holder.iv_image_wish = (ImageView) cover.findViewById(R.id.iv_image_wish);
            holder.iv_image_list = (ImageView) cover.findViewById(R.id.iv_image_list);
            holder.iv_image_enter = (ImageView) cover.findViewById(R.id.iv_image_enter);
            holder.tv_happy_info = (TextView) cover.findViewById(R.id.tv_happy_info);
            cover.setTag(holder);
        } else {
            holder = (HappyListHolder) cover.getTag();
        }

        holder.tv_happy_info.setText(entity.getInfor());

        holder.iv_image_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The is_open check comes before the type check, so a closed entry always gets the
                // toast whatever its type.
                if ("1".equals(entity.getIs_open())) {
                    if("2".equals(entity.getType())){
                        Intent intent = new Intent(activity, BettingBallListActivity.class);
                        activity.startActivity(intent);
                    }else if("1".equals(entity.getType())){
                        Intent intent = new Intent(activity, WishHomePageActivity.class);
                        activity.startActivity(intent);
                    }

                } else {
                    ToastUtils.shortShow(activity, "敬请期待");
                }
            }
        });

        if (!"".equals(entity.getEnter_img())){
            ImageLoader.getInstance().displayImage("http://"+entity.getEnter_img(),holder.iv_image_enter,options);
        } else {
            ImageLoader.getInstance().displayImage(null,holder.iv_image_enter,options);
        }
        if (!"".equals(entity.getList_img())){
            ImageLoader.getInstance().displayImage("http://"+entity.getList_img(),holder.iv_image_list,options);
        } else {
            ImageLoader.getInstance().displayImage(null,holder.iv_image_list,options);
        }
        if (!"".equals(entity.getTitle_img())){
            ImageLoader.getInstance().displayImage("http://"+entity.getTitle_img(),holder.iv_image_wish,options);
        } else {
            ImageLoader.getInstance().displayImage(null,holder.iv_image_wish,options);
        }

        return cover;
    }


    /**
     * 条目视图持有者
     */
    class HappyListHolder {
        /**
         * Holds the three image views and the info text of one row, looked up once at inflation.
         */
        ImageView iv_image_wish;
        ImageView iv_image_list;
        ImageView iv_image_enter;
        TextView tv_happy_info;
    }
}
