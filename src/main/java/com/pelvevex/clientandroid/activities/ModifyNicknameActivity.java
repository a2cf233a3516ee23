/*
 * Lets the user change their nickname. The field is pre-filled from the stored user info, and the
 * new value can be submitted in two ways: the action bar's confirm text, or the keyboard's send
 * action. Both paths trim the input, skip empty values, and send the same edit request through
 * TaskController. On success the activity closes and shows a toast; a null result shows a failure
 * toast instead.
 */
package com.pelvevex.clientandroid.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Registers itself as the editor-action listener of the nickname field, so the keyboard's send key
 * submits the form.
 */
public class ModifyNicknameActivity extends BaseActivity implements TextView.OnEditorActionListener{

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_modify_nickname);
        init();
    }

    private void init() {
        TextView etNickName = (TextView) getView(R.id.modify_nickname_et);
        // The current nickname is read from shared preferences under ConstData.UserInfo[1]. A null
        // value shows an empty field.
        Object obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[1]);
        String strUserNickName = obj == null ? "" : (String)obj;
        etNickName.setText(strUserNickName);
        etNickName.setOnEditorActionListener(this);
    }

    private void initActionBar() {
        setActionBarTitle("昵称");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A transparent right image clears any default icon, so only the confirm text shows on the
        // right.
        setActionBarRightImg(new ColorDrawable(0));
        setActionBarRightTxt(true, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so input made only of spaces counts as empty and
                // no request is sent.
                String etNickName = ((EditText) getView(R.id.modify_nickname_et)).getText().toString().trim();
                if (!TextUtils.isEmpty(etNickName)) {
                    TaskController.getInstance(ModifyNicknameActivity.this).editUserInfo(new FetchEntryListener() {
                        @Override
                        public void onFetch(Entity entity) {
                            if (entity != null) {
                                // A non-null result is cast directly to StatusEntity. A result
                                // with success false leaves the screen open and shows no message.
                                StatusEntity infoEntity = (StatusEntity) entity;
                                if (infoEntity.success) {
                                    // The activity finishes first and the toast is still shown.
                                    finish();
                                    showToast("修改成功");
                                }
                            }else{
                                // Only a null result, meaning the request itself failed, produces
                                // this failure message.
                                showToast("修改失败");
                            }
                        }
                    }, EditUserInfoTask.USER_INFOMATIONS.USER_NICK_NAME, etNickName);
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action submits; other editor actions fall straight through.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String etNickName = v.getText().toString().trim();
            if (!TextUtils.isEmpty(etNickName)) {
                TaskController.getInstance(ModifyNicknameActivity.this).editUserInfo(new FetchEntryListener() {
                    @Override
                    public void onFetch(Entity entity) {
                        if (entity != null) {
                            StatusEntity infoEntity = (StatusEntity) entity;
                            if (infoEntity.success) {
                                finish();
                                showToast("修改成功");
                            }
                        }else{
                            showToast("修改失败");
                        }
                    }
                }, EditUserInfoTask.USER_INFOMATIONS.USER_NICK_NAME, etNickName);
            }
        }
        // Returning false leaves the action unconsumed, so the field's default handling still runs
        // after the request is sent.
        return false;
    }
}
