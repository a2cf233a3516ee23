/*
 * Sends feedback text as msg, together with a pid, to the pk feedback address. On error_code 0,
 * entity gets an Entity with nothing parsed into it. Any exception, including a missing
 * error_code, is only logged, and entity stays unassigned.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONObject;

public class FeedBackTask extends BaseTask {

    public FeedBackTask(String content, String pid) {
        addPostParams("msg", content);
        addPostParams("pid", pid);
    }

    @Override
    protected void handler(JSONObject json) {
        try {
            LogHelper.print("FeedBackTask" + json.toString(2));
            int error_code = json.getInt("error_code");
            if (error_code == 0) {
                entity = new Entity();
            }
        } catch (Exception e) {
            LogHelper.print("==FeedBackTask error: " + e);
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.pkFeedBack();
    }
}
