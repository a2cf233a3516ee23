/*
 * Models one order entry, such as those OrderGroupEntity builds from its "order" array. After the
 * error fields, parse copies the order id, court, date, time and three price strings. discountId,
 * isUseE and payType are never read from JSON and change only through their setters. Court id,
 * court name, date, time and current price also have setters, so an entry can be filled without a
 * reply.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class OrderEntity extends Entity
{
	/**
	 * Not read by parse; only its getter and setter touch it.
	 */
	private String discountId;
	
	private String isUseE;
	private String payType;
	private String orderId;
	private String courtId;
	private String courtName;
	private String orderDate;
	private String orderTime;
	private String currentPrice;
	private String originalPrice;
	private String settlementPrice;
	
	
	public String getDiscountId() {
		return discountId;
	}
	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}
	public String getIsUseE() {
		return isUseE;
	}
	public void setIsUseE(String isUseE) {
		this.isUseE = isUseE;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getOrderId() {
		return orderId;
	}
	
	public String getOriginalPrice() {
		return originalPrice;
	}
	
	public String getSettlementPrice() {
		return settlementPrice;
	}
	public String getCourtName() {
		return courtName;
	}
	public void setCourtName(String courtName) {
		this.courtName = courtName;
	}
	
	public void setCourtId(String courtId) {
		this.courtId = courtId;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}
	
	public String getCourtId() {
		return courtId;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getCurrentPrice() {
		return currentPrice;
	}
	
	
	@Override
	public void parse(JSONObject jsonObject) 
	{
		super.parse(jsonObject);
		if(null!=jsonObject)
		{
			// orderId, originalPrice and settlementPrice have no setters, so parse is the only way
			// they get a value.
			orderId=jsonObject.optString("order_id");
			courtId=jsonObject.optString("court_id");
			courtName=jsonObject.optString("court_name");
			orderDate=jsonObject.optString("order_date");
			orderTime=jsonObject.optString("order_time");
			currentPrice=jsonObject.optString("current_price");
			originalPrice=jsonObject.optString("original_price");
			settlementPrice=jsonObject.optString("settlement_price");
			
		}
		
	}
	

}
