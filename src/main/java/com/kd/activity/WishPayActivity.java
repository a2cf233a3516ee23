/*
 * Shows a confirm-order screen for supporting a wish and carries the payment through to the
 * server. The WishInfoEntity passed in the intent fills the wish, price and address views and is
 * read again at each later step. The user opens a bottom popup, picks a method and confirms, which
 * stores a payType code and asks the server for an order id. Alipay and WeChat hand that order to
 * their payment tools. Balance payment first checks the auth and password flags, then gets a sign
 * from the server, then asks for a six-digit password and posts it with Volley.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pay.pay_library.alipay.AliPayTools;
import com.pay.pay_library.alipay.ProductInfo;
import com.pay.pay_library.mwxpay.WXPayTools;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsOrderEntity;
import com.bradetor.net_controller_library.model.WishInfoEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 愿望支付界面
 */
public class WishPayActivity extends BaseActivity {
    /**
     * Wish being paid for, taken from the "entity" intent extra; read by almost every later step
     * and updated when a pay password is set.
     */
    private WishInfoEntity wishinfo;
    /**
     * Image-loader options, built only when a wish entity is present.
     */
    private DisplayImageOptions options;
    /**
     * Payment code set in goToPay and read in goToPayWish: "0" Alipay, "1" WeChat, "3" account
     * balance, or null when no option is checked.
     */
    private String payType;
    /**
     * 界面入口
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wish_pay);
        initActionBar();
        initData();
    }

    /**
     * 初始化Title
     */
    private void initActionBar() {
        setActionBarTitle("确认订单");
        setActionBarLeftImg(R.drawable.nav_back,false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishPayActivity.this.finish();
            }
        });
        setActionBarRightImg(null);
    }

    /**
     *  初始化数据
     */
    private void initData() {
        //  把当前activity添加到集合等待退出的时候统一清除
        ExitTools.addActivityToList.add(this);

        // The extra is used only if it really is a WishInfoEntity; otherwise wishinfo stays null
        // and none of the views below are filled.
        Serializable serializ = getIntent().getSerializableExtra("entity");
        if (serializ != null && serializ instanceof WishInfoEntity) {
            wishinfo = (WishInfoEntity) serializ;
        }
        if (wishinfo != null) {
            Log.e("devtag+wishjin",wishinfo.toString());
            ((TextView)getView(R.id.tv_wish_theme)).setText(wishinfo.getWish_theme());
            ((TextView)getView(R.id.tv_wish_nickname)).setText(wishinfo.getNickname());
            ((TextView)getView(R.id.tv_pay_price)).setText("支持金额："+wishinfo.getPay_num()+"元");
            ((TextView)getView(R.id.tv_wish_back_content)).setText(wishinfo.getBack_content());
            // An empty consignee shows the placeholder text instead of an address, and
            // ShowPayContent checks for that same text to block payment.
            if ("".equals(wishinfo.getConsignee())) {
                ((TextView) getView(R.id.tv_pay_name)).setText("您当前暂无收货地址");
            }else{
                ((TextView) getView(R.id.tv_pay_name)).setText(wishinfo.getConsignee());
                ((TextView) getView(R.id.tv_pay_tel)).setText(wishinfo.getTel());
                ((TextView) getView(R.id.tv_pay_adress_content)).setText(wishinfo.getAddress());
                ((TextView) getView(R.id.tv_pay_adress_city)).setText(wishinfo.getCity());
            }
            // Images are cached in memory and on disk and decoded as RGB_565, which uses half the
            // memory of ARGB_8888.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // Target size is MyApplication.width and 170 treated as dp and converted to pixels, so
            // the loader can scale the bitmap down before decoding.
            ImageSize mImageSize = new ImageSize(Tools.dp2px(WishPayActivity.this, MyApplication.width), Tools.dp2px(WishPayActivity.this, 170.0F));
            // No load is started for a null or empty image value, so the ImageView keeps its
            // layout default.
            if (wishinfo.getWish_image() != null && !"".equals(wishinfo.getWish_image())) {
                ImageLoader.getInstance().loadImage("http://"+wishinfo.getWish_image(), mImageSize,options, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView)getView(R.id.iv_pay_wish)).setImageBitmap(loadedImage);
                        ((ImageView)getView(R.id.iv_pay_wish)).setBackgroundColor(Color.WHITE);
                    }
                });
            }
        }
    }

    /**
     *   添加地址
     * @param view
     */
    public void addToAdress(View view) {
        Intent intent = new Intent(this, SetAddressActivity.class);
        // Request code 111 is matched in onActivityResult together with result code 111 from the
        // address screen.
        startActivityForResult(intent,111);
    }

    /**
     * 把修改成功的地址刷新至当前界面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address screen result: both codes must be 111, and the returned fields replace the four
        // address views directly without touching wishinfo.
        if (requestCode == 111 && resultCode == 111) {
            String consignee = data.getStringExtra("consignee");
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            String phone = data.getStringExtra("phone");
            ((TextView) getView(R.id.tv_pay_name)).setText(consignee);
            ((TextView) getView(R.id.tv_pay_adress_city)).setText(city);
            ((TextView) getView(R.id.tv_pay_adress_content)).setText(address);
            ((TextView) getView(R.id.tv_pay_tel)).setText(phone);
        }else if (requestCode == 300 && resultCode == RESULT_OK) {
            // 设置支付密码成功回调
            String set = data.getStringExtra("set");
            // Storing the returned flag means the next goToPay call skips the "set password"
            // dialog when the flag is no longer "0".
            wishinfo.setIs_set(set);
        }
    }
    /**
     * 支付方式
     * @param view
     */
    public void ShowPayContent(View view){
        // The address is validated from the name view, which holds either the consignee or the
        // placeholder text set in initData or onActivityResult.
        String address=((TextView)getView(R.id.tv_pay_name)).getText().toString().trim();
        if("".equals(address) || "您当前暂无收货地址".equals(address))
        {
            ToastUtils.shortShow(WishPayActivity.this, "请添加收货地址");
        }else {
            showPopupWindow(view);
        }
    }
    /**
     * 显示商品支付方式界面
     * @param view
     */
    private void showPopupWindow(View view) {
        // 加载popupWindow的布局文件
        final View contentView = View.inflate(this, R.layout.layout_shop_pay_pop, null);
        // The final argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets touches go on to the popup's own handling, which is what lets a tap
        // outside dismiss it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // 设置好参数之后再show
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 设置默认选中第一个选项
        RadioButton rg = (RadioButton) contentView.findViewById(R.id.rb_pay_goods);
        // The first option is pre-checked, so goToPay normally finds a checked button.
        rg.setChecked(true);
        // 显示总价
        TextView tv_total_price = (TextView) contentView.findViewById(R.id.tv_pop_total_price);
        // The total shown is the raw pay_num string with a currency sign in front; nothing is
        // added or formatted.
        tv_total_price.setText("￥" + wishinfo.getPay_num());
        // 点击余白处dismiss掉popWindow
        contentView.findViewById(R.id.ll_dismiss_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the blank area above the options only closes the popup; no order is
                // created.
                popupWindow.dismiss();
            }
        });
        // 监听去支付按钮
        contentView.findViewById(R.id.tv_go_pay_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The popup is dismissed first, but contentView is still passed so goToPay can
                // read which radio button is checked.
                goToPay(contentView);
            }
        });
    }

    /**
     * 跳转到支付界面
     * @param contentView
     */
    public void goToPay(View contentView) {
        RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg_pay_goods);
        // Reset before each scan so a choice from an earlier popup is not reused.
        payType = null;
        // The index counts every child of the group, including ones that are not RadioButtons, so
        // the codes depend on the layout order. Example: a checked child at index 1 gives "0", at
        // index 5 gives "3", and at any other index gives "1".
        for (int i = 0; i < rg.getChildCount(); i++) {
            View childAt = rg.getChildAt(i);
            if (childAt instanceof RadioButton) {
                if (((RadioButton) childAt).isChecked()) {
                    if (i == 1) {
                        // 支付宝支付
                        payType = "0";
                        break;
                    } else if (i == 5) {
                        // 账户余额支付
                        payType = "3";
                        break;
                    } else {
                        // 用微信支付
                        payType = "1";
                        break;
                    }
                }
            }
        }
        Log.e("devtag+isauth","----"+payType);
        // 判断是否认证或设置支付密码
        if ("3".equals(payType)) {
            // is_auth "1" passes. "0" or "2" show the authentication dialog. "3" shows a
            // pending-review toast. Any other value falls through to the password check.
            if (!"1".equals(wishinfo.getIs_auth())) {
                if ("0".equals(wishinfo.getIs_auth()) || "2".equals(wishinfo.getIs_auth())) {
                    // 请实名认证
                    showAuth("0");
                    return;
                }
                if ("3".equals(wishinfo.getIs_auth())) {
                    ToastUtils.shortShow(WishPayActivity.this, "实名认证中，通过后才能使用账户支付");
                    return;
                }
            }
            // This reduces to is_set being "0"; any other value, including null, counts as a set
            // password.
            if (!"1".equals(wishinfo.getIs_set()) && "0".equals(wishinfo.getIs_set())) {
                // 未设置支付密码
                showAuth("1");
                return;
            }
        }
        // 生成订单
        TaskController.getInstance(this).getWishOrder(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                if (entity != null) {
                    if (entity instanceof GoodsOrderEntity) {
                        GoodsOrderEntity wishOrderEntity = (GoodsOrderEntity) entity;
                        goToPayWish(wishOrderEntity.getOrder_id());
                    } else {
                        ToastUtils.shortShow(WishPayActivity.this, entity.getErrorMsg());
                    }
                }
            }
        }, wishinfo.getWid(), payType, wishinfo.getPay_num());
    }
    /**
     * Tag "0" builds the real-name authentication prompt and tag "1" builds the set-password
     * prompt; any other tag leaves the layout texts unchanged.
     */
    private void showAuth(final String tag) {
        final View dialogView=View.inflate(this,R.layout.dialog_show_auth,null);
        TextView auth=(TextView)dialogView.findViewById(R.id.tv_dialog_auth);
        TextView title = (TextView) dialogView.findViewById(R.id.tv_dialog_bean_title);
        if ("0".equals(tag)) {
            auth.setText("去认证");
            title.setText("您暂未实名认证，请先实名认证");
        } else if ("1".equals(tag)) {
            auth.setText("去设置");
            title.setText("您暂未设置支付密码，请先设置");
        }
        TextView cancle=(TextView)dialogView.findViewById(R.id.tv_dialog_auth_miss);
        final Dialog dialogs=new Dialog(this);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps don't close the prompt, so the user must choose its action or its cancel
        // button.
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setContentView(dialogView);
        dialogs.show();
        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(tag)) {
                    // Authentication is started without a result, so wishinfo's auth flag is not
                    // refreshed here and the next balance payment checks the old value.
                    Intent intent = new Intent(WishPayActivity.this, AuthActivity.class);
                    startActivity(intent);
                }else if ("1".equals(tag)) {
                    Intent intent = new Intent(WishPayActivity.this, SetPwdActivity.class);
                    intent.putExtra("is_set", "0");
                    // Request code 300 is handled in onActivityResult, which copies the returned
                    // "set" flag into wishinfo.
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
     * 按用户选择的支付方式支付
     * @param order_id
     */
    private void goToPayWish(final String order_id) {
        // Each branch is chosen by the payType stored in goToPay; a null payType matches none of
        // them and nothing happens.
        if ("0".equals(payType)) {
            // 支付宝支付
            ProductInfo productInfo = ProductInfo.getProductInfoInstance();
            productInfo.setOrderGroupId(order_id);
            // The price is parsed from the pay_num string, so a value that is not numeric makes
            // parseDouble throw NumberFormatException.
            productInfo.setPrice(Double.parseDouble(wishinfo.getPay_num()));
            productInfo.setProductName("e运动");
            productInfo.setProductDescription("alipay");
            productInfo.setPayType("wish");
            productInfo.setsOrderId("");
            productInfo.setIs_shop("3");
            productInfo.setWid(wishinfo.getWid());
            AliPayTools aliPayTools = AliPayTools.getInstance(this);
            aliPayTools.pay(productInfo);
        } else if ("1".equals(payType)) {
            // 微信支付
            ProductInfo productInfo = ProductInfo.getProductInfoInstance();
            productInfo.setPrice(Double.parseDouble(wishinfo.getPay_num()));
            productInfo.setProductName("e运动");
            productInfo.setOrderGroupId(order_id);
            productInfo.setPayType("wish");
            productInfo.setsOrderId("");
            productInfo.setProductDescription("weixin");
            productInfo.setIs_shop("3");
            productInfo.setWid(wishinfo.getWid());
            WXPayTools wxPayTools = WXPayTools.getInstance(this);
            wxPayTools.pay(productInfo);
        } else if ("3".equals(payType)) {
            // 余额支付
            TaskController.getInstance(this).getWishSign(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    if (entity != null) {
                        if (entity.getErrorCode() == 0) {
                            // 显示输入支付密码的对话框
                            showShareDialog(order_id);
                        }else if (entity != null) {
                            ToastUtils.shortShow(WishPayActivity.this, entity.getErrorMsg());
                        }
                    }
                }
            }, wishinfo.getPay_num(), order_id, "");
        }
    }
    /**
     * Shows the balance-payment password dialog for an order id that already exists. Typing the
     * sixth character submits at once, a failed attempt clears the field so the user can retype,
     * and success dismisses the dialog in request.
     */
    private void showShareDialog(final String orderId) {
        View dialogView = View.inflate(this, R.layout.layout_get_cash_pop,null);
        ImageView imageView =(ImageView)dialogView.findViewById(R.id.iv_close_pop);
        final TextView tv_get_pwd=(TextView)dialogView.findViewById(R.id.tv_get_pwd);
        TextView tv_set_pwd = (TextView) dialogView.findViewById(R.id.tv_set_pwd);
        final EditText et_confirm = (EditText) dialogView.findViewById(R.id.et_confirm);
        // 输入支付密码的对话框
        final Dialog dialog = new Dialog(WishPayActivity.this);
        // Back and outside touches are both disabled, so the close icon or a successful payment
        // are the only ways to dismiss it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon calls ExitTools.exit and clearList on the activity list that
                // initData added this screen to, and only then dismisses the dialog.
                ExitTools.exit();
                ExitTools.clearList();
                dialog.dismiss();
            }
        });
        tv_get_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WishPayActivity.this, FindBackPayPwdActivity.class);
                startActivity(intent);
            }
        });
        tv_set_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WishPayActivity.this,SetPwdActivity.class);
                Log.e("devtag+isset",wishinfo.getIs_set());
                // Passes the current is_set flag as a string; a null flag becomes the text "null"
                // through the concatenation.
                intent.putExtra("is_set", "" + wishinfo.getIs_set());
                startActivity(intent);
            }
        });
        et_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The check runs on every change, so the request fires each time the length
                // becomes exactly 6. Clearing the field after an error, or deleting and retyping,
                // lets it fire again.
                if (charSequence != null && charSequence.length() == 6) {
                    String pwd = et_confirm.getText().toString().trim();
                    gotopay(orderId,pwd,dialog);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 支付愿望
     *
     * @param orderId
     * @param pwd
     * @param dialog
     */
    private void gotopay(final String orderId, final String pwd, final Dialog dialog) {

        // The body has out_trade_no set to the order id, total_fee set to the unparsed pay_num
        // string, and the password after AES.encrypt.
        final String url = UrlMaker.payWishAccount();
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("out_trade_no", orderId);
        params.put("total_fee", wishinfo.getPay_num());
        String encryptedPassword = AES.encrypt(pwd);
        params.put("password", encryptedPassword);

        Log.e("devtag+data1", "out_trade_no=" + orderId + ", total_fee=" + wishinfo.getPay_num());
        // Only doInBackground does work; the other overrides just call super. The background
        // thread only builds the JSON string and queues the request, because Volley sends it and
        // delivers the callbacks on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    JSONObject opJsonObject = new JSONObject(params);
                    // Any exception from building the JSON or queuing is printed and dropped, so
                    // the user sees no message and the dialog stays open.
                    WishPayActivity.this.request(url, opJsonObject.toString(), dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * 网络请求
     *
     * @param url
     * @param jsonStr
     * @param dialog
     */
    public void request(final String url, String jsonStr, final Dialog dialog) {
        // A new queue is created for each payment and stopped in both callbacks, so it handles
        // just this one request.
        final RequestQueue queue = Volley.newRequestQueue(this);
        JsonObjectPostRequest request = new JsonObjectPostRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                queue.stop();
                Log.e("devtag+data", data);
                String mes = ClientRequestUtil.parse(data, "error_message");
                int err = ClientRequestUtil.parseInt(data, "error_code");
                // Error code 0 means paid: the dialog closes and WishConm opens with type "1" and
                // the wish id. Any other code, -5 included, clears the password field and shows
                // the server's error_message.
                if (err == 0) {
                    ToastUtils.shortShow(WishPayActivity.this, "支付成功");
                    dialog.dismiss();
                    Intent intent = new Intent(WishPayActivity.this,WishConm.class);
                    intent.putExtra("type","1");
                    intent.putExtra("wid",wishinfo.getWid());
                    startActivity(intent);
                } else if (err == -5) {
                    ((EditText) dialog.findViewById(R.id.et_confirm)).setText("");
                    ToastUtils.shortShow(WishPayActivity.this, mes.toString());
                } else {
                    ((EditText) dialog.findViewById(R.id.et_confirm)).setText("");
                    ToastUtils.shortShow(WishPayActivity.this, mes.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                ToastUtils.shortShow(WishPayActivity.this, "网络连接错误，请重试");
            }
        }, jsonStr);
        // A 15000 ms timeout with 0 retries, so a payment POST is never sent twice automatically;
        // on timeout the error listener shows the network toast.
        int socketTimeout = 15000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        queue.add(request);
    }

}
