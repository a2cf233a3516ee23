/*
 * Lists the user's sign-ups with title, venue, address, start time, price and a delete icon.
 * Tapping the icon opens a confirmation dialog, and confirming sends a JSON delete request. When
 * the reply has error_code 0, the entry is removed from the list and the view is refreshed.
 * getView also records each bound row's signup_id by position in a map exposed through getMap. The
 * list field is public and held by reference, so removals here change the caller's list.
 */
package com.kd.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.activity.ParticipationActivity;
import com.kd.domain.ParticipatBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class ParticAdapter extends BaseAdapter {
	private Dialog cancelDialog;
	public List<ParticipatBean.ParticBean> list;
	private Context context;
	private Activity activity;
	private DisplayImageOptions options;
	private HttpUtils utils;
	private Map<Integer, String> map;

	public ParticAdapter(Activity a, List<ParticipatBean.ParticBean> l) {
		// This constructor casts to ParticipationActivity, so any other Activity throws
		// ClassCastException. The context field stays unset, and only activity is used afterwards.
		activity = (ParticipationActivity) a;
		list = l;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
												   .cacheOnDisk(true)
												   .bitmapConfig(Bitmap.Config.RGB_565).build();
		utils = new HttpUtils();
		map = new HashMap<Integer, String>();
	}

	public ParticAdapter(Context c, List<ParticipatBean.ParticBean> l) {
		context = c;
		// The dialog and toasts use activity, which is set only when the Context passed in is an
		// Activity.
		if (c instanceof Activity) {
			activity = (Activity) c;
		}
		list = l;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
												   .cacheOnDisk(true)
												   .bitmapConfig(Bitmap.Config.RGB_565).build();
		utils = new HttpUtils();
		map = new HashMap<Integer, String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean, so callers read entries from list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ParticViewHolder mHolder;
		// The bean is captured as final so the delete listener acts on the entry this row is
		// showing at bind time.
		final ParticipatBean.ParticBean bean = list.get(position);
		if (convertView == null) {
			mHolder = new ParticViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.partic_adapter_layout, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.titleName = (TextView) convertView.findViewById(R.id.tv_titleName);
			mHolder.venueName = (TextView) convertView.findViewById(R.id.tv_venueName);
			mHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
			mHolder.startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
			mHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			mHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ParticViewHolder) convertView.getTag();
		}
		mHolder.title.setText(bean.title);
		mHolder.titleName.setText(bean.title_name);
		mHolder.venueName.setText(bean.venue_name);
		mHolder.address.setText(bean.address);
		mHolder.startTime.setText(bean.start_time);
		mHolder.price.setText(bean.price);
		// A new listener replaces the old one on each bind, so a recycled row deletes its current
		// entry.
		mHolder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCancelDialog(bean);
			}
		});

		// Entries appear only for positions that have been bound. They stay after the list changes
		// until the same position is bound again.
		map.put(position, bean.signup_id);
		return convertView;
	}

	private void showCancelDialog(final ParticipatBean.ParticBean bean) {
		// A dialog that exists but is no longer showing is dropped, so a new one is built for this
		// bean. A dialog still showing is shown again as is, together with the bean it was built
		// for.
		if (cancelDialog != null && !cancelDialog.isShowing()) {
			cancelDialog = null;
		}
		if (cancelDialog == null) {
			cancelDialog = new Dialog(activity,
									  R.style.NobackDialog);

			View v = LayoutInflater.from(activity)
								   .inflate(R.layout.dialog_cancel_order,
											null);

			TextView tv = (TextView) v.findViewById(R.id.call_phone_number);
			tv.setText("是否要删除约球");

			v.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The request is only started here. The dialog closes at once, and the result
					// arrives later in the callback.
					delete(bean);
					if (cancelDialog != null) {
						cancelDialog.dismiss();
						cancelDialog = null;
					}
				}
			});
			v.findViewById(R.id.call_phone_cancel)
			 .setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 if (cancelDialog != null) {
						 cancelDialog.dismiss();
						 cancelDialog = null;
					 }
				 }
			 });
			cancelDialog.setContentView(v);
		}
		cancelDialog.show();
	}

	private void delete(final ParticipatBean.ParticBean bean) {
		try {
			RequestParams params = new RequestParams();
			// The headers carry the system User-Agent, a gzip accept header and the Cookie value
			// from the cookie map held by JsonObjectPostRequest.
			params.addHeader("User-Agent",
							 System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			// ftype is always 2 here. order_type and signup_id come from the tapped entry.
			json.put("ftype", 2);
			json.put("order_type", bean.order_type);
			json.put("signup_id", bean.signup_id);
			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);
			System.out.println("json:::::::::::::::::::::::::::::::::::::::" + json.toString());

			// An asynchronous POST to DEL_APPOINT, whose callbacks run after delete returns.
			utils.send(HttpRequest.HttpMethod.POST,
					   Constants.DEL_APPOINT,
					   params,
					   new RequestCallBack<String>() {

						   @Override
						   public void onStart() {
						   }

						   @Override
						   public void onSuccess(ResponseInfo<String> result) {
							   String temp = result.result;
							   System.out.println("result:::::::::::::::::::::::::::::::::::::::" + temp);
							   try {
								   // An error_code of 0 counts as success and any other value
								   // shows the failure toast. If parsing throws, the exception is
								   // printed and no toast appears.
								   int er = ClientRequestUtil.parseInt(temp, "error_code");
								   if (er == 0) {
									   // The entry is removed from the shared list before
									   // notifyDataSetChanged, so the rebind no longer includes
									   // it.
									   list.remove(bean);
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
						   public void onFailure(HttpException error, String arg1) {
							   error.printStackTrace();
							   ToastUtils.shortShow(activity, "删除失败");
						   }
					   });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live map rather than a copy, so later binds keep changing what the caller holds.
	 */
	public Map<Integer, String> getMap() {
		return map;
	}

	class ParticViewHolder {
		private TextView title;
		private TextView titleName;
		private TextView venueName;
		private TextView address;
		private TextView startTime;
		private TextView price;
		private ImageView delete;
	}
}
