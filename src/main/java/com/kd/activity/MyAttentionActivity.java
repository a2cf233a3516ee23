/*
 * Shows either the user's followed venues or followed trainers in one list, switched by two tab
 * layouts. The initial load and each tab click call getAttention with type "0" or "1".
 * getAttention starts a background task that posts the type as a JSON body through a
 * cookie-carrying Volley request. When error_code is 0, parseData parses the reply with Gson into
 * the matching bean, binds the matching adapter, or shows that tab's empty image. The isvenue flag
 * and the last parsed bean decide which detail screen an item click opens and which id it passes.
 * showLoading(true) precedes each request, and the response and error listeners hide it.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradetor.net_controller_library.volley.VolleyUtils;
import com.google.gson.Gson;
import com.kd.adapter.AttentionAdapter;
import com.kd.adapter.TrainAttentionAdapter;
import com.kd.domain.AttentionBean;
import com.kd.domain.TrainAttentionBean;
import com.kd.utils.ToastUtils;
import com.kd.utils.JsonObjectRequestWithCookie;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 用户关注界面
 */
public class MyAttentionActivity extends BaseActivity {

    /**
     * One list is shared by both tabs. parseData swaps the venue adapter and the trainer adapter
     * in and out.
     */
    private ListView lv_attention;
    /**
     * Empty-state images: iv_attention for venues and iv_attention_train for trainers.
     */
    private ImageView iv_attention,iv_attention_train;
    private LinearLayout ll_venue_attention,ll_train_attention;
    /**
     * Each adapter is created on its first non-empty result and reused afterwards through setData.
     */
    private AttentionAdapter adapter;
    private TrainAttentionAdapter trainAdapter;
    /**
     * Last parsed venue and trainer replies. The item click handler indexes their follow lists by
     * position.
     */
    private AttentionBean bean;
    private TrainAttentionBean beans;
    private Dialog cancelDialog;
    /**
     * True when the venue tab is active. The click handler reads it to choose the detail screen.
     */
    private Boolean isvenue;
    /**
     * Only the selected tab's marker is visible.
     */
    private TextView tv_venue_hot,tv_train_hot;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_attention);
        initActionBar();
        initView();
        initData();
    }

    private void initActionBar() {
        setActionBarTitle("我关注的");
        setActionBarRightImg(null);
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        lv_attention = (ListView) findViewById(R.id.lv_attention);
        iv_attention = (ImageView) findViewById(R.id.iv_attention);
        iv_attention_train = (ImageView) findViewById(R.id.iv_attention_train);
        ll_venue_attention = (LinearLayout) findViewById(R.id.ll_venue_attention);
        ll_train_attention = (LinearLayout) findViewById(R.id.ll_train_attention);
        tv_venue_hot = (TextView) findViewById(R.id.tv_venue_hot);
        tv_train_hot = (TextView) findViewById(R.id.tv_train_hot);

    }

    private void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            // Defaults to true when the extra is missing.
            isvenue = intent.getBooleanExtra("isInterests",true);
        }
        ll_venue_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_venue_hot.setVisibility(View.VISIBLE);
                tv_train_hot.setVisibility(View.INVISIBLE);

                isvenue=true;
                // Type "0" requests followed venues.
                getAttention("0");
            }
        });
        ll_train_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_venue_hot.setVisibility(View.INVISIBLE);
                tv_train_hot.setVisibility(View.VISIBLE);
                isvenue=false;
                // Type "1" requests followed trainers.
                getAttention("1");
            }
        });
        Log.e("applog+attention", "0");
         // The initial load requests followed venues.
         getAttention("0");
        lv_attention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
                if(isvenue){
                    Log.e("applog+item.click", "点击了一次");
                    Intent intent = new Intent(MyAttentionActivity.this, VenueDetailActivity.class);
                    if (bean != null) {
                        // The position is used directly as the index into the same follow list the
                        // adapter shows, since no header is added to this list.
                        AttentionBean.Attention attention = bean.getFollow_list().get(position);
                        if (attention != null) {
                            // If no bean has been parsed yet, the detail screen opens without a
                            // venue_id extra.
                            intent.putExtra("venue_id", attention.getVenue_id());
                        }
                    }

                    startActivity(intent);
                }else{
                    Log.e("applog+item.click", "点击了一次0");
                    Intent intent = new Intent(MyAttentionActivity.this, TrainDetailActivity.class);
                    if (beans != null) {
                        TrainAttentionBean.Attention attention = beans.getFollow_list().get(position);
                        if (attention != null) {
                            // Passes the trainer's teacher_id to the training detail screen.
                            intent.putExtra("teacher_id", attention.teacher_id);
                        }
                    }

                    startActivity(intent);
                }

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getAttention(String tag ){
        Log.e("applog+attention", "1");
        // Loading stays visible until a response or error listener hides it, or until the catch
        // below does.
        showLoading(true);
        try {
            Log.e("applog+attention", "2");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type", tag);
            // A final alias that the anonymous task captures.
            final HashMap<String, Object> param = params;
            // The task only builds and enqueues the Volley request off the UI thread. Volley
            // performs the network call and delivers the listeners on the main thread. The other
            // overrides only call super.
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
                        uploadUserOp(param, Constants.GET_ATTENTION, tag);
                    } catch (AuthFailureError authFailureError) {
                        authFailureError.printStackTrace();
                    }
                    // The return value is never used.
                    return null;
                }

            }.execute();

        }catch (Exception e){
            // This catch only covers exceptions thrown while the task is created and started on
            // the calling thread. Exceptions inside doInBackground are not caught here.
            showLoading(false);
            e.printStackTrace();
             Log.e("applog+attention", e.toString()+"5");
        }
    }


       /**
        * The parameter map becomes the JSON request body. The tag is carried into the response
        * listener so that parseData knows which bean to build.
        */
       private void uploadUserOp(Map opType, String url, final String tag) throws AuthFailureError {
        RequestQueue queue = VolleyUtils.getVolleyQueue(getApplicationContext());
        // 扩展的JsonObjectRequest
        final JSONObject opJsonObject = new JSONObject(opType);

        JsonObjectRequestWithCookie jsonObjectRequestWithCookie = new JsonObjectRequestWithCookie(url, opJsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {



                // optInt returns 0 when error_code is missing, so a reply without that key is
                // treated as success.
                int err = response.optInt("error_code");
                String message = response.optString("error_message");
                String result = response.toString();
                if (err == 0) {
                    // The whole response is turned back into a string and re-parsed by Gson into a
                    // typed bean.
                    parseData(result, tag);
                    showLoading(false);

                }else{

                    // A non-zero error_code only hides the loading indicator; the list and images
                    // stay as they were.
                    showLoading(false);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoading(false);
                // A network failure hides loading and is reported; the screen stays open.
                ToastUtils.shortShow(MyAttentionActivity.this, "网络连接错误，请重试");
            }
        }, opType);


        // Attaches whatever value JsonObjectPostRequest's static cookie map holds under "Cookie".
        jsonObjectRequestWithCookie.setCookie(JsonObjectPostRequest.cookies.get("Cookie"));
        queue.add(jsonObjectRequestWithCookie);
    }
    /*解析数据：场馆时tag为0，训练时tag为1*/
    private void parseData(String result ,String tag) {
        // Any tag other than "0" or "1" changes nothing.
        Log.e("applog+adpterset", "0");
        if("0".equals(tag)){
            Log.e("applog+adpterset", "1");
            bean = parserJson(result);
            // A failed parse leaves the previous views and adapter untouched.
            if (bean == null) {
                return;
            }
            // Assumes that a parsed bean always has a non-null follow list.
            if(bean.getFollow_list().size() == 0){
                iv_attention.setVisibility(View.VISIBLE);
                lv_attention.setVisibility(View.GONE);
                iv_attention_train.setVisibility(View.GONE);
            }else{
                iv_attention.setVisibility(View.GONE);
                iv_attention_train.setVisibility(View.GONE);
                lv_attention.setVisibility(View.VISIBLE);
                if(adapter == null) {
                    adapter = new AttentionAdapter(MyAttentionActivity.this, bean.getFollow_list());
                }else{
                    adapter.setData(bean.getFollow_list());
                }
                // setAdapter runs on every venue result, because the trainer tab may have bound
                // its own adapter to this shared list in the meantime.
                lv_attention.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }else if("1".equals(tag)){
            Log.e("applog+adpterset", "2");
            beans = parserJsons(result);
            if (beans == null) {
                return;
            }
            if(beans.getFollow_list().size() == 0){
                iv_attention_train.setVisibility(View.VISIBLE);
                iv_attention.setVisibility(View.GONE);
                lv_attention.setVisibility(View.GONE);
            }else{
                iv_attention_train.setVisibility(View.GONE);
                iv_attention.setVisibility(View.GONE);
                lv_attention.setVisibility(View.VISIBLE);
                if(trainAdapter == null) {
                    trainAdapter = new TrainAttentionAdapter(MyAttentionActivity.this, beans.getFollow_list());
                }else{
                    trainAdapter.setData(beans.getFollow_list());
                }
                // Re-binding the adapter makes the list redraw with the new trainer data.
                lv_attention.setAdapter(trainAdapter);
            }
        }
    }
    /**
     * 解析场馆界面用户关注场馆数据
     */
    private AttentionBean parserJson(String json) {
        // Any Gson failure is printed and yields null, which parseData treats as "leave the screen
        // unchanged".
        AttentionBean bean = null;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(json, AttentionBean.class);
            Log.e("applog+tag_book1", "bean=" + bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    /**
     * 解析训练界面用户关注训练数据
     */
    private TrainAttentionBean parserJsons(String json) {
        // Same contract as parserJson, but for the trainer reply shape.
        TrainAttentionBean bean = null;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(json, TrainAttentionBean.class);
            Log.e("applog+tag_book2", "bean=" + bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
