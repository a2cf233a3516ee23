/*
 * Shows the details of a ball game the user started, and lets the user edit it or call the people
 * who signed up. initActivity reads the intent extras, sets up the action bar and layout, then
 * calls init. init hides four views and either renders at once through initView, when an
 * ActivityEntity came with the intent, or fetches the detail by activityId with this class as the
 * listener, whose onFetch then renders. The edit button opens StartAppointBallActivity with
 * request code 200. On return, onActivityResult fetches the detail again and reruns init.
 * activityEntity is the state that all of these paths read and replace.
 */
package com.pelvevex.clientandroid.activities.appointball;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kd.domain.MyActivityBean;
import com.kd.utils.ExitTools;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.UserEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements FetchEntryListener so the screen itself receives the detail fetched by init when no
 * entity was passed in.
 */
public class MyAppointBallDetailActivity extends BaseActivity implements FetchEntryListener {

    /**
     * Null until it is supplied by the intent or a fetch; initView dereferences it without checks,
     * so initView must only run after it is set.
     */
    private ActivityEntity activityEntity;
    private MyActivityBean.ActivityBean activityBean;
    private String message;//为"1"时隐藏修改约球信息的按钮
    private String venueId;
    private String activityId;
    /**
     * Created on the first tap and reused for every later tap; only its content view is replaced.
     */
    private Dialog callPhoneDialog;
    /**
     * The value "1" makes the map row unclickable in initView.
     */
    private String tag;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ExitTools.addActivityToList.add(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are optional; each is used only if it has the expected type.
            Serializable entity = intent.getSerializableExtra("activityEntity");
            Serializable beanExtra = intent.getSerializableExtra("ActivityBean");
            activityId = intent.getStringExtra("activityId");
            message = intent.getStringExtra("message");
            tag = intent.getStringExtra("tag");
            if (entity != null && entity instanceof ActivityEntity)
                activityEntity = (ActivityEntity) entity;
            if(beanExtra !=null && beanExtra instanceof MyActivityBean.ActivityBean)
            {
                // The bean's activity_id replaces any id passed as the "activityId" extra, so the
                // bean wins when both are present.
                activityBean=(MyActivityBean.ActivityBean)beanExtra;
                activityId=activityBean.activity_id;

                LogHelper.e("testuser重新加载+++00", "" + activityId);
            }

            venueId = intent.getStringExtra("venueId");
        }
        // message must be read before initActionBar, which uses it to decide whether to show the
        // edit icon; init must follow setContentView because it looks up views.
        initActionBar();
        setContentView(R.layout.activity_appoint_ball);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.print("==requestCode" + requestCode + " +resultCode" + resultCode);
        // Only request code 200, the edit screen, is handled. resultCode is ignored, so the detail
        // is fetched again even when editing was cancelled.
        switch (requestCode) {
            case 200://用来刷新activityEntity
                showLoading(true);
                TaskController.getInstance(MyAppointBallDetailActivity.this).getActivityDetail(new FetchEntryListener() {
                    @Override
                    public void onFetch(Entity entity) {
                        showLoading(false);
                        if (entity != null && entity instanceof ActivityEntity) {
                            // Going through init rather than initView hides the four views again
                            // before the screen is redrawn. A null or non-ActivityEntity response
                            // only hides the loading state and leaves the old content shown.
                            activityEntity = (ActivityEntity) entity;
                            init();
                        }
                    }
                }, activityEntity.getActivityId());
                break;
        }

    }

    private void initActionBar() {
        setActionBarTitle("我发起的约球详情");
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
                // The editor opens only when the entity is loaded and its sign-up list is null or empty.
                // Every other case shows the toast instead.
                if (activityEntity != null) {
                    //进入到修改状态
                    ArrayList<UserEntity> signupedUsers = activityEntity.getSignupedUsers();
                    if (signupedUsers == null || signupedUsers.isEmpty()) {
                        Intent intent = new Intent(MyAppointBallDetailActivity.this, StartAppointBallActivity.class);
                        intent.putExtra("activityEntity", activityEntity);
                        // Request code 200 is the one onActivityResult matches in order to reload
                        // after editing.
                        startActivityForResult(intent, 200);
                        return;
                    }

                }
                showToast("抱歉，已有人报名，无法修改活动信息");

            }
        });

        Log.e("testuser+messaa", "" + message);
        if (message != null && "1".equals(message)) {
            // Only the icon is removed; the right-click listener set above stays attached.
            setActionBarRightImg(null);

        } else {
            setActionBarRightImg(R.drawable.my_appoint_ball_edit);

        }


    }


    private void init() {
        // These views are hidden on every init call, and nothing in this class makes them visible
        // again.
        View[] views = this.getView(R.id.rl_start_user_info, R.id.appoint_ball_commit, R.id.view_divider, R.id.ll_comment);
        for (int i = 0; i < views.length; i++)
            views[i].setVisibility(View.GONE); //隐藏组件
        if (activityEntity != null) {
            initView();
        } else {
            showLoading(true);
            // The response arrives in this class's onFetch, which calls initView directly rather
            // than init.
            TaskController.getInstance(this).getActivityDetail(this, activityId);
            LogHelper.e("testuser重新加载+++11","");
        }
    }

    private void initView() {
        //判断是否能看地图
        if("1".equals(tag))
        {
            // Only clicks are disabled; the row stays visible.
            findViewById(R.id.ll_appoint_map).setClickable(false);

        }
        TextView tv_status = (TextView) getView(R.id.tv_is_appoint);
        tv_status.setVisibility(View.VISIBLE);
        String status = activityEntity.getStatus();//活动的状态。0表示报名中、1报名暂停
        String signupEndTime = activityEntity.getSignupEndTime();
        // A passed deadline takes priority over the status code. For example, status "0" with a
        // signupEndTime earlier than now shows "已截止" in red, not "报名中". With an empty end time, or
        // a status other than "0"/"1" before the deadline, the label keeps its layout text.
        if (!TextUtils.isEmpty(signupEndTime)) {
            long time = DateUtils.getMillis2(signupEndTime);
            long now = DateUtils.getNow();
            if (now >= time) {
                tv_status.setText("已截止");
                tv_status.setTextColor(getResources().getColor(R.color.customRed));
            } else if ("1".equals(status)) {
                tv_status.setText("报名已暂停");
                tv_status.setTextColor(getResources().getColor(R.color.customRed));

            } else if ("0".equals(status)) {
                tv_status.setText("报名中");
                tv_status.setTextColor(getResources().getColor(R.color.customGreen));
            }
        }


        //设置发起者
        String username = activityEntity.getNickname();
        TextView textView = (TextView) getView(R.id.appoint_ball_username);
        // An empty nickname or the literal text "null" gets a random number appended to a fixed
        // prefix. A new number is drawn on each initView call, so the shown name can change after
        // a refresh.
        if (TextUtils.isEmpty(username) || "null".equals(username))
            username = "KD" + (new Random()).nextInt(Integer.MAX_VALUE);
        textView.setText(username);


        // The download finishes through a callback. On failure the default avatar resource is
        // shown instead, and both paths pass the bitmap through Tools.transBitmapWithCircle before
        // setting it on the same ImageView.
        MyApplication.downloader.download(activityEntity.getAvatar(), new ImageDownloadStateListener() {
            @Override
            public void loading() {

            }

            @Override
            public void loadSuccess(Bitmap bitmap, String url) {
                Bitmap roundedBitmap = Tools.transBitmapWithCircle(MyAppointBallDetailActivity.this, bitmap, 10);
                ImageView imageView = (ImageView) getView(R.id.appoint_ball_img);
                imageView.setImageBitmap(roundedBitmap);
            }

            @Override
            public void loadFailed() {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_avatar_default);
                bitmap = Tools.transBitmapWithCircle(MyAppointBallDetailActivity.this, bitmap, 10);
                ImageView imageView = (ImageView) getView(R.id.appoint_ball_img);
                imageView.setImageBitmap(bitmap);


            }
        });


        TextView tv_start_time = (TextView) getView(R.id.appoint_ball_start_ball_time);
        tv_start_time.setText("活动时间: " + DateUtils.formatDateTime(activityEntity.getStartTime(), activityEntity.getEndTime()));

        TextView tv_big_title = (TextView) getView(R.id.appoint_ball_big_title);
        tv_big_title.setText(activityEntity.getActivityName());

        TextView tv_title = (TextView) getView(R.id.appoint_ball_title);
        tv_title.setText(activityEntity.getDetail());

        TextView tv_signup_time = (TextView) getView(R.id.appoint_ball_signup_time);
        tv_signup_time.setText("报名截止: " + DateUtils.formatDateTime(activityEntity.getSignupEndTime()));

        TextView tv_address = (TextView) getView(R.id.appoint_ball_address);
        tv_address.setText("地址: " + activityEntity.getAddress());

        TextView tv_price = (TextView) getView(R.id.appoint_ball_price);
        tv_price.setText("费用: " + activityEntity.getPrice() + "元/人");

        TextView tv_level = (TextView) getView(R.id.appoint_ball_level);
        tv_level.setText("活动级别: " + activityEntity.getLevel());

        TextView tv_sport_way = (TextView) getView(R.id.appoint_ball_sport_way);
        tv_sport_way.setText("活动方式: " + activityEntity.getWay());

        TextView tv_sport_detail = (TextView) getView(R.id.appoint_ball_sport_detail);
        tv_sport_detail.setText("备注: " + activityEntity.getIntroduce());

        TextView tv_type = (TextView) getView(R.id.appoint_ball_type);
        // The activity type string is parsed to an int and used as an index into
        // ConstData.VENUE_TYPE.
        tv_type.setText("【" + ConstData.VENUE_TYPE[ParseUtil.stoi(activityEntity.getActivityType())] + "】");


        TextView tv_signup_number = (TextView) getView(R.id.appoint_ball_signup_number_struct);
        ArrayList<UserEntity> tem = activityEntity.getSignupedUsers();
        // Produces signed-up count / capacity, plus a sex suffix. For example, 3 users, signup
        // number "10" and sex "1" give "3/10(女)". A null list counts as 0, and a sex other than
        // "0" or "1" adds no suffix.
        tv_signup_number.setText((tem != null ? tem.size() : 0) + "/" + activityEntity.getSignupNumber() + ("0".equals(activityEntity.getSex()) ? "(男)" : ("1".equals(activityEntity.getSex()) ? "(女)" : "")));

        //填充scrollView中的view内容
        ArrayList<UserEntity> signupedUsers = activityEntity.getSignupedUsers();
        ((LinearLayout) getView(R.id.appoint_ball_signup_layout)).removeAllViews();
        // The container was just emptied, so repeated initView calls rebuild the rows instead of
        // adding duplicates.
        if (signupedUsers != null && signupedUsers.size() > 0) {
            for (int i = 0; i < signupedUsers.size(); i++) {
                addViewToScrollView(signupedUsers.get(i), i);
            }
        } else {
            // A null user tells addViewToScrollView to show the "no one signed up" placeholder;
            // the -1 index is not used on that path.
            addViewToScrollView(null, -1);
        }

    }

    /**
     * Adds one centered TextView to the sign-up container. For a null user it clears the container
     * and shows the placeholder text. Otherwise the row shows the nickname, with the same random
     * fallback as the starter's, opens the call dialog when tapped, and receives its avatar later
     * as a top drawable.
     */
    private void addViewToScrollView(final UserEntity userEntity, final int index) {

        LinearLayout layout = (LinearLayout) getView(R.id.appoint_ball_signup_layout);
        final TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        if (userEntity == null) {
            textView.setText("暂无人报名！");
            textView.setTextColor(getResources().getColor(R.color.textNomalColor));
            textView.setTextSize(14);
            layout.removeAllViews();
            layout.addView(textView);
        } else {
            String username = userEntity.getNickname();
            if (TextUtils.isEmpty(username) || "null".equals(username))
                username = "KD" + (new Random()).nextInt(Integer.MAX_VALUE);
            textView.setText(username);
            textView.setTextColor(getResources().getColor(R.color.textNomalColor));
            textView.setTextSize(14);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCallDialog(userEntity, index);
                }
            });

            MyApplication.downloader.download(userEntity.getAvatar(), new ImageDownloadStateListener() {
                @Override
                public void loading() {

                }

                @Override
                public void loadSuccess(Bitmap bitmap, String url) {
                    Bitmap circleBitmap = Tools.transCircleBitmap(bitmap);
                    Drawable drawable = new BitmapDrawable(getResources(), circleBitmap);
                    // setCompoundDrawables draws using the drawable's own bounds, so without
                    // setBounds the avatar would have zero size; here it is 50dp square.
                    drawable.setBounds(0, 0, Tools.dp2px(MyAppointBallDetailActivity.this, 50), Tools.dp2px(MyAppointBallDetailActivity.this, 50));
                    textView.setCompoundDrawables(null, drawable, null, null);
                }

                @Override
                public void loadFailed() {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_avatar_default);
                    bitmap = Tools.transCircleBitmap(bitmap);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setBounds(0, 0, Tools.dp2px(MyAppointBallDetailActivity.this, 50), Tools.dp2px(MyAppointBallDetailActivity.this, 50));
                    textView.setCompoundDrawables(null, drawable, null, null);

                }
            });
            textView.setCompoundDrawablePadding(5);
            // The row is added before its avatar arrives; the download callbacks update this same
            // final textView afterwards.
            layout.addView(textView);
        }


    }


    /**
     * The content is inflated fresh on each call, so the shown number and the call button both
     * refer to the user who was tapped, even though the dialog object is reused.
     */
    private void showCallDialog(final UserEntity userEntity, int index) {
        if (callPhoneDialog == null) {
            callPhoneDialog = new Dialog(this, R.style.NobackDialog);
        }
        View contentView = getLayoutInflater().inflate(R.layout.dialog_call_phone, null);
        TextView tv_phone_number = (TextView) contentView.findViewById(R.id.call_phone_number);
        tv_phone_number.setText(userEntity.getPhone());
        contentView.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callPhoneDialog != null)
                    callPhoneDialog.dismiss();
                // The dialog is dismissed first, and then the number is handed to
                // SystemIntent.callPhoneIndirect.
                SystemIntent.callPhoneIndirect(MyAppointBallDetailActivity.this, userEntity.getPhone());
            }
        });
        contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callPhoneDialog != null) {
                    callPhoneDialog.dismiss();
                }
            }
        });
        callPhoneDialog.setContentView(contentView);
        callPhoneDialog.show();
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        if (entity != null && entity instanceof ActivityEntity) {
            activityEntity = (ActivityEntity) entity;
            initView();

            LogHelper.e("testuser重新加载+++22","");
        }

    }

    public void onAppLocation(View v) {

    }


}
