/*
 * Requests the user's activity list from Constants.MY_LIST, filtered by ftype. Code 0 parses the
 * whole reply into an ActivityListEntity. Code 20007 hands ReloadDateAftarLogin a buildMethod that
 * repeats getMyActivityTask with the same listener and ftype. Any other code assigns no entity
 * here.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;

import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class MyActivityListTask extends BaseTask {
    private Context context;
    private ActivityListEntity activityListEntity;
    private FetchEntryListener listener;
    /**
     * Kept so the 20007 retry can rebuild the request with the same filter.
     */
    private int ftype;
    private int perPage;

    public MyActivityListTask(Context context, int ftype, FetchEntryListener listener) {
        this.context = context;
        this.listener = listener;
        this.ftype = ftype;
        // ftype + "" turns the int into its decimal text, so 2 is posted as "2".
        addPostParams("ftype", ftype+"");
    }

    @Override
    protected void handler(JSONObject obj) {
        try {
            LogHelper.d("ModifyPwdTask", obj.toString(2));
            int errorCode = obj.getInt("error_code");

            switch (errorCode) {
                case 0:
                    entity = activityListEntity = new ActivityListEntity();
                    activityListEntity.parse(obj);
                    break;
                // No entity is assigned in this branch; the result comes only from the repeated
                // request.
                case 20007:
                    new ReloadDateAftarLogin(context) {
                        @Override
                        public void buildMethod() {
                            TaskController.getInstance(context).getMyActivityTask(listener,ftype);
                        }
                    };
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String getUrl() {
        return Constants.MY_LIST;
    }
}
