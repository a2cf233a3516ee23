/*
 * Binds wish entries to rows of R.layout.everyone_wish_item. getView reuses rows through a
 * GridHolder kept in the view tag, loads the wish image through the shared Universal Image Loader
 * instance and maps status codes to labels. It also turns raised and target money into a whole
 * percent for the rate text and progress bar. The list is held by reference, so the caller's
 * changes appear after notifyDataSetChanged.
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

import com.kd.domain.WishHomeBean;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WishListAdapter extends BaseAdapter {
    private Context context;
    private List<WishHomeBean.ListEntity> beanlist ;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    /**
     * Opaque red, used as both colours passed to DrawableUtils for the repay_state background.
     */
    int redredcolor = Color.rgb(241, 78, 78);

    public WishListAdapter (Context c,List<WishHomeBean.ListEntity> beanlist){
         context = c;
         this.beanlist = beanlist;
         mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
         // instead of the four of ARGB_8888.
         options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)//设置加载的图片是否缓存在内存中
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    }

    @Override
    public int getCount() {
        return beanlist.size();
    }

    @Override
    public Object getItem(int position) {
        return beanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    /**
     * Only a fresh inflate does findViewById and sets the repay_state background, since that
     * background belongs to the view rather than the row; every per-row text is set on each call.
     */
    @Override
     public  View getView(int position,View view, ViewGroup parent){
          GridHolder holder;
        if (view == null){
            holder = new GridHolder();
            view = mInflater.inflate(R.layout.everyone_wish_item,null);
            holder.raise_state = (TextView) view.findViewById(R.id.raise_state);
            holder.repay_state = (TextView) view.findViewById(R.id.repay_state);
            holder.repay_state.setBackgroundDrawable(DrawableUtils.createDrawable(redredcolor, redredcolor, 0));
            holder.wish_theme = (TextView) view.findViewById(R.id.wish_theme);
            holder.item_user_name = (TextView) view.findViewById(R.id.item_user_name);
            holder.wish_content = (TextView) view.findViewById(R.id.wish_content);
            holder.address = (TextView) view.findViewById(R.id.address);
            holder.get_price = (TextView) view.findViewById(R.id.get_price);
            holder.have_person = (TextView) view.findViewById(R.id.have_person);
            holder.rate = (TextView) view.findViewById(R.id.rate);
            holder.wish_img = (ImageView) view.findViewById(R.id.wish_img);
            holder.is_self = (ImageView) view.findViewById(R.id.is_self);
            holder.ProgressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);

            view.setTag(holder);

        }else {
            holder =(GridHolder) view.getTag();
        }
        holder.raise_state.setPadding(10,2,10,2);
        try{
            ImageLoader.getInstance().displayImage("http://"+beanlist.get(position).getWish_image(),holder.wish_img,options);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Four codes map to three labels, with 2 and 3 sharing one; any other value leaves the
        // label the recycled row showed before.
        if ("0".equals(beanlist.get(position).raise_status)){
            holder.raise_state.setText("筹集中");
        }else if ("1".equals(beanlist.get(position).raise_status)){
            holder.raise_state.setText("筹集结束");
        }else if("2".equals(beanlist.get(position).raise_status)){
            holder.raise_state.setText("心愿结束");
        }else if("3".equals(beanlist.get(position).raise_status)){
            holder.raise_state.setText("心愿结束");
        }
        holder.repay_state.setPadding(5,2,5,2);

        // Only 0 and 1 are matched; every other value, null included, gets the third label.
        if ("0".equals(beanlist.get(position).getIs_back())){
            holder.repay_state.setText("无回报");
        }else if ("1".equals(beanlist.get(position).getIs_back())){
            holder.repay_state.setText("部分回报");
        }else{
            holder.repay_state.setText("全部回报");
        }
        // is_self is hidden only for type 0 and shown for anything else.
        if ("0".equals(beanlist.get(position).getType())){
            holder.is_self.setVisibility(View.GONE);
        }else{
            holder.is_self.setVisibility(View.VISIBLE);
        }
        holder.wish_theme.setText(beanlist.get(position).getWish_theme());
        holder.item_user_name.setText(beanlist.get(position).getNickname());
        holder.wish_content.setText(beanlist.get(position).getWish_content());
        holder.address.setText(beanlist.get(position).getAddress());

            holder.get_price.setText("￥"+beanlist.get(position).getRaise_money());

        holder.have_person.setText(beanlist.get(position).getHave_person());

        // Both strings parse as doubles, and a non-numeric one throws NumberFormatException out of
        // getView. Example: 250 raised of 1000 gives 25.0 and shows 25%; 333 of 1000 gives 33.3,
        // cut to 33. A target of 0 with money raised gives Infinity, which the int cast turns into
        // Integer.MAX_VALUE, and 0 of 0 gives NaN, which becomes 0.
        double raised = Double.parseDouble(beanlist.get(position).getRaise_money());
        double target = Double.parseDouble(beanlist.get(position).getTarget_money());
        double percent = raised/target*100;
        int wholePercent = (int) percent;
        holder.rate.setText(wholePercent+"%");
        holder.ProgressBar.setProgress(wholePercent);
        return view;
    }




    /**
     * View references for one row, kept in that row's tag.
     */
    public class GridHolder {
        TextView wish_theme;
        TextView item_user_name;
        TextView wish_content;
        TextView repay_state;
        TextView raise_state;
        TextView address;
        TextView get_price;
        TextView have_person;
        ProgressBar  ProgressBar;
        TextView rate;
        ImageView wish_img;
        ImageView is_self;


    }
}
