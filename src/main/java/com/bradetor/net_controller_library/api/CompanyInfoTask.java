/*
 * Fetches company details with no parameters and, when error_code is 0, parses them into a
 * CompanyInfoEntity that becomes the result. Its id, name, address, web, email, QQ, telephone and
 * phone are then written to shared preferences under the keys at indexes 0 to 7 of
 * ConstData.CACHE_COMPANY_INFO, keeping a copy outside the entity.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.CompanyInfoEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import org.json.JSONObject;

public class CompanyInfoTask extends BaseTask {

	private CompanyInfoEntity companyInfoEntity;

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			LogHelper.print("==CompanyInfoTask" + jsonObject.toString(2));
			int err = jsonObject.getInt(errorCodeStr);
			if(err == 0){
				entity = companyInfoEntity = new CompanyInfoEntity();
				companyInfoEntity.parse(jsonObject);
				// mContext is set by BaseTask.request before any reply arrives, so it is available
				// for these writes.
				SharedPreferenceUtils.storeInfo(mContext, ConstData.CACHE_COMPANY_INFO[0], companyInfoEntity.getId());
				SharedPreferenceUtils.storeInfo(mContext, ConstData.CACHE_COMPANY_INFO[1], companyInfoEntity.getName());
				SharedPreferenceUtils.storeInfo(mContext, ConstData.CACHE_COMPANY_INFO[2], companyInfoEntity.getAddress());
				SharedPreferenceUtils.storeInfo(mContext, ConstData.CACHE_COMPANY_INFO[3], companyInfoEntity.getWeb());
				SharedPreferenceUtils.storeInfo(mContext, ConstData.CACHE_COMPANY_INFO[4], companyInfoEntity.getEmail());
				SharedPreferenceUtils.storeInfo(mContext, ConstData.CACHE_COMPANY_INFO[5], companyInfoEntity.getQq());
				SharedPreferenceUtils.storeInfo(mContext, ConstData.CACHE_COMPANY_INFO[6], companyInfoEntity.getTel());
				SharedPreferenceUtils.storeInfo(mContext, ConstData.CACHE_COMPANY_INFO[7], companyInfoEntity.getPhone());

			}
		} catch (Exception e) {
			// Any failure, including one during the preference writes, is only logged; entity may
			// already be assigned by then, so the listener can still receive it.
			LogHelper.print("==CompanyInfoTask error: " + e);
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.getCompanyInfo();
	}


}
