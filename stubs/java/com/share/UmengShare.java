// Stand-in for the share SDK's UmengShare (com.share, a social-sharing service that is not rebuilt):
// keeps the share title, shows a plain panel of the platforms, and sends nothing anywhere. A click on
// a platform (its own panel's buttons, the app's umeng_socialize_shareboard_pltform_* buttons, or
// loadShareEvent2) closes the dialog and reports the share as done through ShareCallBack.fetch(true),
// so the app's own share bookkeeping runs; any other click on the app's share dialog (its close
// icon) only closes it.
package com.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class UmengShare implements View.OnClickListener {

    public interface ShareCallBack {
        void fetch(boolean isSuccess);
    }

    private static final String PLATFORM_ID_PREFIX = "umeng_socialize_shareboard_pltform";
    private static final String[] PLATFORMS = { "微信好友", "朋友圈", "新浪微博", "QQ好友", "QQ空间", "腾讯微博" };

    private final Activity activity;
    private Dialog shareDialog;
    private Dialog panel;
    private ShareCallBack callBack;
    private String title;

    public UmengShare(Activity activity) {
        this.activity = activity;
    }

    public void setShareDialog(Dialog dialog) {
        this.shareDialog = dialog;
    }

    public void setShareContent(Context context, String content, String title, String targetUrl, String imageUrl) {
        this.title = title;
    }

    public void setShareContent(Context context, String content, String title, String targetUrl, int imageRes) {
        this.title = title;
    }

    public void setCallBackListener(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    /** Shows a panel with one button per platform. */
    public void showCustomUI(boolean show) {
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String platform : PLATFORMS) {
            Button button = new Button(activity);
            button.setText(platform);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadShareEvent2(platform);
                }
            });
            list.addView(button);
        }
        panel = new Dialog(activity);
        panel.setTitle(title != null ? title : "分享");
        panel.setContentView(list);
        panel.show();
    }

    public void showCustomUI2(boolean show) {
        showCustomUI(show);
    }

    /** Shares to the named platform: there is no share service, so it is taken as shared at once. */
    public void loadShareEvent2(String platform) {
        dismiss();
        if (callBack != null) {
            callBack.fetch(true);
        }
    }

    /** No share screen is ever opened, so no result belongs to this stand-in. */
    public void handleResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        if (isPlatformButton(v)) {
            loadShareEvent2(String.valueOf(v.getId()));
        } else {
            dismiss();
        }
    }

    private boolean isPlatformButton(View v) {
        if (v.getId() == View.NO_ID) {
            return false;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId()).startsWith(PLATFORM_ID_PREFIX);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private void dismiss() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (panel != null && panel.isShowing()) {
            panel.dismiss();
        }
        panel = null;
    }
}
