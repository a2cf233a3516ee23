/*
 * Lists booked venues and lets each one be deleted or booked again. Rows come from the booking
 * list inside the public list entity. The delete area opens a confirmation dialog whose confirm
 * button posts a delete request with the session cookie through a single HttpUtils instance; on
 * error code zero the entry is removed and the view refreshes. The reserve button opens
 * ReserveActivity with the venue id, and the dialog field is kept in step with the visible dialog
 * by both buttons and a dismiss listener.
 */
package com.kd.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bradetor.net_controller_library.model.BookingEntity;
import com.bradetor.net_controller_library.model.BookingListEntity;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * <p/>
 * <p/>
 * 预订场馆的适配器
 * </p>
 */
public class BookingAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Public and readable from outside; every count and lookup goes through its booking list,
     * which a successful delete mutates.
     */
    public BookingListEntity list;
    private DisplayImageOptions options;
    /**
     * Confirmation dialog while one exists; reset to null whenever it is dismissed.
     */
    private Dialog cancelDialog;
    /**
     * A single HttpUtils created in the constructor and reused for every delete request this
     * adapter sends.
     */
    private HttpUtils utils;

    public BookingAdapter(Activity activity, BookingListEntity bookingEntity) {
        super();
        this.activity = activity;
        this.list = bookingEntity;
        utils = new HttpUtils();
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultpic).showImageForEmptyUri(R.drawable.defaultpic)
                .showImageOnFail(R.drawable.defaultpic).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5)).build();

    }

    @Override
    public int getCount() {
        return list.getBookinglist().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity; callers read the entity from the booking list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        BookingViewHolder mHolder = null;
        // The bean is read before binding because both click listeners below capture it.
        final BookingEntity bean = list.getBookinglist().get(position);
        if (convertView == null) {
            mHolder = new BookingViewHolder();
            convertView = View.inflate(activity, R.layout.item_order_bookings, null);
            mHolder.venue_name = (TextView) convertView.findViewById(R.id.item_venue_store_name);
            mHolder.venue_type_name = (TextView) convertView.findViewById(R.id.item_venue_type);
            mHolder.low_price = (TextView) convertView.findViewById(R.id.item_venue_price);
            mHolder.cover_image = (ImageView) convertView.findViewById(R.id.txt_order_booking_img);
            mHolder.delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
            mHolder.item_venue_reserve = (TextView) convertView
                    .findViewById(R.id.item_venue_reserve);
            convertView.setTag(mHolder);
        } else {
            mHolder = (BookingViewHolder) convertView.getTag();
        }

        // Trimmed names of up to twelve characters show whole; longer ones show their first eleven
        // plus "...", so a 15-character name shows 11 characters and the ellipsis.
        if (bean.getVenue_name().trim().length() <= 12) {
            mHolder.venue_name.setText(bean.getVenue_name().trim());
        } else {
            mHolder.venue_name.setText(bean.getVenue_name().trim().substring(0, 11) + "...");

        }
        mHolder.venue_type_name.setText(bean.getVenue_type_name());
        mHolder.low_price.setText(bean.getLow_price());
        // Both an empty path and "0" mean there is no cover; they load a null URI so the default
        // picture replaces whatever a recycled row showed.
        if (!"".equals(bean.getCover_image()) && !"0".equals(bean.getCover_image())) {
            ImageLoader.getInstance().displayImage("http://" + bean.getCover_image(), mHolder.cover_image,
                    options);
        } else {
            ImageLoader.getInstance().displayImage(null, mHolder.cover_image, options);
        }
        // Listeners are set again on each bind so a recycled row acts on its current bean.
        mHolder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCancelDialog(bean);

            }
        });
        mHolder.item_venue_reserve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reserve opens the booking screen for this venue, passing its id under the key
                // "venue_id".
                Intent intent = new Intent(activity,
                        ReserveActivity.class);
                intent.putExtra("venue_id", bean.getVenue_id());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * A dialog is built only when none is held; if one is still held, it is shown again and still
     * acts on the bean it was built for.
     */
    private void showCancelDialog(final BookingEntity bean) {
        if (cancelDialog == null) {
            cancelDialog = new Dialog(activity, R.style.NobackDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_order, null);
            TextView phone = (TextView) view.findViewById(R.id.call_phone_number);
            phone.setText("是否要删除场馆");
            // Confirm starts the delete without waiting for its result, then closes the dialog.
            view.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(bean);
                    if (null != cancelDialog) {
                        cancelDialog.dismiss();
                        cancelDialog = null;
                    }
                }
            });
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
            // Captures this dialog so the dismiss listener clears the field only while it still
            // points here; dismissal from anywhere else also frees the field, and an older
            // dialog's dismissal cannot null a newer one.
            final Dialog dialog = cancelDialog;
            cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (cancelDialog == dialog) {
                        cancelDialog = null;
                    }
                }
            });
        }
        cancelDialog.show();
    }


    /**
     * 删除场馆
     *
     * @param bean 场馆
     */
    private void delete(final BookingEntity bean) {
        // Posts a UTF-8 JSON body with ftype sent as the number 0 and the venue id; if building
        // the request throws, the exception is printed and nothing is sent.
        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // Attaches the session cookie from the shared cookie map of the volley request class.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject entityO = new JSONObject();
            entityO.put("ftype", 0);
            entityO.put("venue_id", bean.getVenue_id());
            HttpEntity entity = new StringEntity(entityO.toString(),
                    "utf-8");
            params.setBodyEntity(entity);
            utils.send(HttpRequest.HttpMethod.POST,
                    Constants.DEL_APPOINT, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            System.out.println("result:::::::::::::::::::::::::::::::::::::::" + result);
                            try {
                                // Only error_code is read; any non-zero code gets the same failure
                                // toast, and a parse exception is printed with no toast.
                                int code = ClientRequestUtil.parseInt(result, "error_code");
                                if (code == 0) {
                                    // Removes by object rather than by index, so the entity the
                                    // dialog was built for is removed even if rows have shifted
                                    // since.
                                    list.getBookinglist().remove(bean);
                                    ToastUtils.shortShow(activity, "删除成功");
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtils.shortShow(activity, "删除失败");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure prints the error and shows the same toast as a
                            // rejected delete; the list is unchanged.
                            error.printStackTrace();
                            ToastUtils.shortShow(activity, "删除失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class BookingViewHolder {
        RelativeLayout delete;
        TextView venue_name;
        TextView venue_type_name;
        TextView low_price;
        ImageView cover_image;
        TextView item_venue_reserve;
    }
}
