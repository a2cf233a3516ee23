/*
 * Edits the user's signature. The text field starts with the stored value, and a counter tracks
 * its length and cuts it to 30 characters. The keyboard's send action and the action bar's 确定
 * button both send non-empty text through TaskController. A successful reply closes the screen,
 * and a null reply shows a failure toast.
 */
package com.pelvevex.clientandroid.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.EditUserInfoTask;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

/**
 * 个人语修改页面
 */
public class PersonalSentenceActivity extends BaseActivity implements TextWatcher {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_personal_sentence);
        init();
    }

    //初始化
    private void init() {
        // The stored signature from UserInfo[9] is set before the watcher is added at the end of
        // init, so here it is neither counted nor cut; onResume fills the counter instead.
        EditText et = (EditText) getView(R.id.personal_sentence_input_et);
        Object obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[9]);
        if (obj == null) {
            obj = "";
        } else {
            obj = (String) obj;
        }
        et.setText((String) obj);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text is never sent. Returning false lets the editor still run its default
                // handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String sentence = ((EditText) getView(R.id.personal_sentence_input_et)).getText().toString();
                    if (!TextUtils.isEmpty(sentence)) {
                        //更改个人语
                        TaskController.getInstance(PersonalSentenceActivity.this).editUserInfo(new FetchEntryListener() {
                            @Override
                            public void onFetch(Entity entity) {
                                if (entity != null) {
                                    StatusEntity status = (StatusEntity) entity;
                                    if (status.success) {
                                        // finish is called before the toast; a non-null reply that
                                        // is not a success leaves the screen open with no message.
                                        finish();
                                        showToast("修改成功");
                                    }
                                } else {
                                    showToast("修改失败");
                                }
                            }
                        }, EditUserInfoTask.USER_INFOMATIONS.USER_SIGNATURE, sentence);
                    }
                }
                return false;
            }
        });
        et.addTextChangedListener(this);
    }

    //初始化标题栏
    private void initActionBar() {
        setActionBarTitle("个性签名");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        // Same send path as the keyboard's send action, reached from the action bar button
        // instead.
        setActionBarRightTxt(true, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sentence = ((EditText) getView(R.id.personal_sentence_input_et)).getText().toString();
                if (!TextUtils.isEmpty(sentence)) {
                    //更改个人语
                    TaskController.getInstance(PersonalSentenceActivity.this).editUserInfo(new FetchEntryListener() {
                        @Override
                        public void onFetch(Entity entity) {
                            if (entity != null) {
                                StatusEntity status = (StatusEntity) entity;
                                if (status.success) {
                                    finish();
                                    showToast("修改成功");
                                }
                            } else {
                                showToast("修改失败");
                            }
                        }
                    }, EditUserInfoTask.USER_INFOMATIONS.USER_SIGNATURE, sentence);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // The counter is set from the current text after super.onResume, because the watcher fires
        // only when the text changes.
        super.onResume();
        ((TextView) getView(R.id.personal_sentence_number)).setText("" + ((EditText) getView(R.id.personal_sentence_input_et)).getText().toString().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // Empty text sets the counter to 0.
        if (!TextUtils.isEmpty(str)) {
            int l = str.length();
            ((TextView) getView(R.id.personal_sentence_number)).setText("" + l);
            // Text over 30 characters is cut back to 30. The delete changes the Editable again and
            // reruns this method, so pasting 35 characters first shows 35 and then 30.
            if (l >= 30) {
                s.delete(30, str.length());
            }
        } else {
            ((TextView) getView(R.id.personal_sentence_number)).setText("0");
        }
    }
}
