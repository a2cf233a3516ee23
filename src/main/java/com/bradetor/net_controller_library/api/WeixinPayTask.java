/*
 * Requests WeChat Pay data for an order. The constructor posts the fee, body, trade number, order
 * id and attach text, and keeps payType, which getUrl uses to choose the endpoint. handler parses
 * a reply with error_code 0 into a WeixinPayEntity. A missing error_code throws JSONException,
 * which is printed, leaving entity unset.
 */
package com.bradetor.net_controller_library.api;

import android.util.Log;

import com.bradetor.net_controller_library.model.WeixinPayEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayTask extends BaseTask {

	private WeixinPayEntity weixinPayEntity;

	private String payType;

	public WeixinPayTask(String totalFee, String body, String outTradeNo,
			String description, String payType, String s_order_id) {
		this.payType = payType;
		Log.e("devtag+weixin", "totalFee=" + totalFee + ",outTradeNo="
				+ outTradeNo + ",body=" + body + ",s_order_id=" + s_order_id
				+ ",attach=" + description);

		addPostParams("total_fee", "" + totalFee);
		addPostParams("body", body);
		addPostParams("out_trade_no", outTradeNo);
		addPostParams("s_order_id", s_order_id);
		// The description argument is sent under the attach key.
		addPostParams("attach", description);

	}

	@Override
	protected void handler(JSONObject jo) {
		try {
			LogHelper.print("==WeixinPayTask" + jo.toString(2));
			int errorCode = jo.getInt("error_code");
			if (errorCode == 0) {
				weixinPayEntity = new WeixinPayEntity();
				weixinPayEntity.parse(jo);
				this.entity = weixinPayEntity;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String getUrl() {
		// Each payType ("activity", "competition", "pk", "train", "goods", "wish", "eshop") maps
		// to its own URL; for example "goods" picks goodsPya. Any other value, null included,
		// falls through to winxinPayVenue, because "x".equals(null) is false.
		return "activity".equals(payType) ? UrlMaker.weixinPayActivity()
				: "competition".equals(payType) ? UrlMaker
						.weixinPayCompetition() : "pk".equals(payType) ? UrlMaker
						.weixinPayPk() : "train".equals(payType) ? UrlMaker
						.weixinPayTrain() : "goods".equals(payType) ? UrlMaker
						.goodsPya() : "wish".equals(payType) ? UrlMaker
						.wishWXPay() : "eshop".equals(payType) ? UrlMaker
						.eShopWXPay() : UrlMaker.winxinPayVenue();

	}

}
