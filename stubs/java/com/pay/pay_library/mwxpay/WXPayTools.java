// Stand-in for the payment SDK's WXPayTools (com.pay.pay_library.mwxpay, a billing service that is
// not rebuilt): answers unpaid. pay() takes no money; it opens UnpaidActivity in place of the payment
// app, which says the order is not paid and closes, so the pay screen resumes as after a cancel.
package com.pay.pay_library.mwxpay;

import android.content.Context;

import com.pay.pay_library.UnpaidActivity;
import com.pay.pay_library.alipay.ProductInfo;

public class WXPayTools {

    private final Context context;

    private WXPayTools(Context context) {
        this.context = context;
    }

    public static WXPayTools getInstance(Context context) {
        return new WXPayTools(context);
    }

    public void pay(ProductInfo productInfo) {
        UnpaidActivity.open(context);
    }
}
