/*
 * Renders push notifications, each read through getItem as a PushNotificationItemEntity, into
 * item_message_list rows. For each message type it decides which detail sections show and which
 * screen a row tap opens. Every bind first resets all sections, labels and the intent to defaults,
 * then a type chain overrides them, because a recycled row still carries whatever the previous
 * message set. Most types get a delete icon that opens a shared confirmation dialog. Confirming
 * removes the message from the PUSH_MESSAGE_LIST store by its mid and from the adapter's entities,
 * then refreshes the list.
 */
package com.pelvevex.clientandroid.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kd.activity.BettingBallDetialeActivity;
import com.kd.activity.SponsorBallActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallDetailActivity;
import com.pelvevex.clientandroid.activities.competition.MatchDetailActivity;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.pelvevex.clientandroid.activities.order.OrderAllDetailActivity;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
import com.bradetor.net_controller_library.model.PushNotificationItemEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

public class MessageListAdapter extends BasicAdapter {

    /**
     * The confirm listener inside this dialog captures the message from the call that built it, so
     * the field is cleared on every close to force a rebuild for the next message.
     */
    private Dialog cancelDialog;

    public MessageListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PushNotificationItemEntity message = (PushNotificationItemEntity) getItem(position);
        Log.e("msgdebug+xiaoxi", "" + message.toString());

        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, R.layout.item_message_list);
        // The tag hands the currently bound message to the delete listener, so a recycled row
        // never deletes the message it showed earlier.
        viewHolder.getView(R.id.iv_delete).setTag(message);
        final String type = message.getMtype();
        Log.e("msgdebug+mtype", type + "");
        // Bare a5, a6, o2 and c2 get no delete action, and the else branch clears any listener a
        // recycled row still holds; the quoted forms such as 'a5' are not listed and stay
        // deletable.
        if(!"a5".equals(type) && !"a6".equals(type) && !"o2".equals(type) && !"c2".equals(type)){

            viewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object o = v.getTag();
                    if (o != null) {
                        PushNotificationItemEntity item = (PushNotificationItemEntity) o;
                        showCancelDialog(item);
                    }
                }
            });
        } else {
            viewHolder.getView(R.id.iv_delete).setOnClickListener(null);
        }
        View llTitle = viewHolder.getView(R.id.ll_title);
        View llVenue = viewHolder.getView(R.id.ll_venue);
        View llAddress = viewHolder.getView(R.id.ll_address);
        View llDate = viewHolder.getView(R.id.ll_date);
        View llSparring = viewHolder.getView(R.id.ll_sparring);
        View llPrice = viewHolder.getView(R.id.ll_price);
        View llDivider = viewHolder.getView(R.id.rl_detail_divider);

        final View rl_goto_detail = viewHolder.getView(R.id.rl_detail);

        // Reset to visible because s1, t2 and cb1 hide these, and the row may be reused.
        llDivider.setVisibility(View.VISIBLE);
        rl_goto_detail.setVisibility(View.VISIBLE);

        TextView txtTitle = (TextView) viewHolder.getView(R.id.item_message_title);
        txtTitle.setText(message.getTitle());

        TextView txtContent = (TextView) viewHolder.getView(R.id.item_message_content);
        txtContent.setText(message.getContent());

        TextView txtCompetitionTitle = (TextView) viewHolder.getView(R.id.item_message_competition_title);
        txtCompetitionTitle.setText(message.getcTitle());

        TextView txtVenue = (TextView) viewHolder.getView(R.id.item_message_venue);
        txtVenue.setText(message.getVenueName());

        TextView txtAddress = (TextView) viewHolder.getView(R.id.item_message_address);
        txtAddress.setText(message.getVenueAddr());

        TextView txtDate = (TextView) viewHolder.getView(R.id.item_message_date);
        txtDate.setText(message.getTime());

        TextView txtChangeDi = (TextView) viewHolder.getView(R.id.item_message_changdi);
        txtChangeDi.setText(message.getCourtName());

        TextView txtSparring = (TextView) viewHolder.getView(R.id.item_message_sparring);
        txtSparring.setText(message.getpName());

        TextView txtNotificationDate = (TextView) viewHolder.getView(R.id.item_message_notifacation_date);
        txtNotificationDate.setText(message.getDateline());

        View llChangdi = viewHolder.getView(R.id.ll_changdi);
        TextView txtDateLable = (TextView) viewHolder.getView(R.id.item_message_date_label);
        TextView txtPrice = (TextView) viewHolder.getView(R.id.item_message_competition_price);
        TextView txtDetailLabel = (TextView) viewHolder.getView(R.id.txt_detail_label);
        // Default labels for this bind; several branches overwrite them with activity, match, auth
        // or entry wording.
        txtDateLable.setText("时间：");
        txtDetailLabel.setText("详情");

        // Default layout shows venue, address and date and hides title, sparring, court and price;
        // each branch below changes only what differs.
        llVenue.setVisibility(View.VISIBLE);
        llAddress.setVisibility(View.VISIBLE);
        llDate.setVisibility(View.VISIBLE);
        llTitle.setVisibility(View.GONE);
        llSparring.setVisibility(View.GONE);
        llChangdi.setVisibility(View.GONE);
        llPrice.setVisibility(View.GONE);

        // A new Intent is made on every bind. p1, p2, s1, t2, cb1 and unknown types never set a
        // class, so their rows have no target screen.
        final Intent intent = new Intent();
        Log.e("msgdebug+type", type + "");
        {
            if("a1".equals(type)){ /** 约球活动待确认 **/
                txtDateLable.setText("活动时间：");
                intent.setClass(mContext,SponsorBallActivity.class);
                intent.putExtra("activityId",message.getId());
            }else if("a2".equals(type)){/** 约球活动已确认 **/
                // a2 swaps venue, address and date for the price row, showing payMoney followed by
                // 元; for example, 30 shows as "30元".
                Log.e("msgdebug+mess","0"+message.getId());
                llPrice.setVisibility(View.VISIBLE);
                llVenue.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
                txtPrice.setText(message.getPayMoney()+"元");
                intent.setClass(mContext, SponsorBallActivity.class);
                intent.putExtra("activityId",message.getId());
                txtDateLable.setText("活动时间：");
            }else if("a4".equals(type)){/** 约球活动已支付 **/
                Log.e("msgdebug+mess","1"+message.getId());
                // order_type tells OrderAllDetailActivity the order kind: 1 for o1, 2 for c1, 3
                // for a4 and 4 for t1. The o2, a5, a6 and c2 branches pass only orderId.
                intent.setClass(mContext,OrderAllDetailActivity.class);
                intent.putExtra("orderId",message.getId());
                intent.putExtra("order_type",3);
                txtDateLable.setText("活动时间：");
            }else if("a3".equals(type)){/** 约球活动被申请 **/
                Log.e("msgdebug+mess","2");
                intent.setClass(mContext, AppointBallDetailActivity.class);
                intent.putExtra("activityId",message.getId());
                // activitytag is sent as the string "2", not an int.
                intent.putExtra("activitytag","2");
            }else if("c1".equals(type)){/** 比赛待确认支付/未报名 **/
                llTitle.setVisibility(View.VISIBLE);
                intent.setClass(mContext, OrderAllDetailActivity.class);
                intent.putExtra("orderId",message.getId());
                intent.putExtra("order_type",2);
                txtDateLable.setText("比赛时间：");
            }else if("o1".equals(type)){/** 上场订场消息发送 **/
                llChangdi.setVisibility(View.VISIBLE);
                intent.setClass(mContext, OrderAllDetailActivity.class);
                intent.putExtra("orderId", message.getId());
                intent.putExtra("order_type",1);
            }else if("p2".equals(type)){
                llVenue.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
            }else if("p1".equals(type)){/** 上场约战消息发送 **/
                llSparring.setVisibility(View.VISIBLE);
            }else if("s1".equals(type) || "t2".equals(type)){/** 系统消息发送 **/
                llVenue.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
                llDivider.setVisibility(View.GONE);
                rl_goto_detail.setVisibility(View.GONE);
            }else if("g1".equals(type) || "g2".equals(type)){ /** 购买商品成功/购买商品失败 **/
                llVenue.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
                intent.setClass(mContext, WebActivity.class);
                intent.putExtra("name", "订单详情");
                // An id of "0" means there is no single item, so the shop history page opens with
                // the stored user id as user_id. Any other id is appended to the item page URL;
                // for example, id "17" gives shopItemH5() followed by "17".
                if("0".equals(message.getId()))
                    intent.putExtra("actUrl", UrlMaker.shopHistoryH5() + "?user_id=" + SharedPreferenceUtils.readInfo(mContext, ConstData.UserInfo[0]));
                else
                    intent.putExtra("actUrl", UrlMaker.shopItemH5() + message.getId());
            } else if("f1".equals(type) || "'f1'".equals(type) || "t1".equals(type)){   /**小时基金审核拒绝提醒*/
                txtDetailLabel.setText("认证");
                intent.setClass(mContext,AuthActivity.class);
                llVenue.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
                // t1 keeps f1's hidden sections but replaces the AuthActivity target with an order
                // detail of order_type 4 and restores the 详情 label.
                if ("t1".equals(type)) {
                    intent.setClass(mContext, OrderAllDetailActivity.class);
                    intent.putExtra("orderId", message.getId());
                    intent.putExtra("order_type", 4);
                    txtDetailLabel.setText("详情");
                }
            } else if("s2".equals(type) || "'s2'".equals(type)){  /**跳转到实名认证,通知用户实名认证*/
                txtDetailLabel.setText("进入");
                Log.e("msgdebug+shiming", "" + message.getId());
                // An empty id opens AuthActivity; otherwise the id is passed as a competitionId to
                // MatchDetailActivity.
                if (TextUtils.isEmpty(message.getId())) {
                    Log.e("msgdebug+shiming1", "" + message.getId());
                    intent.setClass(mContext, AuthActivity.class);
                } else {
                    Log.e("msgdebug+shiming2", "" + message.getId());
                    intent.setClass(mContext, MatchDetailActivity.class);
                    intent.putExtra("competitionId", message.getId());
                }
                llVenue.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
            } else if("o2".equals(type) || "'o2'".equals(type)){  /**通知场馆已经取消预订*/
                llChangdi.setVisibility(View.VISIBLE);
                intent.setClass(mContext, OrderAllDetailActivity.class);
                intent.putExtra("orderId", message.getId());
            } else if("a5".equals(type) || "'a5'".equals(type)){  /**通知用户比赛活动活动改期*/
                txtDateLable.setText("活动时间：");
                intent.setClass(mContext, OrderAllDetailActivity.class);
                intent.putExtra("orderId", message.getId());
            } else if("a6".equals(type) || "'a6'".equals(type)){  /**比赛活动发起提醒*/
                txtDateLable.setText("活动时间：");
                intent.setClass(mContext, OrderAllDetailActivity.class);
                intent.putExtra("orderId", message.getId());
            } else if("c2".equals(type) || "'c2'".equals(type)){  /**比赛取消提醒*/
                llTitle.setVisibility(View.VISIBLE);
                intent.setClass(mContext, OrderAllDetailActivity.class);
                intent.putExtra("orderId", message.getId());
            } else if("cb2".equals(type) || "'cb2'".equals(type)){  /**约球报名推送*/
                llTitle.setVisibility(View.GONE);
                intent.setClass(mContext,BettingBallDetialeActivity.class);
                intent.putExtra("id", message.getId());
                llVenue.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
            } else if("cb1".equals(type) || "'cb1'".equals(type)){  /**约球提醒*/
                // cb1 hides every detail section plus the divider and the detail link, leaving
                // only the message text, and it sets no target.
                llDivider.setVisibility(View.GONE);
                llTitle.setVisibility(View.GONE);
                llVenue.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
                rl_goto_detail.setVisibility(View.GONE);
            } else {    // 如果没有确定type,则把不确定的先都隐藏了
                llVenue.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                llDate.setVisibility(View.GONE);
            }
        }

        // The listener closes over this bind's intent, so each rebind of a recycled row points the
        // tap at the current message.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // startActivity sits in a catch-all, so any throwable from it, including one for
                // an intent with no target, is dropped.
                try {
                    System.out.println("11msgdebuglllls11" + intent.getStringExtra("orderId"));
                    mContext.startActivity(intent);
                } catch (Throwable tr) {

                }
            }
        });

        return viewHolder.getConvertView();
    }

    /**
     * Builds the confirmation dialog from dialog_cancel_order on first use, or whenever the field
     * was cleared, and then shows it.
     */
    private void showCancelDialog(final PushNotificationItemEntity message) {
        if (cancelDialog == null) {
            cancelDialog = new Dialog(mContext, R.style.NobackDialog);
            cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // The identity check stops a late dismiss of an older dialog from clearing a
                    // newer one held in the field.
                    if (cancelDialog == d) {
                        cancelDialog = null;
                    }
                }
            });
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_order, null);
            TextView txtPrompt = ((TextView) contentView.findViewById(R.id.call_phone_number));
            txtPrompt.setText("是否删除信息？");
            contentView.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared as well as dismissed, so the next delete builds a
                    // dialog bound to its own message.
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                        cancelDialog = null;
                    }
                    // The row leaves the persisted store by its mid and the in-memory list by
                    // object, then the list redraws and a toast confirms.
                    DBManagerCreator.createDBManager(mContext,DBManagerCreator.DBManagerType.PUSH_MESSAGE_LIST).delete("mid = ?",new String[]{message.getmId()});
                    entities.remove(message);
                    MessageListAdapter.this.notifyDataSetChanged();
                    Tools.showToast("删除成功",mContext);
                }
            });
            contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {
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
        // If a dialog is still held in the field, it is reused as is.
        cancelDialog.show();
    }
}
