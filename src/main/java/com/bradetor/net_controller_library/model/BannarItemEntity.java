/*
 * Holds one banner entry. parse maps the snake_case JSON keys to camelCase fields, for example
 * "pimage_c" to pimageC and "act_url" to actUrl. Six fields also have setters so a caller can
 * build or change an entry by hand.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class BannarItemEntity extends Entity {

    private String id;
    private String name;
    private String pimage;
    /**
     * Read from "pimage_c"; unlike pimage it has no setter, so only parse sets it.
     */
    private String pimageC;
    private String pdesc;
    private String psort;

    /**
     * Setters exist for name, pimage, pdesc, psort, actId and ptype; id, pimageC, actUrl and
     * picUrl can only be set by parse.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPimage(String pimage) {
        this.pimage = pimage;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public void setPsort(String psort) {
        this.psort = psort;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getName() {
        return name;
    }

    public String getPimage() {
        return pimage;
    }

    public String getPdesc() {
        return pdesc;
    }

    public String getPsort() {
        return psort;
    }

    public String getActId() {
        return actId;
    }

    public String getPtype() {
        return ptype;
    }

    /**
     * Declared after the accessors that use them but filled in parse like the others.
     */
    private String actId;
    private String ptype;
    private String actUrl;
    private String picUrl;

    public String getId() {
        return id;
    }

    public String getPimageC() {
        return pimageC;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // parse overwrites every field, including values set earlier through setters, and a
        // missing key becomes "".
        if (jsonObject != null) {
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
            pimage = jsonObject.optString("pimage");
            pimageC = jsonObject.optString("pimage_c");
            pdesc = jsonObject.optString("pdesc");
            psort = jsonObject.optString("psort");
            actId = jsonObject.optString("act_id");
            ptype = jsonObject.optString("ptype");
            actUrl = jsonObject.optString("act_url");
            picUrl = jsonObject.optString("pic_url");

        }
    }
}
