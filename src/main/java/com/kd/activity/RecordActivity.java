/*
 * Shows the user's transaction records as a web page by loading Constants.TRADE_LOG in a WebView
 * with the stored user id appended as the user_id query parameter. initView must run before
 * initData, because initData loads into the WebView that initView finds and configures.
 */
package com.kd.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.kd.utils.Constants;

/**
 * 交易记录
 */
public class RecordActivity extends BaseActivity {

    private WebView userAgreement;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_record);
        initView();
        initData();
    }
    
    public void initView() {
    	userAgreement = (WebView) findViewById(R.id.wv_agreement);
        WebSettings webSettings = userAgreement.getSettings();
        // JavaScript and zoom are enabled before any page is loaded.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
	}

	public void initData() {
		// If nothing is stored under UserInfo[0] and readInfo returns null, string concatenation
		// sends the literal "user_id=null".
		String userId=(String) SharedPreferenceUtils.readInfo(this,ConstData.UserInfo[0]);
        userAgreement.loadUrl(Constants.TRADE_LOG + "?user_id=" + userId);
	}

	private void initActionBar() {
        setActionBarTitle("交易记录");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

}
