/*
 * Feeds a banner ViewPager. Each page is a full-bleed ImageView created on demand, loaded from the
 * bean's image path and removed again when the pager discards it. A tap routes on the bean's ptype
 * string. "0" does nothing, while "1" to "3" open venue, match or appointment detail screens with
 * act_id. "4" and "5" open a web page built from pic_url or act_url plus the stored user id.
 * Unknown types are ignored.
 */
package com.kd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kd.domain.HeadPagerBean;
import com.pelvevex.clientandroid.activities.appointball.AppointBallDetailActivity;
import com.pelvevex.clientandroid.activities.competition.MatchDetailActivity;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.List;

public class HeadPagerAdapter extends PagerAdapter {

    private List<HeadPagerBean.PagerBean> imageViewList;

    private DisplayImageOptions options;
    private HeadPagerBean.PagerBean bean;
    private Activity context;

    public HeadPagerAdapter(List<HeadPagerBean.PagerBean> imageViewList, Activity acyivity) {
        this.imageViewList = imageViewList;
        this.context = acyivity;

        // Caches images in memory and on disk and decodes them as RGB_565, which uses half the
        // memory of ARGB_8888 per pixel at the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return imageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough here.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Matches instantiateItem, which added the same view to the container.
        container.removeView((View) object);
    }

    /**
     * Rewritten on every instantiateItem call and read only within that call.
     */
    private String path;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final HeadPagerBean.PagerBean beans = imageViewList.get(position);

        // Captured as final so the click listener routes on this page's type, even after other
        // pages have been instantiated.
        final String type = beans.ptype;

        path = "http://" + beans.pimage;

        ImageView image = new ImageView(context);

        image.setScaleType(ImageView.ScaleType.FIT_XY);


        //UniversalImageLoader 加载图片
        ImageLoader.getInstance().displayImage(path, image, options);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;

                // Type "0" marks a banner with no link; returning early skips building an intent.
                if ("0".equals(type)) return;

                if ("1".equals(type)) {//场馆详情
                    intent = new Intent(context, VenueDetailActivity.class);
                    intent.putExtra("venue_id", imageViewList.get(position).act_id);
                } else if ("2".equals(type)) {//赛事活动
                    intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtra("competitionId", imageViewList.get(position).act_id);
                } else if ("3".equals(type)) {//约球
                    intent = new Intent(context, AppointBallDetailActivity.class);
                    intent.putExtra("activityId", imageViewList.get(position).act_id);
                } else if ("4".equals(type)) {//外连接
                    intent = new Intent(context, WebActivity.class);
                    String userId = (String) SharedPreferenceUtils.readInfo(context, ConstData.UserInfo[0]);
                    // Query parameters are appended with "&", so the target URL is expected to
                    // already contain a "?" query. Example: userId "42" adds "&user_id=42&os=and".
                    String userParams = "&user_id="+userId+"&os=and";
                    intent.putExtra("actUrl", beans.pic_url+userParams);
                    intent.putExtra("name", beans.name);
                } else if ("5".equals(type)) {//专题
                    intent = new Intent(context, WebActivity.class);
                    String userId = (String) SharedPreferenceUtils.readInfo(context, ConstData.UserInfo[0]);
                    String userParams = "&user_id="+userId+"&os=and";
                    intent.putExtra("actUrl", beans.act_url+userParams);
                    intent.putExtra("name", beans.name);
                }
                // 未知类型不跳转
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
        // The page must be added to the container before it is returned, or the pager has nothing
        // to show.
        container.addView(image);

        return image;
    }
}
