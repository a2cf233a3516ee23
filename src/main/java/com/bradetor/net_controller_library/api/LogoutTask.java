/*
 * Handles the reply to the logout request sent to UrlMaker.exitUser(). On error_code 0 it records
 * an empty Entity, and for any readable code it clears stored user info. Then, if the inherited
 * mContext is an Activity, it builds a MyHandler on the UI thread and has it call JPush
 * setAliasAndTags. The callback sets the stored alias flag to false on code 0, and on code 6002 it
 * re-sends the same message a minute later.
 */
package com.bradetor.net_controller_library.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutTask extends BaseTask {
    /**
     * Context from the constructor, used only to clear stored info; the JPush steps use the
     * inherited mContext instead.
     */
    private Context context;

    /**
     * Created lazily on the UI thread and reused by the retry path inside its own callback.
     */
    private MyHandler mHandler;

    public LogoutTask(Context context) {
        this.context = context;
    }

    @Override
    protected void handler(JSONObject obj) {
        try {
            LogHelper.d("LogoutTask", obj.toString(2));
            // getInt throws JSONException when error_code is missing or not numeric; the catch
            // then skips both the clearing of stored info and the JPush step.
            int errorCode = obj.getInt("error_code");
            if (errorCode == 0) {
                entity = new Entity();
            }
            // Runs whatever the value of error_code is, so stored info is cleared even when the
            // server reports a failure; only entity depends on code 0.
            SharedPreferenceUtils.removeAllInfo(context);
            if (mContext instanceof Activity) {
                if (mContext instanceof Activity) {
                    // The Handler is built inside runOnUiThread so that its no-argument
                    // constructor binds to the main thread's Looper; building it on a thread
                    // without a Looper would throw.
                    if (mHandler == null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                mHandler = new MyHandler();
                                mHandler.sendEmptyMessage(1);
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("== exception" + e.toString());
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.exitUser();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // Message 1 is the only kind handled, and both the first send and every retry use it.
            if (msg.what == 1) {
                JPushInterface.setAliasAndTags(mContext, "",
                        null, new TagAliasCallback() {


                            @Override
                            public void gotResult(int responseCode, String alias, Set<String> tags) {
                                // 设置别名的回掉方法
                                // 这里要判断是否绑定成功，如果失败的话 重复绑定
                                if (responseCode == 0) {
                                    LogHelper.print("==设置别名成功");
                                    SharedPreferenceUtils.isAlias(mContext,false);
                                } else {
                                    // Only 6002 is retried; any other non-zero code is just logged
                                    // below.
                                    if (responseCode == 6002) {
                                        // 1 * 60 * 1000 = 60000 ms, so each 6002 result schedules
                                        // one more attempt a minute later, and that attempt can
                                        // schedule another.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mHandler.sendEmptyMessage(1);// 只有没绑定成功的时候，就去尝试
                                            }
                                        }, 1 * 60 * 1000);

                                    }
                                    LogHelper.print("==jpush code " + responseCode);// 失败的返回码
                                    LogHelper.print("==alias == " + alias);// 绑定的别名
                                }


                            }
                        });

            }


        }
    }


}
