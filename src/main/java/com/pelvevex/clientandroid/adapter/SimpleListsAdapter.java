/*
 * Renders the rows of many different list screens from one adapter. The LIST_TYPES value given to
 * the constructor decides, inside getView, which layout is built through ViewHolder, which entity
 * class each list element is cast to, and how that entity's fields fill the row. Callers construct
 * the adapter, may set mode flags and click listeners, then call bindData before the list asks for
 * getCount or getView. Shared click listeners find the row's entity through the clicked view's
 * tag, while some branches build their own listeners that open activities or call TaskController
 * and then update the row or the bound list. Images load asynchronously through
 * MyApplication.downloader, and URL tags let late results for a reused row be ignored.
 */
package com.pelvevex.clientandroid.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.utils.PKPayActivity;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.ActivitySignupEntity;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.CompetitionEntity;
import com.bradetor.net_controller_library.model.CompetitionSignupEntity;
import com.bradetor.net_controller_library.model.CompetitionSignupUserItemEntity;
import com.bradetor.net_controller_library.model.DiscountDetailEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderEntity;
import com.bradetor.net_controller_library.model.OrderedEntity;
import com.bradetor.net_controller_library.model.PkListItemEntity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.UserCompetitionRankItemEntity;
import com.bradetor.net_controller_library.model.UserEntity;
import com.bradetor.net_controller_library.model.VenueListItemEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static com.bradetor.net_controller_library.util.ParseUtil.stod;
import static com.bradetor.net_controller_library.util.ParseUtil.stoi;

/**
 * 简单的列表适配器-
 * 
 * @param <T>
 */

public class SimpleListsAdapter<T> extends BaseAdapter
{
	/**
	 * Backing list set by bindData. It is null until then, and the MY_PK_LIST delete callback
	 * removes items from this same list object.
	 */
	protected List<T> entities;
	/**
	 * Fixed in the constructor and never changed here. Every getView call switches on it, so one
	 * adapter instance serves exactly one kind of list.
	 */
	protected LIST_TYPES type;
	/**
	 * Used for resources, decoding and starting activities. Several click handlers cast it to
	 * BaseActivity or Activity, so those list types need a host activity of that class.
	 */
	protected Context context;
	/**
	 * The shared listeners below are attached to views whose tag holds the row's entity. A handler
	 * recovers the row with v.getTag() and casts it to the entity class of the adapter's list
	 * type.
	 */
	protected OnClickListener payButtonListener;
	protected OnClickListener signupClickListener;
	/**
	 * Attached to the cancel or delete control in the order, competition and activity branches,
	 * and to both delete controls of MY_APPOINT_BALL_LIST.
	 */
	protected OnClickListener cancelButtonListener;
	/**
	 * Attached to the refund button in the three HAS_PAY branches.
	 */
	protected OnClickListener cancelOrderButtonListener;
	/**
	 * Used only by VENUE_LIST in followed-venue mode and by DISCOVERY_HOT_LIST. When it is null
	 * those buttons keep any listener that is already on the reused view.
	 */
	protected OnClickListener reserveClickListener;
	/**
	 * Attached to the city name text in CITY_CHOOSE_LIST, only when it is non-null.
	 */
	private OnClickListener cityChooseListener;
	/**
	 * Index of the row whose check mark is shown in CITY_CHOOSE_LIST. The int default is 0, so the
	 * first city is marked until setCheckedPosition is called.
	 */
	private int CheckedPosition;
	/**
	 * Current user's id read from shared preferences in the constructor. It becomes an empty
	 * string when nothing is stored, and it stays null if the constructor got a null context.
	 * MY_PK_LIST and PK_LOCATION_LIST compare it with each item's creator id.
	 */
	private String userId;
	/**
	 * Chooses the type icon for every DISCOVERY_HOT_LIST row. Only 0 to 3 set an icon, and that
	 * branch does not use the item's own venue type for the icon.
	 */
	private int venueType;
	/**
	 * When true, VENUE_LIST rows show an unfollow button in place of the distance and reserve
	 * controls.
	 */
	private boolean isUserVenue;
	/**
	 * When true, the ranking branches hide the win-rate and points columns.
	 */
	private boolean isPKMode;
	/**
	 * Read only while rendering APPOINT_BALL_LIST rows.
	 */
	private boolean isShowYear = false;

	public void setShowYear(boolean isShowYear)
	{
		this.isShowYear = isShowYear;
	}

	public SimpleListsAdapter(Context context, LIST_TYPES type)
	{
		// With a null context, both context and userId stay null, and getView dereferences them in
		// its branches.
		if (context != null)
		{
			this.context = context;
			this.userId = (String) SharedPreferenceUtils.readInfo(context,
					ConstData.UserInfo[0]);
			// readInfo's result is cast to String. A missing entry becomes an empty string, so
			// later userId.equals calls do not throw.
			if (userId == null)
			{
				userId = "";
			}
		}
		this.type = type;
	}

	public int getCheckedPosition()
	{
		return CheckedPosition;
	}

	/**
	 * This does not refresh the list. Call notifyDataSetChanged afterwards to move the visible
	 * check mark.
	 */
	public void setCheckedPosition(int checkedPosition)
	{
		CheckedPosition = checkedPosition;
	}

	public void setIsPKMode(boolean isPKMode)
	{
		this.isPKMode = isPKMode;
	}

	public void setVenueType(int venueType)
	{
		this.venueType = venueType;
	}

	public void setIsUserVenue(boolean isUserVenue)
	{
		this.isUserVenue = isUserVenue;
	}

	public void setPayButtonClickListener(OnClickListener payButtonListener)
	{
		this.payButtonListener = payButtonListener;
	}

	public void setsignupClickListener(OnClickListener signupClickListener)
	{
		this.signupClickListener = signupClickListener;
	}

	public void setcityChooseListener(OnClickListener cityChooseListener)
	{
		this.cityChooseListener = cityChooseListener;
	}

	public void setCancelButtonClickListener(OnClickListener cancelButtonListener)
	{
		this.cancelButtonListener = cancelButtonListener;
	}

	/**
	 * 设置取消订单点击监听器
	 * 
	 * @param cancelOrderButtonListener
	 */
	public void setOrderCancelButtonCLickListener(
			OnClickListener cancelOrderButtonListener)
	{
		this.cancelOrderButtonListener = cancelOrderButtonListener;
	}

	public void setReserveClickListener(OnClickListener reserveClickListener)
	{
		this.reserveClickListener = reserveClickListener;
	}

	/**
	 * Stores the caller's list reference without copying and does not call notifyDataSetChanged.
	 * Later changes the caller makes show up on the next redraw.
	 */
	public void bindData(List<T> entities)
	{
		this.entities = entities;
	}

	@Override
	public int getCount()
	{
		// Throws until bindData has been called, because entities starts as null.
		return entities.size();
	}

	@Override
	public Object getItem(int position)
	{
		return entities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;

		switch (type)
		{
		// The three unpaid kinds share one layout. Exactly one of the three entity locals below is
		// set, and the if-chain that follows picks its branch by which local is non-null.
		case ORDER_WAIT_PAY:
		case COMPETITION_WAIT_PAY:
		case ACTIVITY_WAIT_PAY:
		{
			int layout = R.layout.item_order_wait_pay;
			OrderedEntity orderedEntity = null;
			CompetitionSignupEntity competitionSignupEntity = null;
			ActivitySignupEntity activitySignupEntity = null;

			if (type == LIST_TYPES.COMPETITION_WAIT_PAY)
			{
				competitionSignupEntity = (CompetitionSignupEntity) entities
						.get(position);
			} else if (type == LIST_TYPES.ACTIVITY_WAIT_PAY)
			{
				activitySignupEntity = (ActivitySignupEntity) entities
						.get(position);
			} else
			{
				orderedEntity = (OrderedEntity) entities.get(position);
			}

			// ViewHolder.get is given the list's convertView, which may be a row bound earlier.
			// For that reason each branch sets visibility and text explicitly instead of relying
			// on layout defaults.
			viewHolder = ViewHolder.get(context, convertView, layout);

			TextView txtOrderVenueName = (TextView) viewHolder
					.getView(R.id.order_wait_pay_title);

			TextView txtCurrentPrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			// 赛事
			if (competitionSignupEntity != null)
			{
				// The title starts with the type name in brackets. The parsed type code must be a
				// valid index into ConstData.VENUE_TYPE, or the array access throws.
				String typePrefix = "【"
						+ ConstData.VENUE_TYPE[stoi(competitionSignupEntity
								.getCompetitionType())] + "】";

				SpannableStringBuilder style = new SpannableStringBuilder(
						typePrefix);
				ForegroundColorSpan span = new ForegroundColorSpan(
						context.getResources()
								.getColor(R.color.nCustomRed));
				// The red span covers only the bracketed prefix. SPAN_INCLUSIVE_EXCLUSIVE does not
				// extend it over text appended at its end, so the name that follows keeps the
				// default colour.
				style.setSpan(span, 0, typePrefix.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				txtOrderVenueName.setText(style);

				// The empty-string prefix turns a null name into the text "null" instead of
				// passing null to append.
				txtOrderVenueName.append(""
						+ competitionSignupEntity.getCompetitionName());
				TextView txtOrderVenueType = (TextView) viewHolder
						.getView(R.id.order_wait_pay_type);
				txtOrderVenueType.setText(ConstData.VENUE_TYPE[stoi(competitionSignupEntity
						.getCompetitionType())]);

				TextView txtOrderDate = (TextView) viewHolder
						.getView(R.id.order_wait_pay_date);
				// Only the part before the first space is shown. A value of the form date, space,
				// time displays just the date, and a value without a space is shown whole.
				txtOrderDate.setText(competitionSignupEntity.getCommitTime()
						.split("\\ ")[0]);
				TextView txtaAddress = (TextView) viewHolder
						.getView(R.id.item_order_has_pay_address);
				txtaAddress.setText(competitionSignupEntity.getAddress());

				TextView txtPay = (TextView) viewHolder
						.getView(R.id.order_wait_pay_pay);
				TextView txtCancel = (TextView) viewHolder
						.getView(R.id.order_wait_pay_cancel);
				txtCurrentPrice.setText(competitionSignupEntity
						.getCurrentPrice() + "元");
				// Both buttons carry the entity, so the shared pay and cancel listeners can tell
				// which record was clicked.
				txtPay.setTag(competitionSignupEntity);
				txtCancel.setTag(competitionSignupEntity);

				txtCancel.setText("取消");
				// The cancel control is hidden in every unpaid row, although it still gets its tag
				// and listener.
				txtCancel.setVisibility(View.GONE);

				txtPay.setOnClickListener(payButtonListener);
				txtCancel.setOnClickListener(cancelButtonListener);
			} else if (activitySignupEntity != null)
			{ // 约球活动
				String typePrefix = "【"
						+ ConstData.VENUE_TYPE[stoi(activitySignupEntity
								.getActivityType())] + "】";

				SpannableStringBuilder style = new SpannableStringBuilder(
						typePrefix);
				ForegroundColorSpan span = new ForegroundColorSpan(
						context.getResources()
								.getColor(R.color.nCustomRed));
				style.setSpan(span, 0, typePrefix.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				txtOrderVenueName.setText(style);

				txtOrderVenueName.append(""
						+ activitySignupEntity.getActivityName());
				TextView txtOrderVenueType = (TextView) viewHolder
						.getView(R.id.order_wait_pay_type);
				txtOrderVenueType.setText(ConstData.VENUE_TYPE[stoi(activitySignupEntity
						.getActivityType())]);

				TextView txtOrderDate = (TextView) viewHolder
						.getView(R.id.order_wait_pay_date);
				txtOrderDate.setText(activitySignupEntity.getCommitTime()
						.split("\\ ")[0]);
				TextView txtaAddress = (TextView) viewHolder
						.getView(R.id.item_order_has_pay_address);
				txtaAddress.setText(activitySignupEntity.getAddress());

				TextView txtPay = (TextView) viewHolder
						.getView(R.id.order_wait_pay_pay);
				TextView txtCancel = (TextView) viewHolder
						.getView(R.id.order_wait_pay_cancel);
				txtCurrentPrice.setText(activitySignupEntity
						.getCurrentPrice() + "元");

				txtPay.setTag(activitySignupEntity);
				txtCancel.setTag(activitySignupEntity);

				txtCancel.setText("取消");
				txtCancel.setVisibility(View.GONE);

				txtPay.setOnClickListener(payButtonListener);
				txtCancel.setOnClickListener(cancelButtonListener);
			} else
			{
				// Plain venue orders fill the same views as the two branches above, reading venue
				// type, name and address from OrderedEntity.
				txtCurrentPrice.setText(orderedEntity.getCurrentPrice() + "元");
				String typePrefix = "【"
						+ ConstData.VENUE_TYPE[stoi(orderedEntity.getVenueType())] + "】";
				SpannableStringBuilder style = new SpannableStringBuilder(
						typePrefix);
				ForegroundColorSpan span = new ForegroundColorSpan(
						context.getResources()
								.getColor(R.color.nCustomRed));
				style.setSpan(span, 0, typePrefix.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				txtOrderVenueName.setText(style);
				txtOrderVenueName.append(""
						+ orderedEntity.getVenueName());

				TextView txtOrderVenueType = (TextView) viewHolder
						.getView(R.id.order_wait_pay_type);
				txtOrderVenueType.setText(ConstData.VENUE_TYPE[stoi(orderedEntity
						.getVenueType())]);

				TextView txtOrderDate = (TextView) viewHolder
						.getView(R.id.order_wait_pay_date);
				txtOrderDate.setText(orderedEntity.getCommitTime().split("\\ ")[0]);

				TextView txtaAddress = (TextView) viewHolder
						.getView(R.id.item_order_has_pay_address);
				txtaAddress.setText(orderedEntity.getAddress());

				TextView txtPay = (TextView) viewHolder
						.getView(R.id.order_wait_pay_pay);
				TextView txtCancel = (TextView) viewHolder
						.getView(R.id.order_wait_pay_cancel);

				txtPay.setTag(orderedEntity);
				txtCancel.setTag(orderedEntity);

				txtCancel.setText("取消");
				txtCancel.setVisibility(View.GONE);
				txtPay.setOnClickListener(payButtonListener);
				txtCancel.setOnClickListener(cancelButtonListener);
			}
		}
			break;
		// Paid venue orders reuse the unpaid layout and reveal the extra paid section.
		case ORDER_HAS_PAY:
		{
			OrderedEntity orderedEntity = (OrderedEntity) entities.get(position);
			int layout = R.layout.item_order_wait_pay;
			viewHolder = ViewHolder.get(context, convertView, layout);
			viewHolder.getView(R.id.item_order_has_pay_layout).setVisibility(
					View.VISIBLE);
			TextView txtOrderVenueName = (TextView) viewHolder
					.getView(R.id.order_wait_pay_title);
			String typePrefix = "【"
					+ ConstData.VENUE_TYPE[stoi(orderedEntity.getVenueType())] + "】";
			SpannableStringBuilder style = new SpannableStringBuilder(typePrefix);
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources()
							.getColor(R.color.nCustomRed));
			style.setSpan(span, 0, typePrefix.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			txtOrderVenueName.setText(style);
			txtOrderVenueName.append(orderedEntity.getVenueName());
			TextView txtOrderVenueType = (TextView) viewHolder
					.getView(R.id.order_wait_pay_type);
			txtOrderVenueType.setText(ConstData.VENUE_TYPE[stoi(orderedEntity
					.getVenueType())]);

			TextView txtOrderDate = (TextView) viewHolder
					.getView(R.id.order_wait_pay_date);
			txtOrderDate.setText(orderedEntity.getCommitTime().split("\\ ")[0]);

			TextView txtOrderVenuePrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			// This value is overwritten a few lines below, where the same view is fetched again as
			// txtCurrentPrice and given the income price.
			txtOrderVenuePrice.setText(orderedEntity.getCurrentPrice());
			TextView txtRefund = (TextView) viewHolder
					.getView(R.id.order_wait_pay_pay);
			// The refund button starts hidden. It becomes a visible, enabled refund request only
			// when isRefund is "1".
			txtRefund.setVisibility(View.GONE);
			if ("1".equals(orderedEntity.getIsRefund()))
			{
				txtRefund.setVisibility(View.VISIBLE);
				txtRefund.setText("申请退款");
				txtRefund.setEnabled(true);
			}

			TextView priceLable = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price_lable);
			// The label starts as the total label and is changed to the refund-amount label only
			// for status "3".
			priceLable.setText("总额:");

			TextView txtaAddress = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_address);
			txtaAddress.setText(orderedEntity.getAddress());

			TextView txtCurrentPrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			// The total shows the income price with the yuan suffix, unless status "3" replaces it
			// with the refund price below.
			txtCurrentPrice.setText(orderedEntity.getIncomePrice() + "元");

			// 如果退款
			if ("3".equals(orderedEntity.getStatus()))
			{
				// Status "3" takes precedence over the refund flag. The button is shown disabled
				// with pending-refund text, and only the other statuses get the tag and
				// cancelOrderButtonListener.
				txtRefund.setVisibility(View.VISIBLE);
				txtRefund.setText("待退款");
				txtRefund.setEnabled(false);
				priceLable.setText("退款金额:");
				txtCurrentPrice.setText(orderedEntity.getRefundPrice()
						+ "元");
			} else
			{
				txtRefund.setTag(orderedEntity);
				txtRefund.setOnClickListener(cancelOrderButtonListener);
			}

			TextView txtCancel = (TextView) viewHolder
					.getView(R.id.order_wait_pay_cancel);
			// The delete-style cancel control is shown only when isDel is "1". Its text is set
			// empty and it is wired to cancelButtonListener with the order as tag.
			txtCancel.setVisibility(View.GONE);
			if ("1".equals(orderedEntity.getIsDel()))
			{
				txtCancel.setVisibility(View.VISIBLE);
				txtCancel.setText("");
				txtCancel.setTag(orderedEntity);
				txtCancel.setOnClickListener(cancelButtonListener);
			}
		}
			break;
		// Same layout and flow as ORDER_HAS_PAY, with fields taken from CompetitionSignupEntity.
		case COMPETITION_HAS_PAY:// 赛事支付记录
		{
			CompetitionSignupEntity competitionSignupEntity = (CompetitionSignupEntity) entities
					.get(position);
			int layout = R.layout.item_order_wait_pay;
			viewHolder = ViewHolder.get(context, convertView, layout);
			viewHolder.getView(R.id.item_order_has_pay_layout).setVisibility(
					View.VISIBLE);
			TextView txtOrderVenueName = (TextView) viewHolder
					.getView(R.id.order_wait_pay_title);
			String typePrefix = "【"
					+ ConstData.VENUE_TYPE[stoi(competitionSignupEntity
							.getCompetitionType())] + "】";
			SpannableStringBuilder style = new SpannableStringBuilder(typePrefix);
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources()
							.getColor(R.color.nCustomRed));
			style.setSpan(span, 0, typePrefix.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			txtOrderVenueName.setText(style);

			txtOrderVenueName.append(""
					+ competitionSignupEntity.getCompetitionName());
			TextView txtOrderVenueType = (TextView) viewHolder
					.getView(R.id.order_wait_pay_type);
			txtOrderVenueType.setText(ConstData.VENUE_TYPE[stoi(competitionSignupEntity
					.getCompetitionType())]);

			TextView txtOrderDate = (TextView) viewHolder
					.getView(R.id.order_wait_pay_date);
			txtOrderDate.setText(competitionSignupEntity.getCommitTime().split(
					"\\ ")[0]);

			TextView txtOrderVenuePrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			txtOrderVenuePrice.setText(competitionSignupEntity.getCurrentPrice());

			TextView txtaAddress = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_address);
			txtaAddress.setText(competitionSignupEntity.getAddress());

			TextView txtRefund = (TextView) viewHolder
					.getView(R.id.order_wait_pay_pay);
			txtRefund.setVisibility(View.GONE);
			if ("1".equals(competitionSignupEntity.getIsRefund()))
			{
				txtRefund.setVisibility(View.VISIBLE);
				txtRefund.setText("申请退款");
				txtRefund.setEnabled(true);
			}
			TextView priceLable = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price_lable);
			priceLable.setText("总额:");

			TextView txtCurrentPrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			txtCurrentPrice.setText(competitionSignupEntity.getIncomePrice()
					+ "元");

			// Tag and listener are set before the status check. A status "3" row therefore keeps
			// the listener while its button is disabled.
			txtRefund.setTag(competitionSignupEntity);
			txtRefund.setOnClickListener(cancelOrderButtonListener);
			if ("3".equals(competitionSignupEntity.getStatus()))
			{
				txtRefund.setVisibility(View.VISIBLE);
				txtRefund.setText("待退款");
				txtCurrentPrice.setText(competitionSignupEntity
						.getRefundPrice() + "元");
				priceLable.setText("退款金额:");
				txtRefund.setEnabled(false);
			} else
			{
				txtRefund.setTag(competitionSignupEntity);
				txtRefund.setOnClickListener(cancelOrderButtonListener);
			}

			TextView txtCancel = (TextView) viewHolder
					.getView(R.id.order_wait_pay_cancel);
			txtCancel.setVisibility(View.GONE);
			if ("1".equals(competitionSignupEntity.getIsDel()))
			{
				txtCancel.setVisibility(View.VISIBLE);
				txtCancel.setText("");
				txtCancel.setTag(competitionSignupEntity);
				txtCancel.setOnClickListener(cancelButtonListener);
			}
		}
			break;
		// Same layout and flow as the other paid branches, with fields taken from
		// ActivitySignupEntity.
		case ACTIVITY_HAS_PAY:// 约球支付记录
		{
			ActivitySignupEntity activitySignupEntity = (ActivitySignupEntity) entities
					.get(position);
			int layout = R.layout.item_order_wait_pay;
			viewHolder = ViewHolder.get(context, convertView, layout);
			viewHolder.getView(R.id.item_order_has_pay_layout).setVisibility(
					View.VISIBLE);
			TextView txtOrderVenueName = (TextView) viewHolder
					.getView(R.id.order_wait_pay_title);
			String typePrefix = "【"
					+ ConstData.VENUE_TYPE[stoi(activitySignupEntity
							.getActivityType())] + "】";
			SpannableStringBuilder style = new SpannableStringBuilder(typePrefix);
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources()
							.getColor(R.color.nCustomRed));
			style.setSpan(span, 0, typePrefix.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			txtOrderVenueName.setText(style);

			txtOrderVenueName.append(""
					+ activitySignupEntity.getActivityName());
			TextView txtOrderVenueType = (TextView) viewHolder
					.getView(R.id.order_wait_pay_type);
			txtOrderVenueType.setText(ConstData.VENUE_TYPE[stoi(activitySignupEntity
					.getActivityType())]);

			TextView txtOrderDate = (TextView) viewHolder
					.getView(R.id.order_wait_pay_date);
			txtOrderDate
					.setText(activitySignupEntity.getCommitTime().split("\\ ")[0]);

			TextView txtOrderVenuePrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			txtOrderVenuePrice.setText(activitySignupEntity.getCurrentPrice());

			TextView txtaAddress = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_address);
			txtaAddress.setText(activitySignupEntity.getAddress());

			TextView txtRefund = (TextView) viewHolder
					.getView(R.id.order_wait_pay_pay);

			txtRefund.setVisibility(View.GONE);
			// Unlike the other paid branches, a "1" refund flag only changes visibility and text
			// here. Enabling happens below for every row.
			if ("1".equals(activitySignupEntity.getIsRefund()))
			{
				txtRefund.setVisibility(View.VISIBLE);
				txtRefund.setText("申请退款");
			}

			TextView txtCurrentPrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			Arith.sub(activitySignupEntity.getCurrentPrice(),
					activitySignupEntity.getDiscountPrice());
			txtCurrentPrice
					.setText(activitySignupEntity.getIncomePrice() + "元");
			txtRefund.setTag(activitySignupEntity);
			txtRefund.setOnClickListener(cancelOrderButtonListener);
			// Every row is enabled here, then disabled again only when the status is "3".
			txtRefund.setEnabled(true);
			TextView priceLable = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price_lable);
			priceLable.setText("总额:");
			if ("3".equals(activitySignupEntity.getStatus()))
			{
				txtRefund.setVisibility(View.VISIBLE);
				txtRefund.setText("待退款");
				priceLable.setText("退款金额:");
				txtCurrentPrice.setText(activitySignupEntity
						.getRefundPrice() + "元");
				txtRefund.setEnabled(false);
			} else
			{
				txtRefund.setTag(activitySignupEntity);
				txtRefund.setOnClickListener(cancelOrderButtonListener);
			}

			TextView txtCancel = (TextView) viewHolder
					.getView(R.id.order_wait_pay_cancel);
			txtCancel.setVisibility(View.GONE);
			if ("1".equals(activitySignupEntity.getIsDel()))
			{
				txtCancel.setVisibility(View.VISIBLE);
				txtCancel.setText("");
				txtCancel.setTag(activitySignupEntity);
				txtCancel.setOnClickListener(cancelButtonListener);
			}
		}
			break;
		// Cancelled venue orders hide the pay button and keep only the emptied cancel control,
		// which is wired to cancelButtonListener with the order as tag.
		case ORDER_CANCELED:
		{
			OrderedEntity orderedEntity = (OrderedEntity) entities.get(position);
			int layout = R.layout.item_order_wait_pay;
			viewHolder = ViewHolder.get(context, convertView, layout);
			TextView txtPay = (TextView) viewHolder.getView(R.id.order_wait_pay_pay);
			txtPay.setVisibility(View.GONE);
			TextView txtOrderVenueName = (TextView) viewHolder
					.getView(R.id.order_wait_pay_title);
			String typePrefix = "【"
					+ ConstData.VENUE_TYPE[stoi(orderedEntity.getVenueType())] + "】";
			SpannableStringBuilder style = new SpannableStringBuilder(typePrefix);
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources()
							.getColor(R.color.nCustomRed));
			style.setSpan(span, 0, typePrefix.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			txtOrderVenueName.setText(style);
			txtOrderVenueName.append(""
					+ orderedEntity.getVenueName());

			TextView txtOrderVenueType = (TextView) viewHolder
					.getView(R.id.order_wait_pay_type);
			txtOrderVenueType.setText(ConstData.VENUE_TYPE[stoi(orderedEntity
					.getVenueType())]);
			TextView txtaAddress = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_address);
			txtaAddress.setText(orderedEntity.getAddress());
			TextView txtCurrentPrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			txtCurrentPrice.setText(orderedEntity.getCurrentPrice() + "元");
			TextView txtOrderDate = (TextView) viewHolder
					.getView(R.id.order_wait_pay_date);
			txtOrderDate.setText(orderedEntity.getCommitTime().split("\\ ")[0]);
			TextView txtCancel = (TextView) viewHolder
					.getView(R.id.order_wait_pay_cancel);
			txtCancel.setText("");
			txtCancel.setTag(orderedEntity);
			txtCancel.setOnClickListener(cancelButtonListener);
		}
			break;
		// Cancelled competition signups follow the same steps as ORDER_CANCELED, using the
		// competition's type, name, address and price.
		case COMPETITION_CANCEL:
		{
			CompetitionSignupEntity competitionSignupEntity = (CompetitionSignupEntity) entities
					.get(position);
			int layout = R.layout.item_order_wait_pay;
			viewHolder = ViewHolder.get(context, convertView, layout);
			TextView txtPay = (TextView) viewHolder.getView(R.id.order_wait_pay_pay);
			txtPay.setVisibility(View.GONE);
			TextView txtOrderVenueName = (TextView) viewHolder
					.getView(R.id.order_wait_pay_title);
			String typePrefix = "【"
					+ ConstData.VENUE_TYPE[stoi(competitionSignupEntity
							.getCompetitionType())] + "】";
			SpannableStringBuilder style = new SpannableStringBuilder(typePrefix);
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources()
							.getColor(R.color.nCustomRed));
			style.setSpan(span, 0, typePrefix.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			txtOrderVenueName.setText(style);
			txtOrderVenueName.append(""
					+ competitionSignupEntity.getCompetitionName());
			TextView txtOrderVenueType = (TextView) viewHolder
					.getView(R.id.order_wait_pay_type);
			txtOrderVenueType.setText(ConstData.VENUE_TYPE[stoi(competitionSignupEntity
					.getCompetitionType())]);
			TextView txtaAddress = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_address);
			txtaAddress.setText(competitionSignupEntity.getAddress());
			TextView txtCurrentPrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			txtCurrentPrice.setText(competitionSignupEntity.getCurrentPrice()
					+ "元");
			TextView txtOrderDate = (TextView) viewHolder
					.getView(R.id.order_wait_pay_date);
			txtOrderDate.setText(competitionSignupEntity.getCommitTime().split(
					"\\ ")[0]);
			TextView txtCancel = (TextView) viewHolder
					.getView(R.id.order_wait_pay_cancel);
			txtCancel.setText("");
			txtCancel.setTag(competitionSignupEntity);
			txtCancel.setOnClickListener(cancelButtonListener);
		}
			break;
		// Cancelled activity signups follow the same steps as ORDER_CANCELED, using the activity's
		// fields.
		case ACTIVITY_CANCEL:
		{
			ActivitySignupEntity activitySignupEntity = (ActivitySignupEntity) entities
					.get(position);
			int layout = R.layout.item_order_wait_pay;
			viewHolder = ViewHolder.get(context, convertView, layout);
			TextView txtPay = (TextView) viewHolder.getView(R.id.order_wait_pay_pay);
			txtPay.setVisibility(View.GONE);
			TextView txtOrderVenueName = (TextView) viewHolder
					.getView(R.id.order_wait_pay_title);
			String typePrefix = "【"
					+ ConstData.VENUE_TYPE[stoi(activitySignupEntity
							.getActivityType())] + "】";
			SpannableStringBuilder style = new SpannableStringBuilder(typePrefix);
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources()
							.getColor(R.color.nCustomRed));
			style.setSpan(span, 0, typePrefix.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			txtOrderVenueName.setText(style);
			txtOrderVenueName.append(""
					+ activitySignupEntity.getActivityName());
			TextView txtOrderVenueType = (TextView) viewHolder
					.getView(R.id.order_wait_pay_type);
			txtOrderVenueType.setText(ConstData.VENUE_TYPE[stoi(activitySignupEntity
					.getActivityType())]);
			TextView txtaAddress = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_address);

			TextView txtCurrentPrice = (TextView) viewHolder
					.getView(R.id.item_order_has_pay_price);
			txtCurrentPrice.setText(activitySignupEntity.getCurrentPrice()
					+ "元");
			txtaAddress.setText(activitySignupEntity.getAddress());
			TextView txtOrderDate = (TextView) viewHolder
					.getView(R.id.order_wait_pay_date);
			txtOrderDate.setText(activitySignupEntity.getCommitTime().split(
					"\\ ")[0]);
			TextView txtCancel = (TextView) viewHolder
					.getView(R.id.order_wait_pay_cancel);
			txtCancel.setText("");
			txtCancel.setTag(activitySignupEntity);
			txtCancel.setOnClickListener(cancelButtonListener);
		}
			break;
		case VENUE_LIST:
		{
			int layout = R.layout.item_venue_list;
			viewHolder = ViewHolder.get(context, convertView, layout);
			VenueListItemEntity venueListItemEntity = (VenueListItemEntity) entities
					.get(position);
			ImageView imgVenueType = (ImageView) viewHolder
					.getView(R.id.item_venue_type_img);
			// The marker is set invisible and then gone. The final state is GONE, so it takes no
			// space in the row.
			viewHolder.getView(R.id.item_venue_ding).setVisibility(View.INVISIBLE);
			// 设置为不可视
			viewHolder.getView(R.id.item_venue_ding).setVisibility(View.GONE);
			View hotView = viewHolder.getView(R.id.venue_list_hot);
			hotView.setVisibility(View.GONE);
			// The hot badge is reset to GONE first and shown only when hotFlag is "1".
			if ("1".equals(venueListItemEntity.getHotFlag()))
			{
				hotView.setVisibility(View.VISIBLE);
			}

			String venueMarks = venueListItemEntity.getMark();
			// Marks arrive as one comma-separated string. Both badges are reset to INVISIBLE
			// before the loop, because the row may be reused. In the loop "discount" shows the
			// coupon badge, "competition" shows the match badge, and other tokens are ignored. A
			// null mark string throws at split.
			String[] venueMarkSplit = venueMarks.split("\\,");
			// 优惠劵
			viewHolder.getView(R.id.item_venue_juan).setVisibility(
					View.INVISIBLE);
			// 比赛
			viewHolder.getView(R.id.item_venue_competition).setVisibility(
					View.INVISIBLE);
			for (int i = 0; venueMarkSplit != null
					&& i < venueMarkSplit.length; i++)
			{
				if ("discount".equals(venueMarkSplit[i]))
				{ // 有优惠券
					viewHolder.getView(R.id.item_venue_juan).setVisibility(
							View.VISIBLE);
				} else if ("competition".equals(venueMarkSplit[i]))
				{// 判断是否有比赛
					viewHolder.getView(R.id.item_venue_competition)
							.setVisibility(View.VISIBLE);
				}
			}

			// Codes 0 to 3 pick a sport icon. Any other code leaves the icon the reused row
			// already had, and the same code is used again as an index into ConstData.VENUE_TYPE
			// below.
			int venueTypeInt = stoi(venueListItemEntity
					.getVenueType());
			switch (venueTypeInt)
			{
			case 0:
				imgVenueType
						.setImageResource(R.drawable.venue_tennisicon);
				break;
			case 1:
				imgVenueType
						.setImageResource(R.drawable.venue_badminton);
				break;
			case 2:
				imgVenueType.setImageResource(R.drawable.venue_football);
				break;
			case 3:
				imgVenueType.setImageResource(R.drawable.venue_basketball);
				break;
			}
			ImageView imgVenueList = (ImageView) viewHolder
					.getView(R.id.item_venue_img);
			Log.e("tester+sssssa",
					venueListItemEntity.getList_cover_image());
			// An empty cover URL skips the download, and the image view keeps what it already
			// shows.
			if (!"".equals(venueListItemEntity.getList_cover_image()))
			{
				MyApplication.downloader.download(imgVenueList,
						venueListItemEntity.getList_cover_image(),
						R.drawable.venue_list_item_detail_pic,
						ScaleType.FIT_XY);
			}

			TextView txtVenueName = (TextView) viewHolder
					.getView(R.id.item_venue_store_name);
			txtVenueName.setText(""
					+ venueListItemEntity.getVenueName());
			TextView txtLowPrice = (TextView) viewHolder
					.getView(R.id.item_venue_price);
			txtLowPrice
					.setText("￥" + venueListItemEntity.getLowPrice());
			TextView txtVenueType = (TextView) viewHolder
					.getView(R.id.item_venue_type);
			txtVenueType.setText(""
					+ ConstData.VENUE_TYPE[venueTypeInt]);
			// The distance text is parsed as an int and divided by 1000.0, then formatted with the
			// pattern ".00". For example "1500" gives 1.5, shown as "1.50". "350" gives ".35",
			// because the pattern has no integer digit.
			String trueDistance = ""
					+ new DecimalFormat(".00").format((stoi(venueListItemEntity
							.getArenDistance())) / 1000.0);
			TextView txtDistance = (TextView) viewHolder
					.getView(R.id.item_venue_distance);
			TextView txtReserve = (TextView) viewHolder
					.getView(R.id.item_venue_reserve);
			// There are three outcomes. Followed-venue mode shows an unfollow button. Otherwise,
			// status "0" or the literal text "null" shows distance plus a reserve button, and any
			// other status shows distance only.
			if (!isUserVenue)
			{
				if ("0".equals(venueListItemEntity.getStatus())
						|| "null".equals(venueListItemEntity.getStatus()))
				{
					txtDistance.setVisibility(View.VISIBLE);
					txtDistance.setText(venueListItemEntity.getArea() + " : "
							+ trueDistance + "km");
					txtReserve.setVisibility(View.VISIBLE);
					txtReserve.setTag(venueListItemEntity);
					txtReserve.setText("预订");
					txtReserve.setTag(venueListItemEntity);
					// Each bind creates a new listener. It reads the entity back from the tag and
					// starts ReserveActivity with the entity's venue id under "venue_id".
					txtReserve.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Object object = v.getTag();
							if (object != null)
							{
								VenueListItemEntity itemEntity = (VenueListItemEntity) object;
								Intent intent = new Intent(context,
										ReserveActivity.class);
								intent.putExtra("venue_id",
										itemEntity.getVenueId());
								context.startActivity(intent);
							}
						}
					});
				} else
				{
					txtDistance.setVisibility(View.VISIBLE);
					txtReserve.setVisibility(View.GONE);
					txtDistance.setText(venueListItemEntity.getArea() + " : "
							+ trueDistance + "km");
				}
			} else
			{// 用户关注的
				txtDistance.setVisibility(View.GONE);
				txtReserve.setVisibility(View.VISIBLE);
				txtReserve.setText("取消关注");
				txtReserve.setTag(venueListItemEntity);
				// The unfollow button carries the venue entity as its tag for
				// reserveClickListener.
				if (reserveClickListener != null)
				{
					txtReserve.setOnClickListener(reserveClickListener);
				}
			}

		}
			break;
		case COMMENT_LIST:
		{
			int layout = R.layout.item_venue_detail_comments;
			viewHolder = ViewHolder.get(context, convertView, layout);
			// A null element or a String element leaves the reused row's content as it was.
			if (entities.get(position) != null && !(entities.get(position) instanceof String))
			{
				CommentEntity commentItem = (CommentEntity) entities.get(position);
				final ImageView imgAvatar = (ImageView) viewHolder
						.getView(R.id.item_venue_detail_touxiang);

				String url = "http://" + commentItem.getAvatar();
				imgAvatar.setTag(url);
				// A circular default picture is shown at once while the real avatar downloads.
				Bitmap photo = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.venue_list_item_detail_pic);
				Bitmap transBitmap = Tools.transCircleBitmap(photo);
				imgAvatar.setImageBitmap(transBitmap);
				MyApplication.downloader.download(url,
						new ImageDownloadStateListener()
						{

							@Override
							public void loading()
							{

							}

							@Override
							public void loadSuccess(Bitmap bitmap, String url)
							{
								Bitmap newPhoto = Tools.transCircleBitmap(bitmap);

								// The bitmap is applied only if the view's tag still equals this
								// URL. A view that has been rebound to another comment ignores the
								// result.
								Object urlTags = imgAvatar.getTag();
								if (urlTags != null)
								{
									String tem = (String) urlTags;
									if (tem.equals(url))
									{
										imgAvatar
												.setScaleType(ScaleType.FIT_XY);
										imgAvatar.setImageBitmap(newPhoto);
									}
								}
							}

							@Override
							public void loadFailed()
							{
								// Clearing the tag on failure means no later success callback for
								// this view can match.
								imgAvatar.setTag(null);
							}
						});
				TextView txtCommentDate = (TextView) viewHolder
						.getView(R.id.item_venue_detail_time);
				txtCommentDate.setText(commentItem.getCommitTime());
				TextView txtCommentContent = (TextView) viewHolder
						.getView(R.id.item_venue_detail_context);

				txtCommentContent.setText(commentItem
						.getVenueComment());

				TextView txtCommentNickName = (TextView) viewHolder
						.getView(R.id.item_venue_detail_nickname);

				// The nickname is trimmed, so a null nickname throws here.
				txtCommentNickName.setText(commentItem.getNickname()
						.trim());

				TextView txtReplyCount = (TextView) viewHolder
						.getView(R.id.item_venue_detail_huifu);
				// The literal text "null" is shown as zero replies. Any other value gets the
				// replies suffix as it is.
				txtReplyCount.setText("null".equals(commentItem.getCommentReply()) ? "0条回复"
						: commentItem.getCommentReply() + "条回复");
			}
		}
			break;
		case RESERVE_MESSAGES:
		{
			OrderEntity orderEntity = (OrderEntity) entities.get(position);
			int layout = R.layout.item_comfirm_reserve_message;
			viewHolder = ViewHolder.get(context, convertView, layout);
			TextView txtChangdi = (TextView) viewHolder
					.getView(R.id.order_changdi);
			TextView txtOrderTime = (TextView) viewHolder
					.getView(R.id.order_time);
			TextView txtOrderPrice = (TextView) viewHolder
					.getView(R.id.order_price);
			String orderTime = orderEntity.getOrderTime();
			// The order time is split on ':' into hours and minutes, so "18:30" is shown as
			// 18时30分. A value without a colon makes index 1 throw.
			String[] orderTimes = orderTime.split("\\:");
			txtOrderTime.setText(orderTimes[0] + "时" + orderTimes[1] + "分");
			txtChangdi.setText(orderEntity.getCourtName());
			txtOrderPrice.setText(orderEntity.getCurrentPrice() + "元");
		}
			break;
		case FAVORABLE_LIST:
		{
			int layout = R.layout.item_favorable_listview;
			viewHolder = ViewHolder.get(context, convertView, layout);
			DiscountDetailEntity itemEntity = (DiscountDetailEntity) entities
					.get(position);
			TextView txtDiscountPrice = (TextView) viewHolder
					.getView(R.id.tv_favorable_money);
			TextView txtUserPrice = (TextView) viewHolder
					.getView(R.id.tv_favorable_content);
			// Only the integer part of the amount is shown: "20.00" gives "20". An amount without
			// a dot is shown whole.
			txtDiscountPrice.setText(itemEntity.getAmount().split("\\.")[0]);
			txtUserPrice.setText(itemEntity.getUserPrice());
			TextView view = (TextView) viewHolder
					.getView(R.id.tv_favorable_content);
			// Discount types 0 to 4 choose a background and one text colour for a coupon kind.
			// Other values leave the title prefix empty and keep the reused row's colours.
			int discountType = stoi(itemEntity.getDiscountType());
			TextView txtFavorableTitle = (TextView) viewHolder
					.getView(R.id.tv_favorable_new_user);

			View llBg = viewHolder.getView(R.id.ll_discount_bg);
			TextView txtYuanLabel = (TextView) viewHolder
					.getView(R.id.tv_discount_yuan_lable);
			String fatype = "";
			switch (discountType)
			{
			case 0:
				llBg.setBackgroundResource(R.drawable.discount_all_bg);
				txtDiscountPrice.setTextColor(context.getResources()
						.getColor(R.color.allFaColor));
				txtYuanLabel.setTextColor(context.getResources()
						.getColor(R.color.allFaColor));
				txtFavorableTitle.setTextColor(context.getResources()
						.getColor(R.color.allFaColor));
				fatype = "通用";
				break;
			case 1:
				llBg.setBackgroundResource(R.drawable.discount_order_bg);
				txtDiscountPrice.setTextColor(context.getResources()
						.getColor(R.color.orderFaColor));
				txtYuanLabel.setTextColor(context.getResources()
						.getColor(R.color.orderFaColor));
				txtFavorableTitle.setTextColor(context.getResources()
						.getColor(R.color.orderFaColor));
				fatype = "订场";// 优惠券
				break;
			case 2:
				llBg.setBackgroundResource(R.drawable.discount_competition_bg);
				txtDiscountPrice.setTextColor(context.getResources()
						.getColor(R.color.competitionFaColor));
				txtYuanLabel.setTextColor(context.getResources()
						.getColor(R.color.competitionFaColor));
				txtFavorableTitle.setTextColor(context.getResources()
						.getColor(R.color.competitionFaColor));
				fatype = "赛事";// 优惠券
				break;
			case 3:
				llBg.setBackgroundResource(R.drawable.discount_activity_bg);
				txtDiscountPrice.setTextColor(context.getResources()
						.getColor(R.color.appointBallFaColor));
				txtYuanLabel.setTextColor(context.getResources()
						.getColor(R.color.appointBallFaColor));
				txtFavorableTitle.setTextColor(context.getResources()
						.getColor(R.color.appointBallFaColor));
				fatype = "约球";// 优惠券
				break;
			case 4:
				llBg.setBackgroundResource(R.drawable.discount_pk_bg);
				txtDiscountPrice.setTextColor(context.getResources()
						.getColor(R.color.pkFaColor));
				txtYuanLabel.setTextColor(context.getResources()
						.getColor(R.color.pkFaColor));
				txtFavorableTitle.setTextColor(context.getResources()
						.getColor(R.color.pkFaColor));
				fatype = "约战";// 优惠券
				break;
			}
			// The title is the kind name from the switch followed by the coupon suffix.
			txtFavorableTitle.setText(fatype + "券");
			TextView txtDiscountToDate = (TextView) viewHolder
					.getView(R.id.tv_favorable_date);
			// Only the part of the expiry time before its first space is shown.
			txtDiscountToDate.setText("有效期至"
					+ itemEntity.getExpireTime().split("\\ ")[0]);

			TextView txtValidity = (TextView) viewHolder
					.getView(R.id.tv_favorable_validity);
			ImageView imgLable = (ImageView) viewHolder
					.getView(R.id.item_favorable_label);
			// The stamp image is hidden first because the row may be reused, then shown for
			// expired or used coupons.
			imgLable.setVisibility(View.GONE);
			String status = itemEntity.getStatus();
			// An empty or "0" status means unused, and the expiry is compared with the current
			// time. Any other status shows the used stamp and hides the countdown.
			if (TextUtils.isEmpty(status) || "0".equals(status))
			{
				long expireTimel = DateUtils.getMillis2(itemEntity
						.getExpireTime());
				long now = DateUtils.getNow();
				if (now > expireTimel)
				{
					txtValidity.setText("已过期");
					imgLable.setVisibility(View.VISIBLE);
					imgLable.setImageResource(R.drawable.ic_discount_out_of_date);
				} else
				{
					txtValidity.setVisibility(View.VISIBLE);
					// Remaining days use integer division, so 1.9 days left shows 1, and less than
					// a day shows 0.
					txtValidity.setText("还有"
							+ (int) ((expireTimel - now) / 1000 / 24 / 60 / 60)
							+ "天过期");
				}
			} else
			{
				imgLable.setVisibility(View.VISIBLE);
				imgLable.setImageResource(R.drawable.ic_discount_used);
				txtValidity.setVisibility(View.GONE);
			}

		}
			break;
		case RECHARGE_LIST:

		{
			// Only the layout is built. No data from the element is bound.
			int layout = R.layout.item_recharge_listview;
			viewHolder = ViewHolder.get(context, convertView, layout);
		}
			break;
		case CITY_CHOOSE_LIST:
		{
			int layout = R.layout.item_city_choose;
			viewHolder = ViewHolder.get(context, convertView, layout);
			TextView txtCityName = (TextView) viewHolder
					.getView(R.id.item_city_choose_txt);
			ImageView imgIsChoose = (ImageView) viewHolder
					.getView(R.id.item_city_choose_img);

			// Elements are plain Strings. The city name is also stored as the check image's tag.
			String item = (String) entities.get(position);
			txtCityName.setText(item);
			imgIsChoose.setTag(item);
			imgIsChoose.setVisibility(View.GONE);
			// The check image is hidden first and shown only for the row at CheckedPosition.
			if (position == CheckedPosition)
			{
				imgIsChoose.setVisibility(View.VISIBLE);
			}
			if (cityChooseListener != null)
			{
				// The listener is on the name text, so the view passed to the handler is the
				// TextView, whose tag is not set here.
				txtCityName.setOnClickListener(cityChooseListener);
			}

		}
			break;
		case DISCOVERY_HOT_LIST:
		{
			int layout = R.layout.item_venue_list;
			viewHolder = ViewHolder.get(context, convertView, layout);
			VenueListItemEntity venueListItemEntity = (VenueListItemEntity) entities
					.get(position);
			ImageView imgVenueType = (ImageView) viewHolder
					.getView(R.id.item_venue_type_img);
			// Every row gets the icon for the adapter-wide venueType. Values outside 0 to 3 leave
			// the reused icon in place.
			switch (venueType)
			{
			case 0:
				imgVenueType
						.setImageResource(R.drawable.venue_tennisicon);
				break;
			case 1:
				imgVenueType
						.setImageResource(R.drawable.venue_badminton);
				break;
			case 2:
				imgVenueType.setImageResource(R.drawable.venue_football);
				break;
			case 3:
				imgVenueType.setImageResource(R.drawable.venue_basketball);
				break;
			}
			ImageView imgVenueList = (ImageView) viewHolder
					.getView(R.id.item_venue_img);
			// The cover URL is passed to the downloader without an emptiness check.
			MyApplication.downloader.download(imgVenueList,
					venueListItemEntity.getCoverImage(),
					R.drawable.venue_list_item_detail_pic,
					ScaleType.FIT_XY);
			TextView txtReserve = (TextView) viewHolder
					.getView(R.id.item_venue_reserve);
			txtReserve.setVisibility(View.VISIBLE);

			// 设置为不可视
			viewHolder.getView(R.id.item_venue_ding)
					.setVisibility(View.INVISIBLE);
			// Status "0" or the literal "null" shows the ding marker and keeps the reserve button
			// visible. Any other status hides the reserve button and leaves the marker invisible.
			if ("0".equals(venueListItemEntity.getStatus())
					|| "null".equals(venueListItemEntity.getStatus()))
			{
				viewHolder.getView(R.id.item_venue_ding).setVisibility(
						View.VISIBLE);
			} else
			{
				txtReserve.setVisibility(View.GONE);
			}

			String venueMarks = venueListItemEntity.getMark();
			// Mark handling matches VENUE_LIST: the badges are reset, then "discount" and
			// "competition" tokens turn them on.
			String[] venueMarkSplit = venueMarks.split("\\,");
			// 优惠劵
			viewHolder.getView(R.id.item_venue_juan).setVisibility(
					View.INVISIBLE);
			// 比赛
			viewHolder.getView(R.id.item_venue_competition).setVisibility(
					View.INVISIBLE);
			for (int i = 0; venueMarkSplit != null
					&& i < venueMarkSplit.length; i++)
			{
				if ("discount".equals(venueMarkSplit[i]))
				{ // 有优惠券
					viewHolder.getView(R.id.item_venue_juan).setVisibility(
							View.VISIBLE);
				} else if ("competition".equals(venueMarkSplit[i]))
				{// 判断是否有比赛
					viewHolder.getView(R.id.item_venue_competition)
							.setVisibility(View.VISIBLE);
				}
			}

			TextView txtVenueName = (TextView) viewHolder
					.getView(R.id.item_venue_store_name);
			txtVenueName.setText(""
					+ venueListItemEntity.getVenueName());
			TextView txtLowPrice = (TextView) viewHolder
					.getView(R.id.item_venue_price);
			// The price is shown without a currency sign, unlike VENUE_LIST.
			txtLowPrice.setText(""
					+ venueListItemEntity
							.getLowPrice());
			TextView txtVenueType = (TextView) viewHolder
					.getView(R.id.item_venue_type);
			txtVenueType.setText(""
					+ ConstData.VENUE_TYPE[stoi(venueListItemEntity
							.getVenueType())]);
			TextView txtDistance = (TextView) viewHolder
					.getView(R.id.item_venue_distance);
			// Distance is always hidden in this list.
			txtDistance.setVisibility(View.GONE);
			txtReserve.setTag(venueListItemEntity);

			if (reserveClickListener != null)
			{
				txtReserve.setOnClickListener(reserveClickListener);
			}
		}
			break;
		case COMPETITION_LIST:
		{
			int layout = R.layout.item_competition_listview;
			CompetitionEntity entity = (CompetitionEntity) entities.get(position);
			viewHolder = ViewHolder.get(context, convertView, layout);
			final ImageView imgCompetition = (ImageView) viewHolder
					.getView(R.id.item_competition_img);

			Bitmap photo = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.defaultsaishilist);
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.competition_list_item);
			// The height keeps the drawable's aspect ratio at screen width, but the integer
			// division runs first. With width 1080 and a 720×300 drawable, 1080/720 = 1, then 1 ×
			// 300 = 300.
			int height = MyApplication.width
					/ drawable.getMinimumWidth()
					* drawable.getMinimumHeight();
			// LayoutParams here is RelativeLayout.LayoutParams, so this image's parent in the
			// layout is expected to be a RelativeLayout.
			imgCompetition.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, height));
			imgCompetition.setImageBitmap(photo);
			String listCoverImage = entity.getListCoverImage();
			String imgUrl = "";
			// An empty cover leaves imgUrl empty and the tag null. Any success callback then finds
			// no tag, and the default picture stays.
			if (!TextUtils.isEmpty(listCoverImage))
			{
				imgUrl = "http://" + listCoverImage;
			}
			imgCompetition.setTag(TextUtils.isEmpty(imgUrl) ? null : imgUrl);
			imgCompetition.setScaleType(ScaleType.FIT_XY);
			MyApplication.downloader.download(imgUrl,
					new ImageDownloadStateListener()
					{
						@Override
						public void loading()
						{

						}

						@Override
						public void loadSuccess(Bitmap bitmap, String url)
						{
							// The downloaded bitmap is applied only while the tag still equals the
							// requested URL.
							Object object = imgCompetition.getTag();
							if (object != null)
							{
								String tem = (String) object;
								if (tem.equals(url))
								{
									imgCompetition.setImageBitmap(bitmap);
								}
							}
						}

						@Override
						public void loadFailed()
						{
							imgCompetition.setTag(null);
						}
					}, 1);
			View imgOutOfDate = viewHolder
					.getView(R.id.item_competition_is_out_of_date);
			imgOutOfDate.setVisibility(View.GONE);
			// The expired overlay is hidden first and shown only when isExpired is "1".
			if ("1".equals(entity.getIsExpired()))
			{
				imgOutOfDate.setVisibility(View.VISIBLE);
			}
		}
			break;
		case APPOINT_BALL_LIST:
		{
			int layout = R.layout.item_appoint_ball_listview;
			ActivityEntity itemEntity = (ActivityEntity) entities.get(position);
			viewHolder = ViewHolder.get(context, convertView, layout);
			final ImageView ivAppointBall = (ImageView) viewHolder
					.getView(R.id.item_appoint_ball_img);
			// The organiser avatar first shows a rounded-corner default image of radius 10f. The
			// tag check in loadSuccess keeps late downloads off reused rows.
			String url = "http://" + itemEntity.getAvatar();
			ivAppointBall.setTag(url);
			Bitmap photo = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.login_img);
			Bitmap transBitmap = Tools.transBitmapWithCircle(context, photo,
					10f);
			ivAppointBall.setImageBitmap(transBitmap);
			MyApplication.downloader.download(url,
					new ImageDownloadStateListener()
					{

						@Override
						public void loading()
						{

						}

						@Override
						public void loadSuccess(Bitmap bitmap, String url)
						{
							Bitmap newPhoto = Tools.transBitmapWithCircle(
									context, bitmap, 10f);
							Object object = ivAppointBall.getTag();
							if (object != null)
							{
								String tem = (String) object;
								if (tem.equals(url))
								{
									ivAppointBall.setScaleType(ScaleType.FIT_XY);
									ivAppointBall.setImageBitmap(newPhoto);
								}
							}
						}

						@Override
						public void loadFailed()
						{
							ivAppointBall.setTag(null);
						}
					});
			TextView tvAppointBallTitle = (TextView) viewHolder
					.getView(R.id.item_appoint_ball_title);
			String typePrefix = "【"
					+ ConstData.VENUE_TYPE[stoi(itemEntity.getActivityType())] + "】";
			SpannableStringBuilder style = new SpannableStringBuilder(typePrefix);
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources()
							.getColor(R.color.nCustomRed));
			style.setSpan(span, 0, typePrefix.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The activity name is parsed as HTML, so markup in it renders as formatting instead
			// of showing as raw text.
			tvAppointBallTitle.setText(Html.fromHtml(itemEntity.getActivityName()));

			TextView tvAppointBallName = (TextView) viewHolder
					.getView(R.id.item_appoint_ball_name);
			tvAppointBallName.setText(itemEntity.getWay());
			TextView txtItemLevel = (TextView) viewHolder
					.getView(R.id.item_appoint_ball_level);
			txtItemLevel.setText(itemEntity.getLevel());
			TextView tvAppointBallDate = (TextView) viewHolder
					.getView(R.id.item_appoint_ball_date);
			// DateUtils.formatDateTime combines start and end into one display string.
			String endTime = itemEntity.getEndTime();
			String startTime = itemEntity.getStartTime();
			String formatDateTime = DateUtils.formatDateTime(startTime,
					endTime);
			if (!isShowYear)
			{
				String[] formatDate = formatDateTime.split("\\ ");
				String dateStr = formatDate[1];
			}
			// substring(5) drops the first five characters, and splitting on ':' keeps the first
			// two pieces. For a start time of the form year-month-day hour:minute:second this
			// shows month-day, hour and minute.
			String[] subStartTime = startTime.substring(5).split(":");
			// A zero hour count is derived from end minus start, and only the hours beyond whole
			// days are shown. For example 26 hours gives days = 1 and hours = 26 − 24 = 2, shown
			// as 2h.
			if (itemEntity.getHour() == 0)
			{
				// Both times must match this pattern. On a ParseException the trace is only
				// printed, and a null Date then throws at getTime.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date endDate = null;
				Date startDate = null;
				try
				{
					endDate = df.parse(itemEntity.getEndTime());
					startDate = df.parse(itemEntity.getStartTime());
				} catch (ParseException e)
				{
					e.printStackTrace();
				}

				long durationMillis = endDate.getTime() - startDate.getTime();
				long days = durationMillis / (3600 * 1000 * 24);
				long hours = durationMillis / (60 * 60 * 1000) - days * 24;
				tvAppointBallDate.setText(subStartTime[0] + ":"
						+ subStartTime[1] + " " + hours + "h");
			} else
			{
				tvAppointBallDate.setText(subStartTime[0] + ":"
						+ subStartTime[1] + " "
						+ itemEntity.getHour()
						+ "h");
			}
			TextView tvAppointBallUserName = (TextView) viewHolder
					.getView(R.id.item_appoint_ball_username);
			String nickname = itemEntity.getNickname();
			// An empty or literal "null" nickname is replaced by "KD" plus a random number. A new
			// number is drawn on every bind, so the same row can show different names.
			if (TextUtils.isEmpty(nickname) || "null".equals(nickname))
			{
				nickname = "KD" + new Random().nextInt(Integer.MAX_VALUE);
			}
			tvAppointBallUserName.setText(nickname);
			TextView tvAppointBallPrice = (TextView) viewHolder
					.getView(R.id.item_appoint_ball_price);
			tvAppointBallPrice.setText(itemEntity.getPrice() + "元/人");
			TextView tvAppointBallPeopleNum = (TextView) viewHolder
					.getView(R.id.item_appoint_ball_people_num);
			// Shows the signed-up count over the allowed count.
			tvAppointBallPeopleNum.setText(itemEntity.getSignupedNumber() + "/"
					+ itemEntity.getSignupNumber());
			TextView tvAppointBallSignuping = (TextView) viewHolder
					.getView(R.id.item_appoint_ball_signuping);
			tvAppointBallSignuping.setText("报名中");
			String signupEndTime = itemEntity.getSignupEndTime();
			// The labels are checked in priority order. First, full: the two counts are compared
			// as strings. Next, deadline passed. Otherwise the signup is open. All three use the
			// same colour, and with no end time the default open label stays.
			if (!TextUtils.isEmpty(signupEndTime))
			{
				long signupEndMillis = DateUtils.getMillis2(signupEndTime);
				if (itemEntity.getSignupNumber().equals(
						itemEntity.getSignupedNumber()))
				{
					tvAppointBallSignuping.setText("已报满");
					tvAppointBallSignuping.setTextColor(context.getResources()
							.getColor(R.color.appointBallFaColor));
				} else if (DateUtils.getNow() >= signupEndMillis)
				{
					tvAppointBallSignuping.setText("已截止");
					tvAppointBallSignuping.setTextColor(context.getResources()
							.getColor(R.color.appointBallFaColor));
				} else
				{
					tvAppointBallSignuping.setText("报名中");
					tvAppointBallSignuping.setTextColor(context.getResources()
							.getColor(R.color.appointBallFaColor));
				}
			}

			// The current user's own signup status then overrides the label. "1" shows awaiting
			// payment and "2" shows paid, both in nCustomRed.
			if ("1".equals(itemEntity.getSignupedStatus()))
			{
				tvAppointBallSignuping.setText("待支付");
				tvAppointBallSignuping.setTextColor(context.getResources()
						.getColor(R.color.nCustomRed));
			} else if ("2".equals(itemEntity.getSignupedStatus()))
			{
				tvAppointBallSignuping.setText("已付款");
				tvAppointBallSignuping.setTextColor(context.getResources()
						.getColor(R.color.nCustomRed));
			}

		}
			break;
		case MY_APPOINT_BALL_LIST:
		{
			int layout = R.layout.item_my_appoint_ball_listview;
			final ActivityEntity itemEntity = (ActivityEntity) entities
					.get(position);
			viewHolder = ViewHolder.get(context, convertView, layout);
			// Same bracketed type prefix as the other titles, coloured customGreen here.
			String typePrefix = "【"
					+ ConstData.VENUE_TYPE[stoi(itemEntity.getActivityType())] + "】";
			SpannableStringBuilder style = new SpannableStringBuilder(typePrefix);
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources()
							.getColor(R.color.customGreen));
			style.setSpan(span, 0, typePrefix.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			TextView tvMyAppointBallTitle = (TextView) viewHolder
					.getView(R.id.item_my_appoint_ball_title);
			tvMyAppointBallTitle.setText(style);
			tvMyAppointBallTitle.append(itemEntity.getActivityName());
			TextView tvMyAppointBallAddress = (TextView) viewHolder
					.getView(R.id.item_my_appoint_ball_address);
			tvMyAppointBallAddress.setText(itemEntity.getAddress());
			ImageView ivMyAppointBallSiguping = (ImageView) viewHolder
					.getView(R.id.item_my_appoint_ball_signuping);
			// The signup image and the delete text both carry the entity and use
			// cancelButtonListener.
			ivMyAppointBallSiguping.setTag(itemEntity);
			ivMyAppointBallSiguping.setOnClickListener(cancelButtonListener);

			final String signupEndTime = itemEntity.getSignupEndTime();
			final String temStatus = itemEntity.getStatus();
			final TextView txtStopActivity = (TextView) viewHolder
					.getView(R.id.venue_detail_star);
			// Both controls are reset first because the row may be reused. A passed deadline then
			// disables the pause control and shows the delete-record text. An open deadline shows
			// the pause control, and with no deadline both stay hidden.
			txtStopActivity.setEnabled(true);
			txtStopActivity.setVisibility(View.GONE);
			viewHolder.getView(R.id.venue_detail_delete).setVisibility(
					View.GONE);
			if (!TextUtils.isEmpty(signupEndTime))
			{
				long signupEndMillis = DateUtils.getMillis2(signupEndTime);
				if (DateUtils.getNow() >= signupEndMillis)
				{
					txtStopActivity.setEnabled(false);
					((TextView) viewHolder.getView(R.id.venue_detail_delete))
							.setText("删除记录");
					viewHolder.getView(R.id.venue_detail_delete).setVisibility(
							View.VISIBLE);
				} else
				{
					txtStopActivity.setVisibility(View.VISIBLE);
					if ("1".equals(temStatus))
					{
					}
				}

			}

			// Status "0" shows the pause text and "1" shows the resume text. Other values keep the
			// reused text.
			if ("0".equals(temStatus))
			{
				txtStopActivity.setText("暂停");
			} else if ("1".equals(temStatus))
			{
				txtStopActivity.setText("恢复");
			}
			final String activityId = itemEntity.getActivityId();
			// On click, loading is shown and stopMyActivity is asked to switch to "1" if the
			// current status is "0", otherwise to "0". The new value is computed at click time
			// from the entity captured by this listener.
			txtStopActivity.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// 停止或继续约球
					((BaseActivity) context).showLoading(true);
					TaskController.getInstance(context).stopMyActivity(
							new FetchEntryListener()
							{

								@Override
								public void onFetch(Entity entity)
								{
									((BaseActivity) context).showLoading(false);
									// Loading is hidden on every response. Only a StatusEntity
									// with success set changes anything.
									if (entity != null
											&& entity instanceof StatusEntity)
									{
										StatusEntity statusEntity = (StatusEntity) entity;
										if (statusEntity.success)
										{
											((BaseActivity) context)
													.showToast("修改成功!");
											// The local flip mirrors the value that was sent: "0"
											// becomes "1" and anything else becomes "0". The
											// button text is then updated directly, without
											// redrawing the list.
											itemEntity
													.setStatus(itemEntity
															.getStatus()
															.equals("0") ? "1"
															: "0");
											if ("0".equals(itemEntity
													.getStatus()))
											{
												txtStopActivity
														.setText("暂停");
												if (!TextUtils
														.isEmpty(signupEndTime))
												{
													DateUtils
															.getMillis2(signupEndTime);
												}
											} else if ("1"
													.equals(itemEntity
															.getStatus()))
											{
												txtStopActivity
														.setText("恢复");
												if (!TextUtils
														.isEmpty(signupEndTime))
												{
													DateUtils
															.getMillis2(signupEndTime);
												}
											}

										}
									}
								}
							}, activityId,
							"0".equals(itemEntity.getStatus()) ? "1" : "0");
				}
			});

			TextView tvMyAppointBallDate = (TextView) viewHolder
					.getView(R.id.item_my_appoint_ball_date);
			String endTime = itemEntity.getEndTime();
			String startTime = itemEntity.getStartTime();
			String formatDateTime = DateUtils.formatDateTime(startTime,
					endTime);
			tvMyAppointBallDate.setText(formatDateTime);
			final ArrayList<UserEntity> signupedUsers = itemEntity
					.getSignupedUsers();
			// With a user list, the lower block gets wrap-content height. Without one it gets a
			// fixed 40dp height. In both cases it sits 5dp below the date.
			if (signupedUsers != null)
			{
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(0, Tools.dp2px(context, 5f), 0, 0);
				params.addRule(RelativeLayout.BELOW, R.id.item_my_appoint_ball_date);
				viewHolder.getView(R.id.ll_my_appoint_ball_below).setLayoutParams(params);
				BaseAdapter signupedUsersAdapter = new BaseAdapter()
				{

					@Override
					public int getCount()
					{
						return signupedUsers.size();
					}

					@Override
					public Object getItem(int position)
					{
						return signupedUsers.get(position);
					}

					@Override
					public long getItemId(int position)
					{
						return position;
					}

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent)
					{
						// Each avatar cell is a new 90×80 pixel ImageView with 10 pixels of right
						// padding. convertView is never reused here.
						final ImageView imageView = new ImageView(context);
						AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
								90, 80);
						imageView.setLayoutParams(layoutParams);
						imageView.setPadding(0, 0, 10, 0);
						String url = "http://"
								+ signupedUsers.get(position).getAvatar();
						imageView.setTag(url);
						Bitmap photo = BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.user_avatar_default);
						Bitmap transBitmap = Tools.transBitmapWithCircle(
								context, photo, 10f);
						imageView.setImageBitmap(transBitmap);
						MyApplication.downloader.download(url,
								new ImageDownloadStateListener()
								{

									@Override
									public void loading()
									{

									}

									@Override
									public void loadSuccess(Bitmap bitmap,
											String url)
									{
										Bitmap newPhoto = Tools
												.transBitmapWithCircle(context,
														bitmap, 10f);
										// The same URL-tag check as the row avatars keeps a late
										// download off a reused cell.
										Object tag = imageView.getTag();
										if (tag != null)
										{
											String tem = (String) tag;
											if (tem.equals(url))
											{
												imageView
														.setScaleType(ScaleType.FIT_XY);
												imageView
														.setImageBitmap(newPhoto);
											}
										}

									}

									@Override
									public void loadFailed()
									{
										imageView.setTag(null);
									}
								});
						// Not focusable, so the avatar does not take focus away from the enclosing
						// list row.
						imageView.setFocusable(false);
						return imageView;
					}

				};
			}else
			{
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
						Tools.dp2px(context, 40f));
				params.setMargins(0, Tools.dp2px(context, 5f), 0, 0);
				params.addRule(RelativeLayout.BELOW, R.id.item_my_appoint_ball_date);
				viewHolder.getView(R.id.ll_my_appoint_ball_below).setLayoutParams(params);
			}

			final TextView txtDelete = (TextView) viewHolder
					.getView(R.id.venue_detail_delete);
			txtDelete.setTag(itemEntity);
			txtDelete.setOnClickListener(cancelButtonListener);

		}
			break;
		case COMPETITION_RANKING_LIST:
		{
			int layout = R.layout.item_ranking_list;
			final UserCompetitionRankItemEntity itemEntity = (UserCompetitionRankItemEntity) entities
					.get(position);
			viewHolder = ViewHolder.get(context, convertView, layout);
			TextView txtRKNo = (TextView) viewHolder
					.getView(R.id.item_ranking_no);
			// The rank number is converted to text by appending an empty string. The other fields
			// are set as text directly.
			txtRKNo.setText(itemEntity.getNum() + "");
			TextView txtRKName = (TextView) viewHolder
					.getView(R.id.item_ranking_name);
			txtRKName.setText(itemEntity.getUsername());
			TextView txtRKWin = (TextView) viewHolder
					.getView(R.id.item_ranking_win_no);
			txtRKWin.setText(itemEntity.getWinNum());
			TextView txtRKLose = (TextView) viewHolder
					.getView(R.id.item_ranking_lose_no);
			txtRKLose.setText(itemEntity.getOverNum());
			TextView txtRKUL = (TextView) viewHolder
					.getView(R.id.item_ranking_shenglv);
			txtRKUL.setText(itemEntity.getWinningLevel());

			TextView txtRKJF = (TextView) viewHolder
					.getView(R.id.item_ranking_jifen);
			txtRKJF.setText(itemEntity.getcCredit());
			// PK mode hides the win-rate and points columns. Nothing here makes them visible again
			// on a reused row.
			if (isPKMode)
			{
				viewHolder.getView(R.id.item_ranking_shenglv).setVisibility(
						View.GONE);
				viewHolder.getView(R.id.item_ranking_jifen).setVisibility(
						View.GONE);
			}

		}
			break;
		case PK_RANKING_LIST:
		{
			// Uses the same layout as the competition ranking, but the win-rate and points columns
			// are always hidden, whatever isPKMode is.
			int layout = R.layout.item_ranking_list;
			final UserCompetitionRankItemEntity itemEntity = (UserCompetitionRankItemEntity) entities
					.get(position);
			viewHolder = ViewHolder.get(context, convertView, layout);
			TextView txtRKNo = (TextView) viewHolder
					.getView(R.id.item_ranking_no);
			txtRKNo.setText(itemEntity.getNum() + "");
			TextView txtRKName = (TextView) viewHolder
					.getView(R.id.item_ranking_name);
			txtRKName.setText(itemEntity.getUsername());
			TextView txtRKWin = (TextView) viewHolder
					.getView(R.id.item_ranking_win_no);
			txtRKWin.setText(itemEntity.getWinNum());
			TextView txtRKLose = (TextView) viewHolder
					.getView(R.id.item_ranking_lose_no);
			txtRKLose.setText(itemEntity.getOverNum());
			TextView txtRKUL = (TextView) viewHolder
					.getView(R.id.item_ranking_shenglv);
			txtRKUL.setText(itemEntity.getWinningLevel());
			txtRKUL.setVisibility(View.GONE);

			TextView txtRKJF = (TextView) viewHolder
					.getView(R.id.item_ranking_jifen);
			txtRKJF.setText(itemEntity.getcCredit());
			txtRKJF.setVisibility(View.GONE);
			if (isPKMode)
			{
				viewHolder.getView(R.id.item_ranking_shenglv).setVisibility(
						View.GONE);
				viewHolder.getView(R.id.item_ranking_jifen).setVisibility(
						View.GONE);
			}
		}
			break;
		case COMPETITION_SIGUNED_PEOPLE_DOUBLE_LIST:
		{
			int layout = R.layout.item_list_competition_signed_double_paly;
			CompetitionSignupUserItemEntity itemEntity = (CompetitionSignupUserItemEntity) entities
					.get(position);
			viewHolder = ViewHolder.get(context, convertView, layout);
			ImageView ivAvatar1 = (ImageView) viewHolder
					.getView(R.id.signed_avatar1);

			// Player and partner avatars each load into their own ImageView, with the default
			// avatar as placeholder.
			MyApplication.downloader.download(ivAvatar1, "http://"
					+ itemEntity.getAvatar(), R.drawable.user_avatar_default);
			ImageView ivAvatar2 = (ImageView) viewHolder
					.getView(R.id.signed_avatar2);
			MyApplication.downloader.download(ivAvatar2, "http://"
					+ itemEntity.getpAvatar(), R.drawable.user_avatar_default);
			TextView txtSin1 = (TextView) viewHolder
					.getView(R.id.signed_name1);
			txtSin1.setText(itemEntity.getNickname());
			TextView txtSin2 = (TextView) viewHolder
					.getView(R.id.signed_name2);
			txtSin2.setText(itemEntity.getpNickname());

		}
			break;
		case COMPETITION_SIGUNED_PEOPLE_DOUBLE_GRIDVIEW:
		{
			int layout = R.layout.item_gv_competition_signed_double_paly;
			viewHolder = ViewHolder.get(context, convertView, layout);
			CompetitionSignupUserItemEntity userItemEntity = (CompetitionSignupUserItemEntity) entities
					.get(position);
			TextView txtSN1 = (TextView) viewHolder
					.getView(R.id.signup_name1);
			// initTxtV is called with loadRound false, so both players' avatars get rounded
			// corners instead of a full circle.
			initTxtV("http://" + userItemEntity.getAvatar(),
					userItemEntity.getNickname(), txtSN1, false);
			TextView txtSN2 = (TextView) viewHolder
					.getView(R.id.signup_name2);
			initTxtV("http://" + userItemEntity.getpAvatar(),
					userItemEntity.getpNickname(), txtSN2, false);

		}

			break;
		case COMPETITION_SIGUNED_PEOPLE_SINGLE_LIST:
		{
			int layout = R.layout.item_list_competition_signed_single_paly;
			viewHolder = ViewHolder.get(context, convertView, layout);
			CompetitionSignupUserItemEntity userItemEntity = (CompetitionSignupUserItemEntity) entities
					.get(position);
			TextView txtslN = (TextView) viewHolder
					.getView(R.id.signed_name);
			txtslN.setText(userItemEntity.getNickname());

			ImageView imgslN = (ImageView) viewHolder
					.getView(R.id.signed_avatar);
			// This call passes no default image, unlike the double list.
			MyApplication.downloader.download(imgslN,
					"http://" + userItemEntity.getAvatar());
		}
			break;
		case COMPETITION_SIGUNED_PEOPLE_SINGLE_GRIDVIEW:
		{
			int layout = R.layout.item_gv_competition_signed_single_paly;
			viewHolder = ViewHolder.get(context, convertView, layout);
			CompetitionSignupUserItemEntity userItemEntity = (CompetitionSignupUserItemEntity) entities
					.get(position);
			final ImageView imageView = (ImageView) viewHolder
					.getView(R.id.signed_avatar);
			// Each avatar is a square of a quarter screen width minus 5dp. With width 1080 and 5dp
			// as 15px, that is 270 − 15 = 255 pixels.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MyApplication.width / 4
					- Tools.dp2px(context, 5f), MyApplication.width / 4
					- Tools.dp2px(context, 5f));
			imageView.setLayoutParams(layoutParams);
			Bitmap photo1 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.user_avatar_default);
			photo1 = Tools.transBitmapWithCircle(context, photo1, 10f);
			imageView.setImageBitmap(photo1);
			final String urlx = "http://" + userItemEntity.getAvatar();
			imageView.setTag(urlx);
			MyApplication.downloader.download(
					urlx,
					new ImageDownloadStateListener()
					{
						@Override
						public void loading()
						{
						}

						@Override
						public void loadSuccess(Bitmap bitmap, String url)
						{
							// The downloaded avatar is used only while the view's tag still equals
							// this URL.
							if (url.equals(imageView.getTag()))
							{
								Bitmap newPhoto = Tools.transBitmapWithCircle(
										context, bitmap, 10f);
								imageView.setScaleType(ScaleType.FIT_XY);
								imageView.setImageBitmap(newPhoto);
							}
						}

						@Override
						public void loadFailed()
						{
							// A failed download shows the rounded default avatar again.
							Bitmap photo1 = BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.user_avatar_default);
							photo1 = Tools.transBitmapWithCircle(context,
									photo1, 10f);
							imageView.setImageBitmap(photo1);
						}
					});
			TextView txtName = (TextView) viewHolder
					.getView(R.id.signed_name);
			txtName.setText(userItemEntity.getNickname());
		}
			break;
		case MY_PK_LIST:
		{
			int layout = R.layout.item_my_pk_list;
			viewHolder = ViewHolder.get(context, convertView, layout);
			final PkListItemEntity itemEntity = (PkListItemEntity) entities
					.get(position);
			// True when the current user created this challenge. It decides which controls the row
			// shows.
			boolean isStartUser = false;
			if (userId.equals(itemEntity.getUserId()))
			{
				isStartUser = true;
			}
			TextView txtPkName = (TextView) viewHolder
					.getView(R.id.my_pk_my_name);

			initTxtV("http://" + itemEntity.getAvatar(),
					itemEntity.getNickname(), txtPkName, true);

			TextView txtPkArmy = (TextView) viewHolder
					.getView(R.id.my_pk_my_army);

			// An empty opponent name shows the waiting-for-challenger text under a default avatar.
			initTxtV(
					"http://" + itemEntity.getParAvatar(),
					TextUtils.isEmpty(itemEntity.getParNickname()) ? "等待挑战"
							: itemEntity.getParNickname(), txtPkArmy, true);

			TextView txtPKAddress = (TextView) viewHolder
					.getView(R.id.my_pk_address);
			txtPKAddress.setText(itemEntity.getVenueName());
			TextView txtPKTime = (TextView) viewHolder
					.getView(R.id.my_pk_time);
			txtPKTime.setText(itemEntity.getStartTime());
			TextView txtPkPrice = (TextView) viewHolder
					.getView(R.id.my_pk_price);
			txtPkPrice.setText(itemEntity.getpPrice() + "元");
			TextView txtPkLevel = (TextView) viewHolder
					.getView(R.id.my_pk_level);
			txtPkLevel.setText(itemEntity.getpLevel());

			ImageView imgIsWin = (ImageView) viewHolder
					.getView(R.id.my_pk_list_iswin);
			// The result icon and both buttons are hidden, and the win button's colours reset,
			// before the state checks. A reused row may still carry another row's state.
			imgIsWin.setVisibility(View.GONE);
			View win = viewHolder.getView(R.id.my_pk_win_btn);
			win.setVisibility(View.GONE);
			((TextView) win).setTextColor(context.getResources().getColor(
					R.color.nTextWithRed));
			win.setTag(itemEntity);
			win.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
			View lose = viewHolder.getView(R.id.my_pk_lose_btn);
			lose.setVisibility(View.GONE);
			lose.setTag(itemEntity);
			// The first matching state wins: the pay state for a non-creator, then pStatus "0",
			// isWin "1", isWin "2", and finally undecided. "1".endsWith(pStatus) is true when
			// pStatus is "1" or empty. The pay button opens PKPayActivity with the entity and its
			// order id.
			if ("1".endsWith(itemEntity.getpStatus()) && !isStartUser)
			{
				win.setVisibility(View.VISIBLE);
				((TextView) win).setText("去支付");
				win.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(context,
								PKPayActivity.class);
						Object tag = v.getTag();
						if (tag != null && tag instanceof PkListItemEntity)
						{
							PkListItemEntity pkItem = (PkListItemEntity) tag;
							intent.putExtra("pkListItemEntity", pkItem);
							intent.putExtra("orderId", pkItem.getOrderId());
							context.startActivity(intent);
						}
					}
				});
			}else if ("0".equals(itemEntity.getpStatus()))
			{
				// Only the creator of an unanswered challenge gets a delete button. Other users
				// see no buttons in this state.
				if (isStartUser)
				{// 如果未有人挑战
					win.setVisibility(View.VISIBLE);
					((TextView) win).setText("删除");
					win.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							Object tag = v.getTag();
							if (tag != null && tag instanceof PkListItemEntity)
							{
								final PkListItemEntity pkItem = (PkListItemEntity) tag;
								((BaseActivity) context).showLoading(true);
								// deleteOrder is called with 4 and the challenge's pid. Any
								// non-null response removes the item from the bound list and
								// redraws.
								TaskController.getInstance(context).deleteOrder(
										new FetchEntryListener()
										{
											
											@Override
											public void onFetch(Entity entity)
											{
												((BaseActivity) context)
														.showLoading(false);
												if (entity != null)
												{
													// This removes the item from the caller's own list
													// object, because bindData kept the reference.
													entities.remove(pkItem);
													notifyDataSetChanged();
												}
											}
										}, 4,pkItem.getPid());
								
							}
						}
					});
				}
			} else if ("1".equals(itemEntity.getIsWin()))
			{
				// isWin "1": the creator sees the win icon. The other user sees the lose icon and,
				// inside a dispute window, a complaint button.
				if (isStartUser)
				{
					imgIsWin.setVisibility(View.VISIBLE);
					imgIsWin.setImageResource(R.drawable.my_pk_win);
				} else
				{
					imgIsWin.setVisibility(View.VISIBLE);
					imgIsWin.setImageResource(R.drawable.my_pk_lose);
					double hours = 48;
					long startMillis = DateUtils.getMillis2(itemEntity
							.getStartTime());
					// The window is 48 hours plus the activity's hours after the start time. For
					// example, actHour "2" gives start + 50 × 3,600,000 ms.
					hours += stod(itemEntity.getActHour());
					double endMillis = startMillis + hours * 60 * 60 * 1000;
					long now = DateUtils.getNow();
					if (endMillis > now)
					{
						win.setVisibility(View.VISIBLE);
						win.setBackgroundColor(Color.TRANSPARENT);
						((TextView)win).setTextColor(Color.BLACK);
						((TextView) win).setText("找小e评理");
						win.setOnClickListener(new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
							{
								Object tag = v.getTag();
								if (tag != null && tag instanceof PkListItemEntity)
								{
									final PkListItemEntity itemEntity = (PkListItemEntity) tag;
									
									// The complaint dialog hides its rating bar and shows its
									// feedback title. Submitting with empty text shows a toast and
									// keeps the dialog open. Otherwise the dialog is dismissed and
									// pkFeedBack is sent with the text and pid.
									final Dialog commentDialog = new Dialog(
											context, R.style.NobackDialog);
									
									// The host context must be an Activity to get the layout
									// inflater.
									Activity activity = (Activity) context;
									View view = activity.getLayoutInflater().inflate(
											R.layout.dialog_item_comment, null);
									final TextView txtSubmit = (TextView) view.findViewById(R.id.item_comment_dialog_commit);
									view.findViewById(R.id.item_comment_dialog_ratingBar).setVisibility(View.GONE);
									view.findViewById(R.id.feedback_title).setVisibility(View.VISIBLE);
									final EditText editText = (EditText) view.findViewById(R.id.item_comment_dialog_et);
									txtSubmit.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											if (commentDialog != null)
											{
												String venueComment = editText.getText().toString();
												if (TextUtils.isEmpty(venueComment))
												{
													((BaseActivity) context).showToast("请输入内容");
												} else
												{
													commentDialog.dismiss();
													TaskController.getInstance(context).pkFeedBack(new FetchEntryListener()
													{
														
														@Override
														public void onFetch(Entity entity)
														{
															if (entity != null)
															{
																((BaseActivity) context).showToast("投诉成功");
															}
														}
													}, venueComment, itemEntity.getPid());
												}
											}
										}
									});
									
									commentDialog.setContentView(view);
									commentDialog.show();
								}
							}
						});
					}
				}
			} else if ("2".equals(itemEntity.getIsWin()))
			{
				// isWin "2" swaps the icons: the creator sees lose and the other user sees win.
				if (isStartUser)
				{
					imgIsWin.setVisibility(View.VISIBLE);
					imgIsWin.setImageResource(R.drawable.my_pk_lose);
				} else
				{
					imgIsWin.setVisibility(View.VISIBLE);
					imgIsWin.setImageResource(R.drawable.my_pk_win);
				}
			} else
			{
				// When the result is undecided, the creator (unless pStatus is "1" or empty) gets
				// success and fail buttons.
				if (isStartUser && !"1".endsWith(itemEntity.getpStatus()))
				{// 发起人选择胜负
					((TextView) win).setText("成功");
					win.setVisibility(View.VISIBLE);
					((TextView) lose).setText("失败");
					lose.setVisibility(View.VISIBLE);
					win.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{

							// The entity is read from the tag at click time. setPkStatus is sent
							// with "1", and a non-null response updates isWin locally and redraws,
							// so the row then takes the decided branch. A null response only shows
							// the retry toast.
							final PkListItemEntity itemEntity = (PkListItemEntity) v
									.getTag();
							((BaseActivity) context).showLoading(true);
							TaskController.getInstance(context).setPkStatus(
									new FetchEntryListener()
									{

										@Override
										public void onFetch(Entity entity)
										{
											((BaseActivity) context)
													.showLoading(false);
											if (entity != null)
											{
												Toast.makeText(
														context,
														"修改成功",
														Toast.LENGTH_SHORT).show();
												itemEntity.setIsWin("1");
												notifyDataSetChanged();
											} else
											{
												Toast.makeText(
														context,
														"修改失败，请重试",
														Toast.LENGTH_SHORT).show();
											}
										}
									}, itemEntity.getPid(), "1");
						}
					});
					lose.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{

							// This is the mirror of the success handler and sends "2".
							final PkListItemEntity itemEntity = (PkListItemEntity) v
									.getTag();
							((BaseActivity) context).showLoading(true);
							TaskController.getInstance(context).setPkStatus(
									new FetchEntryListener()
									{

										@Override
										public void onFetch(Entity entity)
										{
											((BaseActivity) context)
													.showLoading(false);
											if (entity != null)
											{
												Toast.makeText(
														context,
														"修改成功",
														Toast.LENGTH_SHORT).show();
												itemEntity.setIsWin("2");
												notifyDataSetChanged();
											} else
											{
												Toast.makeText(
														context,
														"修改失败，请重试",
														Toast.LENGTH_SHORT).show();
											}
										}
									}, itemEntity.getPid(), "2");
						}
					});
				}

				// 约战时长已过时更新对手显示
				long startMillis = DateUtils.getMillis2(itemEntity
						.getStartTime());
				// Once the start time plus actHour hours has passed, the opponent slot is drawn
				// again. An empty opponent name then shows the no-one-accepted text instead.
				double endMillis = startMillis
						+ stod(itemEntity.getActHour()) * 60 * 60 * 1000;
				long now = DateUtils.getNow();
				if (endMillis < now)
				{
					initTxtV(
							"http://" + itemEntity.getParAvatar(),
							TextUtils.isEmpty(itemEntity.getParNickname()) ? "无人应战"
									: itemEntity.getParNickname(), txtPkArmy, true);
				}
			}
		}
			break;
		case PK_LOCATION_LIST:
		{
			int layout = R.layout.pk_dialog_layout;
			viewHolder = ViewHolder.get(context, convertView, layout);
			final PkListItemEntity itemEntity = (PkListItemEntity) entities
					.get(position);
			TextView txtPkName = (TextView) viewHolder
					.getView(R.id.my_pk_my_name);
			txtPkName.setText(itemEntity.getNickname());

			TextView txtPKAddress = (TextView) viewHolder
					.getView(R.id.my_pk_address);
			txtPKAddress.setText(itemEntity.getVenueName());
			TextView txtPKTime = (TextView) viewHolder
					.getView(R.id.my_pk_time);
			// The start time is formatted, followed by the activity's hour count and the hours
			// suffix.
			txtPKTime.setText(DateUtils.formatDateTime(itemEntity
					.getStartTime()) + "  " + itemEntity.getActHour() + "小时");
			TextView txtPkPrice = (TextView) viewHolder
					.getView(R.id.my_pk_price);
			txtPkPrice.setText(itemEntity.getpPrice() + "元");
			TextView txtPkLevel = (TextView) viewHolder
					.getView(R.id.my_pk_level);
			// The level label and value are on separate lines.
			txtPkLevel.setText("级别\n" + itemEntity.getpLevel());

			TextView txtPkArmy = (TextView) viewHolder
					.getView(R.id.my_pk_my_army);
			// The opponent slot is reset to plain black text with no background. A reused row may
			// have been an accept button.
			txtPkArmy.setTextColor(Color.BLACK);
			txtPkArmy.setBackgroundColor(Color.TRANSPARENT);
			// With the tag cleared, a reused row that keeps an old accept listener does nothing on
			// click, because the handler needs a non-null tag.
			txtPkArmy.setTag(null);
			txtPkArmy.setText(itemEntity.getParNickname());
			// 如果是发起应战用
			if (userId.equals(itemEntity.getUserId()))
			{
				// For the current user's own challenge, an empty opponent name shows the
				// awaiting-opponent text.
				if (TextUtils.isEmpty(txtPkArmy.getText()))
				{
					txtPkArmy.setText("等待应战");
				}
			} else
			{
				// 如果别人的
				if (TextUtils.isEmpty(itemEntity.getParNickname()))
				{
					// Another user's open challenge becomes an accept button. Clicking sends a
					// logged-out user to LoginActivity, and anyone else to PKPayActivity with the
					// entity.
					txtPkArmy.setText("应战");
					txtPkArmy.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
					txtPkArmy.setTextColor(context.getResources().getColor(
							R.color.nWhiteItemSeleted));
					txtPkArmy.setTag(itemEntity);
					txtPkArmy.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Object tag = v.getTag();
							if (tag != null)
							{
								if (!((BaseActivity) context).isLogin)
								{
									context.startActivity(new Intent(context,
											LoginActivity.class));
									return;
								}
								PkListItemEntity itemEntity = (PkListItemEntity) tag;
								Intent intent = new Intent(context,
										PKPayActivity.class);
								intent.putExtra("pkListItemEntity", itemEntity);
								context.startActivity(intent);
							}
						}
					});
				}
			}
		}
			break;
		}
		// The view from the holder chosen by the case above is what the list displays and may hand
		// back later as convertView.
		return viewHolder.getConvertView();
	}

	/**
	 * Shows a default avatar as the top compound drawable of textView, sets the text, and swaps in
	 * the downloaded image when imgUrl arrives. loadRound chooses a full circle crop, or rounded
	 * corners of radius 10f, for the default, downloaded and fallback images alike.
	 */
	private void initTxtV(String imgUrl, String txt, final TextView textView,
			final boolean loadRound)
	{
		Bitmap photo1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.user_avatar_default);
		if (loadRound)
		{
			photo1 = Tools.transCircleBitmap(photo1);
		} else
		{
			photo1 = Tools.transBitmapWithCircle(context, photo1, 10f);
		}
		
		Drawable drawable = new BitmapDrawable(context.getResources(), photo1);
		// The drawable is a square of screen width / 5 minus 5dp. With width 1080 and 5dp as 15px,
		// that is 216 − 15 = 201 pixels.
		drawable.setBounds(0, 0, MyApplication.width / 5
				- Tools.dp2px(context, 5f), MyApplication.width / 5
				- Tools.dp2px(context, 5f));
		// setCompoundDrawables uses the drawable's existing bounds, which is why setBounds must
		// come first.
		textView.setCompoundDrawables(null, drawable, null, null);
		textView.setText(txt);
		// The URL tag lets loadSuccess drop results for a view that has since been rebound to
		// another URL.
		textView.setTag(imgUrl);
		MyApplication.downloader.download(imgUrl,
				new ImageDownloadStateListener()
				{
					@Override
					public void loading()
					{
					}

					@Override
					public void loadSuccess(Bitmap bitmap, String url)
					{
						if (url.equals(textView.getTag()))
						{
							Bitmap newPhoto = loadRound ? Tools
									.transCircleBitmap(bitmap) : Tools
									.transBitmapWithCircle(context, bitmap,
											10f);
							Drawable drawable = new BitmapDrawable(context.getResources(), newPhoto);
							drawable.setBounds(0, 0, MyApplication.width / 5
									- Tools.dp2px(context, 5f),
									MyApplication.width / 5
											- Tools.dp2px(context, 5f));
							textView.setCompoundDrawables(null, drawable, null,
									null);
							// The tag is cleared after success, so a repeated delivery for the
							// same URL no longer matches.
							textView.setTag(null);
						} 
					}

					@Override
					public void loadFailed()
					{
						// On failure the default avatar is rebuilt with the same shape and size,
						// and the tag is cleared.
						Bitmap photo1 = BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.user_avatar_default);
						if (loadRound)
						{
							photo1 = Tools.transCircleBitmap(photo1);
						} else
						{
							photo1 = Tools.transBitmapWithCircle(context,
									photo1, 10f);
						}
						Drawable drawable = new BitmapDrawable(
								context.getResources(), photo1);
						drawable.setBounds(0, 0, MyApplication.width / 5
								- Tools.dp2px(context, 5f),
								MyApplication.width / 5
										- Tools.dp2px(context, 5f));
						textView.setCompoundDrawables(null, drawable, null, null);
						textView.setTag(null);
					}
				});

	}

}
