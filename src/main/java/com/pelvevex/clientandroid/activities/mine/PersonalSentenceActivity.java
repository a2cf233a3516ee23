/*
 * Edits the user's signature. The field starts with the stored signature, and either the
 * keyboard's send action or the action bar's confirm text sends it through editUserInfo as
 * USER_SIGNATURE. Both paths skip empty text, close the screen with a success toast on a
 * successful status, and show the failure toast only for a null reply. The activity watches its
 * own text to keep a character counter current and to cut input to 30 characters.
 */
package com.pelvevex.clientandroid.activities.mine;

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
 *
 * 功能：个性签名修改界面
 *
 */
public class PersonalSentenceActivity extends BaseActivity implements
        TextWatcher {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_personal_sentence);
        init();
    }

    private void init() {
        final EditText etSentence = (EditText) getView(R.id.personal_sentence_input_et);
        // The stored signature prefills the field, or an empty string when none is stored.
        Object obj = SharedPreferenceUtils.readInfo(this,
                ConstData.UserInfo[9]);
        String strSentence = "";
        if (obj == null) {
            strSentence = "";
        } else {
            strSentence = (String) obj;
        }
        // setText runs before the watcher is attached, so it does not update the counter; onResume
        // fills the counter in, and stored text longer than 30 characters stays until the next
        // edit.
        etSentence.setText(strSentence);
        etSentence.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the send action is handled; returning false lets the editor run its default
                // handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String strSignature = ((EditText) getView(R.id.personal_sentence_input_et)).getText().toString();
                    if (!TextUtils.isEmpty(strSignature)) {
                        TaskController.getInstance(PersonalSentenceActivity.this).editUserInfo(new FetchEntryListener() {
                            @Override
                            public void onFetch(Entity entity) {
                                // An unsuccessful status keeps the screen open with no message.
                                if (entity != null) {
                                    StatusEntity infoEntity = (StatusEntity) entity;
                                    if (infoEntity.success) {
                                        finish();
                                        showToast("修改成功");
                                    }
                                } else {
                                    showToast("修改失败");
                                }
                            }
                        }, EditUserInfoTask.USER_INFOMATIONS.USER_SIGNATURE, strSignature);

                    }

                }
                return false;
            }
        });
        etSentence.addTextChangedListener(this);

    }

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
        // Sends the same request as the keyboard send path in init.
        setActionBarRightTxt(true, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strSignature = ((EditText) getView(R.id.personal_sentence_input_et)).getText().toString();
                if (!TextUtils.isEmpty(strSignature)) {
                    TaskController.getInstance(PersonalSentenceActivity.this).editUserInfo(new FetchEntryListener() {
                        @Override
                        public void onFetch(Entity entity) {
                            if (entity != null) {
                                StatusEntity infoEntity = (StatusEntity) entity;
                                if (infoEntity.success) {
                                    finish();
                                    showToast("修改成功");
                                }
                            } else {
                                showToast("修改失败");
                            }
                        }
                    }, EditUserInfoTask.USER_INFOMATIONS.USER_SIGNATURE, strSignature);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) getView(R.id.personal_sentence_number))
                .setText(""
                        + ((EditText) getView(R.id.personal_sentence_input_et))
                        .getText().toString().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String strEdittext = s.toString();
        ((TextView) getView(R.id.personal_sentence_number)).setText(""
                + strEdittext.length());
        if (!TextUtils.isEmpty(strEdittext)) {
            int length = strEdittext.length();
            // the signature is limited to 30 characters
            if (length >= 30) {
                // Deleting from the Editable calls afterTextChanged again: pasting 35 characters
                // shows 35, deletes 30..35, and the nested call shows 30. At exactly 30,
                // delete(30, 30) removes nothing, which ends the recursion.
                s.delete(30, strEdittext.length());

            }
        }

    }

}
