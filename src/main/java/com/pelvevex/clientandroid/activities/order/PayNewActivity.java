/*
 * Confirms and pays for one of four order kinds (venue booking, competition, activity or
 * training), chosen in initActivity from the intent extras. init fills the matching header, sets
 * originPrice and posts a discount lookup. Its answer reaches onFetch, which sets the balance,
 * coupon and e-bean controls and recomputes realPrice. signupOnClick reads the checked pay button
 * and applies the account-pay checks. A venue order first obtains an orderGroupId; then payMethod
 * fills ProductInfo. From there the app either pays at once, reuses an earlier order or submits a
 * new one, and hands off to AliPayTools, WXPayTools or the balance-and-password flow ending in
 * request.
 */
package com.pelvevex.clientandroid.activities.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.kd.activity.FindBackPayPwdActivity;
import com.kd.activity.SetPwdActivity;
import com.kd.domain.TeachPayBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.JsonObjectRequestWithCookie;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.pelvevex.clientandroid.activities.mine.FavorableActivity;
import com.pelvevex.clientandroid.activities.utils.SharePacketActivity;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pay.pay_library.alipay.AliPayTools;
import com.pay.pay_library.alipay.ProductInfo;
import com.pay.pay_library.mwxpay.WXPayTools;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.CompetitionEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderEntity;
import com.bradetor.net_controller_library.model.OrderGroupEntity;
import com.bradetor.net_controller_library.model.PayDiscountEntity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.VenueInfoEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 确认支付
 */
public class PayNewActivity extends BaseActivity implements FetchEntryListener{
    private RadioButton account;
    private ActivityEntity activityEntity;
    private CompetitionEntity competitionEntity;
    private Context context;
    /**
     * String flag copied from the incoming entity. When it is "1", showPayNew locks the pay
     * controls, onFetch shows the earlier order's paid price, and payMethod reuses that order's id
     * instead of submitting a new order.
     */
    private String isSignuped;
    private OrderEntity orderEnt;
    private ArrayList<OrderEntity> orderEntities;
    /**
     * Order kind set in initActivity: 0 venue, 1 competition, 2 activity, 3 training. It picks the
     * header in init and the URLs in commitOrderFornet, accountPay and gotopay. It is also sent as
     * orderType+1 to the discount lookup and the coupon picker.
     */
    private int orderType;
    private VenueInfoEntity venueInfoEntity;
    private PayDiscountEntity discountEntity;
    /**
     * Coupon amount string returned by FavorableActivity. It is null until a coupon is picked, and
     * while it is null or zero the e-bean listener subtracts amount instead.
     */
    private String discount;
    /**
     * Price that is charged. It starts equal to originPrice in init, is recomputed by the e-bean
     * checkbox, onFetch and onActivityResult, and is copied into ProductInfo by payMethod.
     */
    private double realPrice;
    /**
     * Coupon id sent as discount_id. It comes from the entity and is replaced by the coupon
     * picker's result; payMethod writes "-1" into the ProductInfo description when it is empty or
     * "0".
     */
    private String discountId;
    private OrderGroupEntity orderGroupEntity;
    /**
     * Taken from the intent or from a successful submitOrder result. When it is already set for a
     * venue order, signupOnClick does not call submitOrder.
     */
    private String orderGroupId;
    /**
     * Competition or activity id from initActivity, sent as the order id by commitOrderFornet.
     * payMethod replaces it with the earlier order id when isSignuped is "1".
     */
    private String orderId;
    /**
     * Holds one "payMode" entry, "alipay", "weixinpay" or "accountpay". setOrderIDgotoPay and
     * payMethod read it to choose the payment path, and it is also passed to MobclickAgent as the
     * event's attributes.
     */
    private Map<String, String> payMap;
    // 0 : alipay; 1: wxpay; 3: accountpay
    private int payMode = 0;
    /**
     * Default coupon amount string taken from the entity and refreshed in onFetch. The e-bean
     * listener subtracts it only when no coupon has been picked.
     */
    private String amount;
    /**
     * List price before coupon and e-beans: the sum of the slot prices for venue orders, and the
     * entity price for the other kinds.
     */
    private double originPrice;
    /**
     * Body of the discount lookup: "price" is originPrice and "dtype" is orderType+1.
     */
    private HashMap<String, String> params;
    private String userPrice;
    /**
     * Passed to ProductInfo.setPayType: empty for venue orders, otherwise "competition",
     * "activity" or "train".
     */
    private String payTypes;

    /**
     * Reads the order from the intent. The competitionEntity extra is read before the entity
     * extra. When both are present, the entity's type decides orderType, but competitionEntity
     * stays set, and payMethod tests entity fields for null rather than checking orderType. An
     * entity of any other type leaves orderType at 0 with no venue data.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Adds this screen to the ExitTools list, which the ExitTools.exit() and clearList() calls
        // after an account payment act on.
        ExitTools.addActivityToList.add(this);
        Intent intent = getIntent();
        if (intent != null) {
            Serializable entity = intent.getSerializableExtra("entity");
            Serializable competitionEntity = intent.getSerializableExtra("competitionEntity");
            if (competitionEntity != null) {
                this.competitionEntity = (CompetitionEntity) competitionEntity;
                orderType = 1;
                isSignuped = this.competitionEntity.getIsSignuped();
                orderId = this.competitionEntity.getCompetitionId();
                discountId=this.competitionEntity.getDiscount_id();
            }
            if (entity != null) {
                if (entity instanceof ActivityEntity) {
                    activityEntity = (ActivityEntity) entity;
                    orderType = 2;
                    isSignuped = activityEntity.getIsSignuped();
                    orderId = activityEntity.getActivityId();
                    discountId=this.activityEntity.getDiscount_id();
                } else if (entity instanceof CompetitionEntity) {
                    this.competitionEntity = (CompetitionEntity) entity;
                    isSignuped = this.competitionEntity.getIsSignuped();
                    orderType = 1;
                }else if(entity instanceof VenueInfoEntity){
                    venueInfoEntity = (VenueInfoEntity) entity;
                    // The slot list is kept only when the extra is an ArrayList; otherwise
                    // orderEntities stays null and init returns early, leaving the venue header
                    // empty.
                    Serializable serializable = intent.getSerializableExtra("order");
                    if (null != serializable && serializable instanceof ArrayList) {
                        @SuppressWarnings("unchecked")
                        ArrayList<OrderEntity> arrayList = (ArrayList<OrderEntity>) serializable;
                        orderEntities = arrayList;
                    }
                    amount=venueInfoEntity.getAmount();
                    discountId=venueInfoEntity.getDiscountId();
                    orderType = 0;
                }else if(entity instanceof TeachPayBean){
                     // Training orders keep their coupon id in the bean's mount id, which
                     // commitOrderFornet sends and onActivityResult updates, so discountId is not
                     // set here.
                     teachPayBean=(TeachPayBean) entity;
                     isSignuped=teachPayBean.getIsSignuped();
                     orderType=3;
                }
            }
            // A non-null value here means the venue booking already has a group id, so
            // signupOnClick goes straight to payment without calling submitOrder.
            orderGroupId = intent.getStringExtra("orderGroupId");
        }
        // The action bar title depends on orderType, so it is set only after the extras are
        // parsed. init comes after setContentView because it looks up views.
        initActionBar();
        setContentView(R.layout.activity_pay_new);
        init();
    }

    /**
     * Runs on every onResume and copies discountId into orderEnt. When isSignuped is "1", it
     * disables the e-bean box and the three pay buttons. It then checks the button that matches
     * the earlier order's pay type, using the codes signupOnClick writes: "0" for
     * rg_pay_mode_alipay, "1" for rg_pay_mode_wxpay and "3" for the account button.
     */
    private void showPayNew() {
        orderEnt.setDiscountId(discountId);

        if("1".equals(isSignuped)){
            CheckBox cb_is_used_e= (CheckBox) findViewById(R.id.cb_is_used_e);
            cb_is_used_e.setEnabled(false);
            cb_is_used_e.setFocusable(false);
            RadioButton rg_pay_mode_alipay = (RadioButton) findViewById(R.id.rg_pay_mode_alipay);
            RadioButton rg_pay_mode_wxpay = (RadioButton) findViewById(R.id.rg_pay_mode_wxpay);
            RadioButton countpay = (RadioButton) findViewById(R.id.rg_pay_mode_account_pay);
            rg_pay_mode_alipay.setEnabled(false);
            rg_pay_mode_alipay.setFocusable(false);
            rg_pay_mode_wxpay.setEnabled(false);
            rg_pay_mode_wxpay.setFocusable(false);
            countpay.setEnabled(false);
            countpay.setFocusable(false);

            // The earlier pay type comes from the entity that matches orderType; for venue orders
            // payType keeps its previous value.
            if(orderType==1)
            {
                payType=competitionEntity.getPay_type();
            }
            else if(orderType==2)
            {
                payType=activityEntity.getPay_type();
            }
            else if(orderType ==3)
            {
                payType=teachPayBean.getPay_type();
            }
            if(payType.equals("0"))
            {
                rg_pay_mode_alipay.setChecked(true);
            }else if("1".equals(payType)){
                rg_pay_mode_wxpay.setChecked(true);
            }else if("3".equals(payType)){
                countpay.setChecked(true);
            }
        }
    }

    private String payType;
    private TeachPayBean teachPayBean;

    /**
     * Creates orderEnt, wires the e-bean checkbox and fills the header for orderType. It sets
     * originPrice and posts the discount lookup, whose answer arrives later through onFetch.
     */
    private void init() {
        account = (RadioButton) findViewById(R.id.rg_pay_mode_account_pay);
        orderEnt = new OrderEntity();
        CheckBox isUseE = (CheckBox) getView(R.id.cb_is_used_e);
        isUseE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Recomputes realPrice from originPrice on each toggle rather than adjusting the
            // current value, so repeated toggles do not subtract the e-bean value twice. It also
            // stores the choice in orderEnt, where commitOrderFornet and onFetch read it.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                double discounts = 0;
                if (discount != null) {
                    discounts = ParseUtil.stod(discount);
                }
                double e_price = 0;
                if (discountEntity != null) {
                    if(discountEntity.getE_price() !=null)
                       e_price = Double.parseDouble(discountEntity.getE_price());
                }
                double amounts = 0;
                // Same as "no coupon picked or a zero coupon". The entity's default amount is used
                // only then, so a picked coupon and the default amount never reduce the price
                // together.
                if (!(discounts != 0) || discount == null) {
                    if (amount != null)
                        amounts = ParseUtil.stod(amount);// 优惠卷对应的 -**元 Intent中带过来

                }

                // Example: originPrice 100, amount "10", no coupon picked, e_price "5". Checked
                // gives 100-0-10-5 = 85; unchecked gives 90. After picking a coupon of "20",
                // checked gives 100-20-0-5 = 75.
                if (isChecked) {
                    orderEnt.setIsUseE("1");
                    realPrice = originPrice - discounts - amounts;
                    realPrice = realPrice - e_price;
                    ((TextView) getView(R.id.txt_order_real_price))
                            .setText(
                                    Html.fromHtml(
                                            "实付：<font color=\"#f04430\">"
                                                    + (realPrice)
                                                    + "元</font>"));
                } else {
                    orderEnt.setIsUseE("0");
                    realPrice = originPrice - discounts - amounts;
                    ((TextView) getView(R.id.txt_order_real_price)).setText(
                            Html.fromHtml(
                                    "实付：<font color=\"#f04430\">"
                                            + (realPrice) + "元</font>"));
                }
            }
        });

        RadioGroup rgPayMode = (RadioGroup) getView(R.id.rg_pay_mode);
        // 一般默认选中第一个
        ((RadioButton) (rgPayMode.getChildAt(0))).setChecked(true);

        // All headers start hidden, and each case below shows just the one for its order kind.
        getView(R.id.txt_activity_order_nickname).setVisibility(View.GONE);
        getView(R.id.header_activity_order).setVisibility(View.GONE);
        getView(R.id.header_venue_order).setVisibility(View.GONE);
        getView(R.id.header_competition_order).setVisibility(View.GONE);

        switch (orderType) {
            case 0: // 场地订单
            {
                payTypes="";
                getView(R.id.header_venue_order).setVisibility(View.VISIBLE);

                // Without the venue or its slots this return also skips the discount lookup and
                // the price labels at the end of init.
                if (null == venueInfoEntity || null == orderEntities)
                    return;
                TextView txtOrderDetail;
                ((TextView) getView(R.id.header_venue_order_venue_name)).setText(Html.fromHtml("<font color=\"#616161\">场馆名称：</font><font color=\"#939393\">" + venueInfoEntity.getVenueName()
                        + "</font>"));
                ((TextView) getView(R.id.header_venue_order_venue_address)).setText(Html.fromHtml("<font color=\"#616161\">场馆地址：</font><font color=\"#939393\">" + venueInfoEntity.getAddress()
                        + "</font>"));
                ((TextView) getView(R.id.header_venue_order_sport_type)).setText(Html.fromHtml("<font color=\"#616161\">运动类型：</font><font color=\"#939393\">"
                        + ConstData.VENUE_TYPE[ParseUtil.stoi(venueInfoEntity.getVenueType())] + "</font>"));
                txtOrderDetail = (TextView) getView(R.id.header_venue_order_detail);
                txtOrderDetail.setText("");

                originPrice = 0;
                // Sums the slot prices with Arith.add and writes one line per slot. Each orderTime
                // must contain a colon; for example "18:30" is shown as "18时30分" followed by the
                // court name and price.
                for (int index = 0; index < orderEntities.size(); ++index) {
                    if (index != 0) {
                        txtOrderDetail.append("\n");
                    }
                    OrderEntity entity = orderEntities.get(index);
                    originPrice = Arith.add(originPrice, ParseUtil.stod(entity.getCurrentPrice()));
                    String[] split = entity.getOrderTime().split("\\:");
                    txtOrderDetail.append(split[0] + "时" + split[1] + "分  " + entity.getCourtName() + "    " + entity.getCurrentPrice());
                    txtOrderDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
                }

                // dtype is orderType+1, so a venue lookup sends 1, a competition 2, an activity 3
                // and training 4. FavorableActivity receives the same value as discountType.
                params = new HashMap<>();
                params.put("price", "" + originPrice);
                params.put("dtype", "" + (orderType+1));

                // The request is asynchronous; its PayDiscountEntity is delivered to this
                // activity's onFetch.
                TaskController.getInstance(this).normalRequest(UrlMaker.userPayDiscount(), PayNewActivity.this, params,
                        PayDiscountEntity.class);
            }
            break;

            case 1:// 约战
            {
                payTypes="competition";
                // The price is read before the header is filled, so the lookup can be posted with
                // the right price.
                originPrice = ParseUtil.stod(competitionEntity.getPrice());// 如果没参加过活动的话那实付 = 应付
                //获取优惠卷
                params = new HashMap<>();
                params.put("price", "" + originPrice);
                params.put("dtype", "" + (orderType+1));

                TaskController.getInstance(this).normalRequest(UrlMaker.userPayDiscount(), PayNewActivity.this, params,
                        PayDiscountEntity.class);

                getView(R.id.header_competition_order).setVisibility(View.VISIBLE);
                if (null != competitionEntity) {
                    ((TextView) getView(R.id.order_competition_order_venue_name)).setText(competitionEntity.getVenueName());
                    // If a start or end time is null, the exception is caught and the date label
                    // keeps its layout text.
                    try {
                        ((TextView) getView(R.id.order_competition_order_date)).setText("活动时间：" + competitionEntity.getStartTime().split(" ")[0] + "至"
                                + competitionEntity.getEndTime().split(" ")[0]);
                    } catch (Exception e) {
                    }
                    ((TextView) getView(R.id.order_competition_order_address)).setText("活动地址：" + competitionEntity.getAddress());
                    // Partner name and phone are shown only for type "1" competitions the user has
                    // not yet signed up for; otherwise both rows are hidden.
                    if ("1".equals(competitionEntity.getType())&&!"1".equals(isSignuped)){
                        ((TextView) getView(R.id.order_competition_order_parnter_name)).setText("搭档名字：" + competitionEntity.getpNickname());
                        ((TextView) getView(R.id.order_competition_order_parnter_phone)).setText("搭档电话：" + competitionEntity.getpPhone());
                    }else{
                        ((TextView) getView(R.id.order_competition_order_parnter_name)).setVisibility(View.GONE);
                        ((TextView) getView(R.id.order_competition_order_parnter_phone)).setVisibility(View.GONE);
                    }
                    originPrice = ParseUtil.stod(competitionEntity.getPrice());// 如果没参加过活动的话那实付 = 应付
                }
            }
            break;

            case 2:// 活动
            {
                payTypes="activity";
                originPrice = ParseUtil.stod(activityEntity.getPrice());// 如果没参加过活动的话那实付 = 应付
                //获取优惠卷
                params = new HashMap<>();
                params.put("price", "" + originPrice);
                params.put("dtype", "" + (orderType+1));

                TaskController.getInstance(this).normalRequest(UrlMaker.userPayDiscount(), PayNewActivity.this, params,
                        PayDiscountEntity.class);
                getView(R.id.header_activity_order).setVisibility(View.VISIBLE);
                getView(R.id.txt_activity_order_nickname).setVisibility(View.VISIBLE);
                // Activity orders hide the e-bean row, although onFetch can still check and lock
                // the checkbox.
                getView(R.id.rl_pay_e).setVisibility(View.GONE);
                if (null != activityEntity) {
                    ((TextView) getView(R.id.txt_activity_order_nickname)).setText(activityEntity.getNickname());
                    // The avatar loads asynchronously; on success it is passed through
                    // Tools.transBitmapWithCircle before being set, and loading and failure leave
                    // the view as it is.
                    MyApplication.downloader.download(activityEntity.getAvatar(), new ImageDownloadStateListener() {

                        @Override
                        public void loading() {}

                        @Override
                        public void loadSuccess(Bitmap bitmap, String url) {
                            ((ImageView) getView(R.id.order_activity_avater)).setImageBitmap(Tools.transBitmapWithCircle(PayNewActivity.this, bitmap, 10));
                        }

                        @Override
                        public void loadFailed() {}
                    });
                    ((TextView) getView(R.id.order_activity_venue_name)).setText("场馆：" + activityEntity.getAddress());
                    ((TextView) getView(R.id.order_activity_venue_address)).setText("地址：" + activityEntity.getAddress());
                    ((TextView) getView(R.id.order_activity_venue_date)).setText("时间：" + activityEntity.getStartTime());
                    ((TextView) getView(R.id.order_activity_venue_price)).setText("价格：" + activityEntity.getPrice());
                    originPrice = ParseUtil.stod(activityEntity.getPrice());// 如果没参加过活动的话那实付 = 应付
                }
            }
            break;
            // Training reuses the competition header, with the partner rows hidden, the title in
            // the name field and the venue name in the address field.
            case 3:
            {
                payTypes="train";
                originPrice=ParseUtil.stod(teachPayBean.getPrice());//订单原价
                params = new HashMap<>();
                params.put("price", "" + originPrice);
                params.put("dtype", "" + (orderType+1));

                TaskController.getInstance(this).normalRequest(UrlMaker.userPayDiscount(), PayNewActivity.this, params,
                        PayDiscountEntity.class);

                getView(R.id.header_competition_order).setVisibility(View.VISIBLE);
                ((TextView) getView(R.id.order_competition_order_parnter_name)).setVisibility(View.GONE);
                ((TextView) getView(R.id.order_competition_order_parnter_phone)).setVisibility(View.GONE);
                    ((TextView) getView(R.id.order_competition_order_venue_name)).setText(teachPayBean.getTitle());
                    try {
                        ((TextView) getView(R.id.order_competition_order_date)).setText("活动时间：" + teachPayBean.getStart_time());
                    } catch (Exception e) {
                    }
                    ((TextView) getView(R.id.order_competition_order_address)).setText("活动地址：" +teachPayBean.getVenue_name());
            }
        }
        // realPrice equals originPrice until onFetch or a coupon choice changes it; both labels
        // are filled here.
        realPrice = originPrice;

        ((TextView) getView(R.id.txt_order_old_price)).setText(Html.fromHtml("应付：<font color=\"#f04430\">" + originPrice + "元</font>"));
        ((TextView) getView(R.id.txt_order_real_price)).setText(Html.fromHtml("实付：<font color=\"#f04430\">" + realPrice + "元</font>"));

    }

    /**
     * Entry point for the commit button. It stores "isToast" as "0", reads the checked pay button
     * and checks account-pay requirements. It then disables the button and either obtains a venue
     * group id or goes straight to payMethod.
     */
    public void signupOnClick(View view) {

        // 1---微信支付 0---支付宝
        SharedPreferenceUtils.storeInfo(PayNewActivity.this, "isToast", "0");
        // Default pay mode, so that payMap has an entry even if no button is found checked.
        if (payMap == null) {
            payMap = new HashMap<String, String>();
            payMap.put("payMode", "alipay");
        }
        RadioGroup rgPayMode = (RadioGroup) getView(R.id.rg_pay_mode);
        // The index counts every child of the group, including ones that are not RadioButtons, so
        // the account button must be the fifth child. For example, a checked child at index 2
        // gives payMode 1, pay type "1" and "weixinpay"; any index other than 0 and 4 does the
        // same.
        for (int index = 0; index < rgPayMode.getChildCount(); index++) {
            View child = rgPayMode.getChildAt(index);

            if (child instanceof RadioButton) {
                boolean isChecked = ((RadioButton) child).isChecked();
                if (isChecked) {
                    if (index == 0) {
                        payMode = 0;
                        orderEnt.setPayType("0");
                        payMap.clear();
                        payMap.put("payMode", "alipay");
                    } else if (index == 4) {
                        payMode = 3;
                        orderEnt.setPayType("3");
                        payMap.clear();
                        payMap.put("payMode", "accountpay");
                    } else {
                        payMode = 1;
                        orderEnt.setPayType("1");
                        payMap.clear();
                        payMap.put("payMode", "weixinpay");
                    }
                    break;
                }
            }
        }
        // 判断是否实名认证
        if (orderEnt != null && "3".equals(orderEnt.getPayType())) {
            if (discountEntity != null) {
                String auth = discountEntity.getIs_auth();//
                if (!"1".equals(auth)) {// 1代表不需要实名认证
                    if ("0".equals(auth) || "2".equals(auth)) {// 0和2代表未认证,跳转到实名认证界面
                        showAuth("0");
                        return;
                    } else if ("3".equals(auth)) {
                        ToastUtils.shortShow(this, "实名认证中，通过后才能使用账户支付");
                        return;
                    }
                }

                // An is_set of "0" opens the set-password dialog; any other value continues to
                // payment.
                String set = discountEntity.getIs_set();//不是1就代表未设置密码
                if (!"1".equals(set)) {// 如果为0,跳转到设置密码界面
                    if ("0".equals(set)) {
                        showAuth("1");
                        return;
                    }

                }
            }
        }
        // Disables the button so a second tap cannot start a second order. It is re-enabled by
        // onResume and by several failure paths.
        showLoading(true);
        getView(R.id.appoint_ball_commit).setEnabled(false);
        TextView txtTotalPrice = (TextView) getView(R.id.txt_order_old_price);
        final String totalPriceStr = txtTotalPrice.getText().toString();

        // Only venue orders carry orderEntities. They need an order group id before paying, either
        // from the intent or from submitOrder.
        if (null != orderEntities) {
            if (orderGroupId != null) {// 有orderGroupId,直接提交支付
                StatusEntity statusEntity = new StatusEntity();
                statusEntity.orderGroupId = orderGroupId;
                statusEntity.success = true;
                showResult(statusEntity, totalPriceStr);
            } else {// 没有,向服务器请求,拿到后继续提交支付
                // A null result is ignored; otherwise showResult decides whether to pay or to
                // report that the slot is taken.
                TaskController.getInstance(PayNewActivity.this).submitOrder(new FetchEntryListener() {

                    @Override
                    public void onFetch(Entity entity) {
                        if (entity == null)
                            return;
                        showLoading(false);

                        showResult(entity, totalPriceStr);
                    }
                }, orderEntities, orderEnt);
            }

        } else
        {
            // Competition, activity and training orders go to payMethod, which creates or reuses
            // their order.
            showLoading(false);
            payMethod(totalPriceStr);
        }
    }

    /**
     * 去实名认证或去设置支付密码
     *
     * @param tag "0"---去实名认证
     *            "1"---去设置支付密码
     */
    private void showAuth(String tag) {
        // Inflates the dialog and labels it from the tag: "0" leads to AuthActivity and "1" to
        // SetPwdActivity.
        View dialogView = View.inflate(PayNewActivity.this, R.layout.dialog_show_auth, null);
        TextView auth = (TextView) dialogView.findViewById(R.id.tv_dialog_auth);
        TextView title = (TextView) dialogView.findViewById(R.id.tv_dialog_bean_title);
        if ("0".equals(tag)) {
            auth.setText("去认证");
            title.setText("您暂未实名认证，请先实名认证");
        } else if ("1".equals(tag)) {
            auth.setText("去设置");
            title.setText("您暂未设置支付密码，请先设置");
        }

        TextView cancle = (TextView) dialogView.findViewById(R.id.tv_dialog_auth_miss);
        final Dialog dialogs = new Dialog(this);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog; either of its two buttons dismisses it.
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setContentView(dialogView); // 设置对话框内容
        dialogs.show();

        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入认证流程
                if ("0".equals(tag)) {

                    Intent intent = new Intent(PayNewActivity.this, AuthActivity.class);
                    startActivity(intent);
                    //进入设置密码流程
                } else if ("1".equals(tag)) {
                    Intent intent = new Intent(PayNewActivity.this, com.kd.activity.SetPwdActivity.class);
                    // Started for result with request code 300, so onActivityResult can copy the
                    // returned "set" flag into discountEntity.
                    startActivityForResult(intent, 300);
                }
                dialogs.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
    }

    /**
     * Uses orderId, the competition or activity id, as the id for the new order.
     */
    private void commitOrder(final ProductInfo productInfo) {
        commitOrderFornet(orderId, productInfo);
    }

    /**
     * 提交信息到服务器
     */
    private void commitOrderFornet(final String ActivityId, final ProductInfo productInfo) {
        // Picks the order-creation URL by orderType; MY_ORDER is the fallback for any other value.
        String url = Constants.MY_ORDER;
        if (orderType == 0) {
            url = Constants.MY_VENUE_ORDER;
        } else if (orderType == 1) {
            url = Constants.MY_COMPETITON_ORDER;
        } else if (orderType == 2) {
            url = Constants.MY_ORDER;
            String s= activityEntity.getDiscount_id();
        } else if (orderType == 3) {
            url = Constants.MY_TRAIN;
        }
        try {
             // is_use_e is sent as an integer, 0 when orderEnt has no e-bean choice yet, otherwise
             // the parsed "0" or "1".
             int IsUseE=0;// 0 is not use , 1 is use

            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // The request reuses the session cookie stored in JsonObjectPostRequest.cookies.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            if(orderEnt.getIsUseE()!=null)
                IsUseE=Integer.parseInt(orderEnt.getIsUseE());
            JSONObject json = new JSONObject();
            // Each order kind has its own body. All of them send is_use_e and pay_type;
            // competition and activity add their id, and training sends course, class, time,
            // style, venue and the enrollee fields.
            if (orderType == 0) {
                json.put("discount_id", discountId);
                json.put("is_use_e",IsUseE);
                json.put("pay_type", orderEnt.getPayType());
            } else if (orderType == 1) {
                json.put("competition_id", ActivityId);
                json.put("type", competitionEntity.getType());
                json.put("pnickname", competitionEntity.getpNickname());
                json.put("pname", competitionEntity.getpPhone());
                json.put("discount_id",discountId);
                json.put("is_use_e",IsUseE);
                json.put("pay_type", orderEnt.getPayType());
            } else if (orderType == 2) {
                json.put("activity_id", ActivityId);
                json.put("discount_id",discountId);
                json.put("is_use_e", IsUseE);
                json.put("pay_type", orderEnt.getPayType());
            } else if (orderType == 3) {
                json.put("id", teachPayBean.getId());                   //课程id
                json.put("sid", teachPayBean.getClass_id());            //班级id
                json.put("stime", teachPayBean.getStart_time());        //时间
                json.put("ttype", teachPayBean.getStyle());             //观看方式
                json.put("venue_id", teachPayBean.getVenue_id());       //场馆id
                // Training sends its coupon as the bean's mount id, which onActivityResult
                // overwrites when a coupon is picked.
                json.put("discount_id", teachPayBean.getMount_id());
                json.put("is_use_e", IsUseE);
                json.put("pay_type", orderEnt.getPayType());
                json.put("safe_id", teachPayBean.getId_numble());
                json.put("safe_name", teachPayBean.getSname());
            }
            StringEntity entity = new StringEntity(json.toString(), "utf-8");//
            System.out.println("json:::::::::::::::::::::::::::::::::::::::" + json.toString());
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            // An error_code of 0 hands the returned signup_id to setOrderIDgotoPay. Codes -11, -10
            // and -14 show the message and re-enable the button. Other codes only show the
            // message, so the button stays disabled until onResume.
            utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    try {
                        int err = ClientRequestUtil.parseInt(result, "error_code");
                        String mes = ClientRequestUtil.parse(result, "error_message");
                        String signupId = ClientRequestUtil.parse(result, "signup_id");
                        Log.e("lisi+dingdan",""+result);
                        if (err == 0) {
                            setOrderIDgotoPay(signupId,productInfo);
                        }else if(err==-11||err==-10||err==-14) {
                            ToastUtils.shortShow(getApplicationContext(), mes);
                            getView(R.id.appoint_ball_commit).setEnabled(true);
                        }else {
                            ToastUtils.shortShow(getApplicationContext(), mes);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    System.out.print("进入HttpUtils失败");
                    //提交数据失败，提示用户重新提交
                    ToastUtils.shortShow(PayNewActivity.this, "网络连接错误，请重试");
                    getView(R.id.appoint_ball_commit).setEnabled(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the new or earlier order id into ProductInfo as the order group id. It is also used as
     * the sub-order id only when isSignuped is "1", otherwise that field is empty. Then the payMap
     * entry picks AliPayTools, WXPayTools or accountPay.
     */
    private void setOrderIDgotoPay(String signupId, ProductInfo productInfo) {

        productInfo.setProductName("e运动");
        productInfo.setOrderGroupId(signupId);

        if ("1".equals(isSignuped)) {
            productInfo.setsOrderId(signupId);
        } else {
            productInfo.setsOrderId("");
        }

        // This local shadows the int field of the same name; the string from payMap decides the
        // path.
        String payMode = payMap.get("payMode");
        if (productInfo != null) {
            if ("alipay".equals(payMode)) {
                AliPayTools aliPayTools = AliPayTools.getInstance(this);
                aliPayTools.pay(productInfo);
            } else if ("weixinpay".equals(payMode)) {
                WXPayTools wxPayTools = WXPayTools.getInstance(this);
                wxPayTools.pay(productInfo);
            } else if ("accountpay".equals(payMode)) {
                accountPay(productInfo);
            } else {
                showToast("即将推出，敬请期待...");
            }
        }

    }

    // 发起支付
    private void showResult(Entity entity, final String totalPriceStr) {
        // A successful StatusEntity stores its group id and continues to payMethod. A failed one
        // shows its error and re-enables the button. Any other entity type opens a dialog whose
        // button starts ReserveActivity.
        if (entity instanceof StatusEntity) {
            StatusEntity statusEntity = (StatusEntity) entity;
            if (statusEntity.success) {
                orderGroupId = statusEntity.orderGroupId;
                payMethod(totalPriceStr);
            } else {
                ToastUtils.shortShow(this, statusEntity.errorMessage);
                getView(R.id.appoint_ball_commit).setEnabled(true);
            }
        }else {
            showLoading(false);
            new AlertDialog.Builder(this).setTitle("订单支付失败").setMessage("该场地已被预定啦!").setPositiveButton("知道了",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            startActivity(new Intent(PayNewActivity.this, ReserveActivity.class));
                        }
                    })

                    .show();
        }
    }

    /**
     * Builds ProductInfo from the current prices and entities, then either pays at once (venue
     * orders) or goes through an order id first: the earlier one when isSignuped is "1", or a new
     * one from commitOrder.
     */
    private void payMethod(String totalPriceStr) {
        // Records a "payEvent" with payMap as attributes and originPrice truncated to an int, so
        // 99.9 is reported as 99.
        MobclickAgent.onEventValue(this, "payEvent", payMap, (int) originPrice);
        ProductInfo productInfo = ProductInfo.getProductInfoInstance();

        productInfo.setIs_shop("0");    // 0--非 积分商城 1---积分商城
        // An empty or "0" coupon id is written as "-1" in the description.
        String temDiscountId = "-1";
        if (!TextUtils.isEmpty(discountId)) {
            temDiscountId = discountId;
        }
        String phone = (String) SharedPreferenceUtils
                .readInfo(PayNewActivity.this, ConstData.UserInfo[10]);
        productInfo.setPrice(realPrice);

        if ("0".equals(temDiscountId)) {// 优惠券是0
            temDiscountId = "-1";
        }
        if (orderGroupEntity != null) {
            productInfo.setProductDescription((temDiscountId) + ","// discount_id
                    + "0" + "," // is_groupon
                    + phone + ","// 手机号
                    + (orderEntities == null ?
                    orderGroupEntity.getOrderEntities().get(0).getOrderDate() + " " + orderGroupEntity.getOrderEntities().get(0).getOrderTime() :
                    orderEntities.get(0).getOrderDate() + " " + orderEntities.get(0).getOrderTime()));// 时间
        }
        // Description format: discount id, "0", name, phone, then start and end joined by " 至 ".
        // For example, with no coupon it is "-1,0,<name>,<phone>,<start> 至 <end>". The activity
        // block runs after this one, so it wins when both entities are set.
        if (competitionEntity != null) {
            productInfo.setProductDescription((temDiscountId) + ","// discount_id
                    + "0" + ","// is_groupon
                    + competitionEntity.getCompetitionName() + ","// 约战的title
                    + phone + ","// 手机号
                    + DateUtils.formatDateTime(competitionEntity.getStartTime()) + " 至 " + DateUtils.formatDateTime(competitionEntity.getEndTime()));
        }
        if (activityEntity != null) {
            productInfo.setProductDescription((temDiscountId) + ","// discount_id
                    + "0" + ","// is_groupon
                    + activityEntity.getActivityName() + ","
                    + phone + ","
                    + DateUtils.formatDateTime(activityEntity.getStartTime()) + " 至 " + DateUtils.formatDateTime(activityEntity.getEndTime()));// 时间
        }
        Log.e("0",orderEnt.getPayType());
        // For pay type "1" the description is replaced by just the coupon id, dropping the fields
        // set above.
        if ("1".equals(orderEnt.getPayType())) {
            productInfo.setProductDescription((temDiscountId));
        }
        productInfo.setPayType(payTypes);
        // Venue orders pay against the group id from signupOnClick, with no sub-order id and the
        // venue id as the item.
        if (null != orderEntities) {
            productInfo.setProductName("e运动");
            productInfo.setOrderGroupId(orderGroupId);
            productInfo.setsOrderId("");
            productInfo.setItemId(venueInfoEntity.getVenueId());
        }

        // These values are overwritten by setOrderIDgotoPay whenever the competition goes through
        // that method.
        if (null != competitionEntity) {
            productInfo.setProductName(competitionEntity.getCompetitionName());
            productInfo.setOrderGroupId(competitionEntity.getOrderId());
            productInfo.setsOrderId(competitionEntity.getOrderId());
        }
        if (null != venueInfoEntity) {

        }
        productInfo.setShareClz(SharePacketActivity.class);
        productInfo.setChangeClz(ReserveActivity.class);
        // Venue orders (orderType 0 or any value other than 1 to 3) pay immediately with the group
        // id already set. The other kinds need an order id first.
        if (orderType != 2 && orderType != 1 && orderType!=3) {
            String payMode = payMap.get("payMode");
            if ("alipay".equals(payMode)) {
                AliPayTools aliPayTools = AliPayTools.getInstance(this);
                aliPayTools.pay(productInfo);
            } else if ("weixinpay".equals(payMode)) {
                WXPayTools wxPayTools = WXPayTools.getInstance(this);
                wxPayTools.pay(productInfo);
            } else if ("accountpay".equals(payMode)) {
                accountPay(productInfo);
            } else {
                showToast("即将推出，敬请期待...");
            }
        } else {
            // An order that is already signed up reuses the earlier order id and skips the server
            // submission; otherwise commitOrder creates the order and its callback continues to
            // setOrderIDgotoPay.
            if ("1".equals(isSignuped)) {// 如果已经报名过了，那给的orderId是之前的订单Id
                if (orderType != 0) {
                    if (orderType == 1) {
                        orderId = competitionEntity.getOrderId();
                    } else if (orderType == 2) {
                        orderId = activityEntity.getOrderId();
                    }else if (orderType ==3)
                    {
                        orderId=teachPayBean.getOrder_id();
                    }
                }
                setOrderIDgotoPay("" + orderId, productInfo);
            } else {
                commitOrder(productInfo);
            }
        }
    }

    //用余额支付
    private void accountPay(final ProductInfo productInfo) {
        // First step of a balance payment. It posts the trade number, price and sub-order id, and
        // an error_code of 0 opens the password dialog. Errors only show a toast, and the commit
        // button stays disabled.
        try {
                RequestParams params = new RequestParams();
                params.addHeader("User-Agent", System.getProperty("http.agent"));
                params.addHeader("Accept-Encoding", "gzip");
                params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));

                JSONObject json = new JSONObject();
                json.put("out_trade_no", productInfo.getOrderGroupId());

                json.put("total_fee", productInfo.getPrice());
                json.put("s_order_id", productInfo.getsOrderId());
                StringEntity entity = new StringEntity(json.toString(), "utf-8");//
                System.out.println("json:::::::::::::::::::::::::::::::::::::::" + json.toString());
                params.setBodyEntity(entity);


                // Picks the account-pay URL by orderType, with the competition URL as the
                // fallback.
                String url = Constants.COMPETITION_ACCOUNT_PAY;
                if (orderType == 0) {
                    url = Constants.ORDER_ACCOUNT_PAY;
                } else if (orderType == 1) {
                    url = Constants.COMPETITION_ACCOUNT_PAY;
                } else if (orderType == 2) {
                    url = Constants.ACTIVITY_ACCOUNT_PAY;
                } else if (orderType == 3) {
                    url = Constants.TRAIN_ACCOUNT_PAY;
                }

                HttpUtils utils = new HttpUtils();

                utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            int err = ClientRequestUtil.parseInt(result, "error_code");
                            String mes = ClientRequestUtil.parse(result, "error_message");
                            if (err == 0) {
                                showShareDialog(productInfo);
                            } else {
                                ToastUtils.shortShow(getApplicationContext(), mes);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.print("进入HttpUtils失败");
                        ToastUtils.shortShow(PayNewActivity.this, "网络连接错误，请重试");
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //输入支付密码
    private void showShareDialog(ProductInfo productInfo) {
        // Password dialog for a balance payment. Typing six characters sends the payment, and the
        // links open password recovery or password setup.
        View dialogView = View.inflate(PayNewActivity.this, R.layout.layout_get_cash_pop, null);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_close_pop);
        TextView tv_get_pwd = (TextView) dialogView.findViewById(R.id.tv_get_pwd);
        TextView tv_set_pwd = (TextView) dialogView.findViewById(R.id.tv_set_pwd);
        EditText et_confirm = (EditText) dialogView.findViewById(R.id.et_confirm);

        final Dialog dialog = new Dialog(PayNewActivity.this);
        // The back key and outside touches cannot close it; the close icon is the way out.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false); // 点击Dialog外部区域不关闭Dialog
        dialog.setContentView(dialogView); // 设置对话框内容
        dialog.show();

        // Closing calls showCancelPay, closes the screens registered with ExitTools and shows a
        // toast saying the order is waiting in the pending-payment list.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPay();
                ExitTools.exit();
                ExitTools.clearList();
                ToastUtils.shortShow(PayNewActivity.this, "已添加到待付款页面，请前往支付");
                dialog.dismiss();
            }
        });

        tv_get_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayNewActivity.this, FindBackPayPwdActivity.class);
                startActivity(intent);
            }
        });

        // Started without a result, so discountEntity's is_set flag is not updated by this path.
        tv_set_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayNewActivity.this, SetPwdActivity.class);
                intent.putExtra("is_set", "" + discountEntity.getIs_set());
                startActivity(intent);
            }
        });

        et_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires each time the text length becomes exactly six, so after an error clears
                // the field, the next six digits send a new request.
                if (s != null && s.length() == 6) {
                    String pwd = et_confirm.getText().toString().trim();
                    gotopay(productInfo, pwd, dialog);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //输入密码完成时跳转
    private void gotopay(ProductInfo productInfo, String pwd, Dialog dialog) {
        // Password-confirmation URLs, chosen by orderType in the same way as accountPay, with the
        // competition URL as the fallback.
        String url = Constants.COMPETITION_ACCOUNT_PAYS;
        if (orderType == 0) {
            url = Constants.ORDER_ACCOUNT_PAYS;
        } else if (orderType == 1) {
            url = Constants.COMPETITION_ACCOUNT_PAYS;
        } else if (orderType == 2) {
            url = Constants.ACTIVITY_ACCOUNT_PAYS;
        } else if (orderType == 3) {
            url = Constants.TRAIN_ACCOUNT_PAYS;
        }
        final String payUrl=url;
        HashMap<String, Object> params = new HashMap<>();
        params.put("out_trade_no", productInfo.getOrderGroupId());
        params.put("total_fee", ""+productInfo.getPrice());
        // The password is passed through AES.encrypt before it is put in the body, and total_fee
        // is sent as a string.
        params.put("password", AES.encrypt(pwd));
        final HashMap<String, Object> param=params;

        // The background task only builds the JSON and calls request, which queues a Volley
        // request; Volley delivers the response on the main thread, so request's callbacks can
        // touch views.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    JSONObject opJsonObject = new JSONObject(param);
                    request(payUrl, opJsonObject.toString(), dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private void uploadUserOp(Map body, final String url, final Dialog dialog) throws AuthFailureError {
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject opJsonObject = new JSONObject(body);

        JsonObjectRequestWithCookie jsonObjectRequestWithCookie = new JsonObjectRequestWithCookie(url,
                opJsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                int err = jsonObject.optInt("error_code");
                String mes = jsonObject.optString("error_message");
                if (err == 0) {
                    ToastUtils.shortShow(PayNewActivity.this, "支付成功");
                    dialog.dismiss();
                    ExitTools.exit();
                    ExitTools.clearList();
                } else if(err==-5){
                    showCancelPay();
                    EditText et_confirm= (EditText) dialog.findViewById(R.id.et_confirm);
                    et_confirm.setText("");
                    ToastUtils.shortShow(PayNewActivity.this, mes.toString());
                }else{
                    showCancelPay();
                    EditText et_confirm= (EditText) dialog.findViewById(R.id.et_confirm);
                    et_confirm.setText("");
                    ToastUtils.shortShow(PayNewActivity.this, mes.toString());
                    ExitTools.exit();
                    ExitTools.clearList();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortShow(PayNewActivity.this, "网络连接错误，请重试");
            }
        }, body);
        jsonObjectRequestWithCookie.setCookie(JsonObjectPostRequest.cookies.get("Cookie"));
        queue.add(jsonObjectRequestWithCookie);
    }
    /**
     * Static so every instance of this activity shares one queue; it is built from the application
     * context, so it holds no reference to an activity.
     */
    private static RequestQueue payQueue;

    /**
     * Synchronized because it is called from the AsyncTask thread, so two callers cannot create
     * two queues.
     */
    private synchronized RequestQueue getPayQueue() {
        if (payQueue == null) {
            payQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return payQueue;
    }

    /**
     * Posts the password payment and handles the reply. On code 0 it shows success, closes the
     * dialog and exits the registered screens. On -5 it clears the input and keeps the dialog open
     * for another try. On other codes it clears the input and also exits the registered screens.
     */
    public void request(final String url,final String jsonStr,final Dialog dialog) {

        RequestQueue queue = getPayQueue();

        JsonObjectPostRequest request = new JsonObjectPostRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {

                if (!TextUtils.isEmpty(data)) {
                }
                String mes = ClientRequestUtil.parse(data, "error_message");
                int err = ClientRequestUtil.parseInt(data, "error_code");

                if (err == 0) {
                    ToastUtils.shortShow(PayNewActivity.this, "支付成功");
                    dialog.dismiss();
                    ExitTools.exit();
                    ExitTools.clearList();
                } else if(err==-5){
                    showCancelPay();
                    EditText et_confirm= (EditText) dialog.findViewById(R.id.et_confirm);
                    et_confirm.setText("");
                    ToastUtils.shortShow(PayNewActivity.this, mes.toString());
                }else{
                    showCancelPay();
                    EditText et_confirm= (EditText) dialog.findViewById(R.id.et_confirm);
                    et_confirm.setText("");
                    ToastUtils.shortShow(PayNewActivity.this, mes.toString());
                    ExitTools.exit();
                    ExitTools.clearList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortShow(PayNewActivity.this, "网络连接错误，请重试");
            }
        }, jsonStr);
        // 15 second timeout with zero retries, so Volley does not send a timed-out payment request
        // a second time.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        queue.add(request);
    }

    /**
     * The title depends on orderType, so this must run after initActivity has parsed the extras.
     */
    private void initActionBar() {
        if (orderType == 3) {
            setActionBarTitle("培训支付");
        } else {
            setActionBarTitle("确认支付");
        }
        setActionBarLeftImg(R.drawable.nav_back, true);
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setOnActionBarLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each return to this screen, for example from a payment tool or the verification and password
     * screens, hides the loader and re-enables the commit button. It then reapplies the signed-up
     * locks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading(false);
        getView(R.id.appoint_ball_commit).setEnabled(true);
        showPayNew();
    }

    /**
     * Handles the discount lookup. Only a PayDiscountEntity with error code 0 is used; other
     * results just hide the loader. It sets the balance label and the e-bean checkbox for
     * signed-up orders, recomputes realPrice, sets up the coupon row and fills or locks the e-bean
     * row.
     */
    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        if(entity!=null&&entity.getErrorCode()==0)
        {
            if (entity instanceof PayDiscountEntity) {
                discountEntity = (PayDiscountEntity) entity;

                //账户余额
                if(discountEntity!=null&&discountEntity.getAvailable_cash()!=null)
                {
                    ((TextView)findViewById(R.id.tv_account)).setText("可使用余额："+discountEntity.getAvailable_cash()+"元");
                }

                //加个判断，判断是否是已经报过名的
                if(orderType==2)
                {
                    // setChecked(true) fires the checkbox listener when the state changes, so
                    // isUseE becomes "1" and realPrice is recomputed here before the signed-up
                    // price below overrides it.
                    if("1".equals(activityEntity.getIsSignuped())){//已报名
                        if("1".equals(activityEntity.getE_price())){
                            ((CheckBox)findViewById(R.id.cb_is_used_e)).setChecked(true);
                        }
                    }
                }
                else if (orderType==1)
                {
                    if("1".equals(competitionEntity.getIsSignuped())){//已报名
                        if("1".equals(competitionEntity.getE_price())){
                            ((CheckBox)findViewById(R.id.cb_is_used_e)).setChecked(true);
                        }
                    }
                }
                else if(orderType==3)
                {
                    if("1".equals(teachPayBean.getIsSignuped())){//已报名
                        if("1".equals(teachPayBean.getE_price())){
                            ((CheckBox)findViewById(R.id.cb_is_used_e)).setChecked(true);
                        }
                    }
                }

                // Both values stay 0 unless both strings are present; 0 and 0 later locks the
                // e-bean checkbox.
                double eNum=0,e_price=0;
                if(discountEntity.geteNum()!=null&&discountEntity.getE_price()!=null)
                {
                    eNum= ParseUtil.stod(discountEntity.geteNum());
                    e_price= ParseUtil.stod(discountEntity.getE_price());
                }

                double discounts=0;
                if(orderType ==2)//活动
                {
                    discounts = ParseUtil.stod(activityEntity.getAmount());//优惠卷
                }
                else if(orderType ==1)//约战
                {
                    discounts = ParseUtil.stod(competitionEntity.getAmount());//优惠卷
                }
                else if(orderType==0)
                {
                    discounts = ParseUtil.stod(venueInfoEntity.getAmount());//优惠卷
                }
                else if(orderType==3)
                {
                    discounts=ParseUtil.stod(teachPayBean.getMount());      //优惠卷
                }

                // A signed-up order shows the price already paid (income price, or the bean's
                // mprice for training) instead of a computed one. Venue orders are not covered, so
                // their realPrice is kept.
                if("1".equals(isSignuped))
                {
                    //已经报过名时使用之前订单的实付金额
                    if(orderType==1)        //约战
                    {
                        realPrice =Double.parseDouble(competitionEntity.getIncome_price());
                    }
                    else if(orderType ==2)   //活动
                    {
                        realPrice=Double.parseDouble(activityEntity.getIncome_price());
                    }
                    else if(orderType==3)   //培训
                    {
                        realPrice=Double.parseDouble(teachPayBean.getMprice());
                    }
                    ((TextView) getView(R.id.txt_order_real_price))
                            .setText(Html.fromHtml("实付：<font color=\"#f04430\">"
                                    + (realPrice) + "元</font>"));
                }
                else {
                    // Example: originPrice 50, coupon amount "5", e_price "3", e-beans on gives
                    // 50-5-3 = 42; with e-beans off it gives 45.
                    if("1".equals(orderEnt.getIsUseE()))
                    {
                        realPrice=originPrice-discounts;
                        realPrice=realPrice-e_price;
                    }
                    else {
                        realPrice=originPrice-discounts;
                    }
                    ((TextView) getView(R.id.txt_order_real_price))
                            .setText(
                                    Html.fromHtml(
                                            "实付：<font color=\"#f04430\">"
                                                    + (realPrice) + "元</font>"));

                }
                if(orderType==0)
                {
                    amount=venueInfoEntity.getAmount();
                }
                else if(orderType ==1)
                {
                    amount=competitionEntity.getAmount();
                }
                else if(orderType==2)
                {
                    amount=activityEntity.getAmount();
                }
                else if(orderType==3)
                {
                    amount=teachPayBean.getMount();
                }
                // A positive coupon amount is shown as "-<amount>元"; zero or no amount shows the
                // no-coupon text and disables the row.
                Double discountAmount = amount == null ? 0d : Double.parseDouble(amount);
                if(discountAmount>0) {
                    ((TextView) getView(R.id.pay_new_display_discount)).setText("-" + amount + "元");
                    // Picking a coupon is offered only when isSignuped is "0" or for venue orders,
                    // so a null isSignuped on other kinds leaves the row not clickable.
                    if("0".equals(isSignuped)||orderType==0) {// 如果没报名过的话可以选择优惠卷，报名过的话就没必要
                        getView(R.id.pay_new_display_discount).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Request code 200 brings the chosen coupon back through
                                // onActivityResult, and the picker gets the price and orderType+1.
                                Intent intent = new Intent(PayNewActivity.this, FavorableActivity.class);
                                intent.putExtra("discountType", "" + (orderType+1));
                                intent.putExtra("userPrice", "" + originPrice);
                                startActivityForResult(intent, 200);
                            }
                        });
                    }
                }else {
                ((TextView) getView(R.id.pay_new_display_discount)).setText("无优惠券可用");
                getView(R.id.pay_new_display_discount).setEnabled(false);
            }

                //有e豆显示e豆代码
                if(orderType==2&&"1".equals(isSignuped)&&activityEntity.getE_price_amount()!=null)
                {
                    ((TextView) getView(R.id.pay_new_e_detail)).setText("可用"+activityEntity.getE_price_num()+"e豆，抵￥"+activityEntity.getE_price_amount()+"元");
                    CheckBox cb_is_used_e= (CheckBox) findViewById(R.id.cb_is_used_e);
                    cb_is_used_e.setEnabled(false);
                    cb_is_used_e.setFocusable(false);
                }else {
                    // Otherwise the available e-beans are shown whenever both values are
                    // non-negative; when both are zero there is nothing to use, so the checkbox is
                    // locked.
                    if (eNum >= 0 && e_price >= 0) {
                        ((TextView) getView(R.id.pay_new_e_detail)).setText("可用" + discountEntity.geteNum() + "e豆，抵￥" + discountEntity.getE_price() + "元");
                    }

                    if (eNum == 0 && e_price == 0) {
                        CheckBox cb_is_used_e = (CheckBox) findViewById(R.id.cb_is_used_e);
                        cb_is_used_e.setEnabled(false);
                        cb_is_used_e.setFocusable(false);

                    }
                }
            }
        }
    }

    /**
     * Only RESULT_OK results are used. Code 200 applies a coupon from FavorableActivity and code
     * 300 stores the new password flag from SetPwdActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 返回的优惠卷金额
            if (requestCode == 200) {
                // The coupon id is copied to the entity for the current kind (the mount id for
                // training) and to orderEnt, so commitOrderFornet sends it.
                discount = data.getStringExtra("discount");
                discountId = data.getStringExtra("discountId");
                if (orderType != 0) {

                    if (orderType == 1) {
                        competitionEntity.setDiscount_id(discountId);
                    } else if (orderType == 2) {
                        activityEntity.setDiscount_id(discountId);
                    }else if (orderType==3){
                        teachPayBean.setMount_id(discountId);
                    }
                }
                orderEnt.setDiscountId(discountId);
                realPrice = Arith.sub(realPrice, ParseUtil.stod(discount));
                ((TextView) getView(R.id.pay_new_display_discount)).setText("-" + discount + "元");

                // Needs discountEntity from onFetch. The price is rebuilt from originPrice and the
                // picked coupon only, so the default coupon amount is no longer subtracted.
                double e_price=ParseUtil.stod(discountEntity.getE_price());
                double discounts = ParseUtil.stod(discount);//优惠卷
                if("1".equals(orderEnt.getIsUseE()))
                {
                    realPrice=originPrice-discounts;
                    realPrice=realPrice-e_price;
                }
                else {
                    realPrice=originPrice-discounts;
                }
                // Example: originPrice 100, coupon "20", e-beans on with e_price "5.5" gives 74.5,
                // shown as "74.50".
                DecimalFormat df=new DecimalFormat("0.00");
               String num= df.format(realPrice);
                ((TextView) getView(R.id.txt_order_real_price))
                        .setText(Html.fromHtml(
                                "实付：<font color=\"#f04430\">"
                                        + (num) + "元</font>"));
            } else if (requestCode == 300) {
                // The new flag is read by signupOnClick's set-password check on the next commit.
                if(resultCode == RESULT_OK && data != null && discountEntity != null) {
                    String set = data.getStringExtra("set");
                    discountEntity.setIs_set(set);
                }
            }
        }
    }

    /**
     * Posts the user id stored under ConstData.UserInfo[0] to Constants.ADD_WARNING. The response
     * fields are read but nothing on screen changes, and failures are ignored.
     */
    private void showCancelPay() {
        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));

            JSONObject json = new JSONObject();
            String userId = (String) SharedPreferenceUtils
                    .readInfo(PayNewActivity.this, ConstData.UserInfo[0]);
            json.put("user_id", userId);
            StringEntity entity = new StringEntity(json.toString(), "utf-8");//
            params.setBodyEntity(entity);

            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, Constants.ADD_WARNING, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    try {
                        int err = ClientRequestUtil.parseInt(result, "error_code");
                        if (err == 0) {
                            String object = ClientRequestUtil.parse(result, "warning");
                            String is_all = ClientRequestUtil.parse(object, "is_all");


                        }
                    } catch (Exception e) {
                        Log.e("show_err", e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
