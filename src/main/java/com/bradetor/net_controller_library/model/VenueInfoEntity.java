/*
 * Holds the full detail of one venue, read from the "venue" object nested inside a response. When
 * a database manager is present, the same data is also written as one row to local storage. parse
 * first hands the nested object to VenueBaseEntity's parse, then copies the venue's own string
 * fields and builds the court list from "court_list". It then maps the stored fields, including
 * the inherited venue type, price range, coordinates, district and area, into ContentValues keyed
 * by FIELDS. The setters let callers change a few values without parsing.
 */
package com.bradetor.net_controller_library.model;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueInfoEntity extends VenueBaseEntity {
    private String venueId;
    private String status;
    private String registerTime;
    private String startTime;
    private String endTime;

    private String address;
    private String mark;
    private String traffic;
    private String venueName;

    /**
     * Not read from JSON: it is set only through setCdateline, and parse writes whatever is held
     * at that moment into the cdateline column, null if it was never set.
     */
    private String cdateline;

    public String getCdateline() {
        return cdateline;
    }

    public void setCdateline(String cdateline) {
        this.cdateline = cdateline;
    }

    /**
     * Parsed from "amount" and "discountId" but kept only in memory, since neither has a column in
     * FIELDS and toString leaves both out.
     */
    private String amount;
    private  String discountId;

    private String follow;

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    private String phoneNo;

    /**
     * Column names in the order parse writes them. Each index is paired with one field in the put
     * calls, so adding, removing or reordering a name means changing the matching index there too.
     * The 30 names run from index 0 to 29 and every one is used.
     */
    public static final String[] FIELDS= new String[]{
            "venue_id","status","register_time","venue_name","start_time","end_time","phone_no","address","mark",
            "service","cover_image","inner_map","detail","price_detail","hot_flag","evaluate","environment",
            "ev_service","ev_cost","ev_traffic","follow","court_list","cdateline","venue_type","low_price","high_price",
            "longitude","latitude","district","area"
    };

    public VenueInfoEntity(Context context, boolean isDownload) {
        super(context, isDownload);
    }

    public VenueInfoEntity() {
        super();
    }


    private String service;
    private String coverImage;
    private String innerMap;
    private String detail;
    private String priceDetail;
    private  String evaluate;
    private  String environment;
    /**
     * sevice, cost and traffic hold the "ev_service", "ev_cost" and "ev_traffic" values, not the
     * plain "service" key, which goes to service.
     */
    private  String sevice;
    private  String cost;

    private String hotFlag;

    /**
     * Null until parse meets at least one court, so a missing or empty "court_list" leaves it
     * null.
     */
    private ArrayList<InnerCourtEntity> innerCourtEntities;

    /**
     * Lists the parsed fields and the court list; cdateline and the inherited values are not
     * included.
     */
    @Override
    public String toString() {
        return "VenueInfoEntity{" +
                "venueId='" + venueId + '\'' +
                ", status='" + status + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", address='" + address + '\'' +
                ", mark='" + mark + '\'' +
                ", service='" + service + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", innerMap='" + innerMap + '\'' +
                ", detail='" + detail + '\'' +
                ", priceDetail='" + priceDetail + '\'' +
                ", evaluate='" + evaluate + '\'' +
                ", environment='" + environment + '\'' +
                ", sevice='" + sevice + '\'' +
                ", cost='" + cost + '\'' +
                ", traffic='" + traffic + '\'' +
                ", venueName='" + venueName + '\'' +
                ", hotFlag='" + hotFlag + '\'' +
                ", innerCourtEntities=" + innerCourtEntities +
                ", follow='" + follow + '\'' +
                '}';
    }

    public String getVenueName() {
        return venueName;
    }

    public String getFollow() {
        return follow;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A null argument, or a response without a "venue" object, leaves every field as it was
        // and writes nothing to storage.
        if(jsonObject!=null) {
            JSONObject innerJSONObject = jsonObject.optJSONObject("venue");
            if (innerJSONObject == null) {
                return;
            }
            // The inherited parse gets the nested object, not the outer response, so
            // VenueBaseEntity sees the same object that the fields below are read from.
            super.parse(innerJSONObject);
            // optString yields an empty string for a missing key, so absent values become ""
            // rather than null.
            venueId = innerJSONObject.optString("venue_id");
            status = innerJSONObject.optString("status");
            registerTime = innerJSONObject.optString("register_time");
            venueName = innerJSONObject.optString("venue_name");
            startTime = innerJSONObject.optString("start_time");
            endTime = innerJSONObject.optString("end_time");
            phoneNo = innerJSONObject.optString("phone_no");
            address = innerJSONObject.optString("address");
            mark = innerJSONObject.optString("mark");
            service = innerJSONObject.optString("service");
            coverImage = innerJSONObject.optString("cover_image");
            innerMap = innerJSONObject.optString("inner_map");
            detail = innerJSONObject.optString("detail");
            priceDetail = innerJSONObject.optString("price_detail");
            hotFlag = innerJSONObject.optString("hot_flag");
            evaluate = innerJSONObject.optString("evaluate");
            environment = innerJSONObject.optString("environment");
            sevice = innerJSONObject.optString("ev_service");
            cost = innerJSONObject.optString("ev_cost");
            traffic = innerJSONObject.optString("ev_traffic");
            amount = innerJSONObject.optString("amount");
            discountId = innerJSONObject.optString("discountId");

            follow = innerJSONObject.optString("follow");
            // Declared outside the try so the raw array is still available for the court_list
            // column after the loop.
            JSONArray jsonArray = null;
            try {
                jsonArray = innerJSONObject.optJSONArray("court_list");
                // If an element is not an object, getJSONObject throws and the whole loop stops.
                // Courts parsed before it stay in the list, later ones are dropped, and the raw
                // array is still stored below. For a three-element array whose second element is a
                // number, the list ends with one court.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    if (innerCourtEntities == null) {
                        innerCourtEntities = new ArrayList<>();
                    }
                    InnerCourtEntity innerCourtEntity = new InnerCourtEntity();
                    innerCourtEntity.parse(jsonArray.getJSONObject(i));
                    innerCourtEntities.add(innerCourtEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Storage happens only when the inherited baseDBManager is set; otherwise parse just
            // fills the fields.
            if (baseDBManager!=null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(FIELDS[0],venueId);
                contentValues.put(FIELDS[1],status);
                contentValues.put(FIELDS[2],registerTime);
                contentValues.put(FIELDS[3],venueName);
                contentValues.put(FIELDS[4],startTime);
                contentValues.put(FIELDS[5],endTime);
                contentValues.put(FIELDS[6],phoneNo);
                contentValues.put(FIELDS[7],address);
                contentValues.put(FIELDS[8],mark);
                contentValues.put(FIELDS[9],service);
                contentValues.put(FIELDS[10],coverImage);
                contentValues.put(FIELDS[11],innerMap);
                contentValues.put(FIELDS[12],detail);
                contentValues.put(FIELDS[13],priceDetail);
                contentValues.put(FIELDS[14],hotFlag);
                contentValues.put(FIELDS[15],evaluate);
                contentValues.put(FIELDS[16],environment);
                contentValues.put(FIELDS[17],sevice);
                contentValues.put(FIELDS[18],cost);
                contentValues.put(FIELDS[19],traffic);
                contentValues.put(FIELDS[20],follow);
                // The courts are stored as the raw JSON text of the array, or as an empty string
                // when "court_list" was missing.
                contentValues.put(FIELDS[21],jsonArray==null?"":jsonArray.toString());
                contentValues.put(FIELDS[22],cdateline);
                // Indexes 23 to 29 take the values held by VenueBaseEntity, read through its
                // getters.
                contentValues.put(FIELDS[23],getVenueType());
                contentValues.put(FIELDS[24],getLowPrice());
                contentValues.put(FIELDS[25],getHighPrice());
                contentValues.put(FIELDS[26],getLongitude());
                contentValues.put(FIELDS[27],getLatitude());
                contentValues.put(FIELDS[28],getDistrict());
                contentValues.put(FIELDS[29],getArea());
                // One insert per parse that reaches this point, with all 30 columns set.
                baseDBManager.insert(contentValues);
            }
        }
    }

    public String getVenueId() {
        return venueId;
    }

    public String getStatus() {
        return status;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public String getMark() {
        return mark;
    }

    public String getService() {
        return service;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getInnerMap() {
        return innerMap;
    }

    public String getDetail() {
        return detail;
    }

    public String getPriceDetail() {
        return priceDetail;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getSevice() {
        return sevice;
    }

    public String getCost() {
        return cost;
    }

    public String getTraffic() {
        return traffic;
    }

    public ArrayList<InnerCourtEntity> getInnerCourtEntities() {
        return innerCourtEntities;
    }

    public String getHotFlag() {
        return hotFlag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Holds only the id and name of a court in the venue's list. Unlike the outer class it does
     * not call the inherited parse, and a null argument leaves both fields null.
     */
    public  static  class  InnerCourtEntity extends  Entity{
        private  String courtName;
        private  String courtId;

        @Override
        public void parse(JSONObject jsonObject) {
            if (jsonObject!=null){
                courtId= jsonObject.optString("court_id");
                courtName= jsonObject.optString("court_name");
            }
        }

        public String getCourtName() {
            return courtName;
        }

        public String getCourtId() {
            return courtId;
        }
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }
}
