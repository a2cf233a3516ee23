/*
 * Shows a training course's details and lets the user pick a class, a start time and a venue
 * before going to payment. onResume posts the course id and ttype to the detail endpoint, and
 * processTrainDetailData parses the reply into bean, fills the texts and builds the class, time,
 * venue and coach grids with the first class and its first time preselected. Each class, time or
 * venue tap updates class_id, start_time and venue_id, then requestTeachShiftInfo posts them and
 * stores the reply in infobean, which drives the button state, the venue grid and the sign-up
 * count. apply copies infobean and the typed name and ID number into a TeachPayBean and starts
 * PayNewActivity, while learn reopens this screen for the trial course.
 */
package com.kd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kd.adapter.MyClassAdapter;
import com.kd.adapter.MyTrainsAdapter;
import com.kd.domain.TeachDetailBean;
import com.kd.domain.TeachInfoBean;
import com.kd.domain.TeachPayBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.share.UmengShare;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class TeachDetailActivity extends BaseActivity {

    /**
     * Coach list from the detail reply, the same list object as bean.train.teachers, so clearing
     * it in onPause also empties bean's coaches.
     */
    List<TeachDetailBean.TrainEntity.TeachersEntity> list_TrainBean;
    /**
     * Class list from the detail reply, the same object as bean.train.shift; the class grid
     * positions index into it.
     */
    List<TeachDetailBean.TrainEntity.ShiftEntity> classlistbean;
    /**
     * Times of the first class, the list held by bean.train.shift.get(0), shown when the detail
     * reply is first drawn.
     */
    List<String> timelistbeean;
    /**
     * Venues from the detail reply, the same object as bean.train.venues, backing the first venue
     * grid.
     */
    List<TeachDetailBean.TrainEntity.VenuesEntity> addressbeanlist;
    private TextView scures_hour;
    private TextView all_money;
    private TextView few_money;
    /**
     * Text colors few_money had when inflated, saved so processTrainDetailData can restore them
     * after it turns the price red.
     */
    private ColorStateList fewMoneyColors;
    private TextView have_time;
    private TextView have_address;
    private TextView text_info;
    private TextView islog;
    /**
     * Last shift-info reply; null until requestTeachShiftInfo succeeds and reset to null by each
     * class or time tap and by onPause, so every reader checks it first.
     */
    public TeachInfoBean infobean;
    /**
     * Position of the selected class in bean.train.shift; the time tap reads that class's times
     * through it.
     */
    int classitemindex;
    int timeitemindex;
    private GridView gridview_class;
    private GridView gridview_time;
    private GridView gridview_address;
    private ListView listview_train;
    private Button entry_button;
    private Button physical_button;
    private LinearLayout insure;
    private TextView train_detail_title;
    private EditText text_name;
    private EditText text_card_number;
    /**
     * Course id from the "teach_id" extra, sent in both requests and passed to the share setup and
     * to the trial-course screen.
     */
    private String id = "";
    private String style = "";
    /**
     * sid of the selected class; the first class's sid after each detail reply.
     */
    private String class_id = "";
    /**
     * Selected time string; null from onResume until the detail reply sets it, and sent as "" when
     * still null.
     */
    private String start_time = "";
    /**
     * Null while no venue is picked; org.json drops a key whose value is null, so the shift-info
     * request then carries no venue_id.
     */
    private String venue_id = "";
    private String price = "";
    /**
     * Non-empty only after a venue tap; apply will not continue while it is null or empty.
     */
    private String venue_name = "";
    private String mount_id = "";
    private String mprice = "";
    private String title = "";
    private String sname = "";
    private String id_numble = "";
    private String isSignuped = "";
    private String order_status = "";
    private String e_price_amount = "";
    private String order_id = "";
    private String pay_type = "";
    private String e_price = "";
    private String is_use_e = "";
    private String e_num = "";
    /**
     * Value of the "where" extra; it chooses the title, which sections are hidden and which where
     * value learn passes on.
     */
    private String where = "";
    private Context context;
    private MyAddressAdapter AddressAdapter;
    private MyTimeAdapter timeAdapter;
    private UmengShare share;
    /**
     * "0" selects the regular price and hours, any other value the trial ones; replaced by the
     * intent extra and set back to "0" by the detail request when that extra is null.
     */
    private String ttype = "0";  //type类型
    /**
     * False while the order is paid, refunding or the venue is full; apply opens payment only
     * while it is true.
     */
    private boolean enabled = true;
    private boolean showSignupCount = false;
    /**
     * True until a class or time is tapped; while true a venue tap reads the venue from bean,
     * because no shift-info reply exists yet and the venue grid was built from bean.
     */
    private boolean isfirst = true;
    /**
     * Read by the shift-info reply to decide whether the venue grid is rebuilt from it.
     */
    private boolean rebuildVenueGrid = true;
    private TeachPayBean teachpaybean;
    private LinearLayout jiaolian;
    /**
     * Amount copied from infobean in apply; it stays set across later apply calls, and payment
     * opens only once it is non-null.
     */
    private String mount;
    /**
     * Parsed detail reply; the class and time taps and MyTimeAdapter read shifts and times from
     * it, so it must be set before any of them runs.
     */
    TeachDetailBean bean;



    /**
     * Binds the views, reads the "ttype", "teach_id" and "where" extras, hides sections by ttype
     * and where, sets up sharing and wires the four click listeners; the data itself is loaded by
     * onResume.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        ExitTools.addActivityToList.add(this);
        setContentView(R.layout.activity_teach_detailb);
        initView();
        Intent intent = getIntent();
        // May be null when the extra is absent; requestAndParseTeachDetail later turns null into
        // "0".
        ttype = intent.getStringExtra("ttype");
        id = intent.getStringExtra("teach_id");
        where = intent.getStringExtra("where");
        initActionBar();

     if("1".equals(ttype)){
            physical_button.setVisibility(View.GONE);  //体验课隐藏体验价格按钮
        }

        initData();

   if (where.equals("train")){
        jiaolian.setVisibility(View.GONE);  //有教练详情界面隐藏
      }

   if (where.equals("peuxun_class")){     //体验课和训练班界面隐藏保险那一栏
       insure.setVisibility(View.GONE);
   }

   // The trial variant of the course screen hides both the insurance and the coach sections.
   if(where.equals("train_class")){
       insure.setVisibility(View.GONE);
       jiaolian.setVisibility(View.GONE);
   }
        teachpaybean = new TeachPayBean();

        // 分享初始化
        share = new UmengShare(this);
        // Sharing is set up for this course id; the action bar's right button later opens it.
        ShareUtils.initShare(this, share, ShareUtils.SHARE_TYPE.CLASS_SHARE,id);

        gridview_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long itemId) {
                // A class tap drops the old reply and venue choice and detaches both grids, so
                // nothing from the previous class stays selectable until the new shift-info reply
                // arrives.
                infobean = null;
                isfirst = false;
                rebuildVenueGrid = true;
                venue_name = null;
                venue_id = null;
                gridview_time.setAdapter(null);  //进入当前界面时使时间框不显示
                gridview_address.setAdapter(null);
                islog.setText("");

                // position indexes bean.train.shift, because MyClassAdapter was built on that same
                // list.
                List<String> list_TimeBean = bean.train.shift.get(position).times;

                // timeAdapter is the adapter made for the first class; since MyTimeAdapter reads
                // times by shiftIndex, setdata points it at the tapped class.
                if (timeAdapter != null) {
                    timeAdapter.setdata(position);
                }
                classitemindex = position;
                class_id = bean.train.shift.get(position).sid;
                if (list_TimeBean.size() > 0) {
                    gridview_time.setVisibility(View.VISIBLE);
                    have_time.setVisibility(View.GONE);
                    have_address.setVisibility(View.GONE);
                    gridview_address.setVisibility(View.VISIBLE);
                    // The new adapter also gets setdata(position), otherwise its getCount and
                    // getView would read the first class's times instead of the tapped one's.
                    MyTimeAdapter ClassTimeAdapter = new MyTimeAdapter(TeachDetailActivity.this, list_TimeBean);
                    ClassTimeAdapter.setdata(position);
                    gridview_time.setAdapter(ClassTimeAdapter);
                    setHeight(3, gridview_time);
                    // start_time
                    start_time = list_TimeBean.get(0);
                    requestTeachShiftInfo();
                } else {
                    // A class without times hides the time and venue grids and shows the empty
                    // labels; no request is sent, so venue_id stays null and apply stops at the
                    // venue check.
                    gridview_time.setVisibility(View.GONE);
                    gridview_address.setVisibility(View.GONE);
                    have_time.setVisibility(View.VISIBLE);
                    have_address.setVisibility(View.VISIBLE);
                }

                // Restyles the grid's cells: the tapped cell gets the selected background and
                // accent color, every other cell the unselected background and gray text.
                for (int i = 0; i < parent.getCount(); i++) {
                    View v = parent.getChildAt(i);
                    TextView tv = (TextView) v.findViewById(R.id.itemButton);
                    if (i == position) {// 选中的
                        view.setBackgroundResource(R.drawable.times_);
                        tv.setTextColor(tv.getResources().getColor(
                                R.color.addresscolor));
                    } else {
                        v.setBackgroundResource(R.drawable.times_unselect);
                        tv.setTextColor(Color.GRAY);
                    }
                }

            }
        });

        // A time tap keeps the class but clears the venue and reply, then requests shift info for
        // the new start time.
        gridview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Changing the time also drops the shift info and venue choice. The venue grid is
                // rebuilt by the response because rebuildVenueGrid is set back to true.
                infobean = null;
                isfirst = false;
                rebuildVenueGrid = true;
                venue_name = null;
                venue_id = null;
                gridview_address.setAdapter(null);
                timeitemindex = position;
                islog.setText("");
                // Guards against a class with no times; otherwise position indexes the selected
                // class's times.
                if (bean.train.shift.get(classitemindex).times.size() > 0) {
                    start_time = bean.train.shift.get(classitemindex).times.get(position);
                }
                requestTeachShiftInfo();

                for (int i = 0; i < parent.getCount(); i++) {
                    View v = parent.getChildAt(i);
                    TextView tv = (TextView) v.findViewById(R.id.itemButton);
                    if (i == position) {// 选中的
                        view.setBackgroundResource(R.drawable.times_);
                        tv.setTextColor(tv.getResources().getColor(
                                R.color.addresscolor));
                    } else {
                        v.setBackgroundResource(R.drawable.times_unselect);
                        tv.setTextColor(Color.GRAY);
                    }
                }

            }
        });


        // A venue tap records the venue and re-requests shift info so the sign-up count and button
        // state match that venue.
        gridview_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                venue_name = null;
                venue_id = null;
                // Before any class or time tap the grid shows bean's venues (MyAddressAdapter);
                // after one it shows infobean's venues (ToAddressAdapter), so the list read here
                // must match the grid.
                if (isfirst) {
                    venue_id = bean.train.venues.get(position).getVenue_id();
                    venue_name = bean.train.venues.get(position).getVenue_name();
                } else {
                    // If infobean is missing or has no venues, venue_id and venue_name stay null
                    // and apply will ask for a venue.
                    if (infobean != null && infobean.train != null && infobean.train.venues != null && infobean.train.venues.size() > 0) {
                        venue_id = infobean.train.venues.get(position).getVenue_id();
                        venue_name = infobean.train.venues.get(position).getVenue_name();
                    }

                }

                // showSignupCount asks the next shift-info response to show the sign-up count. rebuildVenueGrid false
                // keeps the venue grid as it is.
                showSignupCount = true;
                rebuildVenueGrid = false;
                requestTeachShiftInfo();
                //点击选中
                for (int i = 0; i < parent.getCount(); i++) {
                    View v = parent.getChildAt(i);
                    ImageView image = (ImageView) v.findViewById(R.id.image);
                    TextView tv = (TextView) v.findViewById(R.id.address);
                    if (i == position) {// 选中的
                        tv.setTextColor(tv.getResources().getColor(
                                R.color.addresscolor));
                        image.setBackgroundResource(R.drawable.cultivate_selected);
                    } else {// 未选中的
                        image.setBackgroundResource(R.drawable.cultivate_normal);
                        tv.setTextColor(Color.GRAY);
                    }
                }
            }
        });

        // A coach tap opens TrainDetailActivity with that coach's user_id and resets the selection
        // state as apply does; onResume reloads the detail when the user returns.
        listview_train.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeachDetailActivity.this,TrainDetailActivity.class);
                intent.putExtra("teacher_id",bean.train.teachers.get(position).user_id);
                gridview_address.setAdapter(null);  //点击查看教练详情时使场馆清空
                entry_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.liftshape));
                entry_button.setText("立即报名");
                enabled = true;
                classitemindex = 0;
                timeitemindex = 0;
                isfirst = true;
                startActivity(intent);
            }
        });
    }




    //报名
    public void apply(View view) {

        // A venue must be picked first; the ID field is cleared in that case.
        if(venue_name == null || "".equals(venue_name)){
            text_card_number.setText("");
            Toast.makeText(this, "请选择场馆", Toast.LENGTH_SHORT).show();
        }else if( !"".equals(text_card_number.getText().toString().trim()) && text_card_number.getText().toString().trim().length() !=18){
            Toast.makeText(this, "身份证号位数该为18位，当前为" + text_card_number.getText().toString().trim().length() + "位", Toast.LENGTH_SHORT).show();
        }else{
            Intent in = new Intent(this, PayNewActivity.class);  //先判断场馆 再决定 是否 显示身份证位数
            // Order, discount and e-voucher fields come from the last shift-info response, and
            // the insurance name and ID from the fields. Without a response, the values from an
            // earlier call, or the initial empty strings, are sent.
            if (infobean != null && infobean.train != null) {
                mount = infobean.train.amount;
                mount_id = infobean.train.discount_id;
                e_price = infobean.train.e_price;
                e_price_amount = infobean.train.e_price_amount;
                e_num = infobean.train.e_price_num;
                mprice = infobean.train.income_price;
                isSignuped = infobean.train.is_signuped;
                order_id = infobean.train.order_id;
                pay_type = infobean.train.pay_type;
                id_numble = text_card_number.getText().toString().trim();
                sname = text_name.getText().toString().trim();
                e_price_amount = infobean.train.e_price_amount;
            }
            teachpaybean.setId(id);
            teachpaybean.setStyle(ttype);
            teachpaybean.setClass_id(class_id);
            teachpaybean.setStart_time(start_time);
            teachpaybean.setVenue_id(venue_id);
            teachpaybean.setTitle(title);
            // The unit price matches the screen type: the regular price for ttype "0", the trial
            // price otherwise.
            if ("0".equals(ttype)) {
                teachpaybean.setPrice(bean.train.price);  // 课程单价
            } else {
                teachpaybean.setPrice(bean.train.t_price);  // 体验课单价
            }
            // A null amount keeps whatever amount teachpaybean already holds from an earlier call.
            if (mount != null) {
                teachpaybean.setMount(mount);
            }
            teachpaybean.setVenue_name(venue_name);
            teachpaybean.setMount_id(mount_id);
            teachpaybean.setMprice(mprice); // 抵用代金券的金额
            teachpaybean.setTitle(title);
            teachpaybean.setSname(sname);  //保险名
            teachpaybean.setId_numble(id_numble);
            teachpaybean.setOrder_id(order_id);  // 订单id
            teachpaybean.setPay_type(pay_type);
            teachpaybean.setE_price(e_price);
            teachpaybean.setE_num(e_num);
            teachpaybean.setIsSignuped(isSignuped); //是否报名了这节课 0 没有 1有
            teachpaybean.setE_price_amount(e_price_amount); // e代金券可抵换金额

            // The filled TeachPayBean is passed to PayNewActivity under the "entity" key.
            in.putExtra("entity", teachpaybean);
            // Payment opens only while the button is enabled and an amount exists, so a paid,
            // refunding or full venue leaves the user here with no message; before leaving, the
            // venue grid, button and indices are reset.
            if (enabled && mount != null) {
                gridview_address.setAdapter(null);  //清空场馆
                entry_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.liftshape));
                entry_button.setText("立即报名");
                enabled = true;
                classitemindex = 0;
                timeitemindex = 0;
                isfirst = true;
                if (mount != null) {
                    startActivity(in);
                }
            }
        }
    }

    //  体验课
    public void learn(View view) {
        // Reopens this activity as the trial course (ttype "1") for the same course id.
        Intent intent = new Intent(this, TeachDetailActivity.class);
        intent.putExtra("ttype", "1");
        intent.putExtra("teach_id", id);

        // Maps the current where value to its trial variant: "peixun" and "search" become
        // "peuxun_class", "train" becomes "train_class", and any other value passes no where
        // extra.
        if (where.equals("peixun")) {
            intent.putExtra("where", "peuxun_class");
        }
        if (where.equals("train")) {
            intent.putExtra("where", "train_class");
        }

        if (where.equals("search")) {
            intent.putExtra("where", "peuxun_class");
        }

            // The button and selection indices are reset before leaving, as apply and the coach
            // tap do.
            entry_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.liftshape));
            entry_button.setText("立即报名");
            enabled = true;
            classitemindex = 0;
            timeitemindex = 0;
            isfirst = true;
            this.startActivity(intent);


    }



    private void initView() {
        train_detail_title = (TextView) findViewById(R.id.train_detail_title);
        scures_hour = (TextView) findViewById(R.id.scures_hour);
        all_money = (TextView) findViewById(R.id.all_money);
        islog = (TextView) findViewById(R.id.islog);
        few_money = (TextView) findViewById(R.id.few_money);
        // Saved before processTrainDetailData can recolor few_money, so these are the layout's own
        // colors.
        fewMoneyColors = few_money.getTextColors();
        have_time = (TextView) findViewById(R.id.have_time);
        have_address = (TextView) findViewById(R.id.have_address);
        text_info = (TextView) findViewById(R.id.text_info);
        islog = (TextView) findViewById(R.id.islog);
        text_name = (EditText) findViewById(R.id.text_name);
        text_card_number = (EditText) findViewById(R.id.text_card_number);  //身份证号
        // Setting null empties the ID field.
        text_card_number.setText(null);
        entry_button = (Button) findViewById(R.id.entry_button);    // 提交报名
        physical_button = (Button) findViewById(R.id.physical_button);  //体验价
        gridview_class = (GridView) findViewById(R.id.gridview_class);
        gridview_time = (GridView) findViewById(R.id.gridview_time);
        gridview_address = (GridView) findViewById(R.id.gridview_address);
        listview_train = (ListView) findViewById(R.id.list_train);
        jiaolian = (LinearLayout) findViewById(R.id.jiaolian);
        insure = (LinearLayout) findViewById(R.id.insure);

        // The ID field was just set to null, so both values start empty. apply later reads them
        // again from the fields.
        sname = text_name.getText().toString().trim();
        id_numble = text_card_number.getText().toString().trim();


    }

    private void initData() {
        context = getApplicationContext();
    }

    //设置高度
    private void setHeight(int n, GridView grid) {
        // Sets the grid's height to the sum of its rows: for n columns it measures the first item
        // of each row and adds 10 dp plus 0.5 per row. With 7 items and n = 3 the rows start at 0,
        // 3 and 6; a 40 px item at density 2 gives 60, then 120, then 180 px.
        ListAdapter listadp = grid.getAdapter();
        if (listadp != null) {
            int totalHeight = 0;
            int mNumColumns = n;
            for (int i = 0; i < listadp.getCount(); i += mNumColumns) {
                View listItem = listadp.getView(i, null, grid);
                // Passing 0 gives an UNSPECIFIED measure spec on both axes, so the item reports
                // its natural height.
                listItem.measure(0, 0);
                // The compound assignment casts the float sum back to int on each row, dropping
                // the fraction.
                totalHeight += listItem.getMeasuredHeight() + 10 * (getResources().getDisplayMetrics().density) + 0.5f;
            }
            ViewGroup.LayoutParams params = grid.getLayoutParams();
            params.height = totalHeight;
            // The cast needs the grid's layout params to be MarginLayoutParams; mlp is the same
            // object as params, so the 10 px margins go in with setLayoutParams.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            mlp.setMargins(10, 10, 10, 10);
            grid.setLayoutParams(params);
        }
    }



    // 数据绑定
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the venue and time before reloading; processTrainDetailData sets start_time
        // again, but a venue must be tapped again before apply continues.
        venue_name = null;
        start_time = null;
        // Runs on every resume, including the return from payment or coach detail, which refills
        // the grids that onPause detached.
        requestAndParseTeachDetail();
    }

    //初始化标题栏
    private void initActionBar() {
        // The trial variants get the trial title, "train" the course title, and anything else,
        // including a null where, the default title.
        if ("peuxun_class".equals(where) || "train_class".equals(where)) {
            setActionBarTitle("培训体验");
        } else if ("train".equals(where)) {
            setActionBarTitle("课程详情");
        } else
            setActionBarTitle("培训详情");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(R.drawable.venue_sharebutton);
        setOnActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.showCustomUI(true);
            }
        });
    }

    private void requestAndParseTeachDetail() {
        try {

            RequestParams requestParams = new RequestParams();
            // The session cookie comes from the shared cookie map of the Volley request class, so
            // this request carries the same login as the app's other requests.
            requestParams.addHeader("User-Agent", System.getProperty("http.agent"));
            requestParams.addHeader("Accept-Encoding", "gzip");
            requestParams.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
            json.put("id", id);
            // A null ttype is stored back as "0", so later checks on the field see the regular
            // course.
            if (ttype == null) {
                ttype = "0";
            }
            json.put("ttype", ttype);
            // The body is the JSON object as a UTF-8 string.
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            requestParams.setBodyEntity(entity);

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, Constants.TEACH_DETAIL, requestParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    showLoading(true);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    showLoading(false);
                    String result = responseInfo.result;
                    try {
                        // error_code 0 fills the screen; 20007 closes this screen and opens
                        // LoginActivity; any other code leaves the screen unchanged with no
                        // message.
                        int code = ClientRequestUtil.parseInt(result, "error_code");
                        if (code == 0) {
                            processTrainDetailData(result);
                        }
                        if (code == 20007) {
                            Intent it = new Intent(TeachDetailActivity.this, LoginActivity.class);
                            finish();
                            startActivity(it);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TeachDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A network failure only hides the loading indicator.
                    showLoading(false);
                }
            });
        } catch (Exception e) {
            // Failures while building the request, such as a JSON error, are only printed and no
            // request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Posts the current course id, ttype, class_id, start_time and venue_id to the shift-info
     * endpoint and applies the reply to infobean, the button, the venue grid and the sign-up line.
     * Called after each class, time and venue tap.
     */
    public void requestTeachShiftInfo() {
        try {
            getIntent();
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("User-Agent", System.getProperty("http.agent"));
            requestParams.addHeader("Accept-Encoding", "gzip");
            requestParams.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("ttype", ttype);
            json.put("sid", class_id);
            // start_time is null after onResume until the detail reply arrives, so it is sent as
            // "" then.
            if (start_time == null) {
                start_time = "";
            }
            json.put("stime", start_time);
            json.put("venue_id", venue_id);
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            requestParams.setBodyEntity(entity);

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, Constants.TEACH_SHIFT_IINFO, requestParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    showLoading(true);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    showLoading(false);
                    String result = responseInfo.result;
                    try {
                        int code = ClientRequestUtil.parseInt(result, "error_code");
                        if (code == 0) {
                            Gson gson = new Gson();
                            // Replaces infobean with this reply; apply and later venue taps read
                            // from it.
                            infobean = gson.fromJson(result, TeachInfoBean.class);
                            order_status = infobean.train.order_status;
                            isSignuped = infobean.train.is_signuped;
                            // An empty venue list swaps the grid for the empty label.
                            if (infobean.train.getVenues().size() > 0) {
                                have_address.setVisibility(View.GONE);
                                gridview_address.setVisibility(View.VISIBLE);
                            } else {
                                gridview_address.setVisibility(View.GONE);
                                have_address.setVisibility(View.VISIBLE);
                            }

                            // order_status "2" (paid) and "3" (refunding) disable the button, "1"
                            // asks to pay now, and any other value, including null, shows sign up
                            // with the button enabled.
                            if ("2".equals(order_status)) {
                                entry_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.liftshape_no));
                                entry_button.setText("已付款");
                                enabled = false;
                            } else if ("3".equals(order_status)) {
                                entry_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.liftshape_no));
                                entry_button.setText("退款中");
                                enabled = false;
                            } else if ("1".equals(order_status)) {
                                entry_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.liftshape));
                                entry_button.setText("立即付款");
                                enabled = true;
                            } else {
                                entry_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.liftshape));
                                entry_button.setText("立即报名");
                                enabled = true;
                            }
                            // rebuildVenueGrid is true after a class or time change, so the venue grid is
                            // rebuilt from this response. A venue tap sets it false, which keeps
                            // the existing grid and its highlighted cell.
                            if (rebuildVenueGrid) {
                                ToAddressAdapter venueAdapter = new ToAddressAdapter(TeachDetailActivity.this, infobean.train.venues);
                                gridview_address.setAdapter(venueAdapter);
                                setHeight(2, gridview_address);
                                rebuildVenueGrid = true;
                            }
                            // showSignupCount is set only by a venue tap, so the sign-up count is shown once
                            // for that tap and then switched off again.
                            if (showSignupCount) {
                                // Full is decided by comparing signup_num and num as strings, and
                                // only while is_signuped is "0"; for example 20 of 20 with "0"
                                // disables the button, while 12 of 20 shows the count 12/20.
                                if (infobean.train.getSignup_num().equals(infobean.train.getNum()) && "0".equals(infobean.train.is_signuped)) {

                                    //培训班isSignuped   0.没有报名 1.报名成功 2.申请退款，未确定 3.退款成功 4.还不确定
                                    islog.setText("当前场馆报名人数已满");
                                    entry_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.liftshape_no));
                                    entry_button.setText("人数已满");
                                    enabled = false;
                                } else {
                                    islog.setText("已报名" + infobean.train.signup_num + "/" + infobean.train.num + "人");
                                }
                                showSignupCount = false;
                            }
                        }
                    } catch (Exception e) {
                        // Errors while applying the reply are only printed, and the screen keeps
                        // its previous state.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    showLoading(false);
                    // A network failure shows a network-failure toast and leaves infobean as it
                    // was.
                    Toast.makeText(TeachDetailActivity.this, "网络失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 记得回收用的数据
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Dropping infobean means that after resuming, apply uses values copied on an earlier call
        // until a new shift-info reply arrives.
        if (infobean != null) {
            infobean = null;
        }
        // These lists are the ones bean holds, so clearing them empties bean's coaches, classes,
        // first-class times and venues; onResume's reload replaces bean with a new parse.
        if (list_TrainBean != null) {
            list_TrainBean.clear();
        }
        // 班次
        if (classlistbean != null) {
            classlistbean.clear();
        }
        // 时间
        if (timelistbeean != null) {
            timelistbeean.clear();
        }
        // 场馆
        if (addressbeanlist != null) {
            addressbeanlist.clear();
        }
        // Detaching the adapters stops the grids from drawing the emptied lists; MyTimeAdapter in
        // particular indexes bean.train.shift, which is now empty.
        gridview_class.setAdapter(null);
        gridview_time.setAdapter(null);
        gridview_address.setAdapter(null);
        listview_train.setAdapter(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 场馆适配器
     */
    public class MyAddressAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        /**
         * Venues from the detail reply; this adapter backs the venue grid until the first class or
         * time tap, when a ToAddressAdapter built from the shift-info reply replaces it.
         */
        private List<TeachDetailBean.TrainEntity.VenuesEntity> beanlist;
        public int i;

        public MyAddressAdapter(Context context, List<TeachDetailBean.TrainEntity.VenuesEntity> bean) {
            this.context = context;
            this.beanlist = bean;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return beanlist.size();
        }

        public void setdata(int i) {
            this.i = i;
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return beanlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder = null;
            // The holder is stored as the view's tag, so recycled cells skip the findViewById
            // lookup.
            if (convertView == null) {
                holder = new GridHolder();
                convertView = mInflater.inflate(R.layout.gridview_address_item, null);// 找到  gridview的item xml
                holder.venueName = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }

            String venue_name = beanlist.get(position).getVenue_name();
            // Names longer than 11 characters keep their first 5 and last 4 characters around "
            // (...) "; a 14-character name shows characters 0–4 and 10–13, while 11 characters or
            // fewer are shown whole.
            if (venue_name.length() > 11) {
                holder.venueName.setText(venue_name.substring(0, 5) + " (...) " + venue_name.substring(venue_name.length() - 4));
            } else {
                holder.venueName.setText(venue_name);
            }

            return convertView;
        }

        public  class  GridHolder {
            TextView venueName;
        }

    }


   /**
    * Fills the screen from the detail reply; nothing happens when parsing yields no bean or no
    * train object.
    */
   private void processTrainDetailData(String result) {

       bean = parseTeacherJson(result);
       if (bean != null && bean.train != null) {

           // ======= 一系类数据在这 ==============================================
           String crowd = bean.train.crowd;
           // 课时
           String hour;
           // Hours follow the screen type: regular hours for ttype "0", trial hours otherwise.
           if ("0".equals(ttype)) {
               hour = bean.train.hour;
           } else {
               hour = bean.train.t_hour;
           }
           scures_hour.setText("课时:  " + hour + "小时");
           String train_id = bean.train.id;
           // 详情
           String info = bean.train.info;
           // 是否学过
           String is_learn = bean.train.is_learn;
           // 教练图片
           String teacher_id = bean.train.image;
           String level = bean.train.level;
           // num
           String num = bean.train.num;
           // 正式课的价格
           String price = bean.train.price;
           // 体验课课时
           String t_hour = bean.train.t_hour;
           // 体验课价格
           String t_price = bean.train.t_price;
           // title
           title = bean.train.title;
           // 显示数据
           train_detail_title.setText(title);
           all_money.setText(price + "元");

           few_money.setText("(体验价： " + t_price + "元)");

           text_info.setText(info);
           islog.setText("");

           // When is_learn is "0" or this is the trial screen, only one price is shown, in red,
           // and the trial button is hidden; otherwise both prices and the button are shown and
           // few_money gets its saved colors back.
           if ("0".equals(is_learn) || "1".equals(ttype)) {
               all_money.setVisibility(View.GONE);
               physical_button.setVisibility(View.GONE);
               if ("0".equals(ttype)) {
                   few_money.setText(bean.train.price + "元");
               } else {
                   few_money.setText(bean.train.t_price + "元");
               }
               few_money.setTextColor(Color.rgb(255, 0, 0));
           } else {
               all_money.setVisibility(View.VISIBLE);
               few_money.setTextColor(fewMoneyColors);
               few_money.setVisibility(View.VISIBLE);
               physical_button.setVisibility(View.VISIBLE);
           }
           // 教练
           if (bean.train.teachers != null) {
               list_TrainBean = bean.train.teachers;
               MyTrainsAdapter TrainsAdapter = new MyTrainsAdapter(TeachDetailActivity.this, list_TrainBean);
               listview_train.setAdapter(TrainsAdapter);
           }

           // 课程
           if (bean.train.shift != null && bean.train.shift.size() > 0) {
               classlistbean = bean.train.shift;
               MyClassAdapter ClassAdapter = new MyClassAdapter(this, classlistbean);
               gridview_class.setAdapter(ClassAdapter);
               setHeight(4, gridview_class);
               gridview_class.setSelector(new ColorDrawable(Color.TRANSPARENT));
               // sid
               class_id = bean.train.shift.get(0).sid;
               timelistbeean = bean.train.shift.get(0).times;
               // When the first class has no times, the time grid hides and the empty labels for
               // both time and venue show.
               if (timelistbeean.size() > 0) {
                   gridview_time.setVisibility(View.VISIBLE);
                   have_time.setVisibility(View.GONE);
                   have_address.setVisibility(View.GONE);
                   timeAdapter = new MyTimeAdapter(this, timelistbeean);
                   gridview_time.setAdapter(timeAdapter);
                   setHeight(3, gridview_time);
                   gridview_time.setSelector(new ColorDrawable(Color.TRANSPARENT));
                   // start_time
                   start_time = timelistbeean.get(0);

               } else {
                   gridview_time.setVisibility(View.GONE);
                   have_time.setVisibility(View.VISIBLE);
                   have_address.setVisibility(View.VISIBLE);

               }
           }

           // 场馆
           if (bean.train.getVenues().size() > 0) {
               addressbeanlist = bean.train.venues;
               AddressAdapter = new MyAddressAdapter(TeachDetailActivity.this, addressbeanlist);
               gridview_address.setAdapter(AddressAdapter);
               setHeight(2, gridview_address);
               gridview_address.setSelector(new ColorDrawable(Color.TRANSPARENT));
           } else {
               have_address.setVisibility(View.VISIBLE);
               gridview_address.setVisibility(View.GONE);
           }
       }
   }


    private TeachDetailBean parseTeacherJson(String json) {
        // Gson maps the reply onto TeachDetailBean by field name; malformed JSON throws, which
        // reaches onSuccess's catch and shows the failure toast.
        Gson gson = new Gson();
        return gson.fromJson(json, TeachDetailBean.class);
    }

    /**
     * Adapter for time
     */
    public class MyTimeAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        private List<String> beanlist;
        /**
         * Defaults to 0, so an adapter never given setdata shows the first class's times.
         */
        public int shiftIndex;

        public MyTimeAdapter(Context context, List<String> bean) {
            this.context = context;
            this.beanlist = bean;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Changes which class's times the grid shows and redraws it.
         */
        public void setdata(int i) {
            this.shiftIndex = i;
            this.notifyDataSetChanged();
        }

        /**
         * Count and items come from bean.train.shift.get(shiftIndex).times, not from the list passed to the
         * constructor. shiftIndex chooses the shift, so setdata(position) is what switches the grid to
         * another class. bean must be parsed before this adapter is drawn.
         */
        @Override
        public int getCount() {
            return bean.train.shift.get(shiftIndex).times.size();
        }

        @Override
        public Object getItem(int position) {
            return bean.train.shift.get(shiftIndex).times.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unused")
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder = null;

            if (convertView == null) {
                holder = new GridHolder();
                convertView = mInflater.inflate(R.layout.gridview_button_item, null);
                holder.timeLabel = (TextView) convertView.findViewById(R.id.itemButton);
                // Captured when the view is created, before any highlight, so they hold the
                // layout's own background and text colors.
                holder.defaultBackground = convertView.getBackground();
                holder.defaultTextColors = holder.timeLabel.getTextColors();
                convertView.setTag(holder);

            } else {
                holder = (GridHolder) convertView.getTag();

            }
            // The first time cell is highlighted on every bind; other cells get the styling the
            // view was inflated with, so recycled views do not keep it.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.times_);  //选中默认第一个
                holder.timeLabel.setTextColor(holder.timeLabel.getResources().getColor(R.color.addresscolor));
            } else {
                convertView.setBackgroundDrawable(holder.defaultBackground);
                holder.timeLabel.setTextColor(holder.defaultTextColors);
            }

            String time = bean.train.shift.get(shiftIndex).times.get(position);
            // Keeps the 11 characters at indices 5 to 15; each time string needs at least 16
            // characters or substring throws, and nothing here catches it.
            String time_sub = time.substring(5, 16);
            holder.timeLabel.setText(time_sub);

            return convertView;
        }

        public  class GridHolder{
            TextView timeLabel;
            Drawable defaultBackground;
            ColorStateList defaultTextColors;
        }
    }

    /**
     * Adapter for address
     */
    public class ToAddressAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        /**
         * Venues from the shift-info reply; the shift-info reply builds this adapter whenever
         * rebuildVenueGrid is true.
         */
        private List<TeachInfoBean.TrainEntity.VenuesEntity> beanlist;
        public int i;

        public ToAddressAdapter(Context context, List<TeachInfoBean.TrainEntity.VenuesEntity> bean) {
            this.context = context;
            this.beanlist = bean;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Swaps in a new venue list and redraws the grid.
         */
        public void setinfo(List<TeachInfoBean.TrainEntity.VenuesEntity> bean) {
            this.beanlist = bean;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return beanlist.size();
        }

        public void setdata(int i) {
            this.i = i;
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return beanlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unused")
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder = null;

            if (convertView == null) {
                holder = new GridHolder();
                convertView = mInflater.inflate(R.layout.gridview_address_item, null);
                holder.venueName = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }

            String venue_name = beanlist.get(position).getVenue_name();
            // Same shortening rule as MyAddressAdapter: longer than 11 characters keeps the first
            // 5 and last 4 around " (...) ".
            if (venue_name.length() > 11) {
                holder.venueName.setText(venue_name.substring(0, 5) + " (...) " + venue_name.substring(venue_name.length() - 4));
            } else {
                holder.venueName.setText(venue_name);
            }

            return convertView;
        }

        public  class  GridHolder {
            TextView venueName;
        }


    }

}
