/*
 * Shows the voucher screen: a fixed layout under an action bar whose back arrow finishes the
 * activity. addClick only shows a short toast.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

public class VoucherActivity extends BaseActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_voucher);

        init();
    }

    private void init(){
    }

    private void initActionBar() {
        setActionBarTitle("优惠卷");
        setActionBarLeftImg(R.drawable.nav_back, true);
        // Tapping the back arrow closes this screen.
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addClick(View v) {
        showToast("待续");
    }
}
