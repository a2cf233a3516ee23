/*
 * Shows one betting match loaded by the id passed in the "id" Intent extra, and lets a logged-in
 * user place a bet on either side. Each time the screen resumes, request() posts the id to the
 * info endpoint, and processData() fills the shared bean, the headers and the odds from the JSON
 * reply. The click handlers change the shared selection state (tnum, is_win, rate_num, isShow) and
 * recompute the predicted win shown in mE_num. com_bet() posts that state to the betting endpoint
 * and opens a success or shortfall dialog based on error_code. onStop() resets the selection to
 * side 1 at one multiple so the next visit starts clean.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kd.domain.BettingBallDetialeBean;
import com.kd.utils.ClientRequestUtil;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.utils.ShareUtils;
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
import com.share.UmengShare;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * A single OnClickListener implementation serves the message icon, bet button, both side layouts,
 * the multiple selector and the six multiple buttons; onClick tells them apart by view id.
 */
public class BettingBallDetialeActivity extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * Bet id read from the launching Intent; it is sent as "bid" in both requests and passed on to
     * the comment screen.
     */
    private String id = "";
    private BitmapUtils bitmapUtils;

    /**
     * The id must be set here, because onResume runs after this and its request() sends id as
     * "bid".
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        this.setContentView(R.layout.bettiing_ball_info);
        initView();
        initActionBar();

        id = getIntent().getStringExtra("id");
        share = new UmengShare(this);
        // The share helper is set up once with the bet id, so the share button offers this
        // particular bet.
        ShareUtils.initShare(this, share, ShareUtils.SHARE_TYPE.bet, id);
        bitmapUtils = new BitmapUtils(this);
    }


    /**
     * Binds every view and wires the listeners; the views must exist before onResume triggers
     * processData(), which writes into them.
     */
    private void initView() {

        mGroup1bg = (ImageView) findViewById(R.id.group1bg);
        mGroup2bg = (ImageView) findViewById(R.id.group2bg);
        mGroup1name = (TextView) findViewById(R.id.group1name);
        mGroup2name = (TextView) findViewById(R.id.group2name);
        mMessagenum = (TextView) findViewById(R.id.messagenum);
        mMessage = (ImageView) findViewById(R.id.message);
        mMessage.setOnClickListener(BettingBallDetialeActivity.this);
        mTime = (TextView) findViewById(R.id.time);
        mTeam1name = (TextView) findViewById(R.id.team1name);
        mTeam2name = (TextView) findViewById(R.id.team2name);
        mTeam1damage = (TextView) findViewById(R.id.team1damage);
        mTeam2damage = (TextView) findViewById(R.id.team2damage);
        mTeam1support = (TextView) findViewById(R.id.team1support);
        mTeam2support = (TextView) findViewById(R.id.team2support);
        mE_num = (TextView) findViewById(R.id.e_num);
        mSelect = (TextView) findViewById(R.id.select);
        mSelect.setOnClickListener(BettingBallDetialeActivity.this);
        mBet = (TextView) findViewById(R.id.bet);
        mBet.setOnClickListener(BettingBallDetialeActivity.this);
        mOptionlayout = (LinearLayout) findViewById(R.id.optionlayout);
        mTeam1layout = (LinearLayout) findViewById(R.id.team1layout);
        mTeam2layout = (LinearLayout) findViewById(R.id.team2layout);
        mTeam1layout.setOnClickListener(BettingBallDetialeActivity.this);
        mTeam2layout.setOnClickListener(BettingBallDetialeActivity.this);
        mNum1 = (TextView) findViewById(R.id.num1);
        mNum5 = (TextView) findViewById(R.id.num5);
        mNum10 = (TextView) findViewById(R.id.num10);
        mNum20 = (TextView) findViewById(R.id.num20);
        mNum50 = (TextView) findViewById(R.id.num50);
        mNum100 = (TextView) findViewById(R.id.num100);
        mNum1.setOnClickListener(BettingBallDetialeActivity.this);
        mNum5.setOnClickListener(BettingBallDetialeActivity.this);
        mNum10.setOnClickListener(BettingBallDetialeActivity.this);
        mNum20.setOnClickListener(BettingBallDetialeActivity.this);
        mNum50.setOnClickListener(BettingBallDetialeActivity.this);
        mNum100.setOnClickListener(BettingBallDetialeActivity.this);

        // Back and share use their own anonymous listeners, so they never reach the id switch in
        // onClick.
        venue_sharebutton = (ImageView) findViewById(R.id.venue_sharebutton);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        venue_sharebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The multiple panel is closed before the share UI opens so that both are not
                // shown at once.
                if (isShow) {
                    mOptionlayout.setVisibility(View.GONE);
                    isShow = !isShow;
                }
                share.showCustomUI2(true);
            }
        });
    }


    /**
     * The system action bar is hidden, so the title set next does not show while it stays hidden.
     */
    private void initActionBar() {
        getActionBar().hide();
        setActionBarTitle("球吧");
    }

    /**
     * Reloading on every resume refreshes the odds, credit and comment count after returning from
     * login, the comment screen or the shop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        request();
    }

    /**
     * Resets the bet form to side 1 and one multiple (20 e-beans) each time the screen stops being
     * visible. Setting news to true makes the next processData() take side 1's rate from the fresh
     * reply.
     */
    @Override
    protected void onStop() {
        super.onStop();
        news = true;
        is_win = "1";
        // bean stays null until the first successful load, so the rate is only copied when data
        // exists.
        if (bean != null) {
            rate_num = bean.getBet().getBet_rate1();
        }
        mTeam1layout.setBackgroundColor(Color.rgb(243, 112, 34));
        mTeam2layout.setBackgroundColor(Color.rgb(118, 118, 118));
        tnum = "1";
        mSelect.setText("投1倍");
        mBet.setText("投注20个e豆");
        if (isShow) {
            mOptionlayout.setVisibility(View.GONE);
            mSelect.setBackgroundResource(R.drawable.quize_currenttimes_normal);
            isShow = false;
        }
    }


    /**
     * Any click whose id has no case goes to change(), which casts the view to TextView and reads
     * its label as a multiple.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                Intent intent = new Intent(this, BettingBallWordActivity.class);
                intent.putExtra("bet", bean);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.bet://投注
                // isLogin is state kept by the base activity; users who are not logged in go to
                // the login screen instead of betting.
                if (!isLogin) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (isShow) {
                        mOptionlayout.setVisibility(View.GONE);
                        isShow = !isShow;
                    }
                    // The bet is sent with whatever tnum, is_win and rate_num currently hold.
                    com_bet();
                }
                break;

            case R.id.team1layout:
                selectteam("1");
                break;
            case R.id.team2layout:
                selectteam("2");
                break;
            // Toggles the multiple panel and swaps the selector's background to match; isShow
            // records whether the panel is open.
            case R.id.select:
                if (isShow) {
                    mOptionlayout.setVisibility(View.GONE);
                    mSelect.setBackgroundResource(R.drawable.quize_currenttimes_normal);
                } else {
                    mOptionlayout.setVisibility(View.VISIBLE);
                    mSelect.setBackgroundResource(R.drawable.quize_currenttimes_selected);
                }
                isShow = !isShow;
                break;

            default:
                change(v);
                break;
        }
    }

    /**
     * Marks one side as chosen and recomputes the prediction as round(tnum × 20 × that side's
     * rate). Example: tnum "5" and rate "1.5" give 5 × 20 = 100 beans staked and a prediction of
     * 150.
     */
    private void selectteam(String team) {
        // Clicks are ignored until data has loaded, because the rates come from bean.
        if (bean == null) {
            return;
        }
        if ("1".equals(team)) {
            mTeam1layout.setBackgroundColor(Color.rgb(243, 112, 34));
            mTeam2layout.setBackgroundColor(Color.rgb(118, 118, 118));
            mE_num.setText("我的e豆：" + bean.getCredit() + " | 预测赢豆：" + Math.round((Integer.parseInt(tnum) * 20) * Double.parseDouble(bean.getBet().getBet_rate1())));
            // is_win and rate_num are read later by com_bet() and change(), so they must stay
            // paired with the highlighted side.
            is_win = "1";
            rate_num = bean.getBet().getBet_rate1();
        } else {
            mTeam2layout.setBackgroundColor(Color.rgb(243, 112, 34));
            mTeam1layout.setBackgroundColor(Color.rgb(118, 118, 118));
            mE_num.setText("我的e豆：" + bean.getCredit() + " | 预测赢豆：" + Math.round((Integer.parseInt(tnum) * 20) * Double.parseDouble(bean.getBet().getBet_rate2())));
            is_win = "2";
            rate_num = bean.getBet().getBet_rate2();
        }
    }

    /**
     * Takes the multiple from the tapped button's own label, so the label text and the value it
     * bets cannot differ. Example: a label with one character on each side of "10" yields 10, a
     * stake of 200 beans, and with rate "2" a prediction of 400.
     */
    private void change(View v) {
        if (bean == null) {
            return;
        }
        TextView btn = (TextView) v;
        String num = btn.getText().toString().trim();
        // Strip the first and last character around the multiplier digits
        int num1 = Integer.parseInt(num.substring(1, num.length() - 1));
        // Uses the rate of the side already chosen, which selectteam() or processData() stored in
        // rate_num.
        mE_num.setText("我的e豆：" + bean.getCredit() + " | 预测赢豆：" + Math.round((num1 * 20) * Double.parseDouble(rate_num)));
        mSelect.setText("投" + num1 + "倍");
        mBet.setText("投注" + (num1 * 20) + "个e豆");
        // Kept as a string because it is sent as-is in the bet JSON and parsed again in
        // selectteam() and processData().
        tnum = num1 + "";
        isShow = !isShow;
        mSelect.setBackgroundResource(R.drawable.quize_currenttimes_selected);
        mOptionlayout.setVisibility(View.GONE);
    }

    /**
     * 投注
     */
    private void com_bet() {
        // Posts the current selection as a JSON body with keys bid, tnum, is_win and rate_num.
        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // The session cookie comes from the static cookie map held by the network library's
            // JsonObjectPostRequest, which is what links this post to the logged-in user.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject js = new JSONObject();
            js.put("bid", id);
            js.put("tnum", tnum);
            js.put("is_win", is_win);
            js.put("rate_num", rate_num);
            // The body is sent as a UTF-8 string entity, not as form parameters.
            HttpEntity entity = new StringEntity(js.toString(), "utf-8");
            params.setBodyEntity(entity);
            HttpUtils http0 = new HttpUtils();
            http0.send(HttpRequest.HttpMethod.POST, Constants.BET_BETTING,
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            showLoading(true);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showLoading(false);

                            String result = responseInfo.result;
                            System.out.println("com_bet------" + result + "------");
                            try {
                                // error_code and error_message are read from the raw reply; a
                                // missing field or bad JSON lands in the catch below.
                                int error_code = ClientRequestUtil.parseInt(result, "error_code");
                                String error_message = ClientRequestUtil.parse(result, "error_message");
                                // Codes other than 0, 7 and 8 only show the server's message as a
                                // toast.
                                if (error_code == 0) {//投注成功
                                    showSucceedDialog();
                                } else if (error_code == 7 || error_code == 8) {//余额不足
                                    showLoseDialog(error_message);
                                } else {
                                    Toast.makeText(BettingBallDetialeActivity.this, error_message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(BettingBallDetialeActivity.this, "投注结果获取失败，请稍后查看", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // A transport failure only hides the loading indicator; no message is
                        // shown and the state is unchanged.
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
     * Fetches the bet details for id, using the same headers and JSON body style as com_bet().
     */
    private void request() {
        try {
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject js = new JSONObject();
            js.put("bid", id);
            HttpEntity entity = new StringEntity(js.toString(), "utf-8");
            params.setBodyEntity(entity);
            HttpUtils http0 = new HttpUtils();
            http0.send(HttpRequest.HttpMethod.POST, Constants.BET_INFO,
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            showLoading(true);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showLoading(false);

                            String result = responseInfo.result;
                            System.out.println("------" + result + "------");
                            try {
                                int error_code = ClientRequestUtil.parseInt(result, "error_code");
                                // Only error_code 0 replaces bean; any other code keeps the
                                // previous data on screen.
                                if (error_code == 0) {
                                    processData(result);
                                } else {
                                    Toast.makeText(BettingBallDetialeActivity.this, ClientRequestUtil.parse(result, "error_message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(BettingBallDetialeActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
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
     * Gson maps the whole reply onto the bean, and every view below is filled from it. Both side
     * images are cropped to circles; side 1 falls back to a bundled image when its URL is empty,
     * while side 2 is only loaded when a URL is present.
     */
    private void processData(String result) {
        Gson gson = new Gson();
        bean = gson.fromJson(result, BettingBallDetialeBean.class);
        if (bean.getBet().getUimg1() == null || "".equals(bean.getBet().getUimg1())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_img);
            bitmap = Tools.transCircleBitmap(bitmap);
            mGroup1bg.setImageBitmap(bitmap);
        } else {
            String url1 = bean.getBet().getUimg1();
            if (!url1.startsWith("http://") && !url1.startsWith("https://")) {
                url1 = "http://" + url1;
            }
            // The loaded bitmap is replaced by its circular version and the background is cleared
            // so only the circle shows.
            bitmapUtils.display(mGroup1bg, url1, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(final ImageView imageView, final String url, final Bitmap bitmap,
                                            final BitmapDisplayConfig config, final BitmapLoadFrom from) {
                    imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                }

                // On failure nothing is changed, so the view keeps whatever it showed before.
                @Override
                public void onLoadFailed(final ImageView imageView, final String url, final Drawable drawable) {
                }
            });
        }
        // With no side-2 URL, mGroup2bg keeps its current image.
        String url2 = bean.getBet().getUimg2();
        if (url2 != null && !"".equals(url2)) {
            if (!url2.startsWith("http://") && !url2.startsWith("https://")) {
                url2 = "http://" + url2;
            }
            bitmapUtils.display(mGroup2bg, url2, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(final ImageView imageView, final String url, final Bitmap bitmap,
                                            final BitmapDisplayConfig config, final BitmapLoadFrom from) {
                    imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onLoadFailed(final ImageView imageView, final String url, final Drawable drawable) {
                }
            });
        }

        // rate_num is taken from side 1 only on the first load after start or onStop(), so later
        // reloads keep the side the user picked.
        if (news) {
            rate_num = bean.getBet().getBet_rate1();
            news = false;
        }
        mGroup1name.setText(bean.getBet().getUname1());
        mGroup2name.setText(bean.getBet().getUname2());
        mTime.setText(bean.getBet().getEnd_time() + "赛事结束");
        mMessagenum.setText(bean.getBet().getComment_total());
        mTeam1name.setText(bean.getBet().getUname1());
        mTeam2name.setText(bean.getBet().getUname2());
        mTeam1damage.setText("赔率" + bean.getBet().getBet_rate1());
        mTeam2damage.setText("赔率" + bean.getBet().getBet_rate2());
        mTeam1support.setText(bean.getBet().getSupp1() + "人支持");
        mTeam2support.setText(bean.getBet().getSupp2() + "人支持");
        // Example: rate_num "1.8" and tnum "1" give round(1.8 × 20 × 1) = 36 as the predicted win.
        mE_num.setText("我的e豆：" + bean.getCredit() + " | 预测赢豆：" + Math.round(Double.parseDouble(rate_num) * 20 * Integer.parseInt(tnum)));
    }

    private UmengShare share;
    private LinearLayout mOptionlayout;
    private TextView mBet;
    private TextView mSelect;
    private TextView mE_num;
    private TextView mTeam1support;
    private TextView mTeam2support;
    private TextView mTeam2damage;
    private TextView mTeam1damage;
    private TextView mTeam2name;
    private TextView mTeam1name;
    private TextView mTime;
    private ImageView mMessage;
    private TextView mMessagenum;
    private TextView mGroup2name;
    private TextView mGroup1name;
    private ImageView mGroup2bg;
    private ImageView mGroup1bg;
    private TextView mNum1;
    private TextView mNum5;
    private TextView mNum10;
    private TextView mNum20;
    private TextView mNum50;
    private TextView mNum100;
    private BettingBallDetialeBean bean;
    /**
     * Chosen multiple as text; each multiple stakes 20 e-beans.
     */
    private String tnum = "1";
    /**
     * Chosen side, "1" or "2", as sent in the bet request.
     */
    private String is_win = "1";
    /**
     * Odds of the chosen side as text; it stays empty until processData() or selectteam() fills
     * it.
     */
    private String rate_num = "";
    /**
     * True while the multiple option panel is visible.
     */
    private Boolean isShow = false;
    /**
     * True when the next processData() should reset rate_num to side 1's rate.
     */
    private Boolean news = true;
    private LinearLayout mTeam1layout;
    private LinearLayout mTeam2layout;
    private ImageView venue_sharebutton;
    private ImageView nav_back;


    /**
     * The dialog cannot be cancelled, so the user must either leave the screen or continue
     * betting.
     */
    private void showSucceedDialog() {
        View dialog_view = View.inflate(BettingBallDetialeActivity.this, R.layout.bet_succeed, null);
        TextView gotohome = (TextView) dialog_view.findViewById(R.id.gotohome);
        TextView keepbet = (TextView) dialog_view.findViewById(R.id.keepbet);

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_view);
        dialog.show();
        gotohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // Continuing reloads the data, whose reply arrives later, and at once resets the multiple
        // to 1 while keeping the chosen side with its current rate and highlight.
        keepbet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                request();
                tnum = "1";
                mSelect.setText("投1倍");
                mBet.setText("投注20个e豆");
                // The rate is reread from the current bean so that rate_num again matches the kept
                // side.
                if ("1".equals(is_win)) {
                    rate_num = bean.getBet().getBet_rate1();
                    mTeam1layout.setBackgroundColor(Color.rgb(243, 112, 34));
                    mTeam2layout.setBackgroundColor(Color.rgb(118, 118, 118));
                } else {
                    rate_num = bean.getBet().getBet_rate2();
                    mTeam2layout.setBackgroundColor(Color.rgb(243, 112, 34));
                    mTeam1layout.setBackgroundColor(Color.rgb(118, 118, 118));
                }
            }
        });

    }

    /**
     * Shown for error codes 7 and 8 with the server's message; unlike the success dialog it can be
     * cancelled.
     */
    private void showLoseDialog(String error_message) {
        View dialog_view = View.inflate(BettingBallDetialeActivity.this, R.layout.bet_lose, null);
        TextView againbet = (TextView) dialog_view.findViewById(R.id.againbet);
        TextView recharge = (TextView) dialog_view.findViewById(R.id.recharge);
        TextView message = (TextView) dialog_view.findViewById(R.id.message);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_view);
        message.setText(error_message);
        dialog.show();
        againbet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The shop screen gets the banner, credit rate and the is_set and is_auth flags
                // from the loaded bean; the credit rate is passed as a string.
                Intent intent = new Intent(BettingBallDetialeActivity.this, EShopActivity.class);
                intent.putExtra("credit_banner", bean.getBet_banner());
                intent.putExtra("credit_rate", bean.getCredit_rate() + "");
                intent.putExtra("is_set", bean.getIs_set());
                intent.putExtra("is_auth", bean.getIs_auth());
                startActivity(intent);
            }
        });

    }

}
