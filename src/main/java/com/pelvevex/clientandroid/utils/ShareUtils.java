/*
 * Fetches share content from the server through TaskController and hands it to a UmengShare
 * object. initShare only fills a given share object. share opens the share dialog, and after a
 * successful share it makes a second request to report any coupon. The static fields payFinish,
 * isStartPeople and payId are shared state that callers must set before calling share.
 */
package com.pelvevex.clientandroid.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.widget.ShareDialog;
import com.share.UmengShare;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.ShareContentEntity;
import com.bradetor.net_controller_library.util.ParseUtil;

public class ShareUtils {

	/**
	 * Along with isStartPeople, at least one must be true for share to run; share clears both once
	 * it sends its first request.
	 */
	public static boolean payFinish = false;

	public static boolean isStartPeople = false;

	/**
	 * Sent with each share request; share returns early while it is empty, and it is set to null
	 * after the share callback finishes.
	 */
	public static String payId;

	public enum SHARE_TYPE {
		ACTIVITY, ACTIVITY_DETAIL, COMPETITION_DETAIL, VENUE_DETAIL, PK, APP, SIGNUP_COMPETITION, ORDER_VENUE, CLASS_SHARE, w1, bet
	}

	/**
	 * Sends nothing when the context is null or the type has no code here, which is the case for
	 * ACTIVITY, PK, SIGNUP_COMPETITION and ORDER_VENUE.
	 */
	public static void initShare(final Context context, final UmengShare umengShare, SHARE_TYPE type, String parama) {
		if (context == null) {
			return;
		}
		String shareType = null;
		switch (type) {
		case ACTIVITY_DETAIL:
			shareType = "a3";
			break;
		case COMPETITION_DETAIL:
			shareType = "c2";
			break;
		case VENUE_DETAIL:
			shareType = "o2";
			break;
		case APP:
			shareType = "f1";
			break;
		case CLASS_SHARE:
			shareType = "t1";
			break;
		case w1:
			shareType = "w1";
			break;
		case bet:
			shareType = "cb1";
			break;
		default:

			return;
		}
		TaskController.getInstance(context).getShareContent(new FetchEntryListener() {

			@Override
			public void onFetch(Entity entity) {
				// A null entity leaves the share object's content unchanged.
				if (entity != null) {
					ShareContentEntity content = (ShareContentEntity) entity;
					umengShare.setShareContent(context, content.getContent(), content.getTitle(), content.getShareUrl(),
							content.getShareImg());
				}
			}
		}, shareType, parama, false);
	}

	public static void share(final BaseActivity activity, SHARE_TYPE type) {
		// The request needs a type, one of the two flags set, and a non-empty payId.
		if (type == null || (!isStartPeople && !payFinish) || TextUtils.isEmpty(payId)) {
			return;
		}
		// A one-element array lets the nested anonymous listeners read the code chosen in the
		// switch.
		final String[] typeStr = { "" };
		switch (type) {
		case ACTIVITY:
			// ACTIVITY and PK choose their code from isStartPeople; for example, isStartPeople
			// true with PK gives "p1".
			typeStr[0] = isStartPeople ? "a1" : "a2";
			break;
		case PK:
			typeStr[0] = isStartPeople ? "p1" : "p2";
			break;
		case SIGNUP_COMPETITION:
			typeStr[0] = "c1";
			break;
		case ORDER_VENUE:
			typeStr[0] = "o1";
			break;
		default:
			return;
		}
		activity.showLoading(true);
		TaskController.getInstance(activity).getShareContent(new FetchEntryListener() {

			@Override
			public void onFetch(Entity entity) {
				activity.showLoading(false);
				if (entity != null) {
					ShareContentEntity content = (ShareContentEntity) entity;
					UmengShare umengShare = ShareDialog.showShareDialog(activity, content.getContent(), content.getTitle(),
							content.getShareUrl(), content.getShareImg());
					umengShare.setCallBackListener(new UmengShare.ShareCallBack() {

						@Override
						public void fetch(boolean flag) {
							activity.showLoading(true);
							if (flag) {
								// The second request sends the same code and payId but passes true
								// as the last argument.
								TaskController.getInstance(activity).getShareContent(new FetchEntryListener() {

									@Override
									public void onFetch(Entity entity) {
										activity.showLoading(false);
										if (entity != null) {
											ShareContentEntity content1 = (ShareContentEntity) entity;
											String num = content1.getAmount();
											String typeName = "";
											// The toast appears only when the amount is non-empty
											// and not "0"; an unknown discount type leaves
											// typeName empty.
											if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
												switch (ParseUtil.stoi(content1.getDiscountType())) {
												case 0:
													typeName = "通用";
													break;
												case 1:
													typeName = "订场";
													break;
												case 2:
													typeName = "赛事";
													break;
												case 3:
													typeName = "约球";
													break;

												default:
													break;
												}
												activity.showToast("您获得了" + content1.getAmount() + "元" + typeName + "优惠券！到我的优惠券里面可以查看的。");
											}
										}
										// payId is cleared whether or not a coupon came back.
										payId = null;
									}
								}, typeStr[0], payId, true);
							} else {
								activity.showLoading(false);
								payId = null;
							}
						}
					});
				}
			}
		}, typeStr[0], payId, false);
		// Both flags are reset as soon as the request is sent, before any callback runs, so
		// another share call returns early until a caller sets a flag again.
		isStartPeople = false;
		payFinish = false;
	}

}
