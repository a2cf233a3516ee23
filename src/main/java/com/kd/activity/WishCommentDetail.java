/*
 * Shows the comments on one wish and lets the user post a new comment or reply to a comment or to
 * a reply. The wish id comes from the intent, and each network call POSTs a JSON body with the
 * shared cookie header. After a successful send, the whole comment list is requested again and a
 * new adapter is built from the parsed response. The fields cid, cuid, rid and button hold the
 * target of the next send; the action bar button and the reply taps in the adapter set them before
 * the send button reads them. The set redcid lives on the activity, so a comment's reply list
 * stays expanded across reloads.
 */
package com.kd.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kd.domain.WishCommentDetaileBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class WishCommentDetail extends BaseActivity {
    private ListView wish_list;
    /**
     * Wish id read from the "Wid" intent extra in initActivity and put into the body of every
     * request.
     */
    private String Wid = "";
    /**
     * The fields cid, cuid and rid describe the reply target. They are filled by a tap on a
     * comment's reply button or on a reply line, and sendReplyContent reads them. rid is reset to
     * "" when the target is the comment itself.
     */
    private String cid = "";
    private String cuid = "";
    private String rid = "";
    private Boolean is_show = false;
    private EditText content;
    private TextView send;
    private Boolean is_enable = true;
    private LinearLayout send_layout;
    private TextWatcher textWatcher;
    private WishCommentDetaileBean bean;
    private WishCommentDetaileAdapter adapter;
    private LayoutInflater mInflater;
    /**
     * Send mode: 1 means the next send posts a top-level comment, set by the action bar button. 0
     * means it posts a reply, set by the reply taps and restored after a comment is sent.
     */
    private int button = 0;
    /**
     * Ids of comments whose reply lists getView shows in full. Entries are added on every reply
     * tap and never removed, so duplicates can occur; only contains() is used on it.
     */
    private List<String> redcid;
    int heightDifference = 0;
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.my_reslease_wish_activity);
        initView();
        initActionBar();
        Wid = getIntent().getStringExtra("Wid");
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        redcid = new ArrayList<String>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground. Reloading here also
        // picks up comments posted elsewhere.
        request();
    }

    private void initView() {
        wish_list = (ListView) findViewById(R.id.release_wish_list);
        send_layout = (LinearLayout) findViewById(R.id.send_layout);
        content = (EditText) findViewById(R.id.content);
        send = (TextView) findViewById(R.id.send);
        // Both callbacks label the send control by the trimmed text: "取消" (cancel) when blank,
        // "发送" (send) otherwise. beforeTextChanged sees the old text, while afterTextChanged sees
        // the new text and sets the final label.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if ("".equals(content.getText().toString().trim()) || content.getText().toString().trim() == null) {
                    send.setText("取消");
                } else {
                    send.setText("发送");
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(content.getText().toString().trim()) || content.getText().toString().trim() == null) {
                    send.setText("取消");
                } else {
                    send.setText("发送");
                }
            }
        };
        content.addTextChangedListener(textWatcher);
        // With blank text the control acts as cancel and only closes the panel. With text, button
        // picks the request: 1 posts a new comment, anything else posts a reply to the stored
        // target. In every case the panel is hidden and the soft keyboard closed.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!("".equals(content.getText().toString().trim()) || content.getText().toString().trim() == null)) {
                    if (button == 1) {
                        add_COMMENTS(Wid, content.getText().toString().trim());
                        button = 0;
                        // Clearing the field right away is fine because the request already
                        // received the trimmed string; the request itself finishes later on its
                        // callback.
                        content.setText("");
                    } else {
                        sendReplyContent(Wid, cid, cuid, rid, content.getText().toString().trim());
                        content.setText("");
                    }

                }
                send_layout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
            }
        });

        // Tapping a comment row itself only dismisses the input panel and keyboard; replying goes
        // through the reply button and the reply lines.
        wish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                send_layout.setVisibility(View.GONE);
            }
        });
    }

    //回复评论
    private void sendReplyContent(String wid, final String cid, String cuid, String rid, String content) {
        try {
            RequestParams params = new RequestParams();
            //设置请求头
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            //设置编码格式
            params.addHeader("Accept-Encoding", "gzip");
            //使用Cookies保存用户状态，可以在每一个请求头中都添加cookies
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
            json.put("wid", wid);
            json.put("cid", cid);
            json.put("cuid", cuid);
            json.put("rid", rid);
            json.put("content", content);

            // The UTF-8 StringEntity keeps non-ASCII comment text intact in the JSON body.
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST,
                    Constants.REPLY_COMMENTS,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            showLoading(true);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showLoading(false);
                            String result = responseInfo.result;
                            try {
                                // The response counts as success only when error_code parses to 0.
                                // A parse exception is caught and printed, so nothing reloads in
                                // that case.
                                int err = ClientRequestUtil.parseInt(result, "error_code");
                                if (err == 0) {
                                    redcid.add(cid);
                                    request();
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
     * The left image closes the screen. The right text "评论" (comment) opens the input panel in
     * top-level comment mode by setting button to 1.
     */
    private void initActionBar() {
        setActionBarTitle("评论");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(null);
        setActionBarRightTxt(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_layout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                content.setFocusable(true);
                content.requestFocus();
                // toggleSoftInput flips the keyboard state, so it shows the keyboard when it is
                // hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                button = 1;
            }
        }, true, "评论");
    }

    //添加评论
    private void add_COMMENTS(String wid, String commentContent) {

        try {
            RequestParams params = new RequestParams();
            //设置请求头
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            //设置编码格式
            params.addHeader("Accept-Encoding", "gzip");
            //使用Cookies保存用户状态，可以在每一个请求头中都添加cookies
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
            json.put("wid", wid);
            json.put("content", commentContent);
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST,
                    Constants.ADD_COMMENTS,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            showLoading(true);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showLoading(false);
                            String result = responseInfo.result;
                             System.out.println("开始评论------"+result+"结束------");
                            try {
                                int err = ClientRequestUtil.parseInt(result, "error_code");
                                if (err == 0)

                                {
                                    request();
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

    //请求数据
    private void request() {
        try {
            RequestParams params = new RequestParams();
            //设置请求头
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            //设置编码格式
            params.addHeader("Accept-Encoding", "gzip");
            //使用Cookies保存用户状态，可以在每一个请求头中都添加cookies
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
            json.put("wid", Wid);
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            params.setBodyEntity(entity);
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST,
                    Constants.WISH_COMMENTS_LIST,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            showLoading(true);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showLoading(false);
                            String result = responseInfo.result;
                            System.out.println("----"+result);
                            try {
                                int err = ClientRequestUtil.parseInt(result, "error_code");
                                if (err == 0)

                                {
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the full response into bean and sets a fresh adapter over its list instead of
     * updating the old one. The adapter field is replaced too, and the reply click handlers call
     * notifyDataSetChanged on it.
     */
    private void processData(String result) {
        Gson gson = new Gson();
        bean = gson.fromJson(result, WishCommentDetaileBean.class);
        adapter = new WishCommentDetaileAdapter(WishCommentDetail.this, bean.getList());
        wish_list.setAdapter(adapter);
    }

    /**
     * Renders one row per comment. Each row has an avatar, name, time, text, a level badge and a
     * reply button, followed by the comment's replies drawn by addData. Reply taps write the
     * activity's target fields and redcid directly.
     */
    private class WishCommentDetaileAdapter extends BaseAdapter {
        private Context context;
        private final List<WishCommentDetaileBean.ListEntity> beanlist;
        private BitmapUtils bitmapUtils;


        public WishCommentDetaileAdapter(Context context, List<WishCommentDetaileBean.ListEntity> beanlist) {
            this.context = context;
            this.beanlist = beanlist;
            this.bitmapUtils = new BitmapUtils(this.context);
        }

        @Override
        public int getCount() {
            return this.beanlist.size();
        }

        @Override
        public Object getItem(int position) {
            return this.beanlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, because the list is rebuilt on every reload.
            return position;
        }
        /**
         * Grey is used for the reply button background and gold for the level badge; both are
         * passed to DrawableUtils.createDrawable in getView.
         */
        int greyColor = Color.rgb(128, 128, 128);
        int goldColor = Color.rgb(255, 141, 1);
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GridHolder holder;
            // View holder: each recycled row keeps its looked-up child views in the tag, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null) {
                holder = new GridHolder();
                convertView = mInflater.inflate(R.layout.wish_comment_detail_item, null);
                holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
                holder.is_have_img = (ImageView) convertView.findViewById(R.id.is_have_img);
                holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.com_con = (TextView) convertView.findViewById(R.id.com_con);
                holder.reply = (TextView) convertView.findViewById(R.id.reply);
                holder.active_rank = (TextView) convertView.findViewById(R.id.active_rank);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
                holder.back_ll = (LinearLayout) convertView.findViewById(R.id.back_ll);
                holder.is_have = (TextView) convertView.findViewById(R.id.is_have);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }

            //设置布局中控件要显示的视图
            if (beanlist.get(position).getAvatar() != null && !"".endsWith(beanlist.get(position).getAvatar())) {
                String avatar = beanlist.get(position).getAvatar();
                if (!avatar.startsWith("http://") && !avatar.startsWith("https://")) {
                    avatar = "http://" + avatar;
                }
                // A loaded avatar is cropped to a circle on a white background. onLoadFailed sets
                // nothing, so the view keeps whatever it showed before.
                bitmapUtils.display(holder.user_img, avatar, new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));
                        imageView.setBackgroundColor(Color.WHITE);
                    }

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

                    }
                });
            } else {
                // Without an avatar, the bundled login_img drawable is shown, cropped the same
                // circular way.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.login_img);
                bitmap = Tools.transCircleBitmap(bitmap);
                holder.user_img.setImageBitmap(bitmap);
            }

            holder.user_name.setText(beanlist.get(position).getNickname());
            holder.time.setText(beanlist.get(position).getDateline());
            holder.com_con.setText(beanlist.get(position).getContent());
            holder.active_rank.setBackgroundDrawable(DrawableUtils.createDrawable(Color.TRANSPARENT, goldColor, 10));
            holder.active_rank.setText("lv" + beanlist.get(position).getActive_rank());
            holder.reply.setBackgroundDrawable(DrawableUtils.createDrawable(Color.TRANSPARENT, greyColor, 5));
            // Replying to the comment itself: cid and cuid come from the comment and rid is
            // cleared. The hint names the author, and adding cid to redcid before
            // notifyDataSetChanged makes this comment's replies expand at once.
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cid = beanlist.get(position).getCid();
                    cuid=beanlist.get(position).getUid();
                    rid = "";
                    button = 0;
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    send_layout.setVisibility(View.VISIBLE);
                    content.setHint("回复 "+beanlist.get(position).getNickname());
                    content.setFocusable(true);
                    content.requestFocus();
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    redcid.add(cid);
                    adapter.notifyDataSetChanged();
                }
            });
            // The reply container is hidden when there are no replies, whether the list is null or
            // empty.
            if (beanlist.get(position).getReply_list() == null || beanlist.get(position).getReply_list().size() == 0) {
                holder.back_ll.setVisibility(View.GONE);
            } else {
                holder.back_ll.setVisibility(View.VISIBLE);
            }

            // There are three cases. With a null list, old reply views are cleared and the toggle
            // hidden. If the comment is in redcid, all replies are shown, with "[收起]" (collapse)
            // only when there are more than 2. Otherwise, more than 2 replies shows the first 2
            // with "[全部]" (all). For example, 5 replies not in redcid gives 2 lines and "[全部]"; 2
            // replies gives both lines and no toggle.
            if (beanlist.get(position).getReply_list() == null) {
                holder.ll.removeAllViews();
                holder.is_have.setVisibility(View.GONE);
            } else if(redcid.contains(beanlist.get(position).getCid())){
                addData(holder.ll,beanlist.get(position).getReply_list(),-1);
                if(beanlist.get(position).getReply_list().size()>2){
                    holder.is_have.setVisibility(View.VISIBLE);
                    holder.is_have.setText("[收起]");
                }else{
                    holder.is_have.setVisibility(View.GONE);
                }
            }else{
                if (beanlist.get(position).getReply_list().size() > 2) {
                    addData(holder.ll, beanlist.get(position).getReply_list(), 2);
                    holder.is_have.setVisibility(View.VISIBLE);
                    holder.is_have.setText("[全部]");
                } else {
                    addData(holder.ll, beanlist.get(position).getReply_list(), -1);
                    holder.is_have.setVisibility(View.GONE);
                }
            }
            // The toggle decides by its current label and changes only this row's views, not
            // redcid. After a reload or notifyDataSetChanged, the row returns to the state that
            // redcid dictates.
            holder.is_have.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("[收起]".equals(holder.is_have.getText().toString())){
                        addData(holder.ll,beanlist.get(position).getReply_list(),2);
                        holder.is_have.setText("[全部]");
                    }else{
                        addData(holder.ll,beanlist.get(position).getReply_list(),-1);
                        holder.is_have.setText("[收起]");
                    }
                }
            });
            return convertView;
        }

        //添加回复视图，x为-1时显示全部
        public void addData(LinearLayout ll, final List<WishCommentDetaileBean.ListEntity.ReplyEntity> li,int x) {
            ll.removeAllViews();
            int originalColor = Color.rgb(255, 165, 0);
            int num;
            if(-1==x){
                num=li.size();
            }else{
                num=x;
            }
            for (int i = 0; i < num; i++) {
                final TextView textView = new TextView(WishCommentDetail.this);
                // The tag stores the reply's index, so the click handler can look up the matching
                // entry in li.
                textView.setTag(i);
                String Nickname = li.get(i).getNickname();
                String Cnickname = li.get(i).getCnickname();
                String Content = li.get(i).getContent();
                // The line is built as HTML so that both nicknames are colored. For example,
                // Nickname "A", Cnickname "B" and Content "hi" render as "A回复B:hi", with A and B
                // in the font color.
                String nickname = "<font color='#3DC2AB'>" + Nickname + "</font>";
                String replyWord = "回复";
                String ctn = "<font color='#3DC2AB'>" + Cnickname + "</font>";
                String replyContent = ":" + Content;
                String html = nickname + replyWord + ctn + replyContent;
                textView.setText(Html.fromHtml(html));
                ll.addView(textView);
                // Replying to a reply: cid, rid and cuid are taken from the tapped reply entry,
                // and button is set to 0 so the send goes to sendReplyContent. The parent comment
                // is then added to redcid and the list refreshed, so it stays expanded.
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        int temp = (Integer) textView.getTag();
                        cid = li.get(temp).getCid();
                        rid = li.get(temp).getRid();
                        cuid=li.get(temp).getUid();
                        button = 0;

                        content.setHint("回复 "+li.get(temp).getNickname());
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        send_layout.setVisibility(View.VISIBLE);
                        content.setFocusable(true);
                        content.requestFocus();
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        redcid.add(cid);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }

        /**
         * Holds one row's child views, filled once when the row is inflated in getView and reused
         * through the view tag.
         */
        public class GridHolder {
            private ImageView user_img;
            private ImageView is_have_img;
            private TextView user_name;
            private TextView time;
            private TextView active_rank;

            private TextView com_con;
            private TextView reply;
            private LinearLayout ll;
            private LinearLayout back_ll;
            private TextView is_have;
        }
    }
}
