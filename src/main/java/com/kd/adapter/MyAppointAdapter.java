/*
 * Lists the user's own appointment entries, showing title, venue, address and start time, with a
 * pause/resume toggle and a delete icon on each row. A toggle tap works out the opposite status
 * and posts it to the pause endpoint through the shared HttpUtils. When the reply has error_code
 * 0, a what=1 message carries the row position in arg1, and the Handler flips the local status and
 * redraws. A delete tap either refuses with a toast or opens a confirm dialog. The dialog's
 * confirm button posts to the delete endpoint and, on success, removes the bean from list.
 */
package com.kd.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap.Config;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kd.activity.ParticipationActivity;
import com.kd.domain.MyActivityBean;
import com.kd.domain.MyActivityBean.ActivityBean;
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

public class MyAppointAdapter extends BaseAdapter {

	/**
	 * Typed as Activity, but it is set only in the first constructor, from a
	 * ParticipationActivity. It is the Context for toasts, row inflation and the dialog.
	 */
	private Activity activity;
	/**
	 * Public and shared by reference with the caller. The Handler changes status in place and the
	 * delete callback removes elements from it, so the caller's list sees both changes.
	 */
	public List<MyActivityBean.ActivityBean> list;

	private DisplayImageOptions options;
	private HttpUtils utils;

	/**
	 * Created empty by the first constructor and handed out by getMap. No code in this class puts
	 * entries into it.
	 */
	private Map<Integer, String> map;

	/**
	 * Applies a status change the server has accepted, on the Looper this Handler was built with,
	 * because the change is reported from the request callback. what=1 carries the row position in
	 * arg1. what=2 is sent after every toggle tap and does nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 状态更改成功后提示并更新列表
				int positon = msg.arg1;
				// The toast is chosen from the status as it was before the flip below: "0" reports
				// the paused state, and any other value reports the restored state.
				String status = list.get(positon).status;
				if ("0".equals(status)) {
					ToastUtils.shortShow(activity, "已更改为暂停状态");
				} else {
					ToastUtils.shortShow(activity, "已恢复为正常状态");
				}

				// Uses the same flip rule as the click listener, so the local value ends up equal
				// to what was sent. "1" becomes "0", and any other value, null included, becomes
				// "1".
				if ("1".equals(status)) {
					status = "0";
				} else {
					status = "1";
				}
				list.get(positon).status = status;

				// Rebinding makes getView relabel the toggle from the new status.
				notifyDataSetChanged();
			} else if (msg.what == 2) {
			}
		}
	};

	public MyAppointAdapter(Activity activity, List<ActivityBean> list) {
		// The cast throws ClassCastException unless the caller is a ParticipationActivity.
		this.activity = (ParticipationActivity) activity;
		this.list = list;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Config.RGB_565).build();

		// One HttpUtils instance is shared by the status and delete requests of every row.
		utils = new HttpUtils();
		map = new HashMap<Integer, String>();
	}

	private Context context;

	public MyAppointAdapter(Context context, List<ActivityBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, boxed as an Integer, not the bean at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		Log.e("devtag+adpter", "sfgasga");
		// Both click listeners capture this bean and i. They are set anew on every bind, so a
		// recycled view always acts on the row it currently shows.
		final ActivityBean bean = list.get(i);
		ParticViewHolder mHolder = null;
		// Views are looked up once per inflated row and kept in a ParticViewHolder stored as the
		// tag. Reused rows skip findViewById.
		if (convertView == null) {
			mHolder = new ParticViewHolder();
			convertView = View.inflate(activity, R.layout.partic_adapter_layout, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.titleName = (TextView) convertView.findViewById(R.id.tv_titleName);
			mHolder.venueName = (TextView) convertView.findViewById(R.id.tv_venueName);
			mHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
			mHolder.startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
			mHolder.price = (LinearLayout) convertView.findViewById(R.id.ll_price);
			mHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			mHolder.btn_appoint_pause = (TextView) convertView.findViewById(R.id.btn_appoint_pause);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ParticViewHolder) convertView.getTag();
		}

		mHolder.title.setText(bean.title);
		mHolder.titleName.setText(bean.title_name);
		mHolder.venueName.setText(bean.venue_name);
		mHolder.address.setText(bean.address);
		mHolder.startTime.setText(bean.start_time);
		// The price block is hidden on every bind, so no row shows a price.
		mHolder.price.setVisibility(View.GONE);
		Log.e("devtag+over", bean.is_over + "");
		// is_over 0 shows the toggle, labelled from status: "0" shows pause and "1" shows resume.
		// is_over 1 hides the toggle.
		if (bean.is_over == 0) {
			mHolder.btn_appoint_pause.setVisibility(View.VISIBLE);
			Log.e("devtag+zhanting", bean.status + "");
			if ("0".equals(bean.status)) {
				mHolder.btn_appoint_pause.setText("暂 停");
			} else if ("1".equals(bean.status)) {
				mHolder.btn_appoint_pause.setText("恢 复");
			}
			mHolder.btn_appoint_pause.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 查看列表状态
					String status = list.get(i).status;
					if ("1".equals(status)) {
						status = "0";
					} else {
						status = "1";
					}

					changStatus(status, bean, i);

					handler.sendEmptyMessage(2);
				}
			});

		} else if (1 == bean.is_over) {
			mHolder.btn_appoint_pause.setVisibility(View.GONE);
		}

		mHolder.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				System.out.println("devtagffff+del" + bean.is_cal_del);
				// Deletion is refused only while someone has signed up (is_cal_del is non-zero)
				// and the activity is not over. For example, is_cal_del 3 with is_over 1 still
				// opens the confirm dialog.
				if (bean.is_cal_del != 0 && 1 != bean.is_over) {
					ToastUtils.shortShow(activity, "已有人报名，不可删除约球");
				} else {
					showCancelDialog(bean);
				}
			}
		});

		return convertView;
	}

	/**
	 * 暂停和恢复的接口
	 * 
	 * @param status
	 */
	private void changStatus(String status, ActivityBean bean, final int positon) {
		// If building the request throws, the exception is printed and no request is sent, so the
		// row keeps its status.
		try {

			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			// Reuses the value stored under "Cookie" in JsonObjectPostRequest.cookies. The delete
			// request sends the same header.
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));

			JSONObject json = new JSONObject();
			// The body is {"act_stop": status, "activity_id": id}, sent as a UTF-8 string entity.
			json.put("act_stop", status);
			Log.e("devtag+status", status + "");
			json.put("activity_id", bean.activity_id);

			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);

			System.out.println("json:::::::::::::::::::::::::::::::::::::::" + json.toString());
			utils.send(HttpRequest.HttpMethod.POST,
					Constants.APPOINT_PAUSE, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println("result:::::::::::::::::::::::::::::::::::::::" + result);
							try {
								// error_code 0 counts as success, and the position is passed to
								// the Handler, which flips the local status. Any other code shows
								// a failure toast. A parse exception is printed and changes
								// nothing.
								int err = ClientRequestUtil.parseInt(result, "error_code");
								if (err == 0) {
									// 跟新指定position的view
									Message message = handler.obtainMessage();
									message.arg1 = positon;
									message.what = 1;
									handler.sendMessage(message);

									System.out.println("error_message:::::::更改成功::::::::::::::::::::::::::::");
								} else {
									ToastUtils.shortShow(activity, "请求失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							error.printStackTrace();
							ToastUtils.shortShow(activity, "请求失败");
						}
					});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * A single confirm dialog; showCancelDialog explains how it is rebuilt for each row.
	 */
	private Dialog cancelDialog;

	/**
	 * The dialog is built once and its confirm listener captures the bean it was built for. Any
	 * dismissal nulls the field, so the next tap rebuilds it for the tapped row.
	 */
	private void showCancelDialog(final ActivityBean bean) {
		if (cancelDialog == null) {
			cancelDialog = new Dialog(activity, R.style.NobackDialog);
			cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clears the field only while it still refers to this dialog, so a newer
					// dialog stored there is not dropped.
					if (cancelDialog == dialog) {
						cancelDialog = null;
					}
				}
			});
			View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_order, null);

			TextView tvNumber = (TextView) contentView.findViewById(R.id.call_phone_number);
			tvNumber.setText("是否要删除约球");

			contentView.findViewById(R.id.call_phone_call).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// 请求删除接口
					delete(bean);

					if (cancelDialog != null) {
						cancelDialog.dismiss();
						cancelDialog = null;
					}
				}
			});
			contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (cancelDialog != null) {
						cancelDialog.dismiss();
						cancelDialog = null;
					}

				}
			});
			cancelDialog.setContentView(contentView);
		}
		cancelDialog.show();
	}

	/**
	 * 删除约球的接口，
	 */
	private void delete(final ActivityBean bean) {
		try {

			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));

			JSONObject json = new JSONObject();
			// Uses the same headers as changStatus. The body is {"ftype": 1, "activity_id": id}.
			json.put("ftype", 1);
			json.put("activity_id", bean.activity_id);
			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);

			System.out.println("json:::::::::::::::::::::::::::::::::::::::" + json.toString());
			utils.send(HttpRequest.HttpMethod.POST, Constants.DEL_APPOINT,
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println("result:::::::::::::::::::::::::::::::::::::::" + result);
							try {
								int err = ClientRequestUtil.parseInt(result, "error_code");
								String error_message = ClientRequestUtil.parse(result, "error_message");
								System.out.println("error_message:::::::::::::::::::::::::::::::::::::::"
										+ error_message.toString());
								// On error_code 0, list.remove(Object) takes out the first element
								// equal to the bean, and the list is redrawn. Any other code only
								// shows a failure toast.
								if (err == 0) {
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
						public void onFailure(HttpException error, String msg) {
							// A network failure is only printed: the row stays and no toast is
							// shown.
							error.printStackTrace();

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Map<Integer, String> getMap() {
		return map;
	}

	/**
	 * Holds one row's views. price is looked up but is only ever hidden.
	 */
	class ParticViewHolder {
		private TextView title;
		private TextView titleName;
		private TextView venueName;
		private TextView address;
		private LinearLayout price;
		private TextView startTime;
		private ImageView delete;

		private TextView btn_appoint_pause;

	}

}
