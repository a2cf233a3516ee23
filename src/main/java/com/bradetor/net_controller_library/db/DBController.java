/*
 * Runs one SQLite operation per worker thread and reports the outcome as a JSON string through a
 * FetchDataListener. A caller builds a RequestDBThread, sets the table type (which creates the
 * manager), the operation, and the arguments or ContentValues that operation needs, then hands it
 * to fetchDBData, which starts it. The thread calls the matching BaseDBManager method and passes
 * the resulting string to the listener on the worker thread, not on the caller's thread.
 */
package com.bradetor.net_controller_library.db;

import android.content.ContentValues;
import android.content.Context;

import com.bradetor.net_controller_library.db.dbmanager.BaseDBManager;
import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
import com.bradetor.net_controller_library.listener.FetchDataListener;
import com.bradetor.net_controller_library.util.LogHelper;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 独立数据库控制器.
 * 
 */
public class DBController {
	/**
	 * Key of the status field written for every operation except SELECT.
	 */
	private static final String errorStr = "error_code";
	private static DBController instance = null;

	private DBController() {

	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static synchronized DBController getInstance() {
		// Created lazily on the first call; synchronized so concurrent first calls get the same
		// instance.
		if (instance == null) {
			instance = new DBController();
		}
		return instance;
	}

	/**
	 * 使用当前Controller的唯一入口。
	 * 
	 * 线程在此启动
	 * 
	 * @param requestDBThread
	 */
	public void fetchDBData(RequestDBThread requestDBThread) {
		// A null thread is ignored. A given RequestDBThread can be started only once; passing it
		// here again makes Thread.start throw IllegalThreadStateException.
		if (null != requestDBThread) {
			requestDBThread.start();
		}
	}

	/**
	 * 启动数据库请求线程
	 */
	public static class RequestDBThread extends Thread {

		private Context context;

		// 对外公开的参数
		private FetchDataListener listener;

		private BaseDBManager baseDBManager;

		private String[] selectionArgs;

		private ContentValues contentValues;

		private DB_WAYS dbWays = DB_WAYS.SELECT;

		/** 数据库操作方式 */
		public enum DB_WAYS {
			SELECT, DELETE, INSERT, UPDATE, CLEAR
		}

		/**
		 * 根据传入的参数和方法操作数据库
		 * 
		 * @param context
		 */
		public RequestDBThread(Context context) {
			this.context = context;
		}

		/**
		 * 设置传入对象
		 * 
		 * @param contentValues
		 */
		public void setContentValues(ContentValues contentValues) {
			this.contentValues = contentValues;
		}

		/**
		 * 设置条件参数.若无，请设置selectionArgs为null.
		 * 
		 * @param selectionArgs
		 */
		public void setSelectionArgs(List<NameValuePair> selectionArgs) {
			// An empty or null list returns without touching the field, so an array from an
			// earlier call stays in place and a new thread keeps null.
			if (null == selectionArgs || selectionArgs.size() == 0) {// 无条件
				return;
			}

			this.selectionArgs = new String[selectionArgs.size()];
			for (int i = 0; i < selectionArgs.size(); i++) {
				// Only the values are kept, in list order; names are dropped, so the order must
				// match the ? placeholders the manager uses.
				this.selectionArgs[i] = selectionArgs.get(i).getValue();

			}
		}

		/**
		 * 设置数据库管理类型，并据此创建数据库管理类
		 * 
		 * @param dbManagerType
		 */
		public void setBaseDBManagerType(DBManagerCreator.DBManagerType dbManagerType) {
			// Must be called before start: run dereferences the manager, and without one the
			// NullPointerException is swallowed and no callback fires.
			baseDBManager = DBManagerCreator.createDBManager(context,
					dbManagerType);
		}

		/**
		 * 设置监听器
		 * 
		 * @param listener
		 */
		public void setListener(FetchDataListener listener) {
			this.listener = listener;
		}

		/**
		 * 设置数据库操作方式
		 * 
		 * @param dbWays
		 */
		public void setDbWays(DB_WAYS dbWays) {
			this.dbWays = dbWays;
		}

		/**
		 * 执行请求回调.
		 * 
		 * @param result
		 */
		private void callBack(String result) {
			if (listener != null) {
				try {
					// onFetch's checked encoding and JSON exceptions are only printed here; other
					// exceptions reach the catch in run.
					listener.onFetch(result);
				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run() {
			try {
				JSONObject jsonObject = new JSONObject();

				// 成功时error_code为0，失败时为-1
				switch (dbWays) {
				case CLEAR:
					// For example, clear on an already empty table deletes zero rows, so the
					// listener receives {"error_code":-1}.
					jsonObject.put(errorStr,
							(baseDBManager.clear()) ? 0 : -1);
					callBack(jsonObject.toString());
					break;
				case DELETE:
					jsonObject.put(errorStr,
							(baseDBManager.delete(selectionArgs)) ? 0 : -1);
					callBack(jsonObject.toString());
					break;
				case INSERT:
					jsonObject.put(errorStr,
							(baseDBManager.insert(contentValues)) ? 0 : -1);
					callBack(jsonObject.toString());
					break;
				case SELECT:
					// SELECT passes on the manager's own JSON string without wrapping it, and that
					// string is empty when the query failed.
					String result = baseDBManager.query(selectionArgs);
					LogHelper.print("== result " + result);
					callBack(result);
					break;
				case UPDATE:
					jsonObject.put(errorStr,
							baseDBManager.update(contentValues, selectionArgs) ? 0 : -1);
					callBack(jsonObject.toString());
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	}
}
