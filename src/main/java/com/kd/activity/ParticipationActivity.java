/*
 * Shows one of two lists of the user's ball activities in a pull-to-refresh list. The
 * "gotoMyActivity" intent extra decides which: "1" picks the appointments the user started, and
 * any other value, or no extra, picks the user's participation orders. The tag read in
 * initActivity steers every later branch: the title, which list and adapter back the view, the
 * ftype sent to the server, which parser runs and where a tapped row leads. initData builds the
 * empty list and its adapter, then requestAndParseData POSTs to Constants.MY_LIST. When the reply
 * has error_code 0, Gson parses it and the rows are copied into that same list before the adapter
 * is notified.
 */
package com.kd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.adapter.MyAppointAdapter;
import com.kd.adapter.ParticAdapter;
import com.kd.domain.MyActivityBean;
import com.kd.domain.ParticipatBean;
import com.kd.utils.ClientRequestUtil;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.OrderAllDetailActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 我参与的界面
 */
public class ParticipationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    private PullToRefreshListView listview;
    private ParticAdapter adapter;
    private MyAppointAdapter adapterl;
    /**
     * Filled in place with clear/addAll and never reassigned, so the list object handed to the
     * adapter in initData stays the one that changes.
     */
    private List<ParticipatBean.ParticBean> ParticList;
    private List<MyActivityBean.ActivityBean> ActivityBeanList;
    protected HttpUtils utils;
    private Context appContext;
    /**
     * Only the value "1" counts; since "1".equals(null) is false, a missing extra falls into the
     * participation branch.
     */
    private String tag;
    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Read before initActionBar, because the title depends on it.
        tag=getIntent().getStringExtra("gotoMyActivity");
        initActionBar();
        setContentView(R.layout.activity_participation);
        // Runs after setContentView, because findViewById needs the inflated layout.
        initView();
        initData();
    }
    private void initView(){
        listview = (PullToRefreshListView) findViewById(R.id.my_participation_ball_list);
        appContext=getApplicationContext();
    }
    private void initData() {
        // Created before the first request; requestAndParseData and every refresh reuse this
        // instance.
        utils=new HttpUtils();

        // Only one list/adapter pair is ever created and the other stays null, so each later use
        // is guarded by the same tag test.
        if ("1".equals(tag)){
            ActivityBeanList =new ArrayList<MyActivityBean.ActivityBean>();
            adapterl=new MyAppointAdapter(this,ActivityBeanList);
            listview.setAdapter(adapterl);
        }else {
            ParticList =new ArrayList<ParticipatBean.ParticBean>();
            adapter=new ParticAdapter(this,ParticList);
            listview.setAdapter(adapter);
        }

        //条目点击效果
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is reduced by one because the pull-to-refresh list counts its header
                // row, so tapping the first data row gives position 1 and index 0.
                if ("1".equals(tag)){
                    Log.e("devlog+item.click","点击了一次");
                    Intent intent=new Intent(ParticipationActivity.this,SponsorBallActivity.class);
                    MyActivityBean.ActivityBean activityBean=ActivityBeanList.get(position-1);
                    intent.putExtra("ActivityBean",activityBean);
                    startActivity(intent);
                }else{
                    // The id looked up for the row is put under both the venue_id and orderId
                    // extras.
                    Map<Integer,String > idMap=adapter.getMap();//根据取到的下标，取出对应的id
                    Intent intent = new Intent(appContext, OrderAllDetailActivity.class);//跳转intent
                    intent.putExtra("venue_id", idMap.get(position - 1));
                    intent.putExtra("orderId", idMap.get(position-1));
                    Log.e("devlog+order",ParticList.get(position-1).order_type+"===="+(position));
                    // order_type is taken from the same row index as the id.
                    intent.putExtra("order_type",ParticList.get(position-1).order_type);
                    startActivity(intent);//跳转到详情
                }

            }
        });
        //上拉下拉
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(this);
        // Initial load, sent once the adapter and listeners are in place.
        requestAndParseData();
    }

    private void requestAndParseData() {
        try {
            RequestParams params = new RequestParams();// 设置请求参数
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // Sends the cookie value stored in JsonObjectPostRequest.cookies with this request.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
            // The body is {"ftype":1} for started appointments and {"ftype":2} for participation.
            if ("1".equals(tag)){
                json.put("ftype", 1);
                Log.e("devlog+.equals(tag)","111");
            }else {
                json.put("ftype", 2);
            }
            // A JSONException from put or an encoding error here is caught by the outer catch, so
            // no request is sent.
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");// 设置请求实体参数
            params.setBodyEntity(entity);
            System.out.println("devlogjson:::::::::::::::::::::::::::::::::::::::"+json.toString());
            utils.send(HttpRequest.HttpMethod.POST, Constants.MY_LIST, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            showLoading(true);
                            System.out.println("devlog+rrrstart");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showLoading(false);
                            // Called on both success and failure so the refresh spinner stops
                            // whether this was the first load or a pull-down.
                            listview.onRefreshComplete();
                            String result = responseInfo.result;
                            System.out.println("result:::::::::::::::::::::::::::::::::::::::"+result);
                            System.out.println("devlog+rrr" + result.toString());
                            try {
                                // With any non-zero code nothing changes, and the list keeps its
                                // previous rows and visibility.
                                int code = ClientRequestUtil.parseInt(result, "error_code");
                                if (code == 0) {
                                    if ("1".equals(tag)){
                                        processDataMy(result);
                                    }else {
                                        processData(result);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            showLoading(false);
                            listview.onRefreshComplete();
                            System.out.println("devlog+rrr" + msg.toString());
                        }

                    });
        } catch (Exception e1) {
            e1.printStackTrace();
            System.out.println("devlog+rrr 摆错了" + e1.toString());
        }
    }

    /**
     * Returns null when Gson throws; processData treats null like an empty list.
     */
    private ParticipatBean parserJson(String json) {
        ParticipatBean bean = null;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(json, ParticipatBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    private MyActivityBean parserJsonActivity(String json){
        MyActivityBean bean=null;
        try{
            Gson gson=new Gson();
            bean=gson.fromJson(json,MyActivityBean.class);
            // If Gson yields null, this log line throws, and the catch resets bean to null, so the
            // caller still gets null.
            System.out.println("devlog+sss解析成功了"+bean.toString());
        } catch (Exception e) {
            e.printStackTrace();
            bean=null;
        }
        return bean;
    }
    /**
     * Always hides the started-appointments empty image, then shows either the join placeholder or
     * the list. Rows are replaced only when the parsed list is non-empty, so an empty reply hides
     * the list but leaves its old rows in the adapter.
     */
    private void processData(String result) {
        try {
            ParticipatBean bean = parserJson(result);
            List<ParticipatBean.ParticBean> listBean = bean != null ? bean.list : null;
            ImageView my_participation_ball_list_image= (ImageView) findViewById(R.id.my_participation_ball_list_image);
            ImageView my_participation_ball_list_join= (ImageView) findViewById(R.id.my_participation_ball_list_join);
            // The same view as the listview field, looked up again.
            PullToRefreshListView my_participation_ball_list= (PullToRefreshListView) findViewById(R.id.my_participation_ball_list);
            my_participation_ball_list_image.setVisibility(View.GONE);
            if (listBean == null || listBean.size() == 0) {
                my_participation_ball_list_join.setVisibility(View.VISIBLE);
                my_participation_ball_list.setVisibility(View.GONE);
            } else {
                my_participation_ball_list_join.setVisibility(View.GONE);
                my_participation_ball_list.setVisibility(View.VISIBLE);
            }
            if (bean != null && listBean != null && listBean.size() > 0) {
                // 设置相关数据
                ParticList.clear();
                ParticList.addAll(listBean);
                adapter.notifyDataSetChanged();// 通知适配器更新数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Mirrors processData for the started-appointments mode, with the two placeholders swapped:
     * the join image is always hidden and the other image marks an empty result.
     */
    private void processDataMy(String result){
        MyActivityBean bean = parserJsonActivity(result);
        List<MyActivityBean.ActivityBean> listBean = bean != null ? bean.list : null;
        System.out.println("devlog+listBean"+listBean);
        ImageView my_participation_ball_list_image= (ImageView) findViewById(R.id.my_participation_ball_list_image);
        ImageView my_participation_ball_list_join= (ImageView) findViewById(R.id.my_participation_ball_list_join);
        PullToRefreshListView my_participation_ball_list= (PullToRefreshListView) findViewById(R.id.my_participation_ball_list);
        my_participation_ball_list_join.setVisibility(View.GONE);
        if (listBean == null || listBean.size() == 0) {
            my_participation_ball_list_image.setVisibility(View.VISIBLE);
            my_participation_ball_list.setVisibility(View.GONE);
        } else {
            my_participation_ball_list_image.setVisibility(View.GONE);
            my_participation_ball_list.setVisibility(View.VISIBLE);
        }
        if (bean != null && listBean != null && listBean.size() > 0) {
            // 设置相关数据
            ActivityBeanList.clear();
            ActivityBeanList.addAll(listBean);
            // get(0) cannot fail here, because the guard above requires at least one row.
            Log.e("devlogggg","ssss"+ActivityBeanList.get(0).toString());
            adapterl.notifyDataSetChanged();// 通知适配器更新数据
            Log.e("devlogg3","fafa");
        }
    }


    private void initActionBar() {
        // The title follows the same tag that picks the list, so it must be set after tag is read.
        if ("1".equals(tag)){
            setActionBarTitle("我发起的约球");
        }else {
            setActionBarTitle("我参与的");
        }

        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A transparent drawable leaves the right-hand slot blank.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Re-sends the whole request; the reply replaces the rows rather than appending.
        requestAndParseData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The handler is created on the first pull-up and reused after that.
        if (handler == null) {
            handler = new Handler();
        }
        // After 100 ms the pull-up spinner is ended and the user is told there is no further page;
        // no request is made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                showToast("已经是最后一页了");
            }
        }, 100);
    }
}
