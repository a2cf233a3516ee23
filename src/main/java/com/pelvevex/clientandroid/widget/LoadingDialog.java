package com.pelvevex.clientandroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pelvevex.clientandroid.R;

/**
 * The "loading" dialog that BaseActivity.showLoading shows while a request runs. It shows
 * R.layout.dialog_loading in the given theme and cannot be cancelled by a touch outside it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
