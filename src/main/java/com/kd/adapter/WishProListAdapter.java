/*
 * Renders a wish's progress steps as a vertical timeline and, for the wish's owner, offers a
 * follow-up action on the newest step. Each getView call binds one step: it sets the connector
 * lines, folds or expands the text, shows any photos, and may set the adapter-wide state field
 * that the action button's click reads later. State 1 calls getLuckyForNet, whose result opens
 * showWishDialog; that dialog's commit button joins the candidate values and calls
 * commitLuckyPeople, which on success closes the dialog and asks the host WishDetailActivity to
 * reload. State 2 opens SunCommentActivity with the wish.
 */
package com.kd.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.activity.ImageShowActivity;
import com.kd.activity.SunCommentActivity;
import com.kd.activity.WishDetailActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.LuckyPeopleEntity;
import com.bradetor.net_controller_library.model.WishInfoEntity;
import com.bradetor.net_controller_library.model.WishInfoProEntity;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;

public class WishProListAdapter extends BaseAdapter {
	private ArrayList<WishInfoProEntity> pro_lists;
	private Activity activity;
	private WishInfoEntity wishInfo;
	private Dialog dialog;
	/**
	 * Starts at 0 and is set to 1 or 2 only while binding a row whose action button qualifies;
	 * nothing resets it, so clicks act on the value left by the latest qualifying bind.
	 */
	private int state;
	/**
	 * One expand flag per row, all false at first; only three are created, so getView supports at
	 * most three rows.
	 */
	private ArrayList<Boolean> isall;
	/**
	 * Read once from preferences; rows 1 and 2 call equals on it, so it must be non-null whenever
	 * those checks are reached.
	 */
	private String uid;
	/**
	 * Grid adapter inside the candidate dialog; it is created along with the dialog and reused to
	 * swap in each newly fetched result.
	 */
	private wishRecordAdapter adapter;
	private DisplayImageOptions options;
	/** The candidates shown in the draw dialog now. */
	private LuckyPeopleEntity lucky;

	public WishProListAdapter(Activity activity, WishInfoEntity wishInfo) {
		this.activity = activity;
		this.wishInfo = wishInfo;
		this.pro_lists = wishInfo.getPro_lists();
		isall = new ArrayList<Boolean>();
		for (int i = 0; i < 3; i++) {
			isall.add(false);
		}
		state = 0;
		Log.e("wishlog+uid0", state + "");
		uid = (String) SharedPreferenceUtils.readInfo(activity, "user_id");
		// Caches loaded photos in memory and on disk; RGB_565 stores two bytes per pixel instead
		// of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return pro_lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entity; callers must index pro_lists themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		Log.e("wishlog+item", i + "");
		WishProViewHolder mHolder;
		WishInfoProEntity infoProEntity = pro_lists.get(i);
		// Inflates and looks up the child views only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			mHolder = new WishProViewHolder();
			convertView = View.inflate(activity,
					R.layout.item_pro_list, null);
			mHolder.tv_time_wish = (TextView) convertView
					.findViewById(R.id.tv_time_wish);
			mHolder.tv_wish_progress_list = (TextView) convertView
					.findViewById(R.id.tv_wish_progress_list);
			mHolder.tv_wish_top_lines = (TextView) convertView
					.findViewById(R.id.tv_wish_top_lines);
			mHolder.tv_wish_bottom_lines = (TextView) convertView
					.findViewById(R.id.tv_wish_bottom_lines);
			mHolder.tv_comment_order = (TextView) convertView
					.findViewById(R.id.tv_comment_order);
			mHolder.tv_wish_progress_content = (TextView) convertView
					.findViewById(R.id.tv_wish_progress_content);
			mHolder.ll_sun_back_pic = (LinearLayout) convertView
					.findViewById(R.id.ll_sun_back_pic);
			mHolder.iv_sun_back_pic1 = (ImageView) convertView
					.findViewById(R.id.iv_sun_back_pic1);
			mHolder.iv_sun_back_pic2 = (ImageView) convertView
					.findViewById(R.id.iv_sun_back_pic2);
			mHolder.iv_sun_back_pic3 = (ImageView) convertView
					.findViewById(R.id.iv_sun_back_pic3);
			mHolder.iv_sun_back_pic4 = (ImageView) convertView
					.findViewById(R.id.iv_sun_back_pic4);
			mHolder.iv_sun_back_pic5 = (ImageView) convertView
					.findViewById(R.id.iv_sun_back_pic5);
			convertView.setTag(mHolder);
		} else {
			mHolder = (WishProViewHolder) convertView.getTag();
		}

		// Hides the connector above the first step and below the last, so the line only joins
		// steps; with three rows, row 0 hides its top line, row 2 hides its bottom line, and row 1
		// shows both.
		if (pro_lists.size() == 1) {
			mHolder.tv_wish_top_lines.setVisibility(View.INVISIBLE);
			mHolder.tv_wish_bottom_lines.setVisibility(View.INVISIBLE);
		} else if (i == 0) {
			mHolder.tv_wish_top_lines.setVisibility(View.INVISIBLE);
			mHolder.tv_wish_bottom_lines.setVisibility(View.VISIBLE);
		} else if (i == pro_lists.size() - 1) {
			mHolder.tv_wish_top_lines.setVisibility(View.VISIBLE);
			mHolder.tv_wish_bottom_lines.setVisibility(View.INVISIBLE);
		} else {
			mHolder.tv_wish_top_lines.setVisibility(View.VISIBLE);
			mHolder.tv_wish_bottom_lines.setVisibility(View.VISIBLE);
		}

		// The action button is only considered on the last step: row 1 when the list has exactly
		// two rows, row 2 when it has exactly three. The owner must also match the current user.
		if (i == 0) {
			mHolder.tv_comment_order.setVisibility(View.GONE);
		} else if (i == 1) {
			// Offered only while no winner list exists and the step's back_way is "1"; once
			// winners are recorded, the button stays hidden.
			if ("1".equals(infoProEntity.getBack_way()) && pro_lists.size() == 2
					&& "".equals(infoProEntity.getWin_list())
					&& uid.equals(wishInfo.getUid())) {
				mHolder.tv_comment_order.setVisibility(View.VISIBLE);
				mHolder.tv_comment_order.setText("回报");
				state = 1;
			} else {
				mHolder.tv_comment_order.setVisibility(View.GONE);
			}

			Log.e("wishlog+uid01", state + "");

		} else if (i == 2) {
			// Offered only while the step has no images and is_bask is "1"; once photos are
			// posted, the row shows them instead.
			if ("1".equals(infoProEntity.getIs_bask()) && "".equals(infoProEntity.getImages()) && pro_lists.size() == 3
					&& uid.equals(wishInfo.getUid())) {
				mHolder.tv_comment_order.setVisibility(View.VISIBLE);
				mHolder.tv_comment_order.setText("晒单");
				state = 2;
			} else {
				mHolder.tv_comment_order.setVisibility(View.GONE);
			}
			Log.e("wishlog+uid02", state + "");

		}

		// Expanded rows may grow to 10 lines; folded rows get a fixed height of 3 lines when row 1
		// carries a winner list, otherwise 2.
		if (isall.get(i)) {
			mHolder.tv_wish_progress_list.setMaxLines(10);// 设置TextView的最大行数
		} else {
			if (i == 1 && !"".equals(infoProEntity.getWin_list())) {
				mHolder.tv_wish_progress_list.setLines(3);
			} else {
				mHolder.tv_wish_progress_list.setLines(2);// 设置TextView的行数
			}
		}
		mHolder.tv_time_wish.setText(infoProEntity.getDateline());

		// Appends the winner list below the content as HTML, with an orange label line, so
		// Html.fromHtml must render it.
		if (i == 1 && infoProEntity.getWin_list() != null
				&& !"".equals(infoProEntity.getWin_list())) {
			String ss = infoProEntity.getContent()
					+ "<br /><font color='#FF8C00'>幸运用户：</font><br />"
					+ infoProEntity.getWin_list();
			Log.e("wishlog+lucky", infoProEntity.getWin_list());
			mHolder.tv_wish_progress_list.setText(Html.fromHtml(ss));
		} else {
			mHolder.tv_wish_progress_list.setText(infoProEntity.getContent());
		}

		TextPaint tp = mHolder.tv_wish_progress_list.getPaint();
		// Measures only the content, in pixels, with the TextView's own paint; the winner list is
		// measured separately below.
		int length = (int) tp.measureText(infoProEntity.getContent());
		float width_dp = MyApplication.width;
		// Usable text width is the screen width from MyApplication minus 85 dp; the same value is
		// set as the TextView's width, so the measurement and the layout agree.
		int width = MyApplication.width - Tools.dp2px(activity, 85);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins here are raw pixels, not dp.
		layoutParams.setMargins(20, 10, 0, 0);
		mHolder.tv_wish_progress_list.setLayoutParams(layoutParams);

		// Shows the toggle when the content would need more than two lines; with a width of 1000
		// px, content measuring 2100 px shows "[全文]" (or "[收起]" once expanded).
		if (width * 2 < length) {
			mHolder.tv_wish_progress_content.setVisibility(View.VISIBLE);
			if (isall.get(i)) {
				mHolder.tv_wish_progress_content.setText("[收起]");
			} else {
				mHolder.tv_wish_progress_content.setText("[全文]");
			}
			mHolder.tv_wish_progress_content
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Flips only this row's flag; notifyDataSetChanged re-binds every row,
							// which applies the new line limit and toggle label.
							isall.set(i, !isall.get(i));
							notifyDataSetChanged();
						}
					});
		} else {
			// Content that fits may still overflow because of the winner list on row 1; a list
			// wider than one line also gets the toggle.
			if (i == 1 && !"".equals(infoProEntity.getWin_list())) {
				int length_lucky = (int) tp.measureText(infoProEntity
						.getWin_list());
				if (width < length_lucky) {
					mHolder.tv_wish_progress_content.setVisibility(View.VISIBLE);
					if (isall.get(i)) {
						mHolder.tv_wish_progress_content.setText("[收起]");
					} else {
						mHolder.tv_wish_progress_content.setText("[全文]");
					}
					mHolder.tv_wish_progress_content
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									isall.set(i, !isall.get(i));
									notifyDataSetChanged();
								}
							});
				} else {
					mHolder.tv_wish_progress_content.setVisibility(View.INVISIBLE);
				}

			} else {
				mHolder.tv_wish_progress_content.setVisibility(View.INVISIBLE);
			}

		}
		if (i == 2 && !"".equals(infoProEntity.getImages())) {

			// The image string holds '#'-separated host paths, at most five of them, one per slot;
			// "a#b" fills slots 1 and 2 and hides 3 to 5.
			final String[] images = infoProEntity.getImages().split("#");
			mHolder.ll_sun_back_pic.setVisibility(View.VISIBLE);
			ArrayList<ImageView> views = new ArrayList<ImageView>();
			views.add(mHolder.iv_sun_back_pic1);
			views.add(mHolder.iv_sun_back_pic2);
			views.add(mHolder.iv_sun_back_pic3);
			views.add(mHolder.iv_sun_back_pic4);
			views.add(mHolder.iv_sun_back_pic5);
			for (int j = 0; j < 5; j++) {
				if (images.length > j) {
					views.get(j).setVisibility(View.VISIBLE);
				} else {
					views.get(j).setVisibility(View.GONE);

				}
			}

			for (int j = 0; j < images.length; j++) {
				final String image = images[j];
				ImageLoader.getInstance().displayImage(
						"http://" + images[j], views.get(j), options);

				views.get(j).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent itent = new Intent(activity, ImageShowActivity.class);
						itent.putExtra("path", image);
						activity.startActivity(itent);
					}
				});

			}
		} else {
			mHolder.ll_sun_back_pic.setVisibility(View.GONE);
		}
		Log.e("wishlog+uid03", state + "");

		// Set on every bind whether or not the button is visible; the handler reads state when
		// clicked, not the value at bind time.
		mHolder.tv_comment_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("wishlog+uid04", state + "");
				if (state == 1) {
					getLuckyForNet();
				} else if (state == 2) {
					Intent intent = new Intent(activity, SunCommentActivity.class);
					intent.putExtra("wishinfo", wishInfo);
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Fetches candidates for this wish; only a non-null LuckyPeopleEntity result opens or
	 * refreshes the dialog, and any other result is ignored.
	 */
	private void getLuckyForNet() {
		TaskController.getInstance(activity).getLocyPeople(
				new FetchEntryListener() {
					@Override
					public void onFetch(Entity entity) {
						if (entity != null) {
							if (entity instanceof LuckyPeopleEntity) {
								showWishDialog((LuckyPeopleEntity) entity);
							}
						}
					}
				}, wishInfo.getWid());
	}

	private void showWishDialog(final LuckyPeopleEntity luckyPeopleEntity) {
		// Kept in a field so the commit handler, created once, always reads the most recent
		// candidates rather than the first result.
		lucky = luckyPeopleEntity;
		// The dialog and its grid are built on the first result only; later results reuse them and
		// just replace the grid's data.
		if (dialog == null) {
			View view1 = View.inflate(activity,
					R.layout.layout_wish_record1_pop, null);
			dialog = new Dialog(activity);

			TextView tv_wish_chang_lucky = (TextView) view1
					.findViewById(R.id.tv_wish_chang_lucky);
			TextView appoint_ball_commit = (TextView) view1
					.findViewById(R.id.appoint_ball_commit);

			tv_wish_chang_lucky
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Fetches again; the new result comes back through showWishDialog into
							// the same dialog.
							getLuckyForNet();
						}
					});

			GridView gridView = (GridView) view1.findViewById(R.id.gv_wish_record);
			adapter = new wishRecordAdapter(activity, luckyPeopleEntity);
			gridView.setAdapter(adapter);

			appoint_ball_commit
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Joins the candidate values with commas, with no separator before the
							// first; ["7","12","30"] gives "7,12,30", and an empty list gives "".
							StringBuffer id_str = new StringBuffer();
							ArrayList<String> value = lucky.getValue();
							for (int i = 0; i < value.size(); i++) {
								if (i == 0) {
									id_str.append(value.get(i));
								} else {
									id_str.append("," + value.get(i));
								}
							}
							commitLuckyPeople(id_str.toString());
						}
					});

			dialog.setCancelable(true);
			// requestWindowFeature must come before setContentView, or the window rejects the
			// feature request.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view1);
			dialog.show();
		} else {
			// adapter is non-null here because it is created in the same branch that creates the
			// dialog.
			adapter.setData(luckyPeopleEntity);
			dialog.show();
		}

	}

	private void commitLuckyPeople(String id_str) {
		TaskController.getInstance(activity).commitLocyPeople(
				new FetchEntryListener() {
					@Override
					public void onFetch(Entity entity) {
						if (entity != null) {
							// Only error code 0 closes the dialog and reloads; other codes or a
							// null result leave the dialog open. The cast requires the host
							// activity to be a WishDetailActivity.
							if (entity.getErrorCode() == 0) {
								dialog.dismiss();
								((WishDetailActivity) activity).upData();
							}
						}
					}
				}, id_str);
	}

	/**
	 * Holds the row's child views so recycled rows skip findViewById.
	 */
	class WishProViewHolder {
		TextView tv_time_wish;
		TextView tv_wish_progress_list;
		TextView tv_wish_top_lines;
		TextView tv_wish_bottom_lines;
		TextView tv_comment_order;
		TextView tv_wish_progress_content;
		LinearLayout ll_sun_back_pic;
		ImageView iv_sun_back_pic1;
		ImageView iv_sun_back_pic2;
		ImageView iv_sun_back_pic3;
		ImageView iv_sun_back_pic4;
		ImageView iv_sun_back_pic5;
	}

}
