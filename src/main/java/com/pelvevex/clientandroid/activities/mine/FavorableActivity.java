/*
 * Lists the user's discount coupons in one of two modes chosen from the launch intent. With a
 * discountType extra other than "-1", the category radios are hidden and tapping a coupon returns
 * its amount, price and id to the caller, but only if it has not expired and its status is empty
 * or "0". Otherwise the radios pick a category, and each pick clears the list and fetches again.
 * Every TaskController fetch is wrapped by listenerFor, so only the response to the latest request
 * reaches onFetch. onFetch appends the items, refreshes the adapter and then sends a further
 * discount-list POST whose answer is only logged.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kd.utils.ClientRequestUtil;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.DiscountDetailEntity;
import com.bradetor.net_controller_library.model.DiscountListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.bradetor.net_controller_library.api.UrlMaker;

/**
 * 优惠券
 */

public class FavorableActivity extends BaseActivity implements FetchEntryListener,RadioGroup.OnCheckedChangeListener{

    private SimpleListsAdapter<DiscountDetailEntity> adapter;
    private  ArrayList<DiscountDetailEntity> discountDetailEntities;
    private boolean isUse;
    /**
     * "-1" marks browse mode. price is the userPrice extra and is sent with the first request
     * only.
     */
    private String discountType="-1",price;
    /**
     * Counts category changes. It starts at 0, so the first request from init belongs to
     * generation 0 until the user switches a radio.
     */
    private int requestGeneration;



    public final static  String[]  PAY_STR={
            "0",
            "1",
            "2",
            "3",
    };
    private TextView text_user_price;



    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_favorable);
        Intent intent = getIntent();
        if(intent!=null){
            discountType=intent.getStringExtra("discountType");
            price=intent.getStringExtra("userPrice");
            // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats
            // null like "", so both cases fall back to browse mode.
            if (TextUtils.isEmpty(discountType))discountType="-1";
        }

        isUse=true;
        // Example: discountType "2" leaves isUse true, giving pick mode with the radios hidden and
        // the rows clickable. A missing intent or "-1" gives isUse false.
        if("-1".equals(discountType))isUse=false;
        initActionBar();
        init();
    }



    public void initActionBar() {
        setActionBarTitle("优惠券");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));

    }

    public void init(){

        RadioGroup  rg= (RadioGroup)getView(R.id.favorable_rg);
        // In pick mode the category is fixed by the caller, so the radios are hidden and never get
        // a listener.
        if(isUse){
            rg.setVisibility(View.GONE);
        }else{
            rg.setOnCheckedChangeListener(this);
        }
        discountDetailEntities=new ArrayList<DiscountDetailEntity>();
        ListView listView= (ListView)getView(R.id.lv_favorable);
        adapter=new SimpleListsAdapter<>(FavorableActivity.this,LIST_TYPES.FAVORABLE_LIST);
        // Turned off again in onFetch, which only runs for the current generation.
        showLoading(true);

        // The price filter is sent only here; later category requests pass null instead.
        TaskController.getInstance(this).getDiscountList(listenerFor(requestGeneration), discountType, price);
        // This same list object is filled by onFetch and cleared by onCheckedChanged, and each of
        // them then calls notifyDataSetChanged.
        adapter.bindData(discountDetailEntities);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(10);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(adapter);
        //设置条目点击事件
        if(isUse) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Expiry is compared in milliseconds. A coupon whose expiry equals now still
                    // counts as valid, and tapping an expired one does nothing.
                    long expireMillis = DateUtils.getMillis2(discountDetailEntities.get(position).getExpireTime());
                    long now = DateUtils.getNow();
                    if (now <= expireMillis) {
                        String status = discountDetailEntities.get(position).getStatus();
                        // Only a null, empty or "0" status can be picked; taps on rows with any
                        // other status are ignored without a message.
                        if (TextUtils.isEmpty(status) || "0".equals(status)) {
                            Intent data = new Intent();
                            data.putExtra("discount", discountDetailEntities.get(position).getAmount());
                            data.putExtra("userPrice", discountDetailEntities.get(position).getUserPrice());
                            data.putExtra("discountId", discountDetailEntities.get(position).getDiscountId());
                            // The caller reads these three extras from the RESULT_OK intent.
                            FavorableActivity.this.setResult(RESULT_OK, data);
                            FavorableActivity.this.finish();
                        }

                    }


                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        if(entity!=null){
            if(entity instanceof DiscountListEntity){
                DiscountListEntity temDiscountListEntity = (DiscountListEntity) entity;
                ArrayList<DiscountDetailEntity> temList = temDiscountListEntity.getDiscountDetailEntities();
                if(temList!=null) {
                    Log.e("temList",""+temList.toString());
                    discountDetailEntities.addAll(temList);
                    System.out.print("discountDetailEntities+devlog"+discountDetailEntities.toString());
                    adapter.notifyDataSetChanged();
                    discountInit();
                }
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        requestGeneration++;
        if(discountDetailEntities!=null)discountDetailEntities.clear();
        if(adapter!=null)adapter.notifyDataSetChanged();
        for(int i=0;i<group.getChildCount();i++){
            RadioButton  rb= (RadioButton)group.getChildAt(i);
            if(rb.isChecked()){
                discountType=Integer.toString(i+1);
                break;
            }
        }
        TaskController.getInstance(this).getDiscountList(listenerFor(requestGeneration), discountType, null);
    }

    /**
     * Captures the generation at request time. The callback forwards to onFetch only if no
     * category change has happened since, comparing against the field's value when the response
     * arrives.
     */
    private FetchEntryListener listenerFor(final int generation) {
        return new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                if (generation == requestGeneration) FavorableActivity.this.onFetch(entity);
            }
        };
    }

    /**
     * Posts price, taken from the launch userPrice extra, and a fixed discount_type of -1 as a
     * JSON body to UrlMaker.discountList, with the session cookie from
     * JsonObjectPostRequest.cookies. On error_code 0 it only logs discount_list; nothing is added
     * to the list or shown, and failures are ignored.
     */
    private void discountInit(){
        new ArrayList<>();
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("User-Agent", System.getProperty("http.agent"));
            requestParams.addHeader("Accept-Encoding", "gzip");
            requestParams.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject paratamsObject = new JSONObject();
            Intent intent = getIntent();
            discountType= intent.getStringExtra("discountType");
            String userPrice = intent.getStringExtra("userPrice");
            paratamsObject.put("price",userPrice);
            paratamsObject.put("discount_type",-1);
            Log.e("devlog+user_price","" + userPrice);
            HttpEntity entity = new StringEntity(paratamsObject.toString(), "utf-8");
            requestParams.setBodyEntity(entity);
            HttpUtils httpUtils = new HttpUtils();

            httpUtils.send(HttpRequest.HttpMethod.POST, UrlMaker.discountList(), requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    System.out.println("我打印出了result========================"+result);
                    int err = ClientRequestUtil.parseInt(result, "error_code");

                    if (err == 0) {
                        String discount_list=ClientRequestUtil.parse(result,"discount_list");
                        Log.e("我打印出了-------","我进来啦+"+discount_list);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }catch (Exception e)
        {
            // A JSONException from put or an encoding error from StringEntity ends here, and only
            // the stack trace is printed.
            e.printStackTrace();

        }
    }


}
