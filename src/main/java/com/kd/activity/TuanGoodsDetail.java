/*
 * Shows one group-buy product, fetched by the goods id passed in the launching intent, and lets
 * the user pick a colour, a size and a quantity before adding it to the cart or going to checkout.
 * Every onResume clears the selection and posts the id to the detail endpoint; a successful reply
 * is parsed by Gson into a VipGoodsBean, which processData spreads over the page and over a bottom
 * popup that is inflated once and reused. The fields color, size and num hold the current choice
 * and are read by the click handlers. For goods of type "0", a Handler message chain updates a
 * countdown every second until the end time passes or the activity stops. The flags isRunning and
 * isadd together decide whether the buy and cart buttons open the popup.
 */
package com.kd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kd.domain.VipGoodsBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.DrawableUtils;
import com.kd.utils.ExitTools;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.widget.FlowLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

    /**
     * 商品详情
     *
     */
    public class TuanGoodsDetail extends BaseActivity implements View.OnClickListener {


        /**
         * Row of colour chips, rebuilt on each load in processData and added to opo_color_ll;
         * refresh and onStop remove it so chips from an earlier load do not pile up.
         */
        private FlowLayout group;
        // 商品图片
        private ImageView image;
        // 图片数量
        private TextView image_num;
        // 商品名称
        private TextView goods_name;
        // 团购价
        private TextView tuan_price;
        // 市场价
        private TextView market_price;
        // 限购数量
        private TextView limit_number;
        // 剩余的件数
        private TextView surplus_number;
        // 运费
        private TextView transportation_price;
        // 剩余的时间
        private TextView surplus_time;
        // 立即购买
        private TextView now_pay;
        // 发货解释
        private TextView send_explain;

        /**
         * Hidden in processData whenever a freight charge applies.
         */
        private TextView is_limit_address;
        // 商品详情
        private TextView goods_info;

        /**
         * Opens the popup in add-to-cart mode.
         */
        private  TextView add_shop_car;

        /**
         * Price of one item plus any freight, set in processData; it is only printed by the click
         * handlers and does not follow the chosen quantity.
         */
        private double pay_price;


        // 蒙版
        private ImageView gone;
        /**
         * The "+" and "-" buttons in the popup; each click reads the shown count, steps it and
         * rewrites the total.
         */
        private TextView more;
        private TextView less;
        // 剩余库存
        private TextView opo_remain_num;
        // 价格
        private TextView opo_price;
        // 限购
        private TextView opo_limit_num;
        // 合计总价
        private TextView opo_all_price;
        // popview 的图片
        private ImageView pop_commodity_img;
        // 团购
        private TextView opo_tuan;
        // 加入购物车
        private TextView opo_add_car;
        // 关闭popview
        private ImageView pop_dissmiss;

        /**
         * Recreated on every open but always wrapping the same popView, so choices made in the
         * popup survive closing it.
         */
        private PopupWindow popupWindow;
        private View popView;
        private ImageView shop_car;
        private TextView shop_car_num;

        /**
         * Container that the colour FlowLayout is added to.
         */
        private LinearLayout opo_color_ll;
        /**
         * Tapping this row opens the popup in buy mode.
         */
        private LinearLayout num_color;
        private GridView opo_gridview_size;

        /**
         * Read from the "goods_id" intent extra and sent in both the detail request and the
         * add-to-cart request.
         */
        private String goods_id= "";

        private LinearLayout ll_time;

        /**
         * True while the offer is open. It is set false when the countdown reaches zero, when the
         * end time cannot be parsed, or in onStop, and set true again by refresh. While it is
         * false, the buttons no longer open the popup and the countdown chain stops.
         */
        private boolean isRunning=true;
        /**
         * True when there is a real choice to make, meaning more than one colour or more than one
         * size; when false, now_pay skips the popup and goes straight to checkout.
         */
        private Boolean isup=true;
        /**
         * Cleared when stock (max_num) is "0"; while it is false, the buttons refuse to open the
         * popup.
         */
        private Boolean isadd=true;
        private TextView default_num;

        /**
         * Last parsed detail reply; null until the first successful request, and every handler
         * that reads it assumes it is set.
         */
        public VipGoodsBean bean;
        /**
         * Current colour, size and quantity. color and size start as the first attribute and its
         * first size; num goes back to 1 on refresh and onStop.
         */
        private String color= "";
        private String size= "";
        private int num=1;
        /**
         * Red marks the selected chip, the selected size and the active buy button; silver marks
         * the rest and the disabled button.
         */
        int redredcolor = Color .rgb(241, 78, 78);
        int silvercolor = Color .rgb(223, 223, 223);
        /**
         * Built once per activity instance and shared by every colour chip.
         */
        final GradientDrawable redDrawable = DrawableUtils.createDrawable(Color.TRANSPARENT, redredcolor, 5);
        final GradientDrawable silverDrawable = DrawableUtils.createDrawable(Color.TRANSPARENT, silvercolor, 5);
        /**
         * Solid silver background for the buy button when stock is zero.
         */
        final GradientDrawable silverbg = DrawableUtils.createDrawable(silvercolor, silvercolor, 0);

        @Override
        public void initActivity(Bundle savedInstanceState) {
            setContentView(R.layout.myactivity_goods_info);
            ExitTools.addActivityToList.add(this);
            // getStringExtra returns null when the extra is missing, and that value is what both
            // requests then send.
            goods_id=getIntent().getStringExtra("goods_id");
            initView();
            initActionBar();
        }


        @Override
            protected void onResume() {
            super.onResume();
            // Runs on first show as well as on return from checkout or the cart, so the page picks
            // up the latest stock and cart count.
            refresh();
        }

        /** Clears the picked colour and quantity and loads the goods again. */
        private void refresh() {
                // Drops the chips of the previous load before request builds a new row.
                opo_color_ll.removeView(group);
            isRunning=true;
            // Undoes the silver colour that the countdown handler sets after onStop.
            now_pay.setBackgroundColor(redredcolor);
            default_num.setText("1");
            num=1;
            // The shown count and num are reset before the reload so that the total and the count
            // agree again.
            request();

            }




            /**
             * Back arrow finishes the activity; no right-hand icon is shown.
             */
            private void initActionBar() {
            setActionBarTitle("商品详情");
            setActionBarLeftImg(R.drawable.nav_back, true);
            setOnActionBarLeftClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finish();
                }
            });
            setActionBarRightImg(null);
        }

        /**
         * 初始化view
         */
        private void initView() {

            image = (ImageView) findViewById(R.id.image);
            gone = (ImageView) findViewById(R.id.gone);
            shop_car = (ImageView) findViewById(R.id.shop_car);
            add_shop_car = (TextView) findViewById(R.id.add_shop_car);
            image_num = (TextView) findViewById(R.id.image_num);
            ll_time = (LinearLayout) findViewById(R.id.ll_time);
            goods_name = (TextView) findViewById(R.id.goods_name);
            market_price = (TextView) findViewById(R.id.market_price);
            // Strikes through the market price. ANTI_ALIAS_FLAG is included because setFlags
            // replaces every existing paint flag.
            market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tuan_price = (TextView) findViewById(R.id.tuan_price);
            surplus_number = (TextView) findViewById(R.id.surplus_number);
            surplus_time = (TextView) findViewById(R.id.surplus_time);
            transportation_price = (TextView) findViewById(R.id.transportation_price);
            is_limit_address = (TextView) findViewById(R.id.is_limit_address);
            limit_number = (TextView) findViewById(R.id.limit_number);
            send_explain= (TextView) findViewById(R.id.send_explain);
            goods_info = (TextView) findViewById(R.id.goods_info);
            now_pay = (TextView) findViewById(R.id.now_pay);

            num_color= (LinearLayout) findViewById(R.id.num_color);
            shop_car_num= (TextView) findViewById(R.id.shop_car_num);

            num_color.setOnClickListener(this);
            now_pay.setOnClickListener(this);
            add_shop_car.setOnClickListener(this);
            shop_car.setOnClickListener(this);

            // popview 的视图
            popView = getLayoutInflater().inflate(R.layout.myactivity_commodity_detail_tuan, null);
            pop_commodity_img = (ImageView) popView.findViewById(R.id.pop_commodity_img);
            pop_dissmiss = (ImageView) popView.findViewById(R.id.pop_dissmiss);
            // 库存
            opo_remain_num = (TextView) popView.findViewById(R.id.opo_remain_num);

            default_num = (TextView) popView.findViewById(R.id.default_num);

            less= (TextView) popView.findViewById(R.id.less);
            more= (TextView) popView.findViewById(R.id.more);

            less.setOnClickListener(this);
            more.setOnClickListener(this);
            // 价格
            opo_price = (TextView) popView.findViewById(R.id.opo_price);
            // 限购
            opo_limit_num = (TextView) popView.findViewById(R.id.opo_limit_num);
            // 合计
            opo_all_price = (TextView) popView.findViewById(R.id.opo_all_price);
            // 团购
            opo_tuan = (TextView) popView.findViewById(R.id.opo_tuan);
            // 购物车
            opo_add_car = (TextView) popView.findViewById(R.id.opo_add_car);

            opo_color_ll= (LinearLayout) popView.findViewById(R.id.opo_color_ll);
            // gridview

            opo_gridview_size = (GridView) popView.findViewById(R.id.opo_gridview_size);

            // The popup buttons share this activity's onClick, which switches on the view id.
            pop_dissmiss.setOnClickListener(this);
            opo_tuan .setOnClickListener(this);
            opo_add_car .setOnClickListener(this);



        }


        /**
         * 请求接口
         */
        private void request() {
            try {
                // Headers copy the system user agent and the session cookie stored by
                // JsonObjectPostRequest, so the request carries the current session.
                RequestParams params = new RequestParams();
                params.addHeader("User-Agent", System.getProperty("http.agent"));
                params.addHeader("Accept-Encoding", "gzip");

                params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));

                // The body is the JSON object {"goods_id": id}, sent as a UTF-8 string entity.
                JSONObject json = new JSONObject();
                json.put("goods_id", goods_id);

                HttpEntity entity = new StringEntity(json.toString(), "utf-8");
                params.setBodyEntity(entity);

                HttpUtils utils = new HttpUtils();

                // The call is asynchronous; the callbacks run later and show or hide the loading
                // indicator around it.
                utils.send(HttpRequest.HttpMethod.POST, Constants.SHOPPING_INFO,params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showLoading(true);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        showLoading(false);
                        String result = responseInfo.result;
                        System.out.println("联网结果-----" + result + "-------");
                        try {
                            // Only error_code 0 reaches processData. Any other code leaves the
                            // page unchanged with no message, and exceptions from parsing or
                            // filling the page are printed and swallowed.
                            int err = ClientRequestUtil.parseInt(result, "error_code");

                            if (err == 0) {
                                processData(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure only hides the loader; nothing is shown to the user.
                        showLoading(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    /**
     * 解析json
     *
     * @return
     */
    private VipGoodsBean parseGoodsJson(String json) {
        // Maps the whole reply, including goods_info and cart_num, onto VipGoodsBean by field
        // name.
        Gson gson = new Gson();
        return gson.fromJson(json, VipGoodsBean.class);

    }



        /**
         * Raw image list, kept as a field so the image click handler can pass all of it on.
         */
        String paths;
    /**
     * Precondition: goods_info.goods_attr holds at least one entry, and that entry has at least
     * one size. Otherwise a get(0) below throws, the catch in onSuccess swallows it, and the page
     * is left partly filled.
     */
    public void processData(String s) {

        bean=parseGoodsJson(s);

        paths = bean.goods_info.goods_images;
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        if (!"".equals(paths)) {
            String[] images = paths.split("\\,\\*\\|");


            image_num.setText("1/" + images.length);

            // 显示第一张图片
            bitmapUtils.display(image, "http://" + images[0]);

            // The viewer receives the whole unsplit string, not the array.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(TuanGoodsDetail.this, ImageShowActivity.class);
                    intent.putExtra("path", paths);
                    startActivity(intent);
                }
            });

        } else {
            // An empty image string shows the placeholder and hides the counter.
            image.setBackgroundResource(R.drawable.defaultsaishilist);
            image_num.setVisibility(View.GONE);
        }

        // Type "2" hides the countdown row, the per-user limit and the shipping note; the popup
        // limit is hidden for it further down as well.
        if ("2".equals(bean.goods_info.goods_type) ) {
            ll_time.setVisibility(View.GONE);
            limit_number.setVisibility(View.GONE);
            send_explain.setVisibility(View.GONE);
        }






        // 商品名字
        goods_name.setText(bean.goods_info.goods_name);
        // 商品市场价
        market_price.setText("市场价：￥" + bean.goods_info.market_price);
        // 商品团购价格
        tuan_price.setText("￥" + bean.goods_info.shop_price);
        // 已购商品件数,剩余商品件数
        surplus_number.setText("已购" + bean.goods_info.saled_num + "件/剩余" + bean.goods_info.max_num+"件");

        // A stock of "0" marks the goods sold out: isadd becomes false and the buy button turns
        // silver. The test is a string compare, so only the exact text "0" counts.
        if ("0".equals(bean.goods_info.max_num)){
            isadd=false;
            System.out.println("--------"+bean.goods_info.max_num);
            now_pay.setBackgroundDrawable(silverbg);
        }else {
            System.out.println("else--------"+bean.goods_info.max_num);
        }

        // Freight counts as charged unless it is exactly "0" or "0.00". For example, shop_price
        // "19.9" with freight "5" gives 24.9 for one item. Freight "0.00" gives the bare shop
        // price and the free-shipping text.
        if(!"0".equals(bean.goods_info.freight)&&!"0.00".equals(bean.goods_info.freight)){
            transportation_price.setText("运费："+bean.goods_info.freight);
            Double d = Double.parseDouble(bean.goods_info.shop_price)+Double.parseDouble(bean.goods_info.freight);
            pay_price=d;
            opo_all_price.setText("合计：￥"+d);
            is_limit_address.setVisibility(View.GONE);
        }else {
                transportation_price.setText("运费：包邮");
                Double d = Double.parseDouble(bean.goods_info.shop_price);
                opo_all_price.setText("合计：￥"+d);
                pay_price=d;
            }

        // "0" here means no per-user limit.
        if ("0".equals(bean.goods_info.max_single_num)) {
            // 每件用户限购
            limit_number.setText("每位用户限购: 不限购");
        } else {
            // 每件用户限购
            limit_number.setText("每位用户限购:" + bean.goods_info.max_single_num+"件");
        }

        send_explain.setText("发货说明："+bean.goods_info.send_explain);
            goods_info.setText(""+bean.goods_info.goods_desc);
            // list_image is the popup thumbnail, loaded only when it is non-empty.
            if  (!"".equals(bean.goods_info.list_image)){
                bitmapUtils.display(pop_commodity_img, "http://" + bean.goods_info.list_image);
            }

            opo_remain_num.setText("库存" + bean.goods_info.max_num+"件");
            opo_price.setText("价格：￥" + bean.goods_info.shop_price);

        if ("0".equals(bean.goods_info.max_single_num)) {
            opo_limit_num.setText("不限购");
        } else {
            opo_limit_num.setText("每人限购" + bean.goods_info.max_single_num+"个");

        }
        if ("2".equals(bean.goods_info.goods_type)) {
            opo_limit_num.setVisibility(View.GONE);
        }

            // A new row is built on each load; the old one must already have been detached by
            // refresh or onStop.
            group= new FlowLayout(this);


            // One chip per colour attribute. The first chip is pre-selected, so color matches what
            // the user sees before any tap.
            for (int i=0;i<bean.goods_info.goods_attr.size();i++){
            final String text=bean.goods_info.goods_attr.get(i).getG_color();
            final TextView tv = new TextView(this);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.rgb(223, 223, 223));
            if (i==0){
                tv.setBackgroundDrawable(redDrawable);
                tv.setTextColor(redredcolor);
                color=text;
            }else {
                tv.setBackgroundDrawable(silverDrawable);
                tv.setTextColor(silvercolor);
            }

            tv.setText(text);

            tv.setPadding(40,10,40,10);
            group.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //获取颜色value
                    color = tv.getText().toString().trim();

                    for (int i=0;i<group.getChildCount();i++){

                        TextView tt= (TextView)group.getChildAt(i);
                        if (color.equals(tt.getText().toString().trim())){
                            tt.setBackgroundDrawable(redDrawable);
                            tt.setTextColor(redredcolor);
                        }else{

                            tt.setBackgroundDrawable(silverDrawable);
                            tt.setTextColor(silvercolor);
                        }

                    }

                    // Cleared first so that when no attribute matches, the grid gets a null
                    // adapter and the size list is emptied.
                    adapter=null;
                    sizelist=null;

                    // Scans every attribute, and when several share the colour the last one wins.
                    // size is reset to that attribute's first size, matching the red first cell
                    // drawn by the adapter.
                    for (int j=0;j<bean.goods_info.goods_attr.size();j++){
                        if (color.equals(bean.goods_info.goods_attr.get(j).g_color)){
                            sizelist=  bean.goods_info.goods_attr.get(j).getG_sizes();
                            adapter = new MyGridViewAdapter(TuanGoodsDetail.this, sizelist);
                            size=sizelist.get(0);
                        }
                    }
                    opo_gridview_size.setAdapter(adapter);
                    // The grid sits in the popup, so its height is set by hand from its rows.
                    setHeight(3,opo_gridview_size);

                }
            });
          }

        opo_color_ll.addView(group);

        // Initial sizes come from the first colour, matching the pre-selected chip.
        sizelist=bean.goods_info.goods_attr.get(0).getG_sizes();
        adapter = new MyGridViewAdapter(this,sizelist);
        opo_gridview_size.setAdapter(adapter);
        size=sizelist.get(0);
        setHeight(3,opo_gridview_size);
        // Registered on the grid once. sizelist is read at click time, so it follows whichever
        // colour's list is current.
        opo_gridview_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adaterview, View view, int position,
                                    long arg3) {
                size=sizelist.get(position);

                // getChildAt indexes the grid's visible children, so this repaint lines up with
                // positions only while every cell is on screen.
                for (int i = 0; i < adaterview.getCount(); i++) {
                    View v = adaterview.getChildAt(i);
                    TextView item = (TextView) v.findViewById(R.id.itemButton);

                    if (i == position) {
                        view.setBackgroundResource(R.drawable.shop_select);
                        item.setTextColor(redredcolor);
                    } else {
                        v.setBackgroundResource(R.drawable.shop_unselect);
                        item.setTextColor(silvercolor);
                    }
                }

            }
        });

        // cart_num is a string, and "0" hides the badge.
        if (!"0".equals(bean.cart_num)){
            shop_car_num.setVisibility(View.VISIBLE);
            shop_car_num.setText(bean.cart_num);
        }else {
            shop_car_num.setVisibility(View.GONE);
        }

            // With one colour and at most one size there is nothing to pick.
            if (bean.goods_info.goods_attr.size() <=1 &&bean.goods_info.goods_attr.get(0).getG_sizes().size()<=1) {
                isup=false;
            }else {
                isup=true;
            }

        // Only type "0" runs a countdown. Removing any pending message 99 first keeps a single
        // chain alive; otherwise each refresh would add another chain and the text would update
        // several times a second.
        if ("0".equals(bean.goods_info.goods_type)) {
            handler.removeMessages(99);
            handler.sendEmptyMessageDelayed(99, 0);

        }

       }






        private MyGridViewAdapter adapter;
        private List<String> sizelist;



        @Override
        public void onClick(View v) {
            // The checkout intent is built on every click and carries the whole bean, but only the
            // buy branches start it.
            Intent intent= new Intent(this,ShopPayingActivity.class);
            intent.putExtra("bean",bean);

            switch (v.getId()) {
                case R.id.pop_dissmiss:
                    dissmissPopWindow();
                    gone.setVisibility(View.GONE);
                    break;

            case R.id.less:

                // The count is read back from the popup text rather than from num, then held at a
                // minimum of 1.
                num=Integer.parseInt(default_num.getText().toString().trim())-1;
                if (num<1){
                    num=1;
                }
                setopo_all_price(num);
                break;

            case R.id.more:
                // Only type "0" goods are capped, and only when max_single_num is not "0". For
                // example, a limit of "2" with a shown count of 2 gives 3, which exceeds 2 and
                // drops back to 2. Other types have no upper cap here.
                num=Integer.parseInt(default_num.getText().toString().trim())+1;
                if ("0".equals(bean.goods_info.goods_type)) {
                    if (num>Double.parseDouble(bean.goods_info.max_single_num)&&!("0".equals(bean.goods_info.max_single_num))) {
                        num=num-1;
                    }
                }

                setopo_all_price(num);
                break;

            case R.id.opo_add_car:

                // The quantity goes as a string, together with the current colour and size.
                addShoppingCart(goods_id,""+num,color,size);
                System.out.println(goods_id+num+color+size);
                break;
            case R.id.opo_tuan:

                // Extras color, size and num (as a string) go to checkout together with the bean.
                intent.putExtra("color",color);
                intent.putExtra("size", size);
                intent.putExtra("num",""+num);
                System.out.println(color+size+num+pay_price);
                startActivity(intent);
                break;

            case R.id.shop_car:
                Intent cartIntent= new Intent(this,ShopCarActivity.class);

                startActivity(cartIntent);

                break;
            case R.id.add_shop_car:
                // A sold-out offer and an expired one both end in the toast 此商品已售完.
                if (isadd&&isRunning) {
                    popupWindow = null;
                    gone.setVisibility(View.VISIBLE);
                    // Shown at the bottom edge over the pop_Location view. The mask view gone is
                    // made visible with it and hidden again by the close button, by onStop and
                    // after a successful add.
                    popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.showAtLocation((View) findViewById(R.id.pop_Location), Gravity.RIGHT | Gravity.BOTTOM, 0, 0);

                    // Same popup, but only the add-to-cart button is visible.
                    opo_add_car.setVisibility(View.VISIBLE);
                    opo_tuan.setVisibility(View.GONE);
                }else {
                    Toast.makeText(this,"此商品已售完",Toast.LENGTH_SHORT).show();
                }
                break;

                case R.id.now_pay:

                    // When the offer is closed or sold out, this button does nothing and shows no
                    // toast.
                    if (isadd&&isRunning) {
                        if (isup == true) {

                            popupWindow = null;
                            gone.setVisibility(View.VISIBLE);
                            popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            popupWindow.setFocusable(true);

                            popupWindow.showAtLocation((View) findViewById(R.id.pop_Location), Gravity.RIGHT | Gravity.BOTTOM, 0, 0);

                            opo_tuan.setVisibility(View.VISIBLE);
                            opo_add_car.setVisibility(View.GONE);
                        } else {

                            // With no choice to make, checkout opens straight away with the
                            // default colour, size and count.
                            intent.putExtra("color", color);
                            intent.putExtra("size", size);
                            intent.putExtra("num", "" + num);
                            System.out.println(color + size + num + pay_price);
                            startActivity(intent);
                        }
                    }
                    break;
            // Opens the same popup in buy mode as now_pay does when there is a choice to make.
            case R.id.num_color:
                if (isadd&&isRunning) {
                    popupWindow = null;
                    gone.setVisibility(View.VISIBLE);
                    popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.showAtLocation((View) findViewById(R.id.pop_Location), Gravity.RIGHT | Gravity.BOTTOM, 0, 0);

                    opo_tuan.setVisibility(View.VISIBLE);
                    opo_add_car.setVisibility(View.GONE);
                }
                break;

            }

        }




        /**
         * Only message 99 is ever sent. Each run rewrites the countdown text, which may itself
         * clear isRunning. While isRunning holds, the handler posts itself again one second later;
         * otherwise the chain ends and the buy button turns silver.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // getTimeOffsetDesc runs before the check because it is what sets isRunning false
                // once time runs out.
                surplus_time.setText("" +getTimeOffsetDesc(bean.goods_info.end_time));
                if (isRunning) {

                    handler.sendEmptyMessageDelayed(99, 1000);
                }else {

                    now_pay.setBackgroundColor(silvercolor);
                }
            }
        };



    /**
     * 添加购物车
     */

    private void addShoppingCart(String goods_id,String num,String goods_color,String goods_size) {
        // Uses the same headers as request; the body is a JSON object with goods_id, num,
        // goods_color and goods_size.
        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");

            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));

            JSONObject json = new JSONObject();
            json.put("goods_id", goods_id);
            json.put("num",num);
            json.put("goods_color", goods_color);
            json.put("goods_size", goods_size);


            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            params.setBodyEntity(entity);

            HttpUtils utils = new HttpUtils();

            utils.send(HttpRequest.HttpMethod.POST, Constants.ADD_SHOPPING_CART, params, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    showLoading(true);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    showLoading(false);
                    String result = responseInfo.result;

                    try {
                        // error_message becomes the toast text in both outcomes.
                        int err = ClientRequestUtil.parseInt(result, "error_code");
                        // 解析error_message节点
                        String message=  ClientRequestUtil.parse(result, "error_message");
                        if (err == 0) {
                            Toast.makeText(TuanGoodsDetail.this, message, Toast.LENGTH_SHORT).show();
                            // On success the popup and mask close, and the page reloads so the
                            // cart badge and stock show the new values.
                            dissmissPopWindow();
                            gone.setVisibility(View.GONE);
                            refresh();
                        }else{
                            Toast.makeText(TuanGoodsDetail.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    showLoading(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
    * 改变价格
    */
            private void setopo_all_price(int num) {
                // Writes the count back to the popup, then computes the total as num × shop_price,
                // plus freight once when freight is charged. For example, num 3 with price "10"
                // and freight "5" gives 35.0; with freight "0" it gives 30.0.
                default_num.setText(""+num);
                Double d = num*Double.parseDouble(bean.goods_info.shop_price);
                if(!"0".equals(bean.goods_info.freight)&&!"0.00".equals(bean.goods_info.freight)){
                    opo_all_price.setText("合计：￥"+(d+Double.parseDouble(bean.goods_info.freight)));
                }else {
                    opo_all_price.setText("合计：￥"+d);
                }

    }


    @Override
    protected void onStop() {
        // Closes the popup and mask, detaches the chips and resets the count. Clearing isRunning
        // stops the countdown chain at its next tick, which also turns the buy button silver until
        // refresh runs.
        super.onStop();

        dissmissPopWindow();
        gone.setVisibility(View.GONE);
        opo_color_ll.removeView(group);
        num=1;

        isRunning = false;
    }

    /**
     * Gives one cell per size string. Selection colours are set only when a cell is first
     * inflated, red for position 0 and silver for the rest; a reused cell keeps its earlier colour
     * and only gets new text.
     */
    private class MyGridViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;
        private List<String> li;

        public MyGridViewAdapter(Context c, List<String> list) {

            this.context = c;
            li = list;

            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {

            return li.size();

        }
        @Override
        public Object getItem(int position) {

            return li.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder;
            if (convertView == null) {
                holder = new GridHolder();
                convertView = mInflater.inflate(R.layout.gridview_button_item, null);
                holder.sizeLabel = (TextView) convertView.findViewById(R.id.itemButton);
                if (position==0){
                    convertView.setBackgroundResource(R.drawable.shop_select);
                    holder.sizeLabel.setTextColor(redredcolor);
                }else {
                    convertView.setBackgroundResource(R.drawable.shop_unselect);
                    holder.sizeLabel.setTextColor(silvercolor);
                }
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }
            holder.sizeLabel.setText(li.get(position));
            return convertView;
        }
        public class GridHolder {
            TextView sizeLabel;
        }

    }

    /**
     * Sets the grid's height to the sum of its row heights. The loop visits the first item of each
     * row by stepping by column; for example, 7 sizes in 3 columns visit items 0, 3 and 6, giving
     * three rows. Each row adds the item's natural measured height plus 10dp converted to pixels
     * (+0.5 for rounding). The compound += truncates the sum to an int after every row.
     */
    private void setHeight(int column,GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int rows =0;
            int totalHeight=0;
            rows = column;
            int a = 10;
            for ( int i=0; i <listAdapter.getCount(); i+=rows) {
                View listItem = listAdapter.getView(i, null, gridView);
                // A spec value of 0 encodes MeasureSpec.UNSPECIFIED, so the cell reports its
                // natural size.
                listItem.measure( 0 , 0 );
                totalHeight += (listItem.getMeasuredHeight() + (a * getResources().getDisplayMetrics().density +.5f));
            }
            // The cast needs the grid's parent to supply margin-capable layout params; the margins
            // are raw pixels, not dp.
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            ((ViewGroup.MarginLayoutParams)params).setMargins(10, 10, 10, 10);
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Does nothing when no popup has been created yet or it is already closed, so onStop and the
     * close paths can call it at any time.
     */
    private void dissmissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 倒计时计算：距结束时间的剩余时间
     */
    public String getTimeOffsetDesc(String s) {
         // Splits the time left until s into days, hours, minutes and seconds, then folds the days
         // into the hours. For example, an end time one day, one hour, one minute and one second
         // ahead gives 90061000 ms, so days 1, hour 1, minute 1 and sec 1, and the text
         // "25小时1分1秒".
         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long hour = 0;
        long days = 0;
        long diffMillis=0;
        long minute = 0;
        long sec = 0;
            try {
                Date end = df.parse(s);
                long beginTime5 = System.currentTimeMillis();
                // Now is formatted and parsed back with the same pattern to drop its milliseconds,
                // so the difference is a whole number of seconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String str = sdf.format(beginTime5);
                Date now = df.parse(str);

                 diffMillis = end.getTime() - now.getTime();
                days= diffMillis / (1000 * 60 * 60 * 24);
                hour = (diffMillis-(1000 * 60 * 60 * 24)*days) / (1000 * 60 * 60);
                minute = (diffMillis-(1000 * 60 * 60 * 24)*days-(1000 * 60 * 60)*hour) / (1000 * 60);
                sec = (diffMillis-(1000 * 60 * 60 * 24)*days-(1000 * 60 * 60)*hour - ( 60 * 1000) * minute) / 1000;
            } catch (Exception ex) {
            }
        String s1="";
        // A parse failure leaves diffMillis at 0 and also lands here. This branch clears
        // isRunning, which ends the countdown and blocks the buy buttons.
        if (diffMillis<=0){
            isRunning=false;
            s1="0小时0分0秒";

        }else {
           s1= "" + (hour+days*24) + "小时" + minute + "分" + sec + "秒";
        }


             return  s1;
    }

    /**
     * Returns the default display's width in pixels and prints it; getScreenHeight below does the
     * same for the height.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        System.out.println("----------"+outMetrics.widthPixels);
        return outMetrics.widthPixels;
    }
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        System.out.println("---------"+outMetrics.heightPixels);
        return outMetrics.heightPixels;
    }



    }
