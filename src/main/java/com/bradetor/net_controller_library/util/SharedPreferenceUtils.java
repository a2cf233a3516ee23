/*
 * Stores and reads app data in two private SharedPreferences files: "userInfo" for login, alias
 * and arbitrary key/value data, and "config" for per-version run flags and a database version
 * counter. Writes go through an Editor and end with apply(), which updates the in-memory copy at
 * once and writes to disk in the background. isLogin builds on readInfo, the single-string
 * storeInfo builds on the map version, and removeAllInfo wipes only "userInfo", so values kept in
 * "config" survive it.
 */
package com.bradetor.net_controller_library.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * SharedPreference 的工具类
 */
public class SharedPreferenceUtils {

	/**
	 * Picks the typed put method from each value's runtime class; values of any other type,
	 * including null, are skipped without changing the result. Returns true for any non-null,
	 * non-empty map, e.g. {"isLogin"=true, "n"=3L} queues putBoolean and putLong.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean storeInfo(Context context,Map<String,Object> infos){
		boolean result = false;
		if(context!=null&&infos!=null&&infos.size()!=0){
			SharedPreferences sf = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sf.edit();
			Set<Map.Entry<String,Object>> set = infos.entrySet();
			for(Map.Entry<String, Object> item:set){
				String key = item.getKey();
				Object value = item.getValue();
                if(value instanceof String){
                    editor.putString(key,(String)value);
                }else if(value instanceof Integer){
                     editor.putInt(key,(Integer) value);
                }else if(value instanceof Boolean){
                     editor.putBoolean(key, (Boolean)value);
                }else if(value instanceof Float){
                     editor.putFloat(key,(Float) value);
                }else if(value instanceof Long){
                     editor.putLong(key,(Long) value);
                }else if(value instanceof Set<?>){
                    // The cast is unchecked, so the element types of the set are not verified
                    // here.
                    Set<String> stringValue = (Set<String>) value;
                    editor.putStringSet(key,stringValue);
                }
			}
            // One apply() after the loop commits all entries of the map together.
            editor.apply();
            result = true;
		}
		return result;
	}

	/**
	 * function:存储一条基本数据类型
	 * @param context :上下文
	 * @param key:键值
	 * @param value：数据
	 * @return
	 */
	public static boolean storeInfo(Context context,String key,String value){
		// An empty key or empty value returns false and writes nothing.
		boolean result = false;
		if(context!=null&&!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value)) {
			Map<String,Object> infos = new HashMap<String,Object>();
			infos.put(key, value);
			storeInfo(context, infos);
			result = true;
		}
		return result;
	}

	private static boolean isfirst = true;
	/**
	 * Scans every entry of "userInfo" for an exact key match and casts the value to the caller's T
	 * without checking. A stored type that differs from T fails only where the caller uses the
	 * result. Returns null for a null context, empty key, empty file or absent key.
	 */
	public static <T> T readInfo(Context context,String key){
		String k =key;
		T ret = null;
		if(context!=null&&!TextUtils.isEmpty(key)) {
			if(isfirst){
				k=key;
			}
			isfirst = false;
			SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			Map<String, ?> infos = userInfo.getAll();
			if (infos.size() != 0) {
				Set<? extends Map.Entry<String, ?>> sets = infos.entrySet();       //返回结构集
				for (Map.Entry<String, ?> info : sets) {
					String temKey = info.getKey();
					if (!TextUtils.isEmpty(temKey) & k.equals(temKey)) {                     //key 一样
						ret = (T) info.getValue();
						break;
					}
				}
			}
			// Logs the key and the value found on every read with a non-empty key.
			Log.e("devlog+activityType", k+","+ret);
		}

		return ret;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void removeAllInfo(Context context){
		// Clears only "userInfo"; the "config" file keeps its version flags and db_version.
		SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.clear();
		editor.apply();
	}

    public static boolean isLogin(Context context){
        // A missing "isLogin" entry counts as logged out; a stored non-Boolean value would fail at
        // the cast below.
        Object o = readInfo(context,"isLogin");
        if(o == null){
            return false;
        }else{
            return (boolean) o;
        }
    }

	/**
	 * 判断版本是否第一次运行 运行并将当前版本置为已运行
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isNotFirst(Context context){
		// The flag key is versionName + "hasRun", e.g. "1.2hasRun". The first call for a version
		// returns false and stores true, and each later call for that version returns true.
		SharedPreferences userInfo = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean result = false;
		//获取当前版本
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = packInfo.versionName;

		result = userInfo.getBoolean(version + "hasRun", false);
		if (!result) {
			SharedPreferences.Editor editor = userInfo.edit();
			editor.putBoolean(version + "hasRun", true);
			editor.apply();
		}
		return result;
	}

	/**
	 * 存储数据库版本号 如果没有返回1  相当于1一为第一次写入
	 * @param context
	 * @return
	 */
	public static int getDBVersion(Context context){
		int result = 1;
		SharedPreferences userInfo = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// An absent "db_version" reads as 1.
		result = userInfo.getInt("db_version",1);
		return result;
	}

	/**
	 * 更新存储的数据库版本号+1
	 * @param context
     * @return
     */
	public static int upgradeDBVersion(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The default here is 0, so the first upgrade on an empty store writes 1, matching what
		// getDBVersion already reported; the next upgrade gives 2.
		int i = userInfo.getInt("db_version", 0);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putInt("db_version",i+1);
		editor.apply();
		return i+1;
	}

	/**
	 * 返回当前是否绑定别名
	 * @param context
	 * @return
     */
	public static boolean isAlias(Context context) {
		return isAlias(context, false);
	}

	/**
	 * Passing true stores the flag and returns true; passing false only reads it. Nothing here
	 * stores false, so the flag is reset only when removeAllInfo clears "userInfo".
	 */
	public static boolean isAlias(Context context, boolean isSetAlias) {
		SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		boolean isAlias = userInfo.getBoolean("is_set_alias", false);
		if(isSetAlias){
			SharedPreferences.Editor editor = userInfo.edit();
			editor.putBoolean("is_set_alias", isSetAlias);
			editor.apply();
			isAlias = true;
		}
		return isAlias;
	}
}
