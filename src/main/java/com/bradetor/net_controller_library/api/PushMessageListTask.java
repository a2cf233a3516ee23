/*
 * Fetches push messages newer than a stored timestamp and parses them into a
 * PushMessageListEntity. The constructor picks a SharedPreferences key from
 * ConstData.MESSAGE_LAST_PUSH_DATE by the numeric sType, reads the last push date under it and
 * posts it as dateline. handler parses the reply on error code 0 and, on 20007, logs in again and
 * asks TaskController to fetch the messages once more.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.PushMessageListEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageListTask extends BaseTask {
    private FetchEntryListener listener;
    private PushMessageListEntity messageListEntity;
    private String sType;

    public PushMessageListTask(FetchEntryListener listener, String sType, Context context) {
        this.listener = listener;
        this.sType = sType;
        // sType is converted with ParseUtil.stoi and used as an array index, so it must map to a
        // valid position in MESSAGE_LAST_PUSH_DATE or this line throws.
        String key = ConstData.MESSAGE_LAST_PUSH_DATE[ParseUtil.stoi(sType)];
        Object fatime = SharedPreferenceUtils.readInfo(context, key);
        // When nothing is stored yet, a fixed zero timestamp string is posted; a stored value is
        // cast to String.
        addPostParams("dateline", fatime == null ? "00-00-00 00:00:00" : (String) fatime);
    }

    @Override
    protected void handler(JSONObject response) {
        int errorCode;
        try {
            LogHelper.print("==ActivityDetailTask" + response.toString(2));
            errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                // The second argument is the flag that the BaseDbMixNetTask subclasses pass as
                // isDownloadFromNet, so true marks this entity as coming from the network.
                entity = messageListEntity = new PushMessageListEntity(mContext, true);
                messageListEntity.parse(response);
            } else if (errorCode == 20007) {
                // log in again, then fetch the messages once more
                new ReloadDateAftarLogin(mContext) {

                    @Override
                    public void buildMethod() {
                        // The retry is issued through TaskController with the original listener,
                        // so the result reaches the same caller.
                        TaskController.getInstance(mContext).getPushMessageFromNet(listener);
                    }
                };
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.getPushMessage();
    }
}
