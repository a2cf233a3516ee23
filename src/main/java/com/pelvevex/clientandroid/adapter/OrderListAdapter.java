/*
 * Binds one row of an order list for nine list kinds: venue orders, competition sign-ups and
 * activity sign-ups, each waiting for payment, paid or cancelled. getView switches on the
 * inherited type field, casts the entity at the row's position to the class that kind holds, fills
 * the one row layout through ViewHolder, and returns the holder's convert view. Every branch puts
 * a red bracketed type label before the name, then shows the type, the part of the commit time
 * before the first space, the address and a price in 元. The branches differ in which buttons they
 * show, which price they display and which of three inherited click listeners they attach, with
 * the row's entity stored as each button's tag.
 */
package com.pelvevex.clientandroid.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.model.ActivitySignupEntity;
import com.bradetor.net_controller_library.model.CompetitionSignupEntity;
import com.bradetor.net_controller_library.model.OrderedEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;

/**
 * Extends SimpleListsAdapter and takes from it context, type, entities and the payButtonListener,
 * cancelButtonListener and cancelOrderButtonListener used below; getView is the only method it
 * overrides.
 */
public class OrderListAdapter<T> extends SimpleListsAdapter {

    /**
     * Hands both arguments to the superclass unchanged; getView later reads the list kind back
     * through the inherited type field, not through a field of its own.
     */
    public OrderListAdapter(Context context, LIST_TYPES type) {
        super(context, type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as null; each of the nine cases below assigns it before its break, and the return
        // at the end reads it.
        ViewHolder viewHolder = null;

        // Android may pass back a row view this method returned earlier as convertView, so a
        // visibility, enabled state, tag or listener set on a child can still be present when the
        // row is bound again. That is why the paid cases hide both buttons first and reveal them
        // only under their flags.
        switch (type) {
            case ORDER_WAIT_PAY: {
                // All nine cases use this same layout; paid rows reveal item_order_has_pay_layout
                // inside it and cancelled rows hide the pay button, rather than inflating a
                // different layout.
                int layoutId = R.layout.item_order_wait_pay;
                // The list behind entities must hold OrderedEntity objects for this list kind; an
                // item of another class makes this cast throw ClassCastException.
                OrderedEntity orderedEntity = (OrderedEntity) entities.get(position);
                // ViewHolder.get receives the recycled view and the layout id; the row finally
                // returned is viewHolder.getConvertView(), so the views looked up below all belong
                // to that row.
                viewHolder = ViewHolder.get(context, convertView, layoutId);
                TextView txtOrderVenueName = viewHolder.getView(R.id.order_wait_pay_title);
                TextView txtCurrentPrice = viewHolder.getView(R.id.item_order_has_pay_price);
                // String concatenation appends the yuan sign to whatever the getter returns, so a
                // null price shows as the text null followed by 元.
                txtCurrentPrice.setText(orderedEntity.getCurrentPrice() + "元");
                // ParseUtil.stoi turns the type string into an int that indexes
                // ConstData.VENUE_TYPE, so the resulting index must fall inside that array or the
                // row throws ArrayIndexOutOfBoundsException. The label is wrapped in 【 and 】, so
                // the prefix is two characters longer than the label.
                String text = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(orderedEntity.getVenueType())] + "】";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nCustomRed));
                // The span covers the whole prefix, from 0 to text.length(). For a two-character
                // label the prefix has four characters, the span runs 0 to 4, and because its end
                // is exclusive, the name appended at index 4 keeps the default colour.
                builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                txtOrderVenueName.setText(builder);//设置前缀
                // Concatenating with "" turns a null name into the text null, so append always
                // receives a non-null CharSequence; passing null to TextView.append directly would
                // throw.
                txtOrderVenueName.append("" + orderedEntity.getVenueName());

                TextView txtOrderVenueType = viewHolder.getView(R.id.order_wait_pay_type);
                // The type view shows the same VENUE_TYPE label without brackets or colour, from
                // the same index as the title prefix.
                txtOrderVenueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(orderedEntity.getVenueType())]);
                TextView txtOrderDate = viewHolder.getView(R.id.order_wait_pay_date);
                // The regex matches a single space, and element 0 is everything before the first
                // one: "day time" gives "day". A value with no space is shown whole, one that
                // starts with a space gives an empty date, and a null commit time throws.
                txtOrderDate.setText(orderedEntity.getCommitTime().split("\\ ")[0]);

                TextView txtPay = viewHolder.getView(R.id.order_wait_pay_pay);
                TextView txtCancel = viewHolder.getView(R.id.order_wait_pay_cancel);
                TextView txtaAddress = viewHolder.getView(R.id.item_order_has_pay_address);
                txtaAddress.setText(orderedEntity.getAddress());

                // The entity is stored as the tag so that the shared listener, which receives only
                // the clicked view, has the row's entity available from that view.
                txtPay.setTag(orderedEntity);
                txtCancel.setTag(orderedEntity);
                // The cancel button is given the text 取消 (cancel) but then set to GONE, so in
                // waiting-for-payment rows the pay button is the only visible action.
                txtCancel.setText("取消");
                txtCancel.setVisibility(View.GONE);
                // Both buttons get the same listener instances on every row; only the tag set
                // above distinguishes one row's click from another's.
                txtPay.setOnClickListener(payButtonListener);
                txtCancel.setOnClickListener(cancelButtonListener);
                break;
            }
            case COMPETITION_WAIT_PAY: {
                int layoutId = R.layout.item_order_wait_pay;
                // Competition lists must hold CompetitionSignupEntity objects, or this cast
                // throws.
                CompetitionSignupEntity competitionSignupEntity = (CompetitionSignupEntity) entities.get(position);
                viewHolder = ViewHolder.get(context, convertView, layoutId);
                TextView txtOrderVenueName = viewHolder.getView(R.id.order_wait_pay_title);

                // Competition types index the same VENUE_TYPE array as venue types, so their codes
                // must stay inside its range too.
                String text = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(competitionSignupEntity.getCompetitionType())] + "】";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nCustomRed));
                builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                txtOrderVenueName.setText(builder);//设置前缀
                txtOrderVenueName.append("" + competitionSignupEntity.getCompetitionName());
                TextView txtOrderVenueType = viewHolder.getView(R.id.order_wait_pay_type);
                txtOrderVenueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(competitionSignupEntity.getCompetitionType())]);
                TextView txtOrderDate = viewHolder.getView(R.id.order_wait_pay_date);
                txtOrderDate.setText(competitionSignupEntity.getCommitTime().split("\\ ")[0]);
                TextView txtaAddress = viewHolder.getView(R.id.item_order_has_pay_address);
                txtaAddress.setText(competitionSignupEntity.getAddress());
                TextView txtPay = viewHolder.getView(R.id.order_wait_pay_pay);
                TextView txtCancel = viewHolder.getView(R.id.order_wait_pay_cancel);
                TextView txtCurrentPrice = viewHolder.getView(R.id.item_order_has_pay_price);
                // Waiting rows show the current price with 元 appended; a null price shows as
                // null元.
                txtCurrentPrice.setText(competitionSignupEntity.getCurrentPrice() + "元");

                txtPay.setTag(competitionSignupEntity);
                txtCancel.setTag(competitionSignupEntity);
                txtCancel.setText("取消");
                // As for venue orders, the cancel button is labelled but hidden, leaving only the
                // pay button.
                txtCancel.setVisibility(View.GONE);
                txtPay.setOnClickListener(payButtonListener);
                txtCancel.setOnClickListener(cancelButtonListener);
                break;
            }
            case ACTIVITY_WAIT_PAY: {
                int layoutId = R.layout.item_order_wait_pay;
                // Activity lists must hold ActivitySignupEntity objects, or this cast throws.
                ActivitySignupEntity activitySignupEntity = (ActivitySignupEntity) entities.get(position);
                viewHolder = ViewHolder.get(context, convertView, layoutId);
                TextView txtOrderVenueName = viewHolder.getView(R.id.order_wait_pay_title);

                // Activity types also index VENUE_TYPE, under the same bounds rule as venue and
                // competition types.
                String text = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(activitySignupEntity.getActivityType())] + "】";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nCustomRed));
                builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                txtOrderVenueName.setText(builder);//设置前缀
                txtOrderVenueName.append("" + activitySignupEntity.getActivityName());
                TextView txtOrderVenueType = viewHolder.getView(R.id.order_wait_pay_type);
                txtOrderVenueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(activitySignupEntity.getActivityType())]);
                TextView txtOrderDate = viewHolder.getView(R.id.order_wait_pay_date);
                txtOrderDate.setText(activitySignupEntity.getCommitTime().split("\\ ")[0]);
                TextView txtaAddress = viewHolder.getView(R.id.item_order_has_pay_address);
                txtaAddress.setText(activitySignupEntity.getAddress());
                TextView txtPay = viewHolder.getView(R.id.order_wait_pay_pay);
                TextView txtCancel = viewHolder.getView(R.id.order_wait_pay_cancel);
                TextView txtCurrentPrice = viewHolder.getView(R.id.item_order_has_pay_price);
                txtCurrentPrice.setText(activitySignupEntity.getCurrentPrice() + "元");


                txtPay.setTag(activitySignupEntity);
                txtCancel.setTag(activitySignupEntity);
                txtCancel.setText("取消");
                // Hidden like the other waiting rows' cancel buttons, so only the pay button can
                // be clicked.
                txtCancel.setVisibility(View.GONE);
                txtPay.setOnClickListener(payButtonListener);
                txtCancel.setOnClickListener(cancelButtonListener);
                break;
            }
            case ORDER_HAS_PAY: {
                // Paid venue rows read the same OrderedEntity class as waiting rows; only the
                // binding below differs.
                OrderedEntity orderedEntity = (OrderedEntity) entities.get(position);
                int layoutId = R.layout.item_order_wait_pay;
                viewHolder = ViewHolder.get(context, convertView, layoutId);
                // Reveals the paid-only section of the shared layout, which holds the price label
                // used for 总额 (total) and 退款金额 (refund amount).
                viewHolder.getView(R.id.item_order_has_pay_layout).setVisibility(View.VISIBLE);

                TextView txtOrderVenueName = viewHolder.getView(R.id.order_wait_pay_title);
                String text = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(orderedEntity.getVenueType())] + "】";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nCustomRed));
                builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                txtOrderVenueName.setText(builder);//设置前缀

                // As in the other cases, the venue name is concatenated with "" before append.
                txtOrderVenueName.append("" + orderedEntity.getVenueName());

                TextView txtOrderVenueType = viewHolder.getView(R.id.order_wait_pay_type);
                txtOrderVenueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(orderedEntity.getVenueType())]);
                TextView txtOrderDate = viewHolder.getView(R.id.order_wait_pay_date);
                txtOrderDate.setText(orderedEntity.getCommitTime().split("\\ ")[0]);
                TextView txtOrderVenuePrice = viewHolder.getView(R.id.item_order_has_pay_price);
                // The view at item_order_has_pay_price is looked up again as txtCurrentPrice
                // below, and the text set there replaces this one.
                txtOrderVenuePrice.setText(orderedEntity.getCurrentPrice());

                // In paid rows the pay button's view serves as the refund button.
                TextView txtRefund = viewHolder.getView(R.id.order_wait_pay_pay);
                // Hidden first so the row shows a refund button only when one of the two checks
                // below turns it on.
                txtRefund.setVisibility(View.GONE);
                // The constant-first equals makes a null flag count as not refundable. With
                // isRefund "1" the button reads 申请退款 (apply for refund) and is enabled.
                if ("1".equals(orderedEntity.getIsRefund())) {
                    txtRefund.setVisibility(View.VISIBLE);
                    txtRefund.setText("申请退款");
                    txtRefund.setEnabled(true);
                }
                TextView priceLable = viewHolder.getView(R.id.item_order_has_pay_price_lable);
                // The label starts as 总额 (total) and changes only for status "3".
                priceLable.setText("总额:");
                TextView txtaAddress = viewHolder.getView(R.id.item_order_has_pay_address);
                txtaAddress.setText(orderedEntity.getAddress());
                TextView txtCurrentPrice = viewHolder.getView(R.id.item_order_has_pay_price);
                // This income-price text is what the row shows unless status "3" replaces it with
                // the refund price below.
                txtCurrentPrice.setText(orderedEntity.getIncomePrice() + "元");

                // Status "3" overrides the refund flag: the button is shown as 待退款 (pending
                // refund) and disabled, and the price becomes the refund amount. With isRefund "0"
                // and status "3" the button still appears, disabled.
                if ("3".equals(orderedEntity.getStatus())) {
                    txtRefund.setVisibility(View.VISIBLE);
                    txtRefund.setText("待退款");
                    txtRefund.setEnabled(false);
                    priceLable.setText("退款金额:");
                    txtCurrentPrice.setText(orderedEntity.getRefundPrice() + "元");
                } else {
                    // Only rows not in status "3" get the refund listener. With isRefund "0" and
                    // any other status the button stays GONE even though it is wired.
                    txtRefund.setTag(orderedEntity);
                    txtRefund.setOnClickListener(cancelOrderButtonListener);
                }

                TextView txtCancel = viewHolder.getView(R.id.order_wait_pay_cancel);
                txtCancel.setVisibility(View.GONE);
                // A separate delete action: the cancel view is shown only when isDel is "1", with
                // its text cleared, tagged with the entity and wired to cancelButtonListener.
                if ("1".equals(orderedEntity.getIsDel())) {
                    txtCancel.setVisibility(View.VISIBLE);
                    txtCancel.setText("");
                    txtCancel.setTag(orderedEntity);
                    txtCancel.setOnClickListener(cancelButtonListener);
                }
                break;
            }
            case COMPETITION_HAS_PAY: {
                // Paid competition rows follow the venue layout but set the enabled state
                // differently, as the existing comment below notes.
                CompetitionSignupEntity competitionSignupEntity = (CompetitionSignupEntity) entities.get(position);
                int layoutId = R.layout.item_order_wait_pay;
                viewHolder = ViewHolder.get(context, convertView, layoutId);
                viewHolder.getView(R.id.item_order_has_pay_layout).setVisibility(View.VISIBLE);
                TextView txtOrderVenueName = viewHolder.getView(R.id.order_wait_pay_title);

                String text = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(competitionSignupEntity.getCompetitionType())] + "】";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nCustomRed));
                builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                txtOrderVenueName.setText(builder);//设置前缀

                txtOrderVenueName.append("" + competitionSignupEntity.getCompetitionName());
                TextView txtOrderVenueType = viewHolder.getView(R.id.order_wait_pay_type);
                txtOrderVenueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(competitionSignupEntity.getCompetitionType())]);
                TextView txtOrderDate = viewHolder.getView(R.id.order_wait_pay_date);
                txtOrderDate.setText(competitionSignupEntity.getCommitTime().split("\\ ")[0]);
                TextView txtOrderVenuePrice = viewHolder.getView(R.id.item_order_has_pay_price);
                txtOrderVenuePrice.setText(competitionSignupEntity.getCurrentPrice());
                TextView txtaAddress = viewHolder.getView(R.id.item_order_has_pay_address);
                txtaAddress.setText(competitionSignupEntity.getAddress());

                TextView txtRefund = viewHolder.getView(R.id.order_wait_pay_pay);
                txtRefund.setVisibility(View.GONE);
                // Unlike the venue case, no enabled state is set here; it is set after the
                // listener below.
                if ("1".equals(competitionSignupEntity.getIsRefund())) {
                    txtRefund.setVisibility(View.VISIBLE);
                    txtRefund.setText("申请退款");
                }
                TextView priceLable = viewHolder.getView(R.id.item_order_has_pay_price_lable);
                priceLable.setText("总额:");
                TextView txtCurrentPrice = viewHolder.getView(R.id.item_order_has_pay_price);
                txtCurrentPrice.setText(competitionSignupEntity.getIncomePrice() + "元");
                // Tag and listener are attached to every paid competition row here, before the
                // status check, so a status "3" row keeps them while its button is disabled.
                txtRefund.setTag(competitionSignupEntity);
                txtRefund.setOnClickListener(cancelOrderButtonListener);
                txtRefund.setEnabled(true);
                // Trace with status "3": button visible as 待退款, price shows the refund amount with
                // 元, and the label reads 退款金额.
                if ("3".equals(competitionSignupEntity.getStatus())) {
                    txtRefund.setVisibility(View.VISIBLE);
                    txtRefund.setText("待退款");
                    txtCurrentPrice.setText(competitionSignupEntity.getRefundPrice() + "元");
                    priceLable.setText("退款金额:");
                    // The button is disabled only in this branch. Other competition rows are
                    // enabled before the status check.
                    txtRefund.setEnabled(false);
                } else {
                    // Repeats the tag and listener already set above for this row, so non-status-3
                    // rows end with the same wiring either way.
                    txtRefund.setTag(competitionSignupEntity);
                    txtRefund.setOnClickListener(cancelOrderButtonListener);
                }
                TextView txtCancel = viewHolder.getView(R.id.order_wait_pay_cancel);
                txtCancel.setVisibility(View.GONE);
                // Same delete rule as venue orders: shown only for isDel "1", with empty text.
                if ("1".equals(competitionSignupEntity.getIsDel())) {
                    txtCancel.setVisibility(View.VISIBLE);
                    txtCancel.setText("");
                    txtCancel.setTag(competitionSignupEntity);
                    txtCancel.setOnClickListener(cancelButtonListener);
                }
                break;
            }
            case ACTIVITY_HAS_PAY: {
                // Paid activity rows follow the competition pattern: listener and enabled state
                // first, then the status "3" override.
                ActivitySignupEntity activitySignupEntity = (ActivitySignupEntity) entities.get(position);
                int layoutId = R.layout.item_order_wait_pay;
                viewHolder = ViewHolder.get(context, convertView, layoutId);
                viewHolder.getView(R.id.item_order_has_pay_layout).setVisibility(View.VISIBLE);
                TextView txtOrderVenueName = viewHolder.getView(R.id.order_wait_pay_title);

                String text = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(activitySignupEntity.getActivityType())] + "】";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nCustomRed));
                builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                txtOrderVenueName.setText(builder);//设置前缀
                txtOrderVenueName.append("" + activitySignupEntity.getActivityName());
                TextView txtOrderVenueType = viewHolder.getView(R.id.order_wait_pay_type);
                txtOrderVenueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(activitySignupEntity.getActivityType())]);
                TextView txtOrderDate = viewHolder.getView(R.id.order_wait_pay_date);
                txtOrderDate.setText(activitySignupEntity.getCommitTime().split("\\ ")[0]);
                TextView txtOrderVenuePrice = viewHolder.getView(R.id.item_order_has_pay_price);
                txtOrderVenuePrice.setText(activitySignupEntity.getCurrentPrice());
                TextView txtaAddress = viewHolder.getView(R.id.item_order_has_pay_address);
                txtaAddress.setText(activitySignupEntity.getAddress());

                TextView txtRefund = viewHolder.getView(R.id.order_wait_pay_pay);
                txtRefund.setVisibility(View.GONE);
                // Refund flag "1" shows 申请退款; otherwise the button stays hidden unless status "3"
                // reveals it below.
                if ("1".equals(activitySignupEntity.getIsRefund())) {
                    txtRefund.setVisibility(View.VISIBLE);
                    txtRefund.setText("申请退款");
                }
                TextView txtCurrentPrice = viewHolder.getView(R.id.item_order_has_pay_price);
                Arith.sub(activitySignupEntity.getCurrentPrice(), activitySignupEntity.getDiscountPrice());
                // The row shows the income price with 元, the same price the other paid kinds
                // display.
                txtCurrentPrice.setText(activitySignupEntity.getIncomePrice() + "元");
                txtRefund.setTag(activitySignupEntity);
                txtRefund.setOnClickListener(cancelOrderButtonListener);
                // Enabled for every paid activity row here; only status "3" disables it below.
                txtRefund.setEnabled(true);
                TextView priceLable = viewHolder.getView(R.id.item_order_has_pay_price_lable);
                priceLable.setText("总额:");
                // Status "3" turns the row into a pending-refund display: label 退款金额, the refund
                // price, and a disabled 待退款 button.
                if ("3".equals(activitySignupEntity.getStatus())) {
                    txtRefund.setVisibility(View.VISIBLE);
                    txtRefund.setText("待退款");
                    priceLable.setText("退款金额:");
                    txtCurrentPrice.setText(activitySignupEntity.getRefundPrice() + "元");
                    txtRefund.setEnabled(false);
                } else {
                    txtRefund.setTag(activitySignupEntity);
                    txtRefund.setOnClickListener(cancelOrderButtonListener);
                }
                TextView txtCancel = viewHolder.getView(R.id.order_wait_pay_cancel);
                txtCancel.setVisibility(View.GONE);
                // The delete action appears only for isDel "1", tagged with this row's entity.
                if ("1".equals(activitySignupEntity.getIsDel())) {
                    txtCancel.setVisibility(View.VISIBLE);
                    txtCancel.setText("");
                    txtCancel.setTag(activitySignupEntity);
                    txtCancel.setOnClickListener(cancelButtonListener);
                }
                break;
            }
            case ORDER_CANCELED: {
                // Cancelled venue rows read OrderedEntity, the same as the other venue branches.
                OrderedEntity orderedEntity = (OrderedEntity) entities.get(position);
                int layoutId = R.layout.item_order_wait_pay;
                viewHolder = ViewHolder.get(context, convertView, layoutId);
                // Cancelled rows offer no payment or refund, so the pay view is hidden.
                viewHolder.getView(R.id.order_wait_pay_pay).setVisibility(View.GONE);

                TextView txtOrderVenueName = viewHolder.getView(R.id.order_wait_pay_title);
                String text = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(orderedEntity.getVenueType())] + "】";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nCustomRed));
                builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                txtOrderVenueName.setText(builder);//设置前缀

                txtOrderVenueName.append("" + orderedEntity.getVenueName());
                TextView txtOrderVenueType = viewHolder.getView(R.id.order_wait_pay_type);
                txtOrderVenueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(orderedEntity.getVenueType())]);
                TextView txtaAddress = viewHolder.getView(R.id.item_order_has_pay_address);
                txtaAddress.setText(orderedEntity.getAddress());
                TextView txtCurrentPrice = viewHolder.getView(R.id.item_order_has_pay_price);
                // Cancelled rows show the current price, like waiting rows, not the income price
                // shown on paid rows.
                txtCurrentPrice.setText(orderedEntity.getCurrentPrice() + "元");
                TextView txtOrderDate = viewHolder.getView(R.id.order_wait_pay_date);
                txtOrderDate.setText(orderedEntity.getCommitTime().split("\\ ")[0]);

                // The cancel view's text is cleared, and it is tagged and wired to
                // cancelButtonListener.
                TextView txtCancel = viewHolder.getView(R.id.order_wait_pay_cancel);
                txtCancel.setText("");
                txtCancel.setTag(orderedEntity);
                txtCancel.setOnClickListener(cancelButtonListener);
                break;
            }
            case COMPETITION_CANCEL: {
                // Cancelled competition rows must hold CompetitionSignupEntity objects.
                CompetitionSignupEntity competitionSignupEntity = (CompetitionSignupEntity) entities.get(position);
                int layoutId = R.layout.item_order_wait_pay;
                viewHolder = ViewHolder.get(context, convertView, layoutId);
                // The pay view is hidden, as for cancelled venue orders.
                viewHolder.getView(R.id.order_wait_pay_pay).setVisibility(View.GONE);
                TextView txtOrderVenueName = viewHolder.getView(R.id.order_wait_pay_title);

                String text = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(competitionSignupEntity.getCompetitionType())] + "】";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nCustomRed));
                builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                txtOrderVenueName.setText(builder);//设置前缀

                txtOrderVenueName.append("" + competitionSignupEntity.getCompetitionName());
                TextView txtOrderVenueType = viewHolder.getView(R.id.order_wait_pay_type);
                txtOrderVenueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(competitionSignupEntity.getCompetitionType())]);
                TextView txtaAddress = viewHolder.getView(R.id.item_order_has_pay_address);
                txtaAddress.setText(competitionSignupEntity.getAddress());
                TextView txtCurrentPrice = viewHolder.getView(R.id.item_order_has_pay_price);
                txtCurrentPrice.setText(competitionSignupEntity.getCurrentPrice() + "元");
                TextView txtOrderDate = viewHolder.getView(R.id.order_wait_pay_date);
                txtOrderDate.setText(competitionSignupEntity.getCommitTime().split("\\ ")[0]);
                // As in the venue branch, this view gets empty text, the entity tag and
                // cancelButtonListener.
                TextView txtCancel = viewHolder.getView(R.id.order_wait_pay_cancel);
                txtCancel.setText("");
                txtCancel.setTag(competitionSignupEntity);
                txtCancel.setOnClickListener(cancelButtonListener);
                break;
            }
            case ACTIVITY_CANCEL: {
                // Cancelled activity rows must hold ActivitySignupEntity objects.
                ActivitySignupEntity activitySignupEntity = (ActivitySignupEntity) entities.get(position);
                int layoutId = R.layout.item_order_wait_pay;
                viewHolder = ViewHolder.get(context, convertView, layoutId);
                // The pay view is hidden, as for the other cancelled kinds.
                viewHolder.getView(R.id.order_wait_pay_pay).setVisibility(View.GONE);

                TextView txtOrderVenueName = viewHolder.getView(R.id.order_wait_pay_title);

                String text = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(activitySignupEntity.getActivityType())] + "】";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nCustomRed));
                builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                txtOrderVenueName.setText(builder);//设置前缀
                txtOrderVenueName.append("" + activitySignupEntity.getActivityName());
                TextView txtOrderVenueType = viewHolder.getView(R.id.order_wait_pay_type);
                txtOrderVenueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(activitySignupEntity.getActivityType())]);
                TextView txtaAddress = viewHolder.getView(R.id.item_order_has_pay_address);
                TextView txtCurrentPrice = viewHolder.getView(R.id.item_order_has_pay_price);
                txtCurrentPrice.setText(activitySignupEntity.getCurrentPrice() + "元");
                txtaAddress.setText(activitySignupEntity.getAddress());
                TextView txtOrderDate = viewHolder.getView(R.id.order_wait_pay_date);
                txtOrderDate.setText(activitySignupEntity.getCommitTime().split("\\ ")[0]);
                // Empty text, the entity tag and cancelButtonListener, as for the other cancelled
                // kinds.
                TextView txtCancel = viewHolder.getView(R.id.order_wait_pay_cancel);
                txtCancel.setText("");
                txtCancel.setTag(activitySignupEntity);
                txtCancel.setOnClickListener(cancelButtonListener);
                break;
            }
        }
        // Returns the row view the holder wraps, which the list may later pass back to this method
        // as convertView.
        return viewHolder.getConvertView();
    }
}
