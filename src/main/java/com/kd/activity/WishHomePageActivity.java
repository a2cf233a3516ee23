/*
 * Shows a wish home screen. Each time the screen resumes, it POSTs an empty JSON body with the
 * shared session cookie to the wish-home endpoint. When the reply's error_code is 0, Gson parses
 * it into a WishHomeBean, and processData fills the counters, ranking text, avatar and wish list
 * from it. The bean stays in a field so that row clicks read wid values from the same list the
 * adapter shows. All forward navigation (the title-bar send button, list rows, the three counter
 * panels and the new-content icon) first checks the inherited isLogin flag and sends logged-out
 * users to LoginActivity.
 */
package com.kd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kd.adapter.WishListAdapter;
import com.kd.domain.WishHomeBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class WishHomePageActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollView;
    private TextView mNickname;// 昵称
    private TextView active_rank;// 活跃排行
    private TextView mRelease_num;//每个人物名下发布的心愿统计
    private TextView mSupport_num;//获赞数量
    private TextView mComment_num;//点评数量统计
    private TextView name;// 心愿排名
    private TextView num;//未读消息数量显示
    private TextView my_pm;//我的排名
    private ListView mEveryone_wish_list;  // 每个人的心愿信息列表
    private ImageView mUser_img;
    private ImageView coungoods; //有新内容时显示，点击进入对应页面
    private WishListAdapter adapter;
    private BitmapUtils bitmapUtils;
    private LinearLayout mComment_linear;//点评下面的布局
    private LinearLayout mSupport_linear;
    private LinearLayout mRelease_linear;
    private WishHomeBean bean;
    /**
     * Holds the wid of the last tapped row; it is overwritten on every row click before being put
     * into the detail intent.
     */
    private String Wid = "";
    /**
     * Orange-gold colour, passed with a transparent colour and 10 to DrawableUtils to build the
     * drawable set behind the activity-level label.
     */
    int Goldcolor = Color.rgb(255, 141, 1);
    // 金色的
    GradientDrawable GoldDrawable = DrawableUtils.createDrawable(
            Color.TRANSPARENT, Goldcolor, 10);

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Must run before initView, because findViewById only finds the views once this layout is
        // inflated.
        setContentView(R.layout.wish_home_page);
        initView();
        initActionBar();
        // bitmapUtils is only read in processData, which runs from the network success callback.
        bitmapUtils = new BitmapUtils(this);
    }

    // 初始化控件
    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mNickname = (TextView) findViewById(R.id.nickname);
        active_rank = (TextView) findViewById(R.id.active_rank);
        mRelease_num = (TextView) findViewById(R.id.release_num);
        mSupport_num = (TextView) findViewById(R.id.support_num);
        mComment_num = (TextView) findViewById(R.id.comment_num);
        name = (TextView) findViewById(R.id.name);
        num = (TextView) findViewById(R.id.num);
        my_pm = (TextView) findViewById(R.id.my_pm);
        mEveryone_wish_list = (ListView) findViewById(R.id.everyone_wish_list);
        // Keeps the list from taking focus when its adapter is set, which can otherwise make the
        // enclosing scroll view jump to the list.
        mEveryone_wish_list.setFocusable(false);
        mUser_img = (ImageView) findViewById(R.id.user_img);
        coungoods = (ImageView) findViewById(R.id.coungoods);
        mComment_linear = (LinearLayout) findViewById(R.id.comment_linear);
        mSupport_linear = (LinearLayout) findViewById(R.id.support_linear);
        mRelease_linear = (LinearLayout) findViewById(R.id.release_linear);
        // All four clickable areas share the activity's onClick, which tells them apart by view
        // id.
        mComment_linear.setOnClickListener(this);
        mSupport_linear.setOnClickListener(this);
        mRelease_linear.setOnClickListener(this);
        coungoods.setOnClickListener(this);
    }

    // 初始化标题栏
    private void initActionBar() {
        setActionBarTitle("心愿口袋");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(R.drawable.send_wish);
        setOnActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //true 已登录        false 未登录
                if (!isLogin) {
                    //跳转到登陆界面
                    startActivity(new Intent(WishHomePageActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(WishHomePageActivity.this, ReleaseWish.class);
                    startActivity(intent);
                }
            }
        });


        setActionBarRightSecondImgHint(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts and the list refresh after returning from the
        // release, detail or login screens.
        request();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the adapter on stop; processData creates a fresh one when the next successful
        // response arrives.
        adapter = null;
    }

    private void request() {

        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // Reuses the cookie kept in JsonObjectPostRequest's static map, so this xUtils request
            // carries the same session as the app's Volley requests.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            final String url = Constants.WISH_HOME;
            // The body is the empty object "{}": the endpoint gets nothing but the headers.
            JSONObject json = new JSONObject();
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    // The loading indicator is shown here and hidden in both onSuccess and
                    // onFailure, so it never stays up after a reply.
                    WishHomePageActivity.this.showLoading(true);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    WishHomePageActivity.this.showLoading(false);
                    String result = responseInfo.result;
                    System.out.println("----" + result);
                    try {
                        // Only error_code 0 updates the screen; any other code is ignored, and the
                        // views keep their previous values.
                        int err = ClientRequestUtil.parseInt(result, "error_code");
                        if (err == 0) {
                            processData(result);
                        }

                    } catch (Exception e) {
                        // Parse errors and any exception thrown inside processData end here and
                        // are only printed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    WishHomePageActivity.this.showLoading(false);
                }
            });
        } catch (Exception e) {
            // Catches setup failures such as StringEntity's UnsupportedEncodingException; in that
            // case no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * 解析数据
     *
     * @param json
     */
    public void processData(String json) {
        Gson gson = new Gson();
        // The whole response is mapped onto the bean, which replaces the previous one, so later
        // row clicks use this reply's list.
        bean = gson.fromJson(json, WishHomeBean.class);
        // is_have equal to 1 shows the new-content icon; any other value hides it.
        if (1 == bean.getIs_have()) {
            coungoods.setVisibility(View.VISIBLE);
        } else {
            coungoods.setVisibility(View.GONE);
        }
        // reply_total is compared as the string "0". Null or any other string shows the unread
        // badge, whose text is not set here.
        if ("0".equals(bean.getReply_total())) {
            num.setVisibility(View.GONE);
        } else {
            num.setVisibility(View.VISIBLE);
        }
        // 昵称
        mNickname.setText(bean.nickname);
        // 排名
        my_pm.setText("今日活跃度排名：" + "第" + bean.getPosition() + "名");
        // 排名
        name.setText(bean.top_nickname);
        //活跃等级
        active_rank.setBackgroundDrawable(GoldDrawable);
        // For example, an active_rank of 3 shows as lv3 on the gold background.
        active_rank.setText("lv" + bean.active_rank);
        //每个人物名下发布的心愿统计
        mRelease_num.setText(bean.wish_total);
        //点赞数量统计
        mSupport_num.setText(bean.wish_raise_total);
        // 点评数量统计
        mComment_num.setText(bean.comments_total);

        // 头像
        if (bean.getTop_avatar() != null && !"".endsWith(bean.getTop_avatar())) {
            String avatarUrl = bean.getTop_avatar();
            if (!avatarUrl.startsWith("http://") && !avatarUrl.startsWith("https://")) {
                avatarUrl = "http://" + avatarUrl;
            }
            bitmapUtils.display(mUser_img, avatarUrl, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    // The loaded avatar is cropped to a circle, and the white background fills the
                    // corners outside the circle.
                    imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));
                    imageView.setBackgroundColor(Color.WHITE);
                }

                // On failure the image view keeps whatever it already showed.
                @Override
                public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

                }
            });
        } else {
            // Without an avatar URL, the bundled login_img drawable is shown, circled the same
            // way.
            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.login_img);
            bm = Tools.transCircleBitmap(bm);
            mUser_img.setImageBitmap(bm);
        }


        // 每个人的心愿信息列表
        adapter = new WishListAdapter(WishHomePageActivity.this, bean.getList());
        // A new adapter is set on each successful load, replacing any earlier one.
        mEveryone_wish_list.setAdapter(adapter);
        mEveryone_wish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Row taps by logged-out users go to login instead of the wish detail screen.
                if (!isLogin) {
                    //跳转到登陆界面
                    startActivity(new Intent(WishHomePageActivity.this, LoginActivity.class));
                } else {
                    // Position i indexes bean.getList(), the same list given to the adapter, so
                    // the tapped row and the chosen wid match.
                    Wid = bean.getList().get(i).getWid();
                    Intent intent = new Intent(WishHomePageActivity.this, WishDetailActivity.class);
                    Wid = bean.getList().get(i).getWid();
                    intent.putExtra("wid", Wid);
                    // Opens WishDetailActivity with the row's wid and a type of "0".
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (!isLogin) {
            //跳转到登陆界面
            startActivity(new Intent(WishHomePageActivity.this, LoginActivity.class));
        } else {
            // Shared by the support and release branches, which differ only in the type extra; the
            // comment and new-content branches build their own intents.
            Intent intent = new Intent(WishHomePageActivity.this, MyReleaseWish.class);
            switch (view.getId()) {
                case R.id.comment_linear: // 点评下面的布局
                    Intent intent2 = new Intent(WishHomePageActivity.this, WishCommentActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.support_linear: // 获赞布局
                    intent.putExtra("type", "support");
                    startActivity(intent);
                    break;
                case R.id.release_linear: // 发布心愿布局
                    intent.putExtra("type", "release");
                    startActivity(intent);
                    break;
                // The new-content icon opens CounGoogsActivity; it is only visible when is_have
                // was 1.
                case R.id.coungoods:
                    Intent intent3 = new Intent(WishHomePageActivity.this, CounGoogsActivity.class);
                    startActivity(intent3);
                    break;
            }
        }

    }

}
