/*
 * Asks the server for an Alipay payment string for an order and wraps the outcome in a
 * StatusEntity. The type argument is never posted; getUrl uses it to pick the payment endpoint.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

//支付宝
public class AliPayTask extends BaseTask {
	private StatusEntity statusEntity;
	//订单类型，决定支付地址，其余类型按球馆处理
	private String payType;
	/**
	 * type is stored for URL selection only; the other five values become post parameters.
	 */
	public AliPayTask(String out_trade_no, String total_fee, String subject, String body, String type, String sOrderId) {
		super();
		payType = type;
		super.addPostParams("out_trade_no", out_trade_no);
		super.addPostParams("total_fee", total_fee);
		super.addPostParams("subject", subject);
		super.addPostParams("body", body);
		super.addPostParams("s_order_id", sOrderId);
	}

	@Override
	protected void handler(JSONObject json) {
		try {
			LogHelper.print("==AliPayTask" + json.toString(2));
			int errorCode = json.getInt("error_code");
			if ((errorCode == 0)) {
				statusEntity = new StatusEntity();
				entity = statusEntity;
				statusEntity.success = true;
				// On success the payment string is carried in the errorMessage field. If
				// alipay_string is missing, getString throws and the catch leaves this half-built
				// entity in place.
				statusEntity.errorMessage = json.getString("alipay_string");
			} else if (errorCode == -1) {
				statusEntity = new StatusEntity();
				entity = statusEntity;
				statusEntity.success = false;
				statusEntity.errorMessage = "订单不存在";
			} else {
				statusEntity = new StatusEntity();
				entity = statusEntity;
				statusEntity.success = false;
				statusEntity.errorMessage = "支付失败，请重试";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected String getUrl() {
		// Each type string maps to its own endpoint. Any unmatched value, including null, falls
		// through to the venue endpoint.
		return "activity".equals(payType) ? UrlMaker.aliPayActivity() : 
			"competition".equals(payType) ? UrlMaker.aliPayCompetition() :
			"pk".equals(payType) ? UrlMaker.aliPayPk() :
			"train".equals(payType) ? UrlMaker.trainPayPk() :
			"goods".equals(payType) ? UrlMaker.goodsPay() :
			"wish".equals(payType) ? UrlMaker.wishsPay() :
			"eshop".equals(payType) ? UrlMaker.eshopPay() :
			UrlMaker.aliPayVenue();
	}

}
