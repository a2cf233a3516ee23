/*
 * Edits user profile fields through one POST address, in two forms. The map constructor posts each
 * key/value pair as given; the enum constructor posts one value under the ConstData.UserInfo key
 * for that field. On error_code 0 the enum form also stores the value locally, and both forms end
 * with a successful StatusEntity. On 20007 the StatusEntity fails, and a ReloadDateAftarLogin
 * subclass reissues the same edit through TaskController.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserInfoTask extends BaseTask {

    /**
     * Fields that can be edited one at a time. Every constant except USER_AVATAR maps to a fixed
     * ConstData.UserInfo index in both switches below.
     */
    public enum USER_INFOMATIONS {
        USER_NICK_NAME,USER_AVATAR, USER_REALNAME, USER_SEX, USER_BIRTHDAY, USER_IDCARD, USER_CITY, USER_DISTRICT, USER_SIGNATURE, USER_LEVEL, USER_YEAR, USER_SPORT_TYPE,USER_HEIGHT,USER_WEIGHT,USER_EMAIL,USER_JOB,USER_COM_NAME,USER_COM_ADDRESS,USER_COM_REWARD
    }

    /**
     * Set only by the enum constructor and null after the map constructor; handler checks it
     * together with map to choose the form.
     */
    private USER_INFOMATIONS type;
    private StatusEntity statusEntity;
    private Context context;
    private String value;
    private FetchEntryListener listener;
    /**
     * Set only by the map constructor and null after the enum constructor. Both the local-storage
     * step and the retry branch on whether it is null.
     */
    private Map<String,String> map;

    /**
     * The map is stored even when null or empty, and in those cases nothing is posted. An empty
     * but non-null map still counts as the map form in handler, so no local storage happens.
     */
    public EditUserInfoTask(Context mContext,Map<String,String> map,FetchEntryListener listener){
        this.context = mContext;
        this.map = map;
        this.listener = listener;
        if(null == map || map.size() <= 0)
            return;
        Set<Entry<String, String>> set = map.entrySet();
        for (Iterator<Entry<String, String>> it = set.iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it
                    .next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Iteration stops at the first null or empty key, so entries after it in the map's
            // iteration order are not posted. Null values are passed on to addPostParams as they
            // are.
            if(TextUtils.isEmpty(key))
                break;
            addPostParams(key, value);
        }
    }

    public EditUserInfoTask(Context context, USER_INFOMATIONS type, String vaule, FetchEntryListener listener) {
        this.context = context;
        this.type = type;
        this.value = vaule;
        this.listener = listener;
        // Each case posts under a fixed ConstData.UserInfo index; for example, USER_HEIGHT uses
        // index 22. USER_AVATAR has no case, so nothing is posted for it, and a null type throws
        // NullPointerException at the switch.
        switch (type) {
            case USER_NICK_NAME:
                addPostParams(ConstData.UserInfo[1], vaule);
                break;
            case USER_REALNAME:
                addPostParams(ConstData.UserInfo[3], vaule);
                break;
            case USER_SEX:
                addPostParams(ConstData.UserInfo[4], vaule);
                break;
            case USER_BIRTHDAY:
                addPostParams(ConstData.UserInfo[5], vaule);
                break;
            case USER_IDCARD:
                addPostParams(ConstData.UserInfo[6], vaule);
                break;
            case USER_CITY:
                addPostParams(ConstData.UserInfo[7], vaule);
                break;
            case USER_DISTRICT:
                addPostParams(ConstData.UserInfo[8], vaule);
                break;
            case USER_SIGNATURE:
                addPostParams(ConstData.UserInfo[9], vaule);
                break;
            case USER_LEVEL:
                addPostParams(ConstData.UserInfo[16], vaule);
                break;
            case USER_YEAR:
                addPostParams(ConstData.UserInfo[17], vaule);
                break;
            case USER_SPORT_TYPE:
                addPostParams(ConstData.UserInfo[18], vaule);
                break;
            case USER_HEIGHT:
                addPostParams(ConstData.UserInfo[22], vaule);
                break;
            case USER_WEIGHT:
                addPostParams(ConstData.UserInfo[23], vaule);
                break;
            case USER_EMAIL:
                addPostParams(ConstData.UserInfo[24], vaule);
                break;
            case USER_JOB:
                addPostParams(ConstData.UserInfo[25], vaule);
                break;
            case USER_COM_NAME:
                addPostParams(ConstData.UserInfo[27], vaule);
                break;
            case USER_COM_ADDRESS:
                addPostParams(ConstData.UserInfo[28], vaule);
                break;
            case USER_COM_REWARD:
                addPostParams(ConstData.UserInfo[29], vaule);
                break;
        }
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            LogHelper.print("UserInfoTask" + json.toString(2));
            int errorCode = json.getInt("error_code");
            if (errorCode == 0) {
                // Local storage is updated only when the enum constructor was used. USER_AVATAR
                // has no case below, so for it an empty map is stored.
                if(null == this.map && null != type){
                    // This local map hides the field map only inside this block. The 20007 retry
                    // further down refers to the field.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // The indices must match the constructor's switch so that the stored key
                    // equals the posted one. For example, USER_EMAIL posts and stores under
                    // UserInfo[24].
                    switch (type) {
                        case USER_NICK_NAME:
                            map.put(ConstData.UserInfo[1], value);
                            break;
                        case USER_REALNAME:
                            map.put(ConstData.UserInfo[3], value);
                            break;
                        case USER_SEX:
                            map.put(ConstData.UserInfo[4], value);
                            break;
                        case USER_BIRTHDAY:
                            map.put(ConstData.UserInfo[5], value);
                            break;
                        case USER_IDCARD:
                            map.put(ConstData.UserInfo[6], value);
                            break;
                        case USER_CITY:
                            map.put(ConstData.UserInfo[7], value);
                            break;
                        case USER_DISTRICT:
                            map.put(ConstData.UserInfo[8], value);
                            break;
                        case USER_SIGNATURE:
                            map.put(ConstData.UserInfo[9], value);
                            break;
                        case USER_LEVEL:
                            map.put(ConstData.UserInfo[16], value);
                            break;
                        case USER_YEAR:
                            map.put(ConstData.UserInfo[17], value);
                            break;
                        case USER_SPORT_TYPE:
                            map.put(ConstData.UserInfo[18], value);
                            break;
                        case USER_HEIGHT:
                            map.put(ConstData.UserInfo[22], value);
                            break;
                        case USER_WEIGHT:
                            map.put(ConstData.UserInfo[23], value);
                            break;
                        case USER_EMAIL:
                            map.put(ConstData.UserInfo[24], value);
                            break;
                        case USER_JOB:
                            map.put(ConstData.UserInfo[25], value);
                            break;
                        case USER_COM_NAME:
                            map.put(ConstData.UserInfo[27], value);
                            break;
                        case USER_COM_ADDRESS:
                            map.put(ConstData.UserInfo[28], value);
                            break;
                        case USER_COM_REWARD:
                            map.put(ConstData.UserInfo[29], value);
                            break;
                    }
                    SharedPreferenceUtils.storeInfo(context, map);
                }
                // success is true for both forms, even though only the enum form updates local
                // storage.
                statusEntity = new StatusEntity();
                entity = statusEntity;
                statusEntity.success = true;
            } else if (errorCode == 20007) {
                statusEntity = new StatusEntity();
                entity = statusEntity;
                statusEntity.success = false;
                new ReloadDateAftarLogin(context) {
                    @Override
                    public void buildMethod() {
                        if(null == map)
                            TaskController.getInstance(context).editUserInfo(listener, type, value);
                        else
                            TaskController.getInstance(context).editUserInfo(listener,map);
                    }
                };
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.editUserInfo();
    }
}
