/*
 * Shows the detail page of one competition and lets the user share it, call its phone number, see
 * who has signed up, and start signing up or paying. The competition comes from the launching
 * intent, either as an entity or as a bare id. It is fetched again from the server on every
 * resume, and onFetch fills the views and sets the label and enabled state of the confirm button.
 * One UmengShare instance serves the action-bar share button, onActivityResult and ShareUtils. The
 * public View handlers read competitionEntity, so they depend on the intent or a completed fetch
 * having set it.
 */
package com.pelvevex.clientandroid.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CompetitionEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.StringUtils;
import com.bradetor.net_controller_library.util.SystemIntent;

import java.io.Serializable;

/**
 * Acts as its own FetchEntryListener, so the detail request made in onResume reports back through
 * onFetch.
 */
public class MatchDetailActivity extends BaseActivity implements FetchEntryListener {
    /**
     * Created in init. It is used by the share button, by onActivityResult and by
     * ShareUtils.initShare once data has arrived.
     */
    private UmengShare share;
    /**
     * Used as the fetch id only when the intent carried no competition entity.
     */
    private String competitionId;
    private Dialog callPhoneDialog;
    /**
     * Starts as the intent's entity if one was passed. Each successful detail fetch replaces it,
     * including any partner fields set earlier.
     */
    private CompetitionEntity competitionEntity;
    /**
     * Written by onFetch from the entity's signed-up flag; it holds true until a fetch says
     * otherwise.
     */
    private boolean isSignuped = true;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();

        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read. If an entity is present, onResume uses its id rather than
            // competitionId.
            Serializable serializable = intent.getSerializableExtra("competitionEntity");
            if (serializable != null)
            competitionEntity = (CompetitionEntity) serializable;
            competitionId = intent.getStringExtra("competitionId");
        }
        setContentView(R.layout.activity_match);
        init();
    }

    private void init() {
        // Built during initActivity, before onResume starts the fetch whose result hands this
        // instance to ShareUtils.
        share = new UmengShare(this);
    }

    public void showImgDetailOnClick(View view) {
        if (competitionEntity != null) {
            Intent intent = new Intent(this, DisplayBigImgActivity.class);
            String coverImage = competitionEntity.getCoverImage();
            // The cover URL is wrapped in a one-element array because the image viewer receives
            // its images under "urls" as an array.
            String[] strs = {coverImage};
            intent.putExtra("urls", strs);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The loading indicator is turned off as the first step of onFetch, whatever the result.
        showLoading(true);
        // Runs on every return to the foreground, so the page is refreshed after the user comes
        // back from the login or pay screens.
        TaskController.getInstance(this).getCompetitionDetail(this,
                competitionEntity != null ? competitionEntity.getCompetitionId() : competitionId);
    }

    private void initActionBar() {
        setActionBarTitle("赛事详情");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share.showCustomUI(true);
            }
        });
        setActionBarRightImg(R.drawable.venue_sharebutton);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to the share helper.
        share.handleResult(requestCode, resultCode, data);
    }

    public void confirmBtnClick(View view) {
        // isLogin is inherited from BaseActivity; a user who is not logged in is only sent to
        // login and nothing else happens.
        if (!isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(this, ApplyMatchPayActivity.class);
            // Type "1" competitions are entered in pairs, so the partner's name and phone are
            // required. The phone must also pass StringUtils.isPhone, otherwise a toast is shown
            // and the method returns.
            if ("1".equals(competitionEntity.getType())) {
                String phone = ((EditText)getView(R.id.et_p_phone)).getText().toString();
                String nickName = ((EditText)getView(R.id.et_p_name)).getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(nickName) || !StringUtils.isPhone(phone)) {
                    showToast("请输入搭档完整信息");
                    return ;
                }
                showLoading(true);
                // The partner details are written into the shared entity, which then travels to
                // the pay screen as an extra.
                competitionEntity.setpNickname(nickName);
                competitionEntity.setpPhone(phone);
            }
            intent.putExtra("isFromCompetitionDetail",true);
            intent.putExtra("competitionEntity",competitionEntity);
            startActivity(intent);
        }
    }

    public void callPhoneClick(View view) {
        // The dialog is built only once and reused on later clicks.
        if (callPhoneDialog == null) {
            callPhoneDialog = new Dialog(this, R.style.NobackDialog);

            View contentView = getLayoutInflater().inflate(R.layout.dialog_call_phone, null);
            final TextView textView = (TextView) contentView.findViewById(R.id.call_phone_number);
            // The number is copied from the page's phone view when the dialog is built. That view
            // holds the label text that onFetch put there, which the call handler below strips
            // out.
            textView.setText(((TextView) getView(R.id.match_detail_phone)).getText());
            contentView.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callPhoneDialog != null) {
                        callPhoneDialog.dismiss();
                    }
                    // Everything but digits and '+' (label, spaces, hyphens) is removed before
                    // dialing, e.g. "12-34" becomes "1234".
                    String number = textView.getText().toString().replaceAll("[^0-9+]", "");
                    SystemIntent.callPhoneIndirect(MatchDetailActivity.this, number);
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

    public void gotoSiguedNoOnClick(View view) {
        Intent intent = new Intent(this, SignupListActivity.class);
        intent.putExtra("competitionId" ,competitionEntity.getCompetitionId());
        // Type "1" is reported to the signup list as a doubles competition.
        intent.putExtra("isDouble" ,"1".equals(competitionEntity.getType()));
        startActivity(intent);
    }

    @Override
    public void onFetch(Entity entity) {
        // The fetch result is either the competition detail or, for a successful request, a
        // StatusEntity carrying an order group id. A null result only hides the loading indicator.
        showLoading(false);

        if (entity != null) {
            if (entity instanceof CompetitionEntity) {
                competitionEntity = (CompetitionEntity) entity;
                // The partner input block is shown only for type "1"; for other types it keeps its
                // layout visibility.
                if ("1".equals(competitionEntity.getType())) {
                    getView(R.id.ll_parternar).setVisibility(View.VISIBLE);
                }
                TextView txtApplyPhone = (TextView) getView(R.id.match_detail_phone);
                TextView txtMatchName = (TextView) getView(R.id.match_detail_store_name);
                ImageView imageView = (ImageView) getView(R.id.match_detail_img);
                TextView txtApplyTime = (TextView) getView(R.id.match_detail_phone_number);
                TextView txtApplyAddress = (TextView) getView(R.id.match_address);
                TextView txtApplyPrice = (TextView) getView(R.id.match_detail_apply_price);
                TextView txtApplyPeople = (TextView) getView(R.id.match_detail_apply_people);
                TextView txtMatchIntro = (TextView) getView(R.id.match_detail_intro);
                TextView txtMatchRules = (TextView) getView(R.id.match_detail_rule);
                TextView txtMatchTime = (TextView) getView(R.id.match_detail_match_date);
                TextView txtVenueName = (TextView) getView(R.id.match_active_time);
                // 数据填充
                String venueName = competitionEntity.getVenueName();
                txtVenueName.setText(venueName);

                // The type label in the next statement indexes ConstData.VENUE_TYPE by the numeric
                // competition type, so "2" shows entry 2.
                txtMatchName.setText(competitionEntity.getCompetitionName());
                ((TextView) getView(R.id.match_detail_ratingBar)).setText("比赛类型： "
                        + ConstData.VENUE_TYPE[ParseUtil.stoi(competitionEntity.getCompetitionType())]);
                txtMatchTime.setText("比赛时间:  "
                        + DateUtils.formatDateTime(competitionEntity.getStartTime())
                        + " 至 " + DateUtils.formatDateTime(competitionEntity.getEndTime()));
                MyApplication.downloader.download(imageView, competitionEntity.getCoverImage());// 图片
                txtApplyTime.setText("报名时间:   "
                        + DateUtils.formatDateTime(competitionEntity.getSignupStartTime()) + " 至 "
                        + DateUtils.formatDateTime(competitionEntity.getSignupEndTime()));
                // Type "1" counts in groups (组) and other types in persons (人), in both the fee
                // line and the quota line below.
                txtApplyAddress.setText("比赛地址：  " + competitionEntity.getAddress());
                // price
                txtApplyPrice.setText("报名费：  " + competitionEntity.getPrice() + "元"
                        + (!"1".equals(competitionEntity.getType()) ? "/人" : "/组"));
                // 名额
                txtApplyPeople.setText("参赛名额 :  (共" + competitionEntity.getSignupNumber()
                        + (!"1".equals(competitionEntity.getType()) ? "人" : "组") + " 已报名"
                        + competitionEntity.getSignupedNumber()
                        + (!"1".equals(competitionEntity.getType()) ? "人)" : "组)"));
                // When the signed-up count equals the quota, the button is relabelled and
                // disabled.
                if (competitionEntity.getSignupNumber().equals(competitionEntity.getSignupedNumber())) {
                    ((TextView) getView(R.id. match_detail_confirm))
                            .setText("报名名额已满");
                    getView(R.id. match_detail_confirm).setEnabled(false);
                }
                // The sign-up end time is read as a date part and a time part separated by a
                // space, with the time as hours:minutes:seconds. The date is converted by
                // DateUtils.getMillis and the time is added as milliseconds.
                String signupEndTime = competitionEntity.getSignupEndTime();
                if (!TextUtils.isEmpty(signupEndTime)) {
                    String[] split = signupEndTime.split("\\ ");
                    String[] split1 = split[1].split("\\:");
                    // A time part of "18:30:00" adds (18*3600 + 30*60 + 0) * 1000 = 66,600,000 ms
                    // to the start of that day.
                    long millis = DateUtils.getMillis(split[0]) +
                            (ParseUtil.stoi(split1[0])*60*60 + ParseUtil.stoi(split1[1])*60 + ParseUtil.stoi(split1[2]))*1000 ;
                    // Once that moment is reached, the button reads as closed and is disabled.
                    // This overwrites any label set by the quota check.
                    if (DateUtils.getNow() >= millis) {
                        ((TextView) getView(R.id. match_detail_confirm)).setText("报名截止");
                        getView(R.id. match_detail_confirm).setEnabled(false);
                    }
                }
                txtApplyPhone.setText("报名电话：  " + competitionEntity.getPhoneNo());
                // Both a null value and the literal text "null" show the placeholder.
                txtMatchIntro.setText((competitionEntity.getIntroduce() == null
                        || "null".equals(competitionEntity.getIntroduce()) ? "暂无介绍"
                        : competitionEntity.getIntroduce()));
                // The rules view is hidden, and the text it receives is the introduction.
                txtMatchRules.setVisibility(View.GONE);
                txtMatchRules.setText((competitionEntity.getIntroduce()));
                Object obj = SharedPreferenceUtils.readInfo(this,
                        ConstData.UserInfo[1]);
                String userName = obj == "" ? "" : (String) obj;
                TextView txtCommitSignup = (TextView) getView(R.id. match_detail_confirm);

                // This branch runs after the quota and deadline checks, so it overrides them. For
                // a full or closed competition with an unpaid order (status "1"), the button is
                // re-enabled as a pay button. A paid order (status "2") is shown and disabled, and
                // any other status leaves the earlier state.
                if ("1".equals(competitionEntity.getIsSignuped())) {
                    // 已报名
                    String orderStatus = competitionEntity.getOrderStatus();
                    if ("1".equals(orderStatus)) {
                        txtCommitSignup.setEnabled(true);
                        txtCommitSignup.setText("支付");
                        // This listener replaces the button's existing click behaviour and opens
                        // the pay screen for the existing order id.
                        txtCommitSignup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MatchDetailActivity.this, ApplyMatchPayActivity.class);
                                intent.putExtra("signupId",competitionEntity.getOrderId());
                                intent.putExtra("competitionEntity",competitionEntity);
                                startActivity(intent);
                            }
                        });
                    } else if ("2".equals(orderStatus)) {
                        txtCommitSignup.setText("已支付");
                        txtCommitSignup.setEnabled(false);
                    }
                    isSignuped = true;
                } else {
                    isSignuped = false;
                }

                // The share content is set up from the fetched competition's id after every
                // successful fetch.
                ShareUtils.initShare(this, share, ShareUtils.SHARE_TYPE.COMPETITION_DETAIL,
                        competitionEntity == null ? competitionId : competitionEntity.getCompetitionId());
                ShareUtils.share(this,ShareUtils.SHARE_TYPE.SIGNUP_COMPETITION);
            } else if (entity instanceof StatusEntity){
                // Only a successful status opens the pay screen, for the returned order group id;
                // a failed status is ignored silently.
                StatusEntity statusEntity = (StatusEntity) entity;
                if (statusEntity.success) {// 成功
                    Intent intent = new Intent(MatchDetailActivity.this, ApplyMatchPayActivity.class);
                    intent.putExtra("signupId", statusEntity.orderGroupId);
                    intent.putExtra("isFromCompetitionDetail", true);
                    intent.putExtra("competitionEntity", competitionEntity);
                    startActivity(intent);
                }
            }
        }
    }
}
