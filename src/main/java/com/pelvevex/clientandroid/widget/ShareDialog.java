/*
 * Builds and shows a centred share dialog whose content shows the given title. One share helper is
 * created per call; it is handed the dialog and the share content, and it is the click listener
 * for every platform button and the close button. The helper is returned to the caller even if
 * showing the dialog fails.
 */
package com.pelvevex.clientandroid.widget;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.share.UmengShare;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.Tools;

public class ShareDialog {

	public static UmengShare showShareDialog(final BaseActivity activity,String shareContent,String title,String targetUrl,String ImageUrl){
		UmengShare umengShare= new UmengShare(activity);
		Dialog shareDialog = new Dialog(activity, R.style.NobackDialog);
		umengShare.setShareDialog(shareDialog);
		umengShare.setShareContent(activity,shareContent,title,targetUrl,ImageUrl);
		WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		shareDialog.getWindow().setAttributes(lp);
		View v = activity.getLayoutInflater().inflate(
				R.layout.dialog_pay_share, null);
		TextView mTxtParyShareContent = (TextView)v.findViewById(R.id.txt_share_content);
		mTxtParyShareContent.setText(title);
		//微信好友 
		v.findViewById(R.id.umeng_socialize_shareboard_pltform_wx).setOnClickListener(
				umengShare);
		// 朋友圈
		v.findViewById(R.id.umeng_socialize_shareboard_pltform_wx_cirle)
				.setOnClickListener(umengShare);
		// 新浪
		v.findViewById(R.id.umeng_socialize_shareboard_pltform_sina)
				.setOnClickListener(umengShare);
		// qq
		v.findViewById(R.id.umeng_socialize_shareboard_pltform_qq)
				.setOnClickListener(umengShare);
		// qq zone
		v.findViewById(R.id.umeng_socialize_shareboard_pltform_wx_qzone)
				.setOnClickListener(umengShare);
		// weibo
		v.findViewById(R.id.umeng_socialize_shareboard_pltform_tencent_weibo)
				.setOnClickListener(umengShare);
		//delete
		v.findViewById(R.id.im_share_delete).setOnClickListener(umengShare);
		shareDialog.setContentView(v);
		shareDialog.getWindow().setWindowAnimations(R.anim.dialog_in);
		// Attributes are read again after setContentView; the width is the screen width held by
		// the application minus 40dp, e.g. 1080 − 120 = 960 pixels at density 3.
		lp = shareDialog.getWindow().getAttributes();
		lp.width = MyApplication.width - Math.abs(Tools.dp2px(activity, 40));
		shareDialog.getWindow().setAttributes(lp);
		// A failure to show is only logged, not rethrown.
		try {
			shareDialog.show();
		} catch (Throwable e) {
			LogHelper.print("== shareDialog Exception " + e.toString());
		}
		return umengShare;
	}
}
