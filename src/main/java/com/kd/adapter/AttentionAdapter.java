/*
 * Binds a list of followed venues to a list view and lets the user unfollow one. getView fills
 * each recycled row from the bean at its position and records that position's venue id in map.
 * Tapping a row's reserve button opens a confirmation dialog, and confirming posts an unfollow
 * request that carries the session cookie. On error code zero the venue's cached follow flag is
 * cleared, the row is removed by index and the list refreshes; code 20007 opens the login screen
 * instead.
 */
package com.kd.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.domain.AttentionBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bradetor.net_controller_library.db.dbmanager.BaseDBManager;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * <p/>
 * <p>
 * 关注的适配器
 * </p>
 */
public class AttentionAdapter extends BaseAdapter {

    /**
     * Host activity, used to inflate rows and dialogs, show toasts, open the database manager and
     * start the login screen.
     */
    private Activity activity;
    /**
     * Backing rows; a successful unfollow removes entries from it directly, so it must be a
     * mutable list.
     */
    private List<AttentionBean.Attention> list;
    /**
     * Image options shared by every row: the default picture serves as placeholder, for an empty
     * URI and on failure, images are cached in memory and on disk, and they are drawn with 5-pixel
     * rounded corners.
     */
    private DisplayImageOptions options;
    /**
     * Confirmation dialog in use, or null once either of its buttons has closed it.
     */
    private Dialog cancelDialog;
    private BitmapUtils bitmapUtils;
    /**
     * Maps a row position to its venue id as an int; it holds only positions getView has bound so
     * far and is handed out live by getMap.
     */
    private Map<Integer, Integer> map;

    public AttentionAdapter(Activity activity, List<AttentionBean.Attention> attention) {
        super();
        this.activity = activity;
        this.list = attention;
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultpic).showImageForEmptyUri(R.drawable.defaultpic)
                .showImageOnFail(R.drawable.defaultpic).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5)).build();
        map = new HashMap<Integer, Integer>();
        bitmapUtils = new BitmapUtils(activity);
    }

    /**
     * Clears the list held until now in place, then swaps in the new one, so any other holder of
     * the old list sees it emptied; no refresh is triggered here, so the caller must call
     * notifyDataSetChanged.
     */
    public void setData(List<AttentionBean.Attention> attention) {
        list.clear();
        list = attention;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers needing row data must go through
        // list or getMap.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        BookingViewHolder mHolder = null;
        // The bean is fetched before the recycle check because all binding and both listeners
        // below read it.
        final AttentionBean.Attention bean = list.get(position);
        // A null convertView means there is no row to recycle: inflate one and cache its child
        // views in a holder tag, so later recycles skip findViewById.
        if (convertView == null) {
            mHolder = new BookingViewHolder();
            convertView = View.inflate(activity, R.layout.item_order_attention, null);
            mHolder.venue_name = (TextView) convertView.findViewById(R.id.item_venue_store_name);
            mHolder.item_venue_type = (TextView) convertView.findViewById(R.id.item_venue_type);
            mHolder.low_price = (TextView) convertView.findViewById(R.id.item_venue_price);
            mHolder.cover_image = (ImageView) convertView.findViewById(R.id.txt_order_booking_img);
            mHolder.image = (ImageView) convertView.findViewById(R.id.image);
            mHolder.item_venue_reserve = (TextView) convertView
                    .findViewById(R.id.item_venue_reserve);
            convertView.setTag(mHolder);
        } else {
            mHolder = (BookingViewHolder) convertView.getTag();
        }


        // Names longer than ten characters are cut to their first nine plus "...": a 12-character
        // name shows 9 characters and the ellipsis, while a 10-character name shows whole.
        if (bean.venue_name.length() > 10) {
            mHolder.venue_name.setText(bean.venue_name.substring(0, 9) + "...");
        } else {
            mHolder.venue_name.setText(bean.venue_name);
        }
        // Type "1" gets the badminton label and icon; every other value, null included, falls
        // through to tennis.
        if ("1".equals(bean.venue_type)) {
            mHolder.item_venue_type.setText("羽毛球");
            mHolder.image.setBackgroundDrawable(mHolder.image.getResources().getDrawable(R.drawable.venue_badminton));
        } else {
            mHolder.item_venue_type.setText("网球");
            mHolder.image.setBackgroundDrawable(mHolder.image.getResources().getDrawable(R.drawable.venue_tennisicon));
        }
        mHolder.low_price.setText(bean.low_price);
        if (!"".equals(bean.cover_image)) {
            ImageLoader.getInstance().displayImage("http://" + bean.cover_image, mHolder.cover_image,
                    options);
        } else {
            ImageLoader.getInstance().displayImage(null, mHolder.cover_image, options);
        }
        // The listener is replaced on every bind so the recycled button captures this row's bean
        // and position.
        mHolder.item_venue_reserve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; setFollowing later removes the list
                // entry at that index.
                showCancelDialog(bean.getVenue_id(), position);

            }
        });
        // Integer.parseInt throws NumberFormatException when venue_id is not a decimal integer,
        // which aborts the bind.
        map.put(position, Integer.parseInt(bean.venue_id));
        return convertView;
    }


    /**
     * A new dialog is built unless one is already showing; in that case the existing dialog is
     * shown again and still acts on the id and position it was built with.
     */
    private void showCancelDialog(final String id, final int itemId) {
        if (cancelDialog == null || !cancelDialog.isShowing()) {
            cancelDialog = new Dialog(activity, R.style.NobackDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_order, null);
            TextView phone = (TextView) view.findViewById(R.id.call_phone_number);
            phone.setText("是否要取消关注");
            // Confirm fires the unfollow request and closes the dialog at once, without waiting
            // for the response.
            view.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFollowing(id, itemId);
                    if (null != cancelDialog) {
                        cancelDialog.dismiss();
                        cancelDialog = null;
                    }
                }
            });
            // Cancel only closes the dialog and clears the field, so the next tap builds a fresh
            // one.
            view.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancelDialog) {
                        cancelDialog.dismiss();
                        cancelDialog = null;
                    }
                }
            });
            cancelDialog.setContentView(view);
        }
        cancelDialog.show();
    }


    class BookingViewHolder {
        TextView venue_name;
        TextView item_venue_type;
        ImageView image;
        TextView low_price;
        ImageView cover_image;
        TextView item_venue_reserve;
    }

    public Map<Integer, Integer> getMap() {
        // The live map, not a copy; later binds keep writing into it.
        return map;
    }

    /**
     * 取消关注
     */
    private void setFollowing(final String id, final int itemId) {
        // Posts a UTF-8 JSON body with type "0" and tid set to the venue id; if building the
        // request throws, the exception is printed and nothing is sent.
        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // Attaches the session cookie kept in the shared cookie map of the volley request
            // class, so the request goes out as the logged-in user.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));

            JSONObject entityO = new JSONObject();
            entityO.put("type", "0");
            // Concatenating with "" stores the id as a JSON string; a null id becomes the text
            // "null".
            entityO.put("tid", "" + id);
            HttpEntity entity = new StringEntity(entityO.toString(),
                    "utf-8");
            params.setBodyEntity(entity);

            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST,
                    Constants.DEL_FOLLOW, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            try {
                                // Reads error_code and error_message from the JSON response; any
                                // exception here is printed and leaves the list and database
                                // unchanged.
                                int code = ClientRequestUtil.parseInt(result, "error_code");
                                String msg = ClientRequestUtil.parse(result, "error_message");
                                if (code == 0) {
                                    ToastUtils.shortShow(activity,
                                            msg.toString());
                                    // Marks the venue's cached detail record, selected by this id,
                                    // as not followed.
                                    BaseDBManager venueDetailDBManager = DBManagerCreator.createDBManager(activity, DBManagerCreator.DBManagerType.VENUE_DETAIL);
                                    ContentValues values = new ContentValues();
                                    values.put("follow", "0");
                                    venueDetailDBManager.update(values, new String[]{id});
                                    // Removes by index (the int overload) with the position
                                    // captured at bind time, then refreshes the view.
                                    list.remove(itemId);
                                    notifyDataSetChanged();
                                } else if (code == 20007) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    ToastUtils.shortShow(activity, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure only prints a note and shows a retry toast;
                            // nothing changes in the list or database.
                            System.out.print("进入HttpUtils失败");
                            ToastUtils.shortShow(activity, "网络请求失败，请稍后重试");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
