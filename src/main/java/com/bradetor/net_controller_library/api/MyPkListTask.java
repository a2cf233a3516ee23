/*
 * Loads the user's own pk list from UrlMaker.getMyPkList(), adding city_id only when a non-empty
 * id is given. Code 0 parses the reply into a PkListEntity. Code 20007 hands ReloadDateAftarLogin
 * a buildMethod that calls getMyPkList again with the same listener and city. Any other code
 * assigns nothing.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.PkListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

//获取我的约战列表
public class MyPkListTask extends BaseTask {
    private FetchEntryListener listener;
    private Context context;
    private PkListEntity pkListEntity;
    private String cityId;

    public MyPkListTask(FetchEntryListener listener, Context context, String cityId) {
        // cityId is stored only when it is non-empty, so after an empty or null id the retry
        // passes null to getMyPkList.
        if(!TextUtils.isEmpty(cityId)) {
            addPostParams("city_id", cityId);
            this.cityId=cityId;
        }
        this.listener = listener;
        this.context = context;


    }
    @Override
    protected void handler(JSONObject obj) {

        try {
            //获取约战列表是否成功
                 LogHelper.d("==IsUserSignupActivity", obj.toString(2));
                 // getInt throws on a missing or non-numeric code, and the catch only prints the
                 // stack trace.
                 int errorCode = obj.getInt("error_code");
                 switch (errorCode) {
                 case 0:
                     entity = pkListEntity = new PkListEntity();
                     pkListEntity.parse(obj);
                     break;
                 case 20007:
                     new ReloadDateAftarLogin(context) {
                         @Override
                         public void buildMethod() {
                             TaskController.getInstance(context).getMyPkList(listener,cityId);
                         }
                     };
                     break;
                 default:
                     break;
                 }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getMyPkList();
    }


}
