/*
 * Shows the wish home screen: on every resume it sets up the host's action bar, shows a loading
 * indicator and posts an empty JSON body with the stored session cookie to the wish home endpoint.
 * A reply whose error_code is 0 is parsed by Gson into a WishHomeBean, which processData spreads
 * over the counters, rank badge, avatar and the public wish list. Views are looked up once in
 * processView through init, so processData relies on init having run first. Every tap on the
 * counters, the goods icon, the action bar's right button or a list row first checks the host's
 * login flag and opens the login screen instead when it is false.
 */
package com.kd.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kd.activity.CounGoogsActivity;
import com.kd.activity.MainActivity;
import com.kd.activity.MyReleaseWish;
import com.kd.activity.ReleaseWish;
import com.kd.activity.WishCommentActivity;
import com.kd.activity.WishDetailActivity;
import com.kd.adapter.WishListAdapter;
import com.kd.domain.WishHomeBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.fragments.BaseFragment;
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

/**
 * Serves as the single click listener for the three counter rows and the goods icon registered in
 * init; onClick tells them apart by view id.
 */
public class WishHomePageFragment extends BaseFragment implements View.OnClickListener{
    private ImageView coungoods;
    //动态请求下载图片
    private BitmapUtils bitmapUtils;
    private TextView my_pm;
    private ImageView mUser_img;
    private TextView mNickname;
    //排名
    private TextView active_rank;
    //已发布、被关注、被回复
    private TextView mRelease_num,mSupport_num,mComment_num;
    private LinearLayout mRelease_linear,mSupport_linear,mComment_linear;
    //话题
    private TextView name,num;
    //滚动条
    private ScrollView scrollView;
    //每个人的心愿单  listView
    private ListView mEveryone_wish_list ;
    /**
     * Rebuilt on each successful reply and cleared in onStop.
     */
    private WishListAdapter adapter;
    /**
     * Id of the last tapped wish, sent to the detail screen as the wid extra; it starts empty and
     * changes only on a row tap.
     */
    private String Wid = "";
    /**
     * Root view inflated in processView; init resolves every child view from it.
     */
    private View ret;
    /**
     * Last parsed reply; the row listener reads this field at click time, so after a refresh a
     * position indexes the newest list.
     */
    private WishHomeBean bean;
    @Override
    public void initFragment(Bundle savedInstanceState) {
    }

    @Override
    protected View processView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before init so that processData can later load the avatar through it.
        bitmapUtils = new BitmapUtils(mActivity);
        // attachToRoot is false because the view is returned to the caller rather than added to
        // container here.
        ret = inflater.inflate(R.layout.wish_home_page, container, false);
        init(ret);
        return ret;
    }
    private void init(View ret) {
        //滚动
        scrollView = (ScrollView) ret.findViewById(R.id.scrollView);
        mNickname = (TextView) ret.findViewById(R.id.nickname);
        active_rank = (TextView) ret.findViewById(R.id.active_rank);
        //发布
        mRelease_num = (TextView) ret.findViewById(R.id.release_num);
        //关注
        mSupport_num = (TextView) ret.findViewById(R.id.support_num);
        //回复
        mComment_num = (TextView) ret.findViewById(R.id.comment_num);

        //话题
        name = (TextView) ret.findViewById(R.id.name);
        num  = (TextView) ret.findViewById(R.id.num);
        my_pm = (TextView) ret.findViewById(R.id.my_pm);
        //公众心愿单
        mEveryone_wish_list = (ListView) ret.findViewById(R.id.everyone_wish_list);

        // The list sits inside the scroll view; turning off its focusability keeps it from
        // claiming focus.
        mEveryone_wish_list.setFocusable(false);
        //用户头像
        mUser_img = (ImageView) ret.findViewById(R.id.user_img);
        //已发布和已选中
        coungoods = (ImageView) ret.findViewById(R.id.coungoods);
        //回复
        mComment_linear = (LinearLayout) ret.findViewById(R.id.comment_linear);
        //关注
        mSupport_linear = (LinearLayout) ret.findViewById(R.id.support_linear);

        mRelease_linear = (LinearLayout) ret.findViewById(R.id.release_linear);
        // Registering this fragment on all four views routes their taps into onClick below.
        mComment_linear.setOnClickListener(this);
        mSupport_linear.setOnClickListener(this);
        mRelease_linear.setOnClickListener(this);
        coungoods.setOnClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        //显示标题
        initActionBar();
        // The indicator is turned on here and again in the request's onStart; onSuccess and
        // onFailure both turn it off.
        showLoading(mActivity, true);
        // Requesting on every resume refreshes the counters and list each time the screen comes
        // back, for example after returning from ReleaseWish.
        request();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops only this field; processData assigns a fresh adapter on the next successful reply.
        adapter = null;
    }
    private void request() {
        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // The session cookie comes from the shared request class's static cookie map, so the
            // server can tell which user is asking.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            // The body is an empty JSON object sent as UTF-8 text; the cookie alone identifies the
            // request.
            JSONObject json = new JSONObject();
            HttpEntity entity = new StringEntity(json.toString(),"utf-8");
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST,
                    Constants.WISH_HOME, params,
                    new RequestCallBack<String>() {
                        /* 请求之前 */
                        @Override
                        public void onStart() {
                            showLoading(mActivity,true);
                        }
                         /* 请求成功 */
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            WishHomePageFragment.this.showLoading(mActivity,false);
                            String result = responseInfo.result;
                            System.out.println("----" + result);
                            try {
                                // parseInt yields -1 when the reply is not JSON or lacks
                                // error_code, so such replies skip processData just like a server
                                // error, and the screen keeps its old values.
                                int err = ClientRequestUtil.parseInt(result, "error_code");
                                if (err == 0) {
                                    processData(result);
                                }
                            } catch (Exception e) {
                                // A Gson or view failure inside processData is caught here, which
                                // can leave the screen partly filled.
                                e.printStackTrace();
                            }
                        }
                        /* 请求失败 */
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A failure only hides the indicator; nothing is retried.
                            WishHomePageFragment.this.showLoading(mActivity,false);
                        }
                    });
        } catch (Exception e) {
            // Errors while building the request, such as the StringEntity constructor's encoding
            // exception, end here and no request is sent.
            e.printStackTrace();
        }
    }
    //颜色
    int Goldcolor = Color.rgb(255, 141, 1);
    /**
     * Built once when the fragment instance is constructed and reused as the rank badge background
     * on every reply.
     */
    GradientDrawable GoldDrawable = DrawableUtils.createDrawable(Color.TRANSPARENT, Goldcolor, 10);
    private void initActionBar() {
        // The cast requires the fragment to live inside MainActivity; any other host fails with
        // ClassCastException on resume.
        final MainActivity activity = (MainActivity) mActivity;
        activity.getActionBar().show();
        activity.setActionBarTitle("心愿口袋");
        activity.setActionBarLeftImg(new ColorDrawable(Color.TRANSPARENT), false);
        //右上方
        activity.setActionBarRightImg(R.drawable.send_wish);
        activity.setOnActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.isLogin) {
                    startActivity(new Intent(mActivity,LoginActivity.class));
                }else {
                    Intent intent = new Intent(activity, ReleaseWish.class);
                    activity.startActivity(intent);
                }
            }
        });
        activity.setActionBarRightSecondImgHint(false);
    }
    public void processData(String str){
        Gson gson = new Gson();
        bean = gson.fromJson(str, WishHomeBean.class);
        // An is_have of 1 shows the goods icon; any other value, such as 0, hides it and with it
        // its click target.
        if (1 == bean.getIs_have()){
            coungoods.setVisibility(View.VISIBLE);
        }else {
            coungoods.setVisibility(View.GONE);
        }
        //未回复之后隐藏
        if ("0".equals(bean.getReply_total())) {
            // The reply total is compared as the string "0", so a value such as "00" or a null
            // total keeps num visible.
            num.setVisibility(View.GONE);
        }else {
            num.setVisibility(View.VISIBLE);
        }
        //昵称
        mNickname.setText(bean.nickname);
        //心愿单排名
        my_pm.setText("今日活跃度排名：" + "第"+bean.getPosition() + "名");

        //话题
        name.setText(bean.top_nickname);
        active_rank.setBackgroundDrawable(GoldDrawable);
        // Every reply sets the same shared drawable; with active_rank 3 the badge reads lv3.
        active_rank.setText("lv"+bean.active_rank);
        //发布
        mRelease_num.setText(bean.wish_total);
        //被关注
        mSupport_num.setText(bean.wish_raise_total);
        //已回复
        mComment_num.setText(bean.comments_total);
        //设置图片
        if (bean.getTop_avatar() == null || "".endsWith(bean.getTop_avatar())) {
            // Handles a null or empty top_avatar: "".endsWith(x) is true only when x is empty, so
            // this branch shows the bundled default picture cut to a circle.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_img);
            bitmap = Tools.transCircleBitmap(bitmap);
            mUser_img.setImageBitmap(bitmap);

        } else {
            String avatarUrl = bean.getTop_avatar();
            //没有协议头时补上http://
            if (!avatarUrl.startsWith("http://") && !avatarUrl.startsWith("https://")) {
                avatarUrl = "http://" + avatarUrl;
            }
            // The callback does its own display: the loaded bitmap is cut to a circle and given a
            // white background.
            bitmapUtils.display(mUser_img, avatarUrl, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    container.setImageBitmap(Tools.transCircleBitmap(bitmap));
                    container.setBackgroundColor(Color.WHITE);
                }
                // Failure does nothing here, so no circle crop or white background is applied.
                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                }
            });
        }
        // The adapter and the click listener both read bean.getList(), so list position n maps to
        // the nth wish of the same reply.
        adapter = new WishListAdapter(mActivity,bean.getList());
        mEveryone_wish_list.setAdapter(adapter);
        //设置列表监听事件
        mEveryone_wish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!mActivity.isLogin) {
                    startActivity(new Intent(mActivity,LoginActivity.class));
                }else {
                    // Row n opens the nth wish; its wid and the type "0" go to WishDetailActivity.
                    Wid = bean.getList().get(position).getWid();
                    Intent intent = new Intent(mActivity, WishDetailActivity.class);
                    Wid = bean.getList().get(position).getWid();
                    //传递数据
                    intent.putExtra("wid", Wid);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // The MyReleaseWish intent is built before the login check and used only by the release
        // and support cases, which differ by their type extra.
        Intent intent = new Intent(mActivity, MyReleaseWish.class);
        // Any tap while logged out goes to the login screen, whichever view was tapped.
        if (!mActivity.isLogin) {
            startActivity(new Intent(mActivity,LoginActivity.class));
        }else {
            switch (v.getId()) {
                case R.id.release_linear:
                    intent.putExtra("type", "release");
                    startActivity(intent);
                    break;
                case R.id.support_linear:
                    intent.putExtra("type", "support");
                    startActivity(intent);
                    break;
                case R.id.comment_linear:
                    //已回复
                    Intent intent1 = new Intent(mActivity, WishCommentActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.coungoods:
                    Intent intent2 = new Intent(mActivity, CounGoogsActivity.class);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        }
    }
}
