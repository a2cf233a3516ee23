/*
 * Shows the detail screen for one ball appointment. On each resume it asks TaskController for the
 * activity's details, and onFetch fills the header, times, price, signup count, signed-up users
 * and comments, then sets the commit button's text and state from the signup and order status.
 * Comments go through a dialog that is built only when first needed, and a successful comment is
 * appended to the list on the device. Signing up or paying opens ApplyMatchPayActivity, and
 * logged-out users are sent to the login screen. The share helper is configured after each detail
 * load and also receives activity results.
 */
package com.pelvevex.clientandroid.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.UserEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own FetchEntryListener, so the detail request started in onResume reports
 * back through onFetch below. onFetch branches on the runtime type of the entity it receives.
 */
public class AppointBallDetailActivity extends BaseActivity implements
        FetchEntryListener {

    /**
     * Starts as true and is only changed by onFetch, from the activity's isSignuped field. Until a
     * detail load finishes, onBackPressed therefore reports the user as signed up.
     */
    private boolean isSignuped = true;
    private Boolean isSigued;
    private String activityId;
    /**
     * May be set from the launching intent, and is replaced by the fetched entity in onFetch. The
     * comment, call, appoint and share actions all read this field.
     */
    private ActivityEntity activityEntity;
    /**
     * Built only when first needed and reused while the user has not submitted. After a submit it
     * is set to null so that the next tap builds a fresh dialog with an empty text field.
     */
    private Dialog commentDialog;
    private Dialog callPhoneDialog;
    private UmengShare share;
    private String[] split;
    /**
     * Adapter for the comment ListView, bound to commentEntities in init. The list is changed in
     * place (add, clear, addAll) and notifyDataSetChanged is then called, so the ListView sees new
     * rows.
     */
    private SimpleListsAdapter<CommentEntity> adapter;
    private ArrayList<CommentEntity> commentEntities;


    /**
     * Reads the activity id and an optional ActivityEntity from the intent. The instanceof check
     * skips an extra that is missing or of another type. setContentView runs before init because
     * init looks up the comment ListView.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        Intent intent = getIntent();
        if (intent != null) {
            activityId = intent.getStringExtra("activityId");
            Serializable serializable = intent
                    .getSerializableExtra("activityEntity");
            if (serializable != null && (serializable instanceof ActivityEntity))
                activityEntity = (ActivityEntity) serializable;
        }

        setContentView(R.layout.activity_appoint_ball);
        init();
    }

    /**
     * Creates the share helper and wires the comment ListView to an empty list. Comments loaded
     * later in onFetch refill that same list.
     */
    private void init() {
        share = new UmengShare(AppointBallDetailActivity.this);

        ListView commentListView = (ListView) getView(R.id.appoint_ball_comments_lst);
        commentEntities = new ArrayList<CommentEntity>();
        adapter = new SimpleListsAdapter<CommentEntity>(AppointBallDetailActivity.this, SimpleListsAdapter.LIST_TYPES.COMMENT_LIST);
        adapter.bindData(commentEntities);
        commentListView.setAdapter(adapter);
    }

    /**
     * Runs on first show and again after returning from the pay or login screens, so the details
     * are refetched each time. The signed-up user row is emptied first, because onFetch appends
     * one view per user and would duplicate them otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout commitedUsername = (LinearLayout) getView(R.id.appoint_ball_signup_layout);
        commitedUsername.removeAllViews();
        showLoading(true);
        // Chooses the id to request. If the intent gave no activityId but did carry an entity, the
        // entity's id is used; in every other case activityId is used as given. For example, with
        // activityId null and an entity whose id is "42", "42" is requested.
        TaskController
                .getInstance(AppointBallDetailActivity.this)
                .getActivityDetail(
                        AppointBallDetailActivity.this,
                        TextUtils.isEmpty(
                                activityId) && activityEntity != null ? activityEntity
                                .getActivityId() : activityId);
    }

    /**
     * 评论
     *
     * @param view
     */
    public void gotoCommentOnClick(View view) {
        // A user who is not logged in goes to the login screen, opened through an action-string
        // intent, and no dialog is shown.
        if (!isLogin) {
            startActivity(new Intent(
                    "com.pelvevex.clientandroid.activities.LoginActivity"));
            return;
        }
        if (commentDialog == null) {
            commentDialog = new Dialog(AppointBallDetailActivity.this, R.style.NobackDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_item_comment, null);
            TextView txtSubmit = (TextView) dialogView
                    .findViewById(R.id.item_comment_dialog_commit);
            RatingBar ratingBar = (RatingBar) dialogView
                    .findViewById(R.id.item_comment_dialog_ratingBar);
            final EditText editText = (EditText) dialogView
                    .findViewById(R.id.item_comment_dialog_et);
            txtSubmit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The null check skips the work when the dialog reference has already been
                    // cleared by an earlier submit.
                    if (commentDialog != null) {
                        final String venueComment = editText.getText().toString();
                        // An empty comment shows a toast and keeps the dialog open so the user can
                        // type. Anything else dismisses the dialog and sends the comment.
                        if (TextUtils.isEmpty(venueComment))
                            showToast("请输入评论内容");
                        else {
                            commentDialog.dismiss();
                            // The comment request uses its own anonymous listener, so its
                            // StatusEntity never reaches this activity's onFetch. The activity's
                            // id is taken from the entity when present, otherwise from activityId.
                            TaskController.getInstance(
                                    AppointBallDetailActivity.this).commentActivityComment(new FetchEntryListener() {

                                @Override
                                public void onFetch(Entity entity) {
                                    if (entity != null) {
                                        StatusEntity commentEntity = (StatusEntity) entity;
                                        // Only a successful status adds the comment. Nothing is
                                        // shown when the status fails or the entity is null.
                                        if (commentEntity.success) {
                                            showToast("评论成功");
                                            // Builds the new row on the device from the typed
                                            // text, the stored nickname (UserInfo[1]), the stored
                                            // avatar (UserInfo[2]) and DateUtils.getDate(0) as its
                                            // time. The list then updates without refetching the
                                            // activity.
                                            CommentEntity object = new CommentEntity();
                                            object.setVenueComment(venueComment);
                                            object.setNickname(SharedPreferenceUtils.readInfo(
                                                    AppointBallDetailActivity.this,
                                                    ConstData.UserInfo[1]).toString());
                                            object.setAvatar(SharedPreferenceUtils.readInfo(
                                                    AppointBallDetailActivity.this,
                                                    ConstData.UserInfo[2]).toString());
                                            object.setCommitTime(DateUtils.getDate(0));
                                            commentEntities.add(object);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }, activityEntity != null ? activityEntity.getActivityId() : activityId, venueComment);

                            // Dropping the reference makes the next gotoCommentOnClick inflate a
                            // new dialog. Without this, the old text would still be in the field.
                            commentDialog = null;
                        }
                    }

                }
            });
            commentDialog.setContentView(dialogView);
        }
        commentDialog.show();

    }

    /**
     * Does nothing until an activity entity is available. The dialog is built once and shows the
     * number taken from the entity's username field at that time.
     */
    public void callPhoneClick(View view) {
        if (activityEntity != null) {
            if (callPhoneDialog == null) {
                callPhoneDialog = new Dialog(AppointBallDetailActivity.this, R.style.NobackDialog);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_call_phone, null);
                final TextView textView = (TextView) dialogView.findViewById(R.id.call_phone_number);
                textView.setText(activityEntity.getUsername());
                dialogView.findViewById(R.id.call_phone_call).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callPhoneDialog != null) {
                            callPhoneDialog.dismiss();
                        }
                        // Reads the number back from the TextView and strips dashes before
                        // dialing. For example, "138-0000-0000" becomes "13800000000".
                        String text = textView.getText().toString();
                        text = text.replace("-", "");
                        SystemIntent.callPhoneIndirect(AppointBallDetailActivity.this, text);

                    }
                });
                dialogView.findViewById(R.id.call_phone_cancel).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callPhoneDialog != null) {
                            callPhoneDialog.dismiss();
                        }
                    }
                });
                callPhoneDialog.setContentView(dialogView);
            }
            callPhoneDialog.show();
        }
    }

    /**
     * Adds one entry to the signed-up user row. A null user adds a single prompt line instead,
     * which onFetch uses when no one has signed up yet.
     */
    private void addViewToScrollView(UserEntity userEntity) {

        LinearLayout commitedUsername = (LinearLayout) getView(R.id.appoint_ball_signup_layout);
        final TextView txt = new TextView(this);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 10);
        lp.gravity = Gravity.CENTER;
        txt.setLayoutParams(lp);
        txt.setGravity(Gravity.CENTER);


        if (userEntity == null) {
            // Changes the shared LayoutParams object already attached to txt, so the prompt gets
            // wider margins (20 instead of 10). It also takes effect because it happens before the
            // view is added.
            lp.setMargins(20, 20, 20, 20);
            txt.setText("快来报名啊， 你是第一个哦！");
            txt.setTextColor(getResources().getColor(R.color.textNomalColor));
            txt.setTextSize(14);
            commitedUsername.addView(txt);

        } else {
            String nickname = userEntity.getNickname();
            // A missing nickname, or the literal text "null", is replaced by "KD" plus a random
            // non-negative int. The name can therefore differ on each load.
            if (TextUtils.isEmpty(nickname) || "null".equals(nickname))
                nickname = "KD"
                        + new Random().nextInt(Integer.MAX_VALUE);
            txt.setText(nickname);
            txt.setTextColor(getResources().getColor(R.color.textNomalColor));
            txt.setTextSize(14);
            // The avatar is downloaded asynchronously while the TextView is added right away. The
            // image is attached on top of the name when the download finishes or fails.
            MyApplication.downloader.download(
                    userEntity.getAvatar(),
                    new ImageDownloadStateListener() {

                        @Override
                        public void loading() {
                        }

                        @Override
                        public void loadSuccess(Bitmap bitmap, String path) {
                            Bitmap bit = Tools.transBitmapWithCircle(
                                    AppointBallDetailActivity.this,
                                    bitmap, 10);
                            Drawable drawable = new BitmapDrawable(
                                    getResources(),
                                    bit);
                            // setCompoundDrawables only draws a drawable that has bounds, so the
                            // rounded avatar is given a 50dp by 50dp box first.
                            drawable.setBounds(0, 0,
                                    Tools.dp2px(AppointBallDetailActivity.this, 50),
                                    Tools.dp2px(AppointBallDetailActivity.this, 50));
                            txt.setCompoundDrawables(null, drawable, null,
                                    null);
                        }

                        @Override
                        public void loadFailed() {
                            Bitmap bitmap = BitmapFactory
                                    .decodeResource(
                                            getResources(),
                                            R.drawable.user_avatar_default);
                            bitmap = Tools
                                    .transBitmapWithCircle(
                                            AppointBallDetailActivity.this,
                                            bitmap, 10);
                            Drawable drawable = new BitmapDrawable(
                                    getResources(), bitmap);
                            drawable.setBounds(
                                    0,
                                    0,
                                    Tools.dp2px(
                                            AppointBallDetailActivity.this,
                                            50),
                                    Tools.dp2px(
                                            AppointBallDetailActivity.this,
                                            50));
                            txt.setCompoundDrawables(null,
                                    drawable, null, null);
                        }
                    });
            txt.setCompoundDrawablePadding(5);
            commitedUsername.addView(txt);

        }


    }

    /**
     * Sets the title and the back and share buttons. The share listener reads the share field when
     * clicked, and by then init has assigned it even though init runs later in setup.
     */
    private void initActionBar() {
        setActionBarTitle("约球详情");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setOnActionBarRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                share.showCustomUI(true);

            }
        });
        setActionBarRightImg(R.drawable.venue_sharebutton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share helper so it can finish share flows started
        // from this screen.
        share.handleResult(requestCode, resultCode, data);
    }

    /**
     * Before leaving, records the current signup state in the static
     * AppointBallListActivity.isStartNewActivity flag: true when signed up (or before any detail
     * load), false otherwise.
     */
    @Override
    public void onBackPressed() {
        if (isSignuped) {
            AppointBallListActivity.isStartNewActivity = true;
        } else {
            AppointBallListActivity.isStartNewActivity = false;
        }
        super.onBackPressed();
    }

    /**
     * Logged-out users go to LoginActivity. Otherwise the current entity is sent to the pay screen
     * with isFromActivityDetail set to true.
     */
    public void appointOnClick(View view) {
        if (!isLogin) {
            Intent intent = new Intent(AppointBallDetailActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(AppointBallDetailActivity.this, ApplyMatchPayActivity.class);
            intent.putExtra("activityEntity", activityEntity);
            intent.putExtra("isFromActivityDetail", true);
            startActivity(intent);
        }
    }

    /**
     * Called with the detail request's result. An ActivityEntity fills the whole screen. A
     * StatusEntity that reports success opens the pay screen with its orderGroupId as the
     * signupId. A null entity only hides the loading indicator.
     */
    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        if (entity != null)
            if (entity instanceof ActivityEntity) {
                ActivityEntity activityEntity = (ActivityEntity) entity;

                // Replaces the intent-supplied entity, so later clicks and the share setup use the
                // fresh server data.
                this.activityEntity = activityEntity;
                String nickname = activityEntity.getNickname();
                TextView txtNick = (TextView) getView(R.id.appoint_ball_username);
                if (TextUtils.isEmpty(nickname) || "null".equals(nickname)) {
                    nickname = "KD" + new Random().nextInt(Integer.MAX_VALUE);
                }
                txtNick.setText(nickname);

                // The organizer's avatar is loaded asynchronously and rounded with radius 10
                // before being shown. A failed download shows the bundled default avatar instead.
                MyApplication.downloader.download(
                        activityEntity.getAvatar(),
                        new ImageDownloadStateListener() {

                            @Override
                            public void loading() {

                            }

                            @Override
                            public void loadSuccess(Bitmap bitmap, String path) {
                                Bitmap bit = Tools.transBitmapWithCircle(
                                        AppointBallDetailActivity.this,
                                        bitmap, 10);

                                ImageView imageView = (ImageView) getView(R.id.appoint_ball_img);
                                imageView.setImageBitmap(bit);
                            }

                            @Override
                            public void loadFailed() {
                                Bitmap bitmap1 = BitmapFactory
                                        .decodeResource(
                                                getResources(),
                                                R.drawable.user_avatar_default);
                                bitmap1 = Tools
                                        .transBitmapWithCircle(
                                                AppointBallDetailActivity.this,
                                                bitmap1, 10);

                                ImageView imageView = (ImageView) getView(R.id.appoint_ball_img);
                                imageView.setImageBitmap(bitmap1);
                            }
                        });
                ((TextView) getView(R.id.appoint_ball_start_ball_time))
                        .setText("活动时间: "
                                + DateUtils.formatDateTime(
                                activityEntity.getStartTime(),
                                activityEntity.getEndTime()));

                ((TextView) getView(R.id.appoint_ball_big_title))
                        .setText(activityEntity.getActivityName());
                ((TextView) getView(R.id.appoint_ball_title))
                        .setText(activityEntity.getDetail());
                ((TextView) getView(R.id.appoint_ball_signup_time))
                        .setText("报名截止: "
                                + DateUtils.formatDateTime(activityEntity
                                .getSignupEndTime()));

                ((TextView) getView(R.id.appoint_ball_address))
                        .setText("地址: " + activityEntity.getAddress());
                ((TextView) getView(R.id.appoint_ball_price)).setText("费用: "
                        + activityEntity.getPrice() + "元/人");


                // The discount suffix appears only when the value is not empty, not the text
                // "null" and not "0". For example, a discount of "5" appends a red span after the
                // price text "费用: ...元/人".
                if (!TextUtils.isEmpty(activityEntity.getDiscount()) && !"null".equals(activityEntity.getDiscount()) && !"0".equals(activityEntity.getDiscount())) {
                    String text = "(e运动优惠" + activityEntity.getDiscount() + "元)";
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.nCustomRed));
                    builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((TextView) getView(R.id.appoint_ball_price)).append(builder);
                }


                ((TextView) getView(R.id.appoint_ball_level))
                        .setText("活动级别: " + activityEntity.getLevel());
                ((TextView) getView(R.id.appoint_ball_sport_way))
                        .setText("活动方式: " + activityEntity.getWay());
                // Appends the ball-provided note only when the equipment field is exactly "是".
                if (!TextUtils.isEmpty(activityEntity.getEquipment())) {
                    if ("是".equals(activityEntity.getEquipment())) {
                        ((TextView) getView(R.id.appoint_ball_sport_way)).append("(提供用球)");
                    }
                }
                ((TextView) getView(R.id.appoint_ball_sport_detail))
                        .setText("备注: " + activityEntity.getIntroduce());
                ((TextView) getView(R.id.appoint_ball_sport_detail)).setVisibility(View.GONE);
                ((TextView) getView(R.id.appoint_ball_type)).setText("【"
                        + ConstData.VENUE_TYPE[ParseUtil.stoi(activityEntity
                        .getActivityType())] + "】");

                // If the current time is at or past the signup end time, the commit button is
                // disabled and greyed out. The order-status handling below runs later and can
                // still turn it into an enabled "支付" button for a user with a payable order.
                String endTime = activityEntity.getSignupEndTime();
                if (!TextUtils.isEmpty(endTime)) {
                    long millis2 = DateUtils.getMillis2(endTime);
                    if (DateUtils.getNow() >= millis2) {
                        ((TextView) getView(R.id.appoint_ball_commit)).setText("报名已截止");
                        getView(R.id.appoint_ball_commit).setEnabled(false);
                        getView(R.id.appoint_ball_commit)
                                .setBackgroundResource(
                                        R.drawable.reserve_confirm_button_cant_click_bg);
                    }
                }
                ((TextView) getView(R.id.appoint_ball_signup_number_struct))
                        .setTextColor(getResources().getColor(
                                R.color.nCustomRed));
                ((TextView) getView(R.id.appoint_ball_signup_number_struct))
                        .setText(activityEntity.getSignupedNumber()
                                + "/"
                                + activityEntity.getSignupNumber()
                                + (("0".equals(activityEntity.getSex())) ? "(男)" : ("1".equals(activityEntity.getSex())) ? "(女)" : ""));


                // Adds one view per signed-up user. A null or empty list adds the single prompt
                // entry instead. The row was emptied in onResume before this request.
                ArrayList<UserEntity> userEntities = activityEntity
                        .getSignupedUsers();
                if (userEntities != null && userEntities.size() > 0) {
                    for (int i = 0; i < userEntities.size(); i++) {
                        addViewToScrollView(userEntities.get(i));
                    }
                } else {
                    addViewToScrollView(null);
                }

                Object object = SharedPreferenceUtils.readInfo(AppointBallDetailActivity.this, ConstData.UserInfo[1]);
                if (object != "") {
                    String str = (String) object;
                }
                // The shared list is replaced only when the server sends at least one comment. An
                // empty or null list keeps whatever rows are already shown.
                ArrayList<CommentEntity> commentEntities = activityEntity.getCommentEntities();
                if (commentEntities != null && commentEntities.size() > 0) {
                    this.commentEntities.clear();
                    this.commentEntities.addAll(commentEntities);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // A signed-up user's button follows the order status. "1" becomes an enabled pay
                // button that passes the order id as signupId; "2" shows paid and "3" shows
                // refunding, both disabled. Any other status leaves the button unchanged.
                if ("1".equals(activityEntity.getIsSignuped())) {
                    final TextView txt = (TextView) getView(R.id.appoint_ball_commit);
                    String status = activityEntity.getOrderStatus();
                    if ("1".equals(status)) {
                        txt.setText("支付");
                        txt.setEnabled(true);
                        txt.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AppointBallDetailActivity.this, ApplyMatchPayActivity.class);
                                isSigued = true;
                                intent.putExtra("signupId", activityEntity.getOrderId());
                                intent.putExtra("activityEntity", activityEntity);
                                startActivity(intent);
                            }
                        });
                    } else if ("2".equals(status)) {
                        txt.setText("已支付");
                        txt.setEnabled(false);
                    } else if ("3".equals(status)) {
                        txt.setText("退款中");
                        txt.setEnabled(false);
                    }

                    isSignuped = true;
                } else {
                    isSignuped = false;
                    final TextView txt = (TextView) getView(R.id.appoint_ball_commit);
                    if (activityEntity.getSignupNumber().equals(
                            activityEntity.getSignupedNumber())) {
                        final TextView txtSignup = (TextView) getView(R.id.appoint_ball_commit);
                        txtSignup.setText("报名人数已满");
                        txtSignup.setEnabled(false);
                        txtSignup
                                .setBackgroundResource(R.drawable.reserve_confirm_button_cant_click_bg);
                    }
                }
                // Share content is set up only after a successful detail load, so the share button
                // has nothing prepared until the first fetch completes.
                ShareUtils.initShare(AppointBallDetailActivity.this, share, ShareUtils.SHARE_TYPE.ACTIVITY_DETAIL, activityEntity == null ? activityId : activityEntity.getActivityId());
                ShareUtils.share(AppointBallDetailActivity.this, ShareUtils.SHARE_TYPE.ACTIVITY);
            } else if (entity instanceof StatusEntity) {
                StatusEntity status = (StatusEntity) entity;
                if (status.success) {
                    isSigued = true;
                    Intent intent = new Intent(AppointBallDetailActivity.this, ApplyMatchPayActivity.class);
                    intent.putExtra("signupId", status.orderGroupId);
                    intent.putExtra("activityEntity", activityEntity);
                    startActivity(intent);
                }
            }
    }
}
