/*
 * Posts a receiving address to the GOODS_RECEVIE_SAVE endpoint and wraps the JSON reply in an
 * entity for the listener. The address is sent as consignee, city, address, tel, postal code, a
 * default flag and addr_id.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsOrderEntity;

import org.json.JSONException;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class AddAdressTask extends BaseTask {

	private GoodsOrderEntity goodsOrderEntity;
	private FetchEntryListener listener;

	public AddAdressTask(FetchEntryListener listener, String name,
			String city, String address, String phone, String code, int isUse,
			String addr_id) {
		this.listener = listener;
		addPostParams("consignee", name);
		addPostParams("city", city);
		addPostParams("address", address);
		addPostParams("tel", phone);
		addPostParams("postal", code);
		// isUse goes out as its decimal text, so 1 becomes "1".
		addPostParams("is_com", "" + isUse);
		addPostParams("addr_id", addr_id);
	}

	@Override
	protected void handler(JSONObject object) {
		try {
			int errorCode = object.getInt("error_code");
			// Only error_code 0 builds a GoodsOrderEntity, and any other code parses into a plain
			// Entity. A missing error_code throws, so entity stays unset.
			if (errorCode == 0) {
				entity = goodsOrderEntity = new GoodsOrderEntity();
				goodsOrderEntity.parse(object);
			} else {
				entity = new Entity();
				entity.parse(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {

		return Constants.GOODS_RECEVIE_SAVE;
	}

}
