/*
 * Handles the reply to an avatar upload for the given file. On error_code 0 it sets a plain Entity
 * and saves the returned avatar value through SharedPreferenceUtils. On 20007 it has
 * ReloadDateAftarLogin resend the same file through TaskController.uploadAvatar, and other codes
 * leave entity unset.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.util.Log;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAvatarTask extends BaseTask {

    private Context context;
    private File uploadFile;
    private FetchEntryListener listener;

    /**
     * No post parameters are added here; the file is only stored in uploadFile, which the retry
     * reuses.
     */
    public UploadAvatarTask(Context context, FetchEntryListener listener, File uploadFile) {
        this.context = context;
        this.listener = listener;
        this.uploadFile = uploadFile;

    }

    @Override
    protected void handler(JSONObject responseJSON) {

        try {
            LogHelper.print("==UploadAvatarTask" + responseJSON.toString(2));
            Log.e("devuser+touxiang",""+responseJSON.toString());
            int errorCode = responseJSON.getInt("error_code");
            if (errorCode == 0) {
                entity = new Entity();
                // optString yields "" when avatar is missing, and that empty value is still stored
                // under ConstData.UserInfo[2].
                String avatar = responseJSON.optString("avatar");
                SharedPreferenceUtils.storeInfo(context, ConstData.UserInfo[2], avatar);
            }else if (errorCode == 20007) {
                new ReloadDateAftarLogin(context) {
                    @Override
                    public void buildMethod() {
                        TaskController.getInstance(context).uploadAvatar(listener,uploadFile);
                    }
                };
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.editUserAvatar();


    }

}
