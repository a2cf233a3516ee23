// Stand-in for the payment SDK's AliPayTools (com.pay.pay_library.alipay, a billing service that is
// not rebuilt): answers unpaid. pay() takes no money; it opens UnpaidActivity in place of the payment
// app, which says the order is not paid and closes, so the pay screen resumes as after a cancel.
package com.pay.pay_library.alipay;

import android.content.Context;

import com.pay.pay_library.UnpaidActivity;

public class AliPayTools {

    private final Context context;

    private AliPayTools(Context context) {
        this.context = context;
    }

    public static AliPayTools getInstance(Context context) {
        return new AliPayTools(context);
    }

    public void pay(ProductInfo productInfo) {
        UnpaidActivity.open(context);
    }

    /** No payment ever finishes, so there is no screen to return to. */
    public void startActivityInFinish() {
    }
}
