/*
 * Holds one push message and records it in two places while parsing. The newest dateline seen goes
 * to shared preferences, and when a baseDBManager is set the whole message is inserted as a row
 * whose columns are named by FIELDS. PushMessageListEntity creates these with the one-argument
 * constructor and sets the manager before parse. Title and content are only taken from the JSON
 * when still empty, so values set beforehand win.
 */
package com.bradetor.net_controller_library.model;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

/**
 * 推送消息内容
 */
public class PushNotificationItemEntity extends DbMixNetEntity {
    /**
     * Holds the order_id value, which is also the second column written to the database. The mid
     * value goes into mId.
     */
    private String id;
    private String stype;
    private String dateline;
    private String mtype;
    /**
     * Column names for the database row, in the order parse writes them: index 0 receives mId,
     * index 1 the order id, and so on up to user_id at index 14. Reordering this array changes
     * which value lands in which column.
     */
    public static final String[] FIELDS = {"mid","order_id","stype", "dateline", "mtype", "title", "content", "c_title", "p_name", "court_name", "venue_name", "venue_addr","time","pay_money","user_id"};
    private String title;
    private String content;
    private String cTitle;
    private String pName;
    private String courtName;
    private String venueName;
    private String venueAddr;
    private String time;
    private String payMoney;
    private String mId;
    private String userId;
    private Context context;

    /**
     * Does not call the two-argument superclass constructor. PushMessageListEntity pairs this
     * constructor with setBaseDBManager before calling parse.
     */
    public PushNotificationItemEntity(Context context) {
        this.context = context;
    }
    public PushNotificationItemEntity(Context context, boolean isDownload) {
        super(context, isDownload);
        this.context = context;
    }

    @Override
    public DBManagerCreator.DBManagerType buildType() {
        return DBManagerCreator.DBManagerType.PUSH_MESSAGE_LIST;
    }

    public String getId() {
        return id;
    }

    public String getStype() {
        return stype;
    }

    public String getDateline() {
        return dateline;
    }

    public String getMtype() {
        return mtype;
    }

    public String getmId() {
        return mId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * dateline is read before storeDateLine runs, because that method compares this field against
     * the stored value. The insert happens only after every field is read, so the row holds the
     * final title and content.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null){
            Log.e("tester+xiaoxi",""+jsonObject.toString());
            id = jsonObject.optString("order_id");
            stype = jsonObject.optString("stype");
            dateline = jsonObject.optString("dateline");
            userId = jsonObject.optString("user_id");
            storeDateLine();
            mtype = jsonObject.optString("mtype");
            mId = jsonObject.optString("mid");
            cTitle = jsonObject.optString("c_title");
            courtName = jsonObject.optString("court_name");
            venueName = jsonObject.optString("venue_name");
            pName = jsonObject.optString("p_name");
            payMoney = jsonObject.optString("pay_money");
            venueAddr = jsonObject.optString("venue_addr");
            time = jsonObject.optString("time");
            // Keeps a title or content set through the setters before parsing; the JSON only fills
            // them when they are still empty.
            if (TextUtils.isEmpty(title))
                title = jsonObject.optString("title");
            if (TextUtils.isEmpty(content))
                content = jsonObject.optString("content");

            if (baseDBManager != null) {
                ContentValues values = new ContentValues();
                values.put(FIELDS[0],mId);
                values.put(FIELDS[1],id);
                values.put(FIELDS[2],stype);
                values.put(FIELDS[3],dateline);
                values.put(FIELDS[4],mtype);
                values.put(FIELDS[5],title);
                values.put(FIELDS[6],content);
                values.put(FIELDS[7],cTitle);
                values.put(FIELDS[8],pName);
                values.put(FIELDS[9],courtName);
                values.put(FIELDS[10],venueName);
                values.put(FIELDS[11],venueAddr);
                values.put(FIELDS[12],time);
                values.put(FIELDS[13],payMoney);
                values.put(FIELDS[14],userId);

                baseDBManager.insert(values);
            }
        }
    }

    /**
     * Keeps the latest dateline in shared preferences. The stored value (or the zero-filled
     * default when none exists) and dateline are each split at a space into date and time parts.
     * Both are turned into milliseconds with DateUtils.getMillis, and dateline is written only if
     * it is strictly later. An empty stored string or an empty dateline skips the comparison.
     * Anything thrown, for example by a dateline without a space or a stored value that is not a
     * String, is caught and logged, and the stored value stays unchanged.
     */
    public void storeDateLine() {
        String lastPushDateKey = ConstData.MESSAGE_LAST_PUSH_DATE[0];
        Object result = SharedPreferenceUtils.readInfo(context,lastPushDateKey);
        try {
            if (!TextUtils.isEmpty(result != null ? (String) result : "00-00-00 00:00:00") && !TextUtils.isEmpty(dateline)) {
                String pDate = result != null ? (String) result: "00-00-00 00:00:00";
                String[] pDates = pDate.split("\\ ");
                String[] cDates = dateline.split("\\ ");
                long cTimes = DateUtils.getMillis(cDates[0], cDates[1]);
                long pTimes = DateUtils.getMillis(pDates[0], pDates[1]);
                if (cTimes > pTimes) {
                    SharedPreferenceUtils.storeInfo(context,lastPushDateKey,dateline);
                }
            }
        } catch (Throwable throwable) {
            LogHelper.print("==exception"+throwable.toString());
        }
    }


    public Context getContext() {
        return context;
    }

    public String getcTitle() {
        return cTitle;
    }

    public String getpName() {
        return pName;
    }

    public String getCourtName() {
        return courtName;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVenueAddr() {
        return venueAddr;
    }

    /**
     * Includes the context and most fields for logging; userId is not printed.
     */
    @Override
    public String toString() {
        return "PushNotificationItemEntity{" +
                "context=" + context +
                ", id='" + id + '\'' +
                ", stype='" + stype + '\'' +
                ", dateline='" + dateline + '\'' +
                ", mtype='" + mtype + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", cTitle='" + cTitle + '\'' +
                ", pName='" + pName + '\'' +
                ", courtName='" + courtName + '\'' +
                ", venueName='" + venueName + '\'' +
                ", venueAddr='" + venueAddr + '\'' +
                ", time='" + time + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", mId='" + mId + '\'' +
                '}';
    }
}
