// Part of the payment SDK stand-in (com.pay.pay_library, a billing service that is not rebuilt):
// the screen that AliPayTools/WXPayTools.pay open in place of a payment app. It takes no money,
// tells the user that the order is not paid and closes at once, so the pay screen resumes unpaid.
// Registered in the manifest with android:theme="@android:style/Theme.NoDisplay".
package com.pay.pay_library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class UnpaidActivity extends Activity {

    /** Opens this screen from any context. */
    public static void open(Context context) {
        Intent intent = new Intent(context, UnpaidActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(getApplicationContext(), "支付未完成", Toast.LENGTH_SHORT).show();
        finish();
    }
}
