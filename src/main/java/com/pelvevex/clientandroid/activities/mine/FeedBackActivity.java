/*
 * Collects free-text feedback of up to 200 characters with a live length label, and sends it when
 * the action bar's "发送" text is tapped. Sending posts {"advice_content": text} as JSON to
 * Constants.USER_ADVICE with the session cookie. error_code 0 shows the server's error_message
 * through FeedBackBean, and 20007 shows "未登录". The screen closes after any response that parses
 * and after a network failure; an empty field only shows a prompt.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kd.domain.FeedBackBean;
import com.kd.utils.ClientRequestUtil;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class FeedBackActivity extends BaseActivity implements TextWatcher{
    /**
     * Read from the field at the moment of the click; the watcher does not keep it in sync.
     */
    String feedbackContent;
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        initActionBar();
        init();
    }

    public void initActionBar(){
        setActionBarTitle("意见反馈");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setActionBarRightTxt(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackContent=((EditText)getView(R.id.et_feedback_content)).getText().toString();
                // There is no trimming, so text made only of spaces passes this check and is sent.
                if (!TextUtils.isEmpty(feedbackContent)) {
                    try{
                        RequestParams requestParams = new RequestParams();
                        requestParams.addHeader("User-Agent", System.getProperty("http.agent"));
                        requestParams.addHeader("Accept-Encoding", "gzip");
                        requestParams.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
                        JSONObject paratamsObject2 = new JSONObject();
                        paratamsObject2.put("advice_content", feedbackContent);
                        HttpEntity entity = new StringEntity(paratamsObject2.toString(), "utf-8");
                        requestParams.setBodyEntity(entity);
                        HttpUtils httpUtils = new HttpUtils();

                        // onStart shows the loading indicator, and both onSuccess and onFailure
                        // hide it.
                        httpUtils.send(HttpRequest.HttpMethod.POST, Constants.USER_ADVICE, requestParams, new RequestCallBack<String>() {

                            @Override
                            public void onStart() {
                                showLoading(true);
                            }
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                showLoading(false);
                                String result = responseInfo.result;
                                try {
                                    // If parsing or Gson throws, the catch skips finish, so the
                                    // screen stays open with the text intact. Any other nonzero
                                    // code shows nothing and still closes the screen.
                                    int err = ClientRequestUtil.parseInt(result, "error_code");
                                    if (err == 0) {
                                        Gson gson = new Gson();
                                        FeedBackBean GetFeedBack = gson.fromJson(result, FeedBackBean.class);

                                        Toast.makeText(FeedBackActivity.this, GetFeedBack.getError_message(), Toast.LENGTH_SHORT).show();
                                    }
                                    if(err==20007){
                                        Toast.makeText(FeedBackActivity.this,"未登录",Toast.LENGTH_SHORT).show();

                                    }
                                    FeedBackActivity.this.finish();



                                }catch (Exception e){
                                    e.printStackTrace();

                                }


                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                showLoading(false);
                                // A network failure closes the screen without any message.
                                FeedBackActivity.this.finish();
                            }

                        });
                    }catch (Exception e){
                        // Reached for JSON or encoding errors while building the body; nothing is
                        // sent and the screen stays open.
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(FeedBackActivity.this,"请填写反馈意见",Toast.LENGTH_SHORT).show();
                }

            }
        },true, "发送");
    }


    private void init() {
        EditText  et= (EditText)getView(R.id.et_feedback_content);
        // The activity itself is the watcher, and only afterTextChanged does any work.
        et.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s){
        String str=s.toString();
        if(!TextUtils.isEmpty(str)){
            int length = str.length();
            ((TextView)getView(R.id.tv_feedback_num)).setText(""+length);
            if(length>=200){
                s.delete(200,str.length());
            }
        }else {
            ((TextView)getView(R.id.tv_feedback_num)).setText("0");
        }

    }
}
