package com.pelvevex.clientandroid.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class WidgetUtils {

	private static int totalCount;
	private static int totalBigCount;

	public static int getTotalBigCount() {
		return totalBigCount;
	}

	private static Handler payHandler;
	private static Handler vcHandler;

	/**
	 * Counts outside 0..900 are ignored. isVC picks the message-60 countdown, otherwise the
	 * message-900 one. A non-zero count seeds a total only while that total is 0, except that a
	 * pay count of 900 always reseeds the pay total.
	 */
	public static void CountDown(final View view,int counrNum, final boolean isVC) {
		if (!(view instanceof TextView)) {
			return;
		}
		final TextView textView = (TextView) view;
		if (counrNum > 900 || counrNum < 0) {
			return;
		}
		if (counrNum != 0) {
			if (isVC) {
				if (totalCount == 0) {					
					totalCount = counrNum;
				}
			} else {
				if (totalBigCount == 0 || counrNum == 900) {
				
					totalBigCount = counrNum;
				}
			}
		}
		// Removes pending ticks from the old handler before it is replaced, so two countdowns
		// never run at once.
		if (!isVC && (counrNum == 0 || counrNum == 900) && null != payHandler) {
			payHandler.removeMessages(900);
		}
		if (isVC && counrNum == 0 && null != vcHandler) {
			vcHandler.removeMessages(60);
		}
		if (isVC) {
			vcHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 60:
						if (totalCount > 1) {
							totalCount--;
							textView.setText((totalCount) + "秒后重新发送");
							textView.setEnabled(false);
							sendMessageDelayed(obtainMessage(60), 1000);
						} else {
							textView.setEnabled(true);
							textView.setText("获取验证码");
							totalCount = 0;
							vcHandler = null;
						}
						break;
					default:
						break;
					}
				}
			};
		} else {
			payHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 900:
						if (totalBigCount > 1) {
							totalBigCount--;
							// For example, 125 seconds shows as "2分5秒".
							int min = totalBigCount / 60;
							int sec = totalBigCount % 60;
							textView.setText(min + "分" + sec + "秒");
							sendMessageDelayed(obtainMessage(900), 1000);
						} else {
							totalBigCount = 0;
							payHandler = null;
						}
						break;
					default:
						break;
					}
				}
			};
		}
		// The pay countdown starts when its total is 900 or the count is 0; the VC countdown
		// starts from 60 or resumes when the count is 0.
		if (!isVC && (totalBigCount == 900 || counrNum == 0)) {
			payHandler.sendMessage(payHandler.obtainMessage(900));
		} else {
			if (totalCount == 60 || (isVC && counrNum == 0)) {
				vcHandler.sendMessage(vcHandler.obtainMessage(60));
			}
		}

	}

	/**
	 * Cancels pending ticks and zeroes the totals so the next CountDown call can seed them again.
	 */
	public static void removeAllCountDown() {

		if (null != payHandler) {
			payHandler.removeMessages(900);
			totalBigCount = 0;
		}
		if (null != vcHandler) {
			vcHandler.removeMessages(60);
			totalCount = 0;
		}

	}

}
