/*
 * Backs the teacher-rating list on the venue evaluation screen. Each row shows a teacher's name,
 * cut to four characters, and an avatar, which is downloaded and cropped to a circle or replaced
 * by a local default. It also shows three choices, good, bad and ignore, coded "1", "2" and "3".
 * Tapping a choice highlights it, pushes the code to the activity through setTag and writes a
 * user-id/code pair into the activity's train list. When the shared ListEntity reports is_eval
 * "1", all three choices are disabled for every row.
 */
package com.kd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kd.activity.VenueEvaluateActivity;
import com.kd.domain.EvaluateBean;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.bradetor.net_controller_library.util.Tools;

import java.util.List;

/**
 * 教练评教
 */
public class Evaluate_Train_Adapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private VenueEvaluateActivity context;
    /**
     * Adapter-wide scratch values, overwritten by whichever row was clicked last rather than kept
     * per row.
     */
    String user_id;
    /**
     * Holds the most recently chosen rating code ("1", "2" or "3"), set either by a click or while
     * binding a row whose saved code is "2" or "3".
     */
    String pnum;
    private List<EvaluateBean.TeacherEntity> beanlist;
    /**
     * Carries the is_eval flag read at the end of getView to decide whether the rating choices
     * accept clicks.
     */
    private EvaluateBean.ListEntity list;

    private BitmapUtils bitmapUtils;

    public Evaluate_Train_Adapter(VenueEvaluateActivity c, List<EvaluateBean.TeacherEntity> beanlist, EvaluateBean.ListEntity entity) {
        this.context = c;
        this.list = entity;
        this.beanlist = beanlist;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // xUtils loader used in getView to fetch avatars asynchronously and hand each bitmap to a
        // callback.
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return beanlist.size();
    }

    @Override
    public Object getItem(int i) {
        return beanlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void add(){

    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // View-holder pattern: a new row view is inflated and its children looked up once, then
        // the holder is stored as the view's tag and reused when the list recycles the view.
        GridHolder holder = null;
        if (view == null) {
            holder = new GridHolder();
            view = mInflater.inflate(R.layout.evaluate_train_item,
                    null);
            holder.teacher_image = (ImageView) view.findViewById(R.id.teacher_image);
            holder.ignore_image = (ImageView) view.findViewById(R.id.ignore_image);
            holder.bad_image = (ImageView) view.findViewById(R.id.bad_image);
            holder.good_image = (ImageView) view.findViewById(R.id.good_image);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.good = (LinearLayout) view.findViewById(R.id.good);
            holder.bad = (LinearLayout) view.findViewById(R.id.bad);
            holder.ignore = (LinearLayout) view.findViewById(R.id.ignore);
            view.setTag(holder);
        } else {
            holder = (GridHolder) view.getTag();
        }
        String realname = beanlist.get(i).getRealname();

        // Names longer than four characters are truncated, e.g. "Alexander" becomes "Alex..".
        if (realname.length() > 4) {
            holder.name.setText(realname.substring(0, 4) + "..");
        } else {
            holder.name.setText(realname);
        }

        if (beanlist.get(i).getAvatar() != null && !"".equals(beanlist.get(i).getAvatar())) {
            bitmapUtils.display(holder.teacher_image, "http://" + beanlist.get(i).getAvatar(), new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    // Crops the loaded bitmap to a circle and sets a white background behind it.
                    imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));
                    imageView.setBackgroundColor(Color.WHITE);
                }

                @Override
                public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

                }
            });
        } else {
            Bitmap bmp;
            // Local fallback is decoded synchronously and cropped the same way so both cases look
            // alike.
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.login_img); //获得本地存在图片
            bmp = Tools.transCircleBitmap(bmp);
            holder.teacher_image.setImageBitmap(bmp);
        }
        String num = "";
        // getEvalnum is assigned to a String, so this instanceof test amounts to a null check; a
        // null code leaves num empty and no choice highlighted.
        if (beanlist.get(i).getEvalnum()instanceof String){
            num = beanlist.get(i).getEvalnum();
        }
        // Resets all three icons to the unselected state first, because a recycled view may still
        // show the previous row's selection.
        holder.good_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.good_false));
        holder.bad_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bad_false));
        holder.ignore_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ignore_false));
        if ("1".equals(num)){
            holder.good_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.good_true));
            holder.bad_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bad_false));
            holder.ignore_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ignore_false));
        }
        // A saved code of "2" or "3" also updates the activity tag and pnum while binding, not
        // just the icons.
        if ("2".equals(num)){
            context.setTag("2");
            pnum = "2";
            holder.good_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.good_false));
            holder.bad_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bad_true));
            holder.ignore_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ignore_false));
        }
        if ("3".equals(num)){
            context.setTag("3");
            pnum = "3";
            holder.good_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.good_false));
            holder.bad_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bad_false));
            holder.ignore_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ignore_true));
        }

        // The anonymous click listeners need an effectively final reference; they capture this
        // row's holder and index i so a click updates only this row's icons and record.
        final GridHolder finalHolder = holder;
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.setTag("1");
                pnum = "1";
                finalHolder.good_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.good_true));
                finalHolder.bad_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bad_false));
                finalHolder.ignore_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ignore_false));
                // The train list is a flat list of pairs: an id key with a trailing comma,
                // followed by its rating code. The comma keeps a key such as "1," from matching a
                // rating value "1". Example: clicking bad and then good for user "7" first appends
                // ["7,", "2"], then replaces the slot after "7," to give ["7,", "1"].
                user_id = beanlist.get(i).getUser_id();
                if (!context.getTrainlist().contains(user_id + ",")) {
                    context.getTrainlist().add(user_id + ",");
                    context.getTrainlist().add(pnum);
                } else {
                    // indexOf finds the id key, and the code sits in the next slot, so +1
                    // overwrites it in place instead of adding a second pair.
                    context.getTrainlist().set(context.getTrainlist().indexOf(user_id + ",") + 1, pnum);
                }

            }
        });

        // Same flow as the good handler, recording code "2".
        holder.bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.setTag("2");
                pnum = "2";
                finalHolder.good_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.good_false));
                finalHolder.bad_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bad_true));
                finalHolder.ignore_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ignore_false));

                user_id = beanlist.get(i).getUser_id();
                if (!context.getTrainlist().contains(user_id + ",")) {
                    context.getTrainlist().add(user_id + ",");
                    context.getTrainlist().add(pnum);
                } else {
                    context.getTrainlist().set(context.getTrainlist().indexOf(user_id + ",") + 1, pnum);
                }

            }
        });

        // Same flow as the good handler, recording code "3".
        holder.ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.setTag("3");
                pnum = "3";
                finalHolder.good_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.good_false));
                finalHolder.bad_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bad_false));
                finalHolder.ignore_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ignore_true));

                user_id = beanlist.get(i).getUser_id();
                if (!context.getTrainlist().contains(user_id + ",")) {
                    context.getTrainlist().add(user_id + ",");
                    context.getTrainlist().add(pnum);
                } else {
                    context.getTrainlist().set(context.getTrainlist().indexOf(user_id + ",") + 1, pnum);
                }

            }
        });

        // Disables only when is_eval is "1"; nothing here re-enables the choices, so any other
        // value simply leaves the views' current enabled state.
        if("1".equals(list.getIs_eval())){
            holder.good.setEnabled(false);
            holder.bad.setEnabled(false);
            holder.ignore.setEnabled(false);
        }


        return view;
    }

   /**
    * Caches the eight child views of one row so getView avoids repeated findViewById calls.
    */
   public class GridHolder {
        private ImageView teacher_image;
        private ImageView good_image;
        private ImageView bad_image;
        private ImageView ignore_image;
        private TextView name;
        private LinearLayout good;
        private LinearLayout bad;
        private LinearLayout ignore;
    }

}
