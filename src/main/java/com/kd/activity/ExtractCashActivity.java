/*
 * Lets the user confirm the withdrawal account. The intent's paytag chooses between an Alipay
 * account and a bank card, and an editable field is prefilled with that account. On commit the
 * entered account is posted as JSON through xUtils, reusing the session cookie held by
 * JsonObjectPostRequest. The screen closes when the server returns error code 0.
 */
package com.kd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class ExtractCashActivity extends BaseActivity {
    private TextView realName;
    private EditText bankCardNumber;
    private TextView bankCard;
    private Button commit;
    private Activity activity;
    private String realname;
    /**
     * Account kind from the intent, "1" for Alipay and "2" for bank card; it is also sent as
     * default_flag in the request.
     */
    private String paytag;
    private String total;
    private String alipay;
    private String bank_card;
    private int flag;
    private String new_bank_card;
    /**
     * Decides whether trade_account is sent; only "1" or "2" include it.
     */
    private String default_flag;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_extract_cash);
        initActionBar();
        initView();
        initData();
    }

    public void initActionBar(){
        //设置标题
        setActionBarTitle("提现账户");
        //右侧设置图片
        setActionBarRightImg(R.drawable.shop_menu_three_dot);
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        //左侧设置图片
        setActionBarLeftImg(R.drawable.nav_back,false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void initView(){
        /**
         * 初始化视图
         */
        realName = (TextView) findViewById(R.id.realName);
        bankCardNumber = (EditText) findViewById(R.id.bankNum);
        bankCard = (TextView) findViewById(R.id.tv_bankCard);
        commit = (Button) findViewById(R.id.but_commit);
    }
    public void initData(){
        /**
         * 初始化数据
         */
        Intent intent = getIntent();
        realname = intent.getStringExtra("realname");
        paytag = intent.getStringExtra("paytag");
        default_flag = intent.getStringExtra("default_flag");
        // Only the extra matching paytag is read; any other paytag leaves the label and the field
        // unchanged.
        if ("1".equals(paytag)){
            alipay = intent.getStringExtra("alipay");
        }else if ("2".equals(paytag)){
            bank_card = intent.getStringExtra("bank_card");
        }
        activity = this;
        realName.setText(realname);
        if ("1".equals(paytag)){
            bankCard.setText("支付宝账户：");
            bankCardNumber.setText(alipay);
        }
        if ("2".equals(paytag)){
            bankCard.setText("银行卡号：");
            bankCardNumber.setText(bank_card);
        }
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAndParseData();
            }
        });
    }
    /**
     * Checks that an account was entered, then posts it. The JSON key default_flag carries paytag,
     * and trade_account is added only when default_flag is "1" or "2". Example: paytag "2",
     * default_flag "1" and field text abc give {"default_flag":"2","trade_account":"abc"}.
     */
    private void requestAndParseData() {
        /* 请求并且解析数据 */
        try{
            String num = bankCardNumber.getText().toString().trim();
            Log.e("devuser+bankCard",""+num);
            if (TextUtils.isEmpty(num)){
                ToastUtils.shortShow(activity,"请填写收款账户");
            }else {
                RequestParams params = new RequestParams();
                params.addHeader("User-Agent", System.getProperty("http.agent"));
                params.addHeader("Accept-Encoding", "gzip");
                // Copies the cookie saved by the Volley request class, so this xUtils call uses
                // the same server session.
                params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
                JSONObject json = new JSONObject();
                json.put("default_flag",paytag);
                if ("1".equals(default_flag)){
                    json.put("trade_account",num);
                }else if ("2".equals(default_flag)){
                    json.put("trade_account",num);
                }
                // The body is sent as UTF-8 JSON text rather than as form fields.
                HttpEntity entity = new StringEntity(json.toString(), "utf-8");
                System.out.println("result:::::::::::::::::::::::::::::::::::::::" + json.toString());
                params.setBodyEntity(entity);
                HttpUtils utils = new HttpUtils();
                utils.send(HttpRequest.HttpMethod.POST, Constants.SET_PAYTYPE, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showLoading(true);
                    }
                    // Code 0 finishes the screen; any other code shows the server's error message.
                    // A parse error is printed, and the loading state has already been cleared.
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        showLoading(false);
                        try{
                            String result = responseInfo.result;
                            System.out.println("devuser+zhifuzhanghu"+result);
                            int code = ClientRequestUtil.parseInt(result, "error_code");
                            String mes = ClientRequestUtil.parse(result, "error_message");
                            System.out.println("devuser+zhifuzhanghu"+mes.toString());
                            if (code==0){
                                ToastUtils.shortShow(activity,"设置成功");
                                finish();
                            }else {
                                ToastUtils.shortShow(activity,mes);
                            }
                        }catch(Exception e){e.printStackTrace();}
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showLoading(false);
                    }
                });
            }
        }catch(Exception e){e.printStackTrace();}
    }
}
