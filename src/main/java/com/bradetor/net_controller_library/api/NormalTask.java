/*
 * Posts the given non-empty key/value pairs to the given URL. Any reply that contains an integer
 * error_code is parsed into a new instance of the given Entity class, whatever the code's value.
 */
package com.bradetor.net_controller_library.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.LogHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * 没有其他操作,直接返回dataEntity的任务
 */

public class NormalTask extends BaseTask {
    private String url;
    /**
     * The class needs an accessible no-argument constructor, because handler creates the instance
     * with newInstance().
     */
    private Class<? extends Entity> entityClass;
    public NormalTask(String url,@NonNull Class<? extends Entity> entityClass,Map<String,String> keyValues){
        init(url, entityClass, keyValues);
    }
    public NormalTask(String url,@NonNull Class<? extends Entity> entityClass){
        init(url, entityClass, null);
    }
    private void init(String url,@NonNull Class<? extends Entity> entityClass,Map<String,String> keyValues){
        this.url=url;
        this.entityClass=entityClass;
        if (keyValues!=null) {
            for (Map.Entry<String,String> entry:keyValues.entrySet()){
                LogHelper.e("devuser+canshu",entry.getKey()+"-----"+entry.getValue());
                String key=entry.getKey();
                String value=entry.getValue();
                // Pairs with an empty or null key or value are skipped, so {"page":"1","q":""}
                // posts only page.
                if (!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value))
                    addPostParams(key,value);
            }
        }
    }


    @Override
    protected void handler(JSONObject obj) {
        try{
            LogHelper.d("==" + entityClass.getCanonicalName(), obj.toString(2));
            // The value is discarded; the call only makes a reply without an integer error_code
            // throw, so no entity is created for it.
            obj.getInt("error_code");
            entity=entityClass.newInstance();
            entity.parse(obj);
        } catch (Exception e) {
            LogHelper.print("== exception "+e.toString());
        }

    }

    @Override
    protected String getUrl() {
        return url;
    }
}
