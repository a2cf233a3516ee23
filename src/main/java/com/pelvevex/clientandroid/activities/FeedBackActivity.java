/*
 * Feedback entry screen whose text box is watched by the activity itself: after every edit
 * afterTextChanged updates a character counter and cuts the text back to 200 characters.
 */
package com.pelvevex.clientandroid.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 * 反馈界面,字数限制200字
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        initActionBar();
        init();
    }

    public void initActionBar() {
        setActionBarTitle("投诉反馈");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(0));
        setActionBarRightTxt(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("发送，待续...");
            }
        }, true, "发送");
    }

    private void init() {
        EditText editText = (EditText) getView(R.id.et_feedback_content);
        // The activity is the TextWatcher; only afterTextChanged does any work, and the other two
        // callbacks are empty.
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String temStr = editable.toString();
        if(!TextUtils.isEmpty(temStr)) {
            int size = temStr.length();
            TextView num = (TextView) getView(R.id.tv_feedback_num);
            num.setText(""+size);
            // Deleting from the Editable re-runs this method, so pasting 250 characters first sets
            // the counter to 250, then the nested call sets it to 200; at exactly 200 the range
            // deleted is empty.
            if(size>=200)
                editable.delete(200, temStr.length());
        } else {
            // Empty text resets the counter to 0.
            TextView num = (TextView) getView(R.id.tv_feedback_num);
            num.setText("0");
        }
    }
}
