/*
 * Sells e-bean top-ups. The user picks one of six fixed amounts, the price is worked out from the
 * credit rate passed in the launching intent, and a bottom popup lets them choose a payment
 * method. Confirming creates an order on the server and then hands it to Alipay, WeChat Pay or,
 * for the account method, a six-digit password dialog whose input is encrypted and posted with
 * Volley. The fields num, price, payType, is_auth and is_set carry state between these steps, so
 * an amount must be priced and the popup confirmed before any order call is made.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pay.pay_library.alipay.AliPayTools;
import com.pay.pay_library.alipay.ProductInfo;
import com.pay.pay_library.mwxpay.WXPayTools;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsOrderEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The six amount labels in layout order; index i matches nums[i] and the is_select value i +
     * 1.
     */
    private ArrayList<TextView> t_list;
    /**
     * Selected amount as 1 to 6, or -1 when none is selected; initData sets it to 1.
     */
    private int is_select;
    /**
     * Bean count of the current selection. It stays -1 until selectColor has a rate to price it
     * with, and ShowPayContent uses that to block payment.
     */
    private int num = -1;
    /**
     * Bean amounts offered, in the same order as the labels in t_list.
     */
    private int[] nums = {100, 200, 500, 1000, 2000, 5000};
    private DisplayImageOptions options;
    private String credit_banner;
    private String credit_rate;
    /**
     * Amount to pay: num divided by the rate and rounded to two decimals. It is sent to the order
     * call and to every payment path.
     */
    private double price;
    /**
     * Payment method code from the popup, "0", "1" or "3"; goToPayWish branches on it.
     */
    private String payType;
    /**
     * Real-name status from the intent. "0" and "2" prompt verification and "3" blocks with a
     * pending notice, while "1" or any other value lets account payment go on.
     */
    private String is_auth;
    /**
     * Payment-password flag from the intent, updated by onActivityResult; "0" prompts the user to
     * set a password before account payment.
     */
    private String is_set;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_eshop);
        initActionBar();
        initData();
    }

    private void initActionBar() {
        setActionBarTitle("e豆充值");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(null);
    }

    //初始化视图
    private void initData() {
        // Registers this activity in the ExitTools list; the password dialog's close button later
        // calls ExitTools.exit and clearList.
        ExitTools.addActivityToList.add(this);
        Intent intent = getIntent();
        // Any missing extra leaves its field null; a null credit_rate makes selectColor show the
        // missing-price toast instead of a price.
        if (intent != null) {
            credit_banner = intent.getStringExtra("credit_banner");
            credit_rate = intent.getStringExtra("credit_rate");
            is_set = intent.getStringExtra("is_set");
            is_auth = intent.getStringExtra("is_auth");
        }
        //初始化图片加载对象
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defaultpic)
                .showImageForEmptyUri(R.drawable.defaultpic)
                .showImageOnFail(R.drawable.defaultpic)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();

        // Labels are added in the same order as nums, so list index and amount index agree.
        t_list = new ArrayList<>();
        // The first amount is preselected, so a price appears as soon as the screen opens if a
        // rate was supplied.
        is_select = 1;
        t_list.add((TextView) getView(R.id.tv_e_num1));
        t_list.add((TextView) getView(R.id.tv_e_num2));
        t_list.add((TextView) getView(R.id.tv_e_num3));
        t_list.add((TextView) getView(R.id.tv_e_num4));
        t_list.add((TextView) getView(R.id.tv_e_num5));
        t_list.add((TextView) getView(R.id.tv_e_num6));
        selectColor();
        getView(R.id.tv_e_num1).setOnClickListener(this);
        getView(R.id.tv_e_num2).setOnClickListener(this);
        getView(R.id.tv_e_num3).setOnClickListener(this);
        getView(R.id.tv_e_num4).setOnClickListener(this);
        getView(R.id.tv_e_num5).setOnClickListener(this);
        getView(R.id.tv_e_num6).setOnClickListener(this);
        if (credit_banner!=null&&!"".equals(credit_banner)){
            ImageLoader.getInstance().displayImage("http://" + credit_banner, ((ImageView) getView(R.id.iv_image_e_shop)), options);
        }
    }

    /**
     * Maps each amount label to its 1-based position and reprices; any other clicked view clears
     * the selection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_e_num1:
                is_select = 1;
                selectColor();
                break;
            case R.id.tv_e_num2:
                is_select = 2;
                selectColor();
                break;
            case R.id.tv_e_num3:
                is_select = 3;
                selectColor();
                break;
            case R.id.tv_e_num4:
                is_select = 4;
                selectColor();
                break;
            case R.id.tv_e_num5:
                is_select = 5;
                selectColor();
                break;
            case R.id.tv_e_num6:
                is_select = 6;
                selectColor();
                break;
            default:
                is_select = -1;
                selectColor();
                break;
        }
    }

    /**
     * Highlights only the label at is_select - 1 and recomputes num and price from the rate.
     * Example: is_select 3 picks 500 beans; with a rate of 3, 500 / 3 = 166.666..., times 100
     * rounds to 16667, so price becomes 166.67. With no selection the price label reads 0, while
     * num and price keep their earlier values.
     */
    public void selectColor() {
        for (int i = 0; i < 6; i++) {
            if (i + 1 == is_select) {
                t_list.get(i).setSelected(true);
                t_list.get(i).setTextColor(Color.parseColor("#ff0000"));
            } else {
                t_list.get(i).setSelected(false);
                t_list.get(i).setTextColor(Color.parseColor("#000000"));
            }
        }
        if (is_select>0){
            if (credit_rate!=null&&!"".equals(credit_rate)){
                // Throws NumberFormatException if the rate text is not numeric, and nothing here
                // catches it.
                double rate = Double.parseDouble(credit_rate);
                num = nums[is_select - 1];
                // num is an int but rate is a double, so the division is done in floating point
                // before the two-decimal rounding.
                price = Math.round(num / rate * 100) / 100.0;
                ((TextView) getView(R.id.tv_price_pay)).setText("" + price);
            }else {
                ToastUtils.shortShow(this,"缺少价格参数");
            }
        }else {
            ((TextView) getView(R.id.tv_price_pay)).setText("0");
        }
    }

    /**
     * A user who is not logged in is sent to login and this screen closes; otherwise the popup
     * opens only once num has been set from a priced selection.
     */
    public void ShowPayContent(final View view) {
        if (!isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            if (num < 0) {
                ToastUtils.shortShow(this, "请选择e豆数量");
            } else {
                showPopupWindow(view);
            }
        }
    }

    /**
     * Opens a focusable, full-width popup anchored to the bottom of the window and showing the
     * price; the first payment option is checked by default.
     */
    private void showPopupWindow(View view) {
        final View contentView = View.inflate(this, R.layout.layout_shop_pay_pop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        RadioButton rg = (RadioButton) contentView.findViewById(R.id.rb_pay_goods);
        rg.setChecked(true);

        ((TextView) contentView.findViewById(R.id.tv_pop_total_price)).setText("￥" + price);

        contentView.findViewById(R.id.ll_dismiss_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        //去充值
        contentView.findViewById(R.id.tv_go_pay_shop).setOnClickListener(new View.OnClickListener() {
            // Dismisses the popup first, then reads the checked option from its content view,
            // which stays inflated.
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                goToPay(contentView);
            }
        });
    }

    /**
     * Reads the method from the position of the checked child in the radio group, so the codes
     * depend on the layout's child order, counting children that are not radio buttons. Position 1
     * gives "0", position 5 gives "3" and any other position gives "1"; payType stays null if
     * nothing is checked.
     */
    public void goToPay(View contentView) {
        final RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg_pay_goods);
        payType = null;
        for (int i = 0; i < rg.getChildCount(); i++) {
            View childAt = rg.getChildAt(i);
            if (childAt instanceof RadioButton) {
                if (((RadioButton) childAt).isChecked()) {
                    // 支付类型  { 0 ：支付宝 ，1：微信 ，3：e豆账户 }
                    if (i == 1) {
                        payType = "0";
                    } else if (i == 5) {
                        payType = "3";
                    } else {
                        payType = "1";
                    }
                    break;
                }
            }
        }

        Log.e("devuser+isauth", "----" + payType);
        // Account payment needs a verified identity and a payment password; each missing one shows
        // a prompt and returns before any order is created.
        if ("3".equals(payType)) {
            if (!"1".equals(is_auth)){
                if ("0".equals(is_auth)||"2".equals(is_auth)){
                    showAuth("0");
                    return;
                }else if ("3".equals(is_auth)){
                    ToastUtils.shortShow(this, "实名认证中，通过后才能使用账户支付");
                    return;
                }
            }
            if (!"1".equals(is_set)){
                if ("0".equals(is_set)){
                    showAuth("1");
                    return;
                }
            }
        }
        // Creates the order for num beans at price. Only a GoodsOrderEntity result moves on to the
        // payment step; anything else shows its error message.
        TaskController.getInstance(EShopActivity.this).getEShopOrder(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                if (entity instanceof GoodsOrderEntity) {
                    GoodsOrderEntity wishOrderEntity = (GoodsOrderEntity) entity;
                    goToPayWish(wishOrderEntity.getOrder_id());
                } else {
                    ToastUtils.shortShow(EShopActivity.this, entity.getErrorMsg());
                }
            }
        }, "" + num, payType, "" + price);

    }

    /**
     * Tag "0" offers real-name verification and tag "1" offers setting a payment password; both
     * use the same layout.
     */
    private void showAuth(String tag) {
        View dialogView = View.inflate(EShopActivity.this,R.layout.dialog_show_auth,null);
        TextView auth = (TextView)dialogView.findViewById(R.id.tv_dialog_auth);
        TextView title = (TextView)dialogView.findViewById(R.id.tv_dialog_bean_title);
        if ("0".equals(tag)){
            auth.setText("去认证");
            title.setText("您暂未实名认证，请先实名认证");
        }else if ("1".equals(tag)){
            auth.setText("去设置");
            title.setText("您暂未设置支付密码，请先设置");
        }

        TextView cancle = (TextView)dialogView.findViewById(R.id.tv_dialog_auth_miss);
        final Dialog dialogs = new Dialog(this);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setContentView(dialogView);
        dialogs.show();

        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(tag)){
                    Intent intent = new Intent(EShopActivity.this, AuthActivity.class);
                    startActivity(intent);
                }else if ("1".equals(tag)){
                    Intent intent = new Intent(EShopActivity.this, SetPwdActivity.class);
                    intent.putExtra("is_set","0");
                    // Request code 300 ties this launch to onActivityResult, which reads the new
                    // flag back into is_set.
                    startActivityForResult(intent,300);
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
     * Only a successful result from the password setup updates is_set. The extra "set" replaces
     * the previous value and becomes null if it is absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==300&&resultCode==RESULT_OK){
            is_set = data.getStringExtra("set");
        }
    }

    /**
     * Hands the order to the chosen method. Alipay and WeChat each receive a filled ProductInfo,
     * while the account method first asks the server for a sign and opens the password dialog only
     * when that returns error code 0.
     */
    private void goToPayWish(final String order_id) {

        if ("0".equals(payType)) {
            // 支付宝支付
            ProductInfo productInfo = ProductInfo.getProductInfoInstance();
            productInfo.setOrderGroupId(order_id);
            productInfo.setPrice(price);
            productInfo.setProductName("e运动");
            productInfo.setProductDescription("alipay");
            productInfo.setPayType("eshop");
            productInfo.setsOrderId("");
            productInfo.setIs_shop("4");
            AliPayTools aliPayTools = AliPayTools.getInstance(EShopActivity.this);
            aliPayTools.pay(productInfo);

        } else if ("1".equals(payType)) {
            // 微信支付
            ProductInfo productInfo = ProductInfo.getProductInfoInstance();
            productInfo.setPrice(price);
            productInfo.setProductName("e运动");
            productInfo.setOrderGroupId(order_id);
            productInfo.setPayType("eshop");
            productInfo.setsOrderId("");
            productInfo.setProductDescription("weixin");
            productInfo.setIs_shop("4");
            WXPayTools wxPayTools = WXPayTools.getInstance(EShopActivity.this);
            wxPayTools.pay(productInfo);

        } else if ("3".equals(payType)) {
            TaskController.getInstance(EShopActivity.this).getEShopSign(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    // A null entity ends without feedback; a non-zero error code shows the
                    // server's message.
                    if (entity != null) {
                        if (entity.getErrorCode() == 0) {
                            showShareDialog(order_id);
                        } else {
                            if (entity != null) {
                                ToastUtils.shortShow(EShopActivity.this, entity.getErrorMsg());
                            }
                        }
                    }
                }
            }, "" + price, order_id, "");
        }
    }

    /**
     * Shows a non-cancelable dialog for the six-digit account password. It closes only through the
     * close icon or after a successful payment.
     */
    private void showShareDialog(final String orderId) {
        View dialogView = View.inflate(EShopActivity.this, R.layout.layout_get_cash_pop, null);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_close_pop);
        TextView tv_get_pwd = (TextView) dialogView.findViewById(R.id.tv_get_pwd);
        TextView tv_set_pwd = (TextView) dialogView.findViewById(R.id.tv_set_pwd);
        final EditText et_confirm = (EditText) dialogView.findViewById(R.id.et_confirm);

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.shortShow(EShopActivity.this, "支付已取消");
                ExitTools.exit();
                ExitTools.clearList();
                dialog.dismiss();
            }
        });
        tv_get_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EShopActivity.this, FindBackPayPwdActivity.class);
                startActivity(intent);
            }
        });
        tv_set_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EShopActivity.this, SetPwdActivity.class);
                intent.putExtra("is_set",is_set);
                startActivity(intent);
            }
        });
        // Submits as soon as the input reaches six characters, with no confirm button. A failed
        // attempt clears the field, so the next six digits submit again.
        et_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    if (charSequence.length() == 6) {
                        String pwd = et_confirm.getText().toString().trim();
                            gotopay(orderId,pwd,dialog);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Builds the account-payment body from the order id, the price as text and the AES-encrypted
     * password, then sends it from a background task.
     */
    private void gotopay(String orderId,String pwd,final Dialog dialog) {
        final String payUrl= UrlMaker.payEShopAccount();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("out_trade_no",orderId);
        params.put("total_fee",""+price);
        String encryptedPassword = AES.encrypt(pwd);
        params.put("password",encryptedPassword);
        new AsyncTask<Void,Void,String>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String o) {
                super.onPostExecute(o);
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected String doInBackground(Void... voids) {
                try{
                    JSONObject opJsonObject = new JSONObject(params);
                    request(payUrl,opJsonObject.toString(),dialog);}catch(Exception e){e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Each call builds its own queue and stops it once a response or error arrives. Volley
     * delivers both callbacks on the main thread, so they can touch the dialog and show toasts.
     */
    public void request(String url, String jsonStr, final Dialog dialog) {
        //创建一个请求队列
        final RequestQueue queue = Volley.newRequestQueue(this);
        //创建请求对象
        JsonObjectPostRequest request = new JsonObjectPostRequest(Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        queue.stop();
                        Log.e("devuser+data",data);
                        String mes = ClientRequestUtil.parse(data,"error_message");
                        int err = ClientRequestUtil.parseInt(data,"error_code");
                        // Code 0 means paid: the dialog closes and the activity finishes. Any
                        // other code, -5 included, clears the password field and shows the server
                        // message.
                        if (err==0){
                            ToastUtils.shortShow(EShopActivity.this,"支付成功");
                            dialog.dismiss();
                            finish();
                        }else if (err==-5){
                            ((EditText)dialog.findViewById(R.id.et_confirm)).setText("");
                            ToastUtils.shortShow(EShopActivity.this,mes.toString());
                        }else {
                            ((EditText)dialog.findViewById(R.id.et_confirm)).setText("");
                            ToastUtils.shortShow(EShopActivity.this,mes.toString());
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        ToastUtils.shortShow(EShopActivity.this,"网络连接错误，请重试");
                    }
                },
                jsonStr
        );
        // A 15 second timeout with zero retries, so Volley does not send a timed-out payment a
        // second time.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        queue.add(request);
    }


}
