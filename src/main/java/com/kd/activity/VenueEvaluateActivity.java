/*
 * Shows the evaluation screen for one order and sends the user's rating to the server. The order
 * arrives as the "iteminfo" intent extra, and its order_type string picks the layout. Type "1"
 * gets a venue comment and selectable venue tags. Type "3" gets a good/bad/ignore choice, and type
 * "4" gets a per-coach list backed by Evaluate_Train_Adapter. submit reads the state gathered from
 * taps (taginfo, eval, trainlist) and hands it to one of three POST helpers. Each helper sends a
 * JSON body with the session cookie and closes the screen when the reply's error_code is 0.
 */
package com.kd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kd.adapter.Evaluate_Train_Adapter;
import com.kd.domain.EvaluateBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.OrderAllDetailActivity;
import com.pelvevex.clientandroid.widget.FlowLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.kd.utils.Constants;

/**
 * Implements View.OnClickListener only for the three rating buttons, good, bad and ignore, which
 * initActivity wires to this activity for every order type; tag views and dialogs use their own
 * anonymous listeners.
 */
public class VenueEvaluateActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout button_evaluate,good,bad,venue,ignore,reserve_time;//3个比较评价的按钮的布局
    private String eval;//1为好评、2为差评、3为忽视
    private Button submit;//该布局中的提交按钮
    private LinearLayout ll;//场馆标签的父布局
    private TextView address;//地址
    private TextView price;//价格
    private TextView venue_address;//训练场地的名称
    private TextView time;//预约的时间
    /**
     * Starts empty and is replaced by orderItem.evalist for type "1"; a tag's position in this
     * list is the number stored in taginfo and compared against eval_num.
     */
    private List<String> list=new ArrayList<String>();//场馆评价标签的集合
    /**
     * Rebuilt from trainlist on each type "4" submit; setLength(0) clears it first, so tapping
     * submit twice does not append the same pairs again.
     */
    public StringBuffer trainevallist;//用来存储训练的评价
    /**
     * Read two entries at a time for type "4": size()/2 is taken as the number of coaches rated
     * and compared with orderItem.teacher.size().
     */
    private List<String> trainlist;//被点击训练的集合
    private List<String> textinfo;//评论的内容
    private ImageView ignore_image,good_image,bad_image;//三个评价的布局
    private TextView text_info;//标题名称
    private TextView text_title;//评价标题
    private TextView time_text,venue_text,price_text;//预约时间，训练场馆，总价的布局
    private EditText input_text;//评论的编辑框，用户在该编辑框中输入评论内容。
    private ListView train_list;//训练老师的列表，用于评论老师的 当评论老师时采用该列表
    private String order_type;//订单的类型
    /**
     * The tag click handler only acts when this equals "0"; any other value, null included, leaves
     * the tags read-only.
     */
    private String Is_eval;//订单是否评价的标志；如果该标记为1标示为评价过；如果该标记为0，标示为未评价
    private TextView txt_order_detail_all_title;//进入该Activity之后的标题
    public String tag;//标签
    public String user_id;
    /**
     * Every view setup and every request reads this, so initActivity fails on getOrder_type() if
     * the "iteminfo" extra is absent.
     */
    public EvaluateBean.ListEntity orderItem;//这里表示单个订单的详情
    public List<String> getTrainlist() {
        return trainlist;
    }

    public void setTrainlist(List<String> trainlist) {
        this.trainlist = trainlist;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public StringBuffer getTrainevallist() {
        return trainevallist;
    }

    public void setTrainevallist(StringBuffer trainevallist) {
        this.trainevallist = trainevallist;
    }

    /**
     * initView must run before the three setOnClickListener calls because good, bad and ignore are
     * only found there; calling them first would throw a NullPointerException.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_venue_evaluate);
        orderItem = (EvaluateBean.ListEntity) getIntent().getSerializableExtra("iteminfo");
        order_type=orderItem.getOrder_type();
        // Created here, before initView builds the tag listeners, so that submit can call
        // taginfo.size() for type "1" even when no tag was tapped.
        taginfo=new ArrayList<String>();
        trainlist=new ArrayList<String>();
        trainevallist=new StringBuffer();
        /**填充数据*/
        initActionBar();
        initView();
        good.setOnClickListener(this);
        bad.setOnClickListener(this);
        ignore.setOnClickListener(this);
    }

    /**
     * Finds the views, then branches on order_type "1", "3" or "4"; each branch hides the sections
     * that type does not use and fills the rest from orderItem. Any other type leaves the inflated
     * layout untouched apart from the title.
     */
    public void initView(){
        txt_order_detail_all_title=(TextView)findViewById(R.id.txt_order_detail_all_title);
        address=(TextView)findViewById(R.id.address);//地址
        venue_address=(TextView)findViewById(R.id.venue_address);
        venue_text=(TextView)findViewById(R.id.venue_text);
        time=(TextView)findViewById(R.id.time);
        time_text=(TextView)findViewById(R.id.time_text);
        price=(TextView)findViewById(R.id.price);
        text_info=(TextView)findViewById(R.id.text_info);
        price_text=(TextView)findViewById(R.id.price_text);
        text_title=(TextView)findViewById(R.id.text_title);
        input_text=(EditText)findViewById(R.id.input_text);
        train_list=(ListView)findViewById(R.id.train_list);

        ignore_image=(ImageView)findViewById(R.id.ignore_image);
        good_image=(ImageView)findViewById(R.id.good_image);
        bad_image=(ImageView)findViewById(R.id.bad_image);

        ll=(LinearLayout)findViewById(R.id.ll);
        reserve_time=(LinearLayout)findViewById(R.id.reserve_time);
        button_evaluate=(LinearLayout)findViewById(R.id.button_evaluate);
        good=(LinearLayout)findViewById(R.id.good);
        bad=(LinearLayout)findViewById(R.id.bad);
        venue=(LinearLayout)findViewById(R.id.venue);
        ignore=(LinearLayout)findViewById(R.id.ignore);
        submit=(Button)findViewById(R.id.submit);

        order_type=orderItem.getOrder_type();
        //设置标题
        txt_order_detail_all_title.setText(orderItem.getTitle());
        Is_eval=orderItem.getIs_eval();
        /** 这里是只会评价场馆的订单
         *这里将Button_evalate这个布局隐藏
         * 评论场馆的有一个标签，需要显示tv
         * */
        if("1".equals(order_type)){
            button_evaluate.setVisibility(View.GONE);
            reserve_time.setVisibility(View.GONE);
            text_info.setVisibility(View.GONE);
            train_list.setVisibility(View.GONE);
            address.setText(orderItem.getAddress());
            venue_address.setText(orderItem.getVenue_name());
            time.setText(orderItem.getStart_time());
            price.setText(orderItem.getPrice()+"元");
            // The tags drawn below come from this list, and the indices that submit sends refer to
            // positions in it.
            list=orderItem.evalist;

            // For an order already evaluated, the submit button is hidden and the earlier comment
            // is shown instead. comment_list is tested with instanceof for both a List and a
            // String because either shape is handled.
            if("1".equals(Is_eval)){
                submit.setVisibility(View.GONE);
                if(orderItem.comment_list instanceof List){
                    textinfo=(List)orderItem.comment_list;
                    // Each saved line is appended and followed by a newline, so ["a","b"] shows
                    // "a\nb\n"; an empty list falls through to the placeholder text below.
                    for(int i =0 ;i<textinfo.size();i++){
                        input_text.setText(input_text.getText().toString()+textinfo.get(i)+"\n");
                    }
                    if(textinfo.size()==0){
                        input_text.setText("您没有发布评论");
                    }
                }
                if(orderItem.comment_list instanceof String){
                    String ss=(String)orderItem.comment_list;
                    if("".equals(orderItem.comment_list)||orderItem.comment_list==null){
                        input_text.setText("您没有发布评论");
                    }else {
                        input_text.setText(ss);
                    }

                }
                // Disabled so the saved comment is display-only.
                input_text.setEnabled(false);
            }

            // One FlowLayout holds a TextView for every non-empty tag; it is attached to ll only
            // after the loop finishes.
            FlowLayout group = new FlowLayout(this);
            int size = list.size();
            for (int i = 0; i < size; i++) {

                // The colours and drawables are rebuilt on each pass, so each tag's click listener
                // captures its own yellow and pink pair.
                int yellowcolor = Color.rgb(248,156,46);
                int pinkcolor = Color.rgb(255,236,235);

                GradientDrawable yellowDrawable = DrawableUtils.createDrawable(yellowcolor, yellowcolor, 10);
                GradientDrawable pinkDrawable = DrawableUtils.createDrawable(pinkcolor, pinkcolor, 10);

                String text = list.get(i);
                final TextView tv = new TextView(this);

                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                    tv.setGravity(Gravity.CENTER);
                /***
                 * 如果上个状态已经有选中的 则直接显橙色
                 * */
               List<String> ss=new ArrayList<String>();
                // When eval_num is a List it holds the indices of tags chosen before, as strings,
                // compared with ""+i; for example ["0","2"] highlights the first and third tags.
                // When it is not a List, ss stays empty and nothing is highlighted.
                if(orderItem.eval_num instanceof List){
                    ss=(List)orderItem.eval_num;
                }
                // Empty tags are not added to the group, but i still counts them, so the highlight
                // indices stay aligned with positions in list.
                if (!TextUtils.isEmpty(text) && !"".equals(text)) {//得到tag
                    if(ss.contains(""+i)){
                        tv.setTextColor(Color.rgb(255,255,255));
                        tv.setBackgroundDrawable(yellowDrawable);
                    }else {
                        tv.setTextColor(Color.argb(120, 0, 0, 0));
                        tv.setBackgroundDrawable(pinkDrawable);

                    }
                    tv.setText(text);
                    tv.setPadding(15, 10, 15, 10);
                    group.addView(tv);
                }
                // Toggles the tag's index in taginfo and swaps its colours, but only while Is_eval
                // is "0". The index is recovered with list.indexOf of the trimmed text, which is
                // the first tag with that text. For example, in ["A","B"] tapping "B" adds "1" and
                // tapping it again removes it.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //未评价时切换标签的选中状态
                        if("0".equals(Is_eval)){
                            if(taginfo.size()==0){
                                taginfo.add(""+(list.indexOf(tv.getText().toString().trim())));
                                tv.setTextColor(Color.rgb(255,255,255));
                                tv.setBackgroundDrawable(yellowDrawable);
                            }else {
                                if(taginfo.contains(""+(list.indexOf(tv.getText().toString().trim())))){//如果有
                                    // Removes by the entry's position within taginfo, found with
                                    // taginfo.indexOf, rather than by the tag's index itself.
                                    taginfo.remove(taginfo.indexOf(""+(list.indexOf(tv.getText().toString().trim()))));
                                    tv.setTextColor(Color.argb(180, 0, 0, 0));
                                    tv.setBackgroundDrawable(pinkDrawable);
                                }else {
                                    taginfo.add(""+(list.indexOf(tv.getText().toString().trim())));
                                    tv.setTextColor(Color.rgb(255,255,255));
                                    tv.setBackgroundDrawable(yellowDrawable);
                                }
                            }
                        }
                    }
                });
            }
            ll.addView(group);

        }
        /**
         * 订单类型3：好评、差评、忽视三选一
         * */
        if("3".equals(order_type)){
            // Type "3" shows only the three-way choice: the tags, coach list and comment box are
            // hidden.
            text_title.setText("对ta的评价");
            ll.setVisibility(View.GONE);
            train_list.setVisibility(View.GONE);
            input_text.setVisibility(View.GONE);
            if("1".equals(orderItem.getIs_eval())){
               submit.setVisibility(View.GONE);
            }
            time_text.setText("活动时间: ");
            text_info.setText(orderItem.getTitle_name());
            venue_address.setText(orderItem.getVenue_name());
            address.setText(orderItem.getAddress());
            time.setText(orderItem.getStart_time());
            price.setText(orderItem.getPrice());
            // For this type eval_num is expected to be a String using the same codes as eval; any
            // other shape leaves it as "", and none of the three images is changed.
            String eval_num="";
            if(orderItem.eval_num instanceof String){
                eval_num=(String)orderItem.eval_num;
            }

            // Disabling the buttons stops onClick from changing eval after an evaluation exists;
            // the submit button is hidden as well.
            if("1".equals(orderItem.getIs_eval())){
                good.setEnabled(false);
                bad.setEnabled(false);
                ignore.setEnabled(false);
            }
            if("1".equals(eval_num)){
                good_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_true));
                bad_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bad_false));
                ignore_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ignore_false));
            }else if("2".equals(eval_num)){
                good_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_false));
                bad_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bad_true));
                ignore_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ignore_false));
            }else if("3".equals(eval_num)){
                good_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_false));
                bad_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bad_false));
                ignore_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ignore_true));
            }
        }
        /***
         * 订单类型4：教练的列表，逐个评价
         * */
        if("4".equals(order_type)){
            // Type "4" hides the venue, tag, comment and rating sections and shows only the coach
            // list.
            text_title.setVisibility(View.GONE);
            venue.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            input_text.setVisibility(View.GONE);
            button_evaluate.setVisibility(View.GONE);
            /**
             * 已评价时隐藏提交按钮
             * */
            if("1".equals(orderItem.getIs_eval())){
                submit.setVisibility(View.GONE);
            }
            text_info.setText(orderItem.getTitle_name());
            time_text.setText("活动时间：");
            venue_address.setText(orderItem.getVenue_name());
            address.setText(orderItem.getAddress());
            time.setText(orderItem.getStart_time());
            price.setText(orderItem.getPrice());
            // The adapter is given this activity, the teacher list and the whole order. submit
            // later reads trainlist, which the activity exposes through public
            // getTrainlist/setTrainlist.
            Evaluate_Train_Adapter adapter = new Evaluate_Train_Adapter(this,orderItem.teacher,orderItem);
            train_list.setAdapter(adapter);
        }



    }

    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        // The right action is cleared with a transparent image and a null listener, and the left
        // back arrow calls onBackPressed.
        setActionBarTitle("待评价");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setOnActionBarRightClickListener(null);
        setOnActionBarLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //跳转到订单的详情
    public void jumpActivity(View v){
        // Opens the order detail with orderId and order_type. The type is converted with
        // Integer.parseInt, which throws NumberFormatException if the string is not numeric.
        Intent intent = new Intent(this, OrderAllDetailActivity.class);
        intent.putExtra("orderId", orderItem.getOrder_id());
        intent.putExtra("order_type", Integer.parseInt(orderItem.getOrder_type()));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Stores the choice as "1", "2" or "3" in eval and sets the three images so only the
        // chosen one shows its true state; ids other than good, bad and ignore do nothing.
        switch (view.getId()) {
            case R.id.good:
                eval="1";
                good_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_true));
                bad_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bad_false));
                ignore_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ignore_false));
                break;

            case R.id.bad:
                eval="2";
                good_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_false));
                bad_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bad_true));
                ignore_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ignore_false));
                break;

            case R.id.ignore:
                eval="3";
                good_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_false));
                bad_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bad_false));
                ignore_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ignore_true));
                break;
        }
    }

    //给场馆写的评论，直接写入评论
    public void submitvenueinfo(final String comment){
        // Posts the typed venue comment to UrlMaker.submitComment(); the evaluate and ev_* scores
        // are always sent as "0". The reply handling shows "已评价" and finishes on error_code 0 and
        // shows "评价失败" otherwise. Any exception while building the request, such as a
        // JSONException, is printed, and then nothing is sent.
        try{
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // The session cookie is taken from the shared cookie map of JsonObjectPostRequest so
            // the server can tie the request to the logged-in user.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
                json.put("venue_id",orderItem.getVenue_id());
                json.put("order_id", orderItem.getOrder_id());
                json.put("venue_comment", comment);
                json.put("evaluate", "0");
                json.put("ev_environment","0");
                json.put("ev_service","0");
                json.put("ev_cost","0");
                json.put("ev_traffic","0");

            // The JSON text is sent as a UTF-8 string entity, so Chinese comment text is encoded
            // as UTF-8.
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, UrlMaker.submitComment(),
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            showLoading(true);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showLoading(false);
                            String result = responseInfo.result;
                            System.out.println(result);
                            try {
                                // If the result cannot be parsed, the exception is caught and
                                // printed with no toast; the loading indicator has already been
                                // hidden one step earlier.
                                int err = ClientRequestUtil.parseInt(result, "error_code");
                                if (err == 0) {
                                    Toast.makeText(VenueEvaluateActivity.this,"已评价",Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    Toast.makeText(VenueEvaluateActivity.this,"评价失败",Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            showLoading(false);
                            Toast.makeText(VenueEvaluateActivity.this,"网络失败",Toast.LENGTH_SHORT).show();
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //提交场馆标签的评价
    public void submitvenuetag(final String titleNum){
            // Same request shape as submitvenueinfo, but it posts order_id and the comma-joined
            // tag indices as title_num to Constants.VENUE_EVAL.
            try{
                RequestParams params = new RequestParams();
                params.addHeader("User-Agent", System.getProperty("http.agent"));
                params.addHeader("Accept-Encoding", "gzip");
                params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
                JSONObject json = new JSONObject();
                json.put("order_id", orderItem.getOrder_id());
                json.put("title_num", titleNum);
                HttpEntity entity = new StringEntity(json.toString(), "utf-8");
                params.setBodyEntity(entity);
                HttpUtils utils = new HttpUtils();
                utils.send(HttpRequest.HttpMethod.POST, Constants.VENUE_EVAL,
                        params, new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                showLoading(true);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                showLoading(false);
                                String result = responseInfo.result;
                                System.out.println("------------"+result+"-----------------");
                                try {
                                    int err = ClientRequestUtil.parseInt(result, "error_code");
                                    if (err == 0) {
                                        Toast.makeText(VenueEvaluateActivity.this,"已评价",Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else {
                                        Toast.makeText(VenueEvaluateActivity.this,"评价失败",Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                showLoading(false);
                                Toast.makeText(VenueEvaluateActivity.this,"网络失败",Toast.LENGTH_SHORT).show();
                            }
                        });
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    /**
     * Holds tag indices as strings in the order they were tapped, for example ["2","0"].
     */
    private List<String> taginfo;//选中标签的序号
    /**
     * 点击提交按钮
     * @param v
     */
    public void submit(View v){
        // Dispatches on order_type. Type "1" sends a comment, tags or both, type "3" sends the
        // single choice, and type "4" sends the joined coach ratings.
        if("1".equals(order_type)){
            String text = input_text.getText().toString().trim();
            // At least the text or one tag is required. When both are present, two separate
            // requests go out, and each one finishes the activity on success.
            if (TextUtils.isEmpty(text) && taginfo.size() <= 0) {
                Toast.makeText(this, "您还没有评价内容", Toast.LENGTH_SHORT).show();
                return;
            }
            //如果输入的不为空；提交输入的文字
            if(!TextUtils.isEmpty(text)){
                submitvenueinfo(text);
            }
            //如果分类的不为空，对场馆标签的评论
            if (taginfo.size() > 0) {
                StringBuffer strbuff = new StringBuffer();
                //如果TAGINFO里有东西就将码追加到该字符串里
                if (taginfo.size() > 0) {
                    for (int j = 0; j < taginfo.size(); j++) {
                        strbuff.append(taginfo.get(j));
                        strbuff.append(",");
                    }
                }
                // The indices are joined with commas and the trailing comma is dropped, so
                // ["2","0"] becomes "2,0," and then "2,0". The enclosing size() > 0 check
                // guarantees the buffer is not empty before substring removes one character.
                submitvenuetag(strbuff.toString().substring(0,strbuff.toString().length()-1));
                System.out.println(strbuff.toString());
            }
        }
        if("3".equals(order_type)){
            // eval stays null until one of the three buttons is tapped, and TextUtils.isEmpty
            // treats null as empty.
            if(TextUtils.isEmpty(eval)){
                Toast.makeText(this,"请选择评价",Toast.LENGTH_SHORT).show();
                return;
            }
            submitappointtrain(eval);
        }

        //拼接教练的评价，每两项之后追加分号
        if("4".equals(order_type)){

            // trainlist is consumed in pairs: ";" is added after every odd index, and a pair's two
            // items are joined with no separator. For example ["x","1","y","2"] gives "x1;y2;".
            if(trainlist.size()>0){
                trainevallist.setLength(0);
                for(int i =0;i<trainlist.size();i++){
                     trainevallist.append(trainlist.get(i));
                     if(i%2!=0){
                        trainevallist.append(";");
                     }
                }
                System.out.println(trainevallist.toString());
                // Integer division is used here, so 5 entries count as 2 coaches. When fewer
                // coaches are rated than orderItem.teacher.size(), a dialog asks for confirmation
                // and cancelling sends nothing. When the counts match, the request is sent and
                // "已提交" is shown immediately, before the server replies.
                if((trainlist.size()/2)!=orderItem.teacher.size()){
                    AlertDialog.Builder normalDia = new AlertDialog.Builder(this);
                    normalDia.setTitle("提示");
                    normalDia.setMessage("总教练"+orderItem.teacher.size()+"人评价"+trainlist.size()/2+"人是否提交");
                    normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                             submitappointtrain(trainevallist.toString());
                        }
                    });
                    normalDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    normalDia.create().show();
                }else {
                    submitappointtrain(trainevallist.toString());
                    Toast.makeText(this,"已提交",Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this,"请选择评价",Toast.LENGTH_SHORT).show();
            }
        }


    }
    /**
     * Posts to Constants.USER_EVAL with order_id. Type "3" adds etype "1" and pnum, and type "4"
     * adds etype "2" and pnum_str. It is only called from those two branches of submit.
     */
    private void submitappointtrain(String pnum){

        try{
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
            if("3".equals(order_type)){
                json.put("order_id",orderItem.getOrder_id());
                json.put("etype","1");
                json.put("pnum",pnum);
            }
            if("4".equals(order_type)){
                json.put("order_id",orderItem.getOrder_id());
                json.put("etype","2");
                json.put("pnum_str",pnum);
            }

            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, Constants.USER_EVAL ,
                    params, new RequestCallBack<String>()
                    {
                        @Override
                        public void onStart() {
                            showLoading(true);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showLoading(false);
                            String result = responseInfo.result;
                            System.out.println("开始------------"+result+"结束-----------------");
                            try {
                                int err = ClientRequestUtil.parseInt(result, "error_code");
                                // error_message is read before the check, but it is only shown on
                                // success; a nonzero code shows the fixed "评价失败" text instead.
                                String message=ClientRequestUtil.parse(result,"error_message");
                                if (err == 0) {
                                    Toast.makeText(VenueEvaluateActivity.this,message,Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    Toast.makeText(VenueEvaluateActivity.this,"评价失败",Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            showLoading(false);
                            Toast.makeText(VenueEvaluateActivity.this,"网络失败",Toast.LENGTH_SHORT).show();
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
