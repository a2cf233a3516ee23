/*
 * Lets the user edit the nickname. The field is filled from shared-preference slot UserInfo[1],
 * and pressing the back arrow hands the trimmed text to the caller as extra "name" with RESULT_OK.
 * Nothing here writes the preference, so only the caller receives the new value.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

public class ModifyNicknameActivity extends BaseActivity {
    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_modify_nickname);
        init();
    }
    private void init(){
        TextView etNickName=(TextView) getView(R.id.modify_nickname_et);
        Object nickName = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[1]);
        // A missing value shows as empty. A stored value is cast to String.
        etNickName.setText(nickName == null ? "" : (String) nickName);
    }
    private void initActionBar(){
        setActionBarTitle("昵称");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow doubles as save: RESULT_OK is set even when the text is unchanged
                // or empty.
                TextView et=( TextView)getView(R.id.modify_nickname_et);
               String nickName= et.getText().toString().trim();
                Intent intent=new Intent();
                intent.putExtra("name", nickName);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }
}
