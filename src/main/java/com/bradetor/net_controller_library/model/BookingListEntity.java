/*
 * Parses a venue list response by turning each element of "list" into a BookingEntity, collected
 * in bookinglist. The whole received object is also written to the log on each parse.
 */
package com.bradetor.net_controller_library.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingListEntity extends Entity {
    //场馆列表
    public ArrayList<BookingEntity> getBookinglist() {
        return bookinglist;
    }

    private ArrayList<BookingEntity> bookinglist;
    /**
     * Reassigned on every loop pass, so after parse it refers to the last parsed entry, which is
     * what toString prints as bookingEntity.
     */
    private BookingEntity bookingEntity;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            // Logs the full received JSON at error level under the tag "devuser+receive" whenever
            // the object is non-null.
            Log.e("devuser+receive", jsonObject + "");
            JSONArray list = jsonObject.optJSONArray("list");
            // A missing or empty "list" leaves bookinglist null rather than empty.
            for (int i = 0; list != null && i < list.length(); i++) {
                if (bookinglist == null) {
                    bookinglist = new ArrayList<BookingEntity>();
                }
                bookingEntity=new BookingEntity();
                bookingEntity.parse(list.optJSONObject(i));
                bookinglist.add(bookingEntity);
            }

        }
    }

    @Override
    public String toString() {
        return "BookingListEntity{" +
                "bookingEntity=" + bookingEntity +
                ", bookinglist=" + bookinglist +
                '}';
    }
}
