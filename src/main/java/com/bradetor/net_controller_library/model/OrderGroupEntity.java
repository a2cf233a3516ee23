/*
 * Parses an order group: summary strings for the type, status, prices and times, plus an "order"
 * array whose elements each become an OrderEntity. The summary fields are copied before the array
 * is touched, so a failure while reading the array still leaves them set. The entry list is
 * created on its first element and appended to on later parse calls.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGroupEntity extends Entity
{

	private String orderGroupId;
	private String userId;
	private String orderType;
	private String status;
	private String currentPrice;
	private String originalPrice;
	private String settlementPrice;
	private String commitTime;
	private String payTime;
	private String cancelTime;
	private String discountPrice;
	private String incomePrice;
	/**
	 * Null until the first entry is added; repeated parse calls append to it rather than replacing
	 * it.
	 */
	private ArrayList<OrderEntity> orderEntities;
	public String getOrderGroupId() {
		return orderGroupId;
	}
	public String getUserId() {
		return userId;
	}
	public String getOrderType() {
		return orderType;
	}
	public String getStatus() {
		return status;
	}
	public String getCurrentPrice() {
		return currentPrice;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public String getSettlementPrice() {
		return settlementPrice;
	}
	public String getCommitTime() {
		return commitTime;
	}
	public String getPayTime() {
		return payTime;
	}
	public String getCancelTime() {
		return cancelTime;
	}
	public ArrayList<OrderEntity> getOrderEntities() {
		return orderEntities;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public String getIncomePrice() {
		return incomePrice;
	}
	@Override
	public void parse(JSONObject jsonObject) 
	{
		
		super.parse(jsonObject);
		if( null!=jsonObject)
		{
			orderGroupId=jsonObject.optString("order_group_id");
			userId=jsonObject.optString("user_id");
			// Kept as a string here, while the order detail and list item models read "order_type"
			// as an int.
			orderType=jsonObject.optString("order_type");
			status=jsonObject.optString("status");
			currentPrice=jsonObject.optString("current_price");
			originalPrice=jsonObject.optString("original_price");
			settlementPrice=jsonObject.optString("settlement_price");
			commitTime=jsonObject.optString("commit_time");
			payTime=jsonObject.optString("pay_time");
			cancelTime=jsonObject.optString("cancel_time");
			discountPrice=jsonObject.optString("discount_price");
			incomePrice=jsonObject.optString("income_price");
			
			try 
			{
				// getJSONArray throws JSONException when "order" is missing or not an array, and
				// the catch prints the trace. The summary fields above are already set by then.
				JSONArray orderArray=jsonObject.getJSONArray("order");
				for(int i=0;null!=orderArray&&i<orderArray.length();i++)
				{
					if(null==orderEntities)
					{
						orderEntities=new ArrayList<OrderEntity>();
					}
					OrderEntity orderEntity=new OrderEntity();
					// getJSONObject throws on a non-object element, which ends the loop at that
					// index. With elements [object, 7, object], only the first OrderEntity is
					// kept.
					orderEntity.parse(orderArray.getJSONObject(i));
					orderEntities.add(orderEntity);
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}

	
}
