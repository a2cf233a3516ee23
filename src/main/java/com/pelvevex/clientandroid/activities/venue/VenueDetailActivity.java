/*
 * Shows the detail screen for one venue whose id arrives in the launching intent. initActivity
 * sets up the action bar and layout, reads the id, and calls init, which asks TaskController for
 * the venue info and the first comment page; both replies come back through onFetch, which fills
 * the header views, appends comments to the list adapter and sets the follow icon. Every onResume
 * also posts the id with HttpUtils to fetch evaluation tags, which processData parses with Gson
 * and draws as chips in a FlowLayout that onStop removes again. Following is toggled by posting to
 * one of two endpoints, chosen from a cached follow flag; on success the flag is flipped in
 * memory, in the local venue-detail table and in the action bar icon. Button handlers open the
 * reservation, venue activity, big image, phone, comment and map screens, mostly passing the
 * loaded entity's id or falling back to venueId.
 */
package com.pelvevex.clientandroid.activities.venue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kd.domain.venueDetailbean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.DrawableUtils;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallListActivity;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.utils.CommentTotalActivity;
import com.pelvevex.clientandroid.activities.utils.DisplayBigImgActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.pelvevex.clientandroid.widget.FlowLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.db.dbmanager.BaseDBManager;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.CommentsListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.VenueInfoEntity;
import com.bradetor.net_controller_library.model.VenuePositionEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 场馆详情 主界面类
 */
public class VenueDetailActivity extends BaseActivity implements FetchEntryListener, AdapterView.OnItemClickListener {

    /**
     * Read once in initActivity, before init runs; the info, comment, tag and follow requests all
     * key on it, and it is the fallback id wherever venueInfoEntity might be null.
     */
    private String venueId;// 场馆id,从上级页面带入
    /**
     * Starts as an empty entity created in init, so click handlers can call its getters before
     * onFetch arrives; onFetch then replaces it with the server's entity.
     */
    private VenueInfoEntity venueInfoEntity;// 场馆信息实体

    /**
     * Created in init and configured with the venue id in onFetch; the right action-bar button
     * opens its panel, and onActivityResult forwards results to it.
     */
    private UmengShare share;

    /**
     * Built on the first call tap and reused afterwards, so the number it shows is the one known
     * when it was first opened.
     */
    private Dialog callPhoneDialog;

    /**
     * Built lazily by gotoComment and set back to null after a submission, so the next tap builds
     * a fresh dialog with empty input.
     */
    private Dialog commentDialog;

    private TextView is_pj;// 没有评价标签时显示

    private ScrollView scrollView;
    private LinearLayout ll;// 存放评价标签的LineLayout
    /**
     * Recreated on every processData call; the previous instance is removed from ll first, so
     * repeated onResume requests do not stack duplicate tag rows.
     */
    private FlowLayout group; // 流式布局加载标签
    /**
     * Set to null in onStop and passed as a Serializable extra by loadMoreComments.
     */
    private List<String> list;// 保存标签的集合的
    /**
     * Last Gson-parsed tag response; only its evaluation list is read.
     */
    private venueDetailbean bean;

    private List<String> mDatas;

    /**
     * Bound once in init to commentEntities; later pages are appended to that same list and shown
     * with notifyDataSetChanged, and a successful comment clears the list before refetching.
     */
    private SimpleListsAdapter<CommentEntity> adapter;
    private List<CommentEntity> commentEntities;
    /**
     * Stays at its default of 0 here, so every comment request sends page "0" with page size "10".
     */
    private int pageIndex;

    /**
     * Snapshot of venueInfoEntity's follow flag taken in attentionsClick; setFollowing chooses its
     * endpoint from it and flips it after a successful call.
     */
    private  String follow;//判断关注状态
    /**
     * Must run after setContentView because it looks up views; it fires the venue info and comment
     * list requests, whose replies arrive in onFetch, and binds the adapter to the still-empty
     * comment list.
     */
    private void init() {

        ll = (LinearLayout) findViewById(R.id.ll);

        scrollView=(ScrollView)findViewById(R.id.scrollview);

        is_pj = (TextView) findViewById(R.id.is_pj);

        share = new UmengShare(this);
        venueInfoEntity = new VenueInfoEntity();

        commentEntities = new ArrayList<>();
        adapter = new SimpleListsAdapter<>(this, LIST_TYPES.COMMENT_LIST);
        // 滚动到顶部
        LinearLayout contentLayout = getView(R.id.venue_detail_container_layout);
        // The scroll view is taken as the container's direct parent, so the layout must keep that
        // nesting or this cast fails.
        ScrollView sv = (ScrollView) contentLayout.getParent();
        sv.smoothScrollTo(0, 0);

        // The spinner is hidden again by onFetch or by the tag request's callbacks.
        showLoading(true);

        if (!TextUtils.isEmpty(venueId)) {// 有场馆id时请求相应的数据
            Log.e("devlog+sssdd", "" + venueId);

            TaskController.getInstance(this).getVenueInfo(this, venueId);
            // The page index is sent as a string; onFetch tells this reply apart from the venue
            // info reply by entity type.
            TaskController.getInstance(this).getCommentList(this, venueId, "" + pageIndex, "10");
        }

        adapter.bindData(commentEntities);
        ((ListView) getView(R.id.venue_detail_comments_list)).setAdapter(adapter);
    }


    /**
     * 请求服务器获取分享奖励
     */
        private void getBeanFromNet() {

        // Posts the venue id with a fixed stype value to Constants.GET_E. When error_code is 0, an
        // amount of 0 shows the server's error_message as a toast, and any other amount opens
        // showShareDialog with that amount.
        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // Copies the cookie stored in JsonObjectPostRequest.cookies into this request's
            // header; request and setFollowing do the same.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json;
            json = new JSONObject();
            json.put("stype","o2");
            // Takes the id from venueInfoEntity, not from venueId.
            json.put("sid",venueInfoEntity.getVenueId());

            HttpEntity entity = new StringEntity(json.toString(), "utf-8");

            Log.e("devlog+order1", json.toString());
            System.out.println("json:::::::::::::::::::::::::::::::::::::::"
                    + json.toString());
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST,
                    Constants.GET_E,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            // error_message is read before the code is checked, so it is ready for
                            // the zero-amount toast.
                            String mes = ClientRequestUtil.parse(result, "error_message");
                            try {
                                int err = ClientRequestUtil.parseInt(result, "error_code");

                                // Any non-zero code ends here with no message.
                                if (err == 0) {
                                    int amount = ClientRequestUtil.parseInt(result, "amount");
                                    if (amount == 0) {
                                        ToastUtils.shortShow(getApplicationContext(),mes);

                                    } else {
                                        showShareDialog(amount);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            System.out.print("进入HttpUtils失败");
                            ToastUtils.shortShow(getApplicationContext(), "网络连接失败，请检查网络");
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * 展示获得e豆的dialog
     */
    private void showShareDialog(int amount) {

        //设置布局
        View dialogView = View.inflate(this, R.layout.dialog_bean, null);
        // Builds a new title-less dialog on each call. The amount goes into the title, so an
        // amount of 5 gives "恭喜您获得了5e豆，您可以在【我的e豆】中查看", and the button only dismisses the dialog.
        TextView okButton = (TextView) dialogView.findViewById(R.id.tv_dialog_bean_btn);
        TextView titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_bean_title);
        titleView.setText("恭喜您获得了" + amount + "e豆，您可以在【我的e豆】中查看");

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();
        // 点击按钮关闭对话框
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // Refetches the tag list each time the screen returns, which pairs with onStop clearing
        // list and removing group.
        super.onResume();
        request();
    }



    /**
     * 向服务器进行数据请求(场馆详情)
     */
    public void request(){
        // Posts venue_id to Constants.GET_VENUE; on error_code 0 the whole response goes to
        // processData, while other codes or exceptions only hide the spinner or print the trace.
        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json;
            json = new JSONObject();
            json.put("venue_id", venueId);
            System.out.println("---------"+venueId + "");
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");

            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST,
                    Constants.GET_VENUE,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            // onStart shows the spinner, and both onSuccess and onFailure hide it.
                            showLoading(true);
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showLoading(false);
                            String result = responseInfo.result;
                            System.out.println("开始------------" + result + "结束-----------------");
                            try {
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
                            showLoading(false);
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 数据处理
     * @param result
     */
    public void processData(String result) {

        // 使用gson解析
        Gson gson = new Gson();
        bean = gson.fromJson(result, venueDetailbean.class);
        // If parsing yields null, list keeps its previous value, which is null after onStop.
        if (bean != null) {
            list = bean.getEvalist();
        }
        // 流式布局
        ll.removeView(group);
        group = new FlowLayout(this);

        // Each tag becomes one TextView chip; when there are no tags, is_pj is shown instead.
        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                int yellowcolor = Color.rgb(253, 228, 226);
                GradientDrawable createDrawable = DrawableUtils.createDrawable(yellowcolor, yellowcolor, 12);
                String text = list.get(i);
                TextView tv = new TextView(this);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tv.setGravity(Gravity.CENTER);
                tv.setText(text);
                tv.setTextColor(Color.argb(120, 0, 0, 0));
                // Padding is given in pixels, unlike the 11dip text size above.
                tv.setPadding(15, 10, 15, 10);
                tv.setBackgroundDrawable(createDrawable);
                group.addView(tv);
            }

            ll.addView(group);
        } else {

            is_pj.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Drops the tags and their view so that the next onResume rebuilds them from a fresh
        // request.
        super.onStop();
        list = null;
        ll.removeView(group);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Registers this activity in ExitTools' list. venueId has to be read from the intent
        // before init, because init uses it to send requests.
        ExitTools.addActivityToList.add(this);
        initActionBar();
        setContentView(R.layout.activity_venue_detail);
        // 取数据
        Intent intent = getIntent();
        if (intent != null) {
            venueId = intent.getStringExtra("venue_id");// 场馆id
        }
        init();
    }


    @Override
    public void onFetch(Entity entity) {
        // Shared callback for the TaskController requests, dispatched by entity type: venue info
        // fills the header, a comment page is appended, and a StatusEntity marks the venue as
        // followed.
        showLoading(false);
        if (entity != null) {
            if (entity instanceof VenueInfoEntity) {  // 新进入后进行场馆详情的信息的显示
                venueInfoEntity = (VenueInfoEntity) entity;
                LogHelper.print("detail=======" + venueInfoEntity.toString());
                // Header fields are filled only when an address is present; with an empty address,
                // the views keep their layout defaults.
                if (!TextUtils.isEmpty(venueInfoEntity.getAddress())) {//显示地址
                    // 场馆地址
                    TextView venue_address = getView(R.id.venue_address);
                    venue_address.setText(venueInfoEntity.getAddress().trim());
                    // 场馆名称
                    TextView venue_name = getView(R.id.venue_detail_store_name);
                    venue_name.setText(venueInfoEntity.getVenueName().trim());
                    //综合评分
                    RatingBar vvation = getView(R.id.venue_detail_ratingBar);
                    // The rating arrives as a string and is converted with ParseUtil.stod.
                    vvation.setRating((float) ParseUtil.stod(venueInfoEntity.getEvaluate()));
                    // 营业时间，去掉末尾三个字符
                    String startTime = venueInfoEntity.getStartTime();
                    String endTime = venueInfoEntity.getEndTime();
                    LogHelper.print("==fuck vIE " + venueInfoEntity.toString());
                    int startI = startTime.length(), endI = endTime.length();
                    // Drops the last three characters, so "09:00:00" becomes "09:00"; both times
                    // must therefore be at least three characters long, or substring throws.
                    startTime = startTime.substring(0, startI - 3);
                    endTime = endTime.substring(0, endI - 3);
                    TextView venue_time = getView(R.id.venue_detail_start_end_time);
                    venue_time.setText(startTime + "-" + endTime);
                    // 装载图片
                    MyApplication.downloader.download(getView(R.id.venue_detail_img), venueInfoEntity.getCoverImage());
                    //价格说明
                    if ("null".equals(venueInfoEntity.getPriceDetail())) {
                        TextView txtPriceDetail = getView(R.id.venue_detail_price_detail);
                        txtPriceDetail.setText("暂无价格");
                    } else {
                        TextView txtPriceDetail = getView(R.id.venue_detail_price_detail);
                        txtPriceDetail.setText(venueInfoEntity.getPriceDetail());
                    }
                    //是否可以预订
                    if (!"0".equals(venueInfoEntity.getStatus()) && !"null".equals(venueInfoEntity.getStatus())) {
                        getView(R.id.venue_detail_order).setBackgroundResource(R.drawable.reserve_confirm_button_cant_click_bg);
                    }
                    // 显示场馆服务
                    LinearLayout llService = (LinearLayout) findViewById(R.id.venue_detail_service);
                    String service = venueInfoEntity.getService();//“,”号分割
                    // Services arrive comma-separated, so "a,b" gives two entries, and each child
                    // view tagged with one of those names is made visible.
                    String[] serviceType = TextUtils.isEmpty(service) ? new String[0] : service.split("\\,");

                    if (!TextUtils.isEmpty(service) && !"null".equals(service)) {
                        llService.setVisibility(View.VISIBLE);
                        // Depends on the layout: the third child of llService is a
                        // HorizontalScrollView whose first child holds views tagged with service
                        // names.
                        HorizontalScrollView hsvService = (HorizontalScrollView) llService.getChildAt(2);
                        LinearLayout serviceLayout = (LinearLayout) hsvService.getChildAt(0);
                        for (int i = 0; serviceLayout != null && i < serviceLayout.getChildCount(); i++) {
                            for (int j = 0; j < serviceType.length; j++) {
                                String type = serviceType[j];
                                View serviceView = serviceLayout.findViewWithTag(type);
                                if (serviceView != null) {
                                    serviceView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    Log.e("fenxianghongdian", "" + venueInfoEntity.getFollow());


                    // 是否收藏
                    String follow = venueInfoEntity.getFollow();
                    if ("1".equals(follow)) {
                        setActionBarRightSecond(R.drawable.attentioned);
                    }

                    // 初始化share
                    ShareUtils.initShare(this, share,  ShareUtils.SHARE_TYPE.VENUE_DETAIL, venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId() );
                    // 启动友盟分享.
                    ShareUtils.share(this, ShareUtils.SHARE_TYPE.ACTIVITY );
                }
            } else if (entity instanceof CommentsListEntity) {
                CommentsListEntity commentsListEntity = (CommentsListEntity) entity;
                // With page 0 and totalPage 1, 0 + 1 >= 1 holds, so hasMoreComment becomes false.
                if (commentsListEntity.getPage() + 1 >= commentsListEntity.getTotalPage()) {
                    hasMoreComment = false;
                }
                if (commentsListEntity.getCommentEntities() != null) {
                    // Appends rather than replaces, so the list keeps growing until something
                    // clears it, as gotoComment does after a successful post.
                    commentEntities.addAll(commentsListEntity.getCommentEntities());
                    adapter.notifyDataSetChanged();
                }

            } else if (entity instanceof  StatusEntity) {
                StatusEntity statusEntity = (StatusEntity) entity;
                // Both outcomes set follow to "1" in memory and in the local VENUE_DETAIL table,
                // show the thanks toast and switch to the followed icon.
                if (statusEntity.success) {
                    showToast("谢谢您的关注！");
                    venueInfoEntity.setFollow("1");
                    setActionBarRightSecond(R.drawable.attentioned);

                    BaseDBManager dbManager = DBManagerCreator.createDBManager(this, DBManagerCreator.DBManagerType.VENUE_DETAIL);
                    ContentValues cv = new ContentValues();
                    cv.put("follow", "1");
                    dbManager.update(cv, new String[]{venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId()});
                } else {
                    venueInfoEntity.setFollow("1");

                    BaseDBManager dbManager = DBManagerCreator.createDBManager(this, DBManagerCreator.DBManagerType.VENUE_DETAIL);
                    ContentValues cv = new ContentValues();
                    cv.put("follow", "1");
                    dbManager.update(cv, new String[]{venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId()});

                     showToast("谢谢您的关注！");
                    setActionBarRightSecond(R.drawable.attentioned);
                }
            }
        }
    }

    private void initActionBar() {
        // The left icon finishes the activity, the right one opens the panel of share, which init
        // creates before any click can happen, and the second right icon toggles follow through
        // attentionsClick.
        setActionBarTitle("场馆详情");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setOnActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share.showCustomUI(true); // 显示自定义分享面板
            }
        });

        setActionBarRightImg(R.drawable.venue_sharebutton);
        setActionBarRightSecondImg(R.drawable.attention, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionsClick();
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result on to UmengShare's handleResult.
        share.handleResult(requestCode, resultCode, data);

    }

    /**
     * 预定场馆事件
     *
     * @param view
     */
    public void reserveBtnClick(View view) {
        // Venues that fail the status test only get a toast; for the others, ReserveActivity
        // receives the entity as an extra.
        if (!"0".equals(venueInfoEntity.getStatus()) && !"null".equals(venueInfoEntity.getStatus())) {
            showToast("抱歉,此场馆暂不支持预定");
        } else {
            Intent intent = new Intent(this, ReserveActivity.class);
            if (venueInfoEntity != null) {
                // 移除数据库管理对象后再传递
                venueInfoEntity.removeDBManager();
                // 然后传递
                intent.putExtra("venueInfoEntity", venueInfoEntity);
            }
            startActivity(intent);
        }
    }

    // 跳转到场馆活动
    public void gotoVenueActivityClick(View view) {
        // Opens AppointBallListActivity in venue mode, keyed by the loaded id or, failing that,
        // the intent id.
        Intent intent = new Intent(this, AppointBallListActivity.class);
        intent.putExtra("venueId", venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId());

        intent.putExtra("isVenueActivity", true);// 场馆活动
        startActivity(intent);
    }
    // 显示大图

    public void showImgDetailOnClick(View view) {
        // Only a non-empty cover URL opens the viewer, passed as a one-element urls array.
        String photoUrl = venueInfoEntity.getCoverImage();
        if (!TextUtils.isEmpty(photoUrl)) {
            Intent intent = new Intent(this, DisplayBigImgActivity.class);
            String[] svals = {photoUrl};
            intent.putExtra("urls", svals);
            startActivity(intent);
        }
    }

    /**
     * 拨打场馆电话
     */
    public void callPhoneClick(View view) {
        // The dialog is built once; its number text is copied from venueInfoEntity at that moment.
        if (callPhoneDialog == null) {
            callPhoneDialog = new Dialog(this, R.style.NobackDialog);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_call_phone, null);
            final TextView textView = (TextView) contentView.findViewById(R.id.call_phone_number);
            textView.setText(venueInfoEntity.getPhoneNo());

            contentView.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callPhoneDialog != null) {
                        callPhoneDialog.dismiss();
                    }
                    // Dashes are stripped before dialling, so "010-1234" becomes "0101234".
                    String phoneNumber = textView.getText().toString().replace("-", "");
                    SystemIntent.callPhoneIndirect(VenueDetailActivity.this, phoneNumber);
                }
            });
            contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callPhoneDialog != null) {
                        callPhoneDialog.dismiss();
                    }
                }
            });
            callPhoneDialog.setContentView(contentView);
        }
        callPhoneDialog.show();
    }

    /**
     * Set to false in onFetch once the fetched comment page is the last one.
     */
    private boolean hasMoreComment;

    /**
     * 关注场馆点击事件处理
     */
    public void attentionsClick() {
        // Logged-out users are sent to the login screen through an implicit action string;
        // otherwise the current follow flag is snapshotted so that setFollowing can choose its
        // endpoint.
        if (!isLogin) {
            Intent intent = new Intent("com.pelvevex.clientandroid.activities.mine.LoginActivity");
            startActivity(intent);
        }
        else {
            if (venueInfoEntity != null) {
                follow = venueInfoEntity.getFollow();
                // Sends venueId from the intent, not the loaded entity's id.
                setFollowing(venueId);
            }
        }
    }


    private void setFollowing(String id){

        // Posts type "0" and tid, going to SET_FOLLOW when follow is "0" and to DEL_FOLLOW when it
        // is "1"; any other value, null included, keeps SET_FOLLOW.
        try {

            RequestParams params = new RequestParams();

            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = null;
            json = new JSONObject();

            json.put("type", "0");

            json.put("tid", id + "");

            String URL = Constants.SET_FOLLOW;

            if ("0".equals(follow)) {
                URL = Constants.SET_FOLLOW;
            } else if ("1".equals(follow)) {
                URL = Constants.DEL_FOLLOW;
            }

            Log.e("devlog+follow", follow + "-----" + URL);

            HttpEntity entity = new StringEntity(json.toString(), "utf-8");

            Log.e("devlog+order1", json.toString());
            System.out.println("json:::::::::::::::::::::::::::::::::::::::"
                    + json.toString());
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();

            utils.send(HttpRequest.HttpMethod.POST, URL, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;

                            try {

                                int err = ClientRequestUtil.parseInt(result,
                                        "error_code");
                                String mes = ClientRequestUtil.parse(result, "error_message");

                                Log.e("devlog+error_aaa3", err + "" + "----"
                                        + mes.toString());
                                if (err == 0) {
                                    ToastUtils.shortShow(VenueDetailActivity.this, mes.toString());

                                    // Flips the snapshot, so "1" becomes "0" and anything else
                                    // becomes "1", then writes it to the entity, the VENUE_DETAIL
                                    // table and the icon so all three agree.
                                    follow = "1".equals(follow) ? "0" : "1";
                                    venueInfoEntity.setFollow(follow);
                                    BaseDBManager dbManager = DBManagerCreator.createDBManager(VenueDetailActivity.this, DBManagerCreator.DBManagerType.VENUE_DETAIL);
                                    ContentValues cv = new ContentValues();
                                    cv.put("follow", follow);
                                    dbManager.update(cv, new String[]{venueInfoEntity == null ? venueId : venueInfoEntity.getVenueId()});
                                    if ("0".equals(follow)) {
                                        setActionBarRightSecond(R.drawable.attention);
                                    } else {
                                        setActionBarRightSecond(R.drawable.attentioned);
                                    }

                                } else if (err == 20007) {

                                    Intent intent = new Intent(VenueDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.shortShow(getApplicationContext(),mes);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On network failure the flag and the icon stay unchanged.
                            System.out.print("进入HttpUtils失败");

                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    public void loadMoreComments(View view) {
        // Hands the tag list to CommentTotalActivity; list is null after onStop until processData
        // fills it again.
        Intent intent = new Intent(this, CommentTotalActivity.class);
        intent.putExtra("venue_id", venueId);
        intent.putExtra("list", (Serializable) list);
        startActivity(intent);
    }

    /**
     * 评论
     *
     * @param view
     */
    public void gotoComment(View view) {
        // Login is required; the dialog is built on first use and discarded after a submission.
        if (!isLogin) {
            Intent intent = new Intent("com.pelvevex.clientandroid.activities.mine.LoginActivity");
            startActivity(intent);
        } else {// 弹出对话框
            if (commentDialog == null) {
                commentDialog = new Dialog(this, R.style.NobackDialog);
                View contentView = getLayoutInflater().inflate(R.layout.dialog_item_comment, null);
                final TextView txtSubmit = (TextView) contentView.findViewById(R.id.item_comment_dialog_commit);

                final RatingBar ratingBar = (RatingBar) contentView.findViewById(R.id.item_comment_dialog_ratingBar);

                final EditText editText = (EditText) contentView.findViewById(R.id.item_comment_dialog_et);

                txtSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentDialog != null) {
                            String venueComment = editText.getText().toString();
                            // Empty text keeps the dialog open and shows a prompt.
                            if (TextUtils.isEmpty(venueComment)) {
                                showToast("请输入评论内容");
                            } else {
                                commentDialog.dismiss();
                                CommentEntity entity = new CommentEntity();
                                entity.setVenueComment(venueComment);
                                // The rating is sent as a string, so 3.5 becomes "3.5".
                                entity.setEvaluate(ratingBar.getRating() + "");
                                // Uses its own listener and casts any reply to StatusEntity; on
                                // success it clears commentEntities and reloads page pageIndex
                                // into this activity's onFetch.
                                TaskController.getInstance(VenueDetailActivity.this).submitComment(new FetchEntryListener() {
                                    @Override
                                    public void onFetch(Entity entity) {
                                        if (entity != null) {
                                            StatusEntity sEntity = (StatusEntity) entity;
                                            if (sEntity.success) {
                                                showToast("评论成功");
                                                commentEntities.clear();
                                                TaskController.getInstance(VenueDetailActivity.this).getCommentList(VenueDetailActivity.this, venueId, "" + pageIndex, "10");
                                            }
                                        }
                                    }
                                }, entity, venueId);

                                // Set to null right after the submission is queued, so the next
                                // tap inflates a new, empty dialog.
                                commentDialog = null;
                            }
                        }
                    }
                });
                commentDialog.setContentView(contentView);
            }
            commentDialog.show();
        }
    }


    /**
     * 跳转到场馆位置
     *
     * @param view
     */
    public void locationClick(View view) {
        // Passes the user's stored position from MyApplication and, once an entity exists, a
        // VenuePositionEntity holding the venue's name, coordinates, address and integer type.
        Intent intent = new Intent(this, VenueLocationActivity.class);
        intent.putExtra("from", "venueDetail");
        intent.putExtra("lat", MyApplication.latitude);
        intent.putExtra("lng", MyApplication.lontitude);
        if (venueInfoEntity != null) {
            VenuePositionEntity venue = new VenuePositionEntity();
            venue.setTitle(venueInfoEntity.getVenueName());
            venue.setLat(venueInfoEntity.getLatitude());
            venue.setLang(venueInfoEntity.getLongitude());
            venue.setAddress(venueInfoEntity.getAddress());
            venue.setType(ParseUtil.stoi(venueInfoEntity.getVenueType()));
            intent.putExtra("venueMessage", venue);
        }
        startActivity(intent);
    }

}
