/*
 * Holds one shop goods record and a delivery address, and stores every value as a string read from
 * an org.json object. parse reads the goods keys and parses reads the address keys. Each one first
 * hands the object to the base Entity parse, then copies its own keys only when the object is
 * non-null. The two methods write separate fields, so calling both on one instance leaves both
 * groups set. The act, sell, freight and address fields have getters but no setters, so only
 * parsing changes them.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class ShopItemEntity extends Entity {

    private String id;
    private String goodsName;
    private String type;
    private String info;
    private String value;
    private String e_credit;
    private String img;
    private String status;
    private String description;

    private String act_type;
    private String act_value;
    private String sell_type;
    private String freight;
    private String addr_id;
    private String city;
    private String consignee;
    private String tel;
    private String address;
    private String postal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getE_credit() {
        return e_credit;
    }

    public void setE_credit(String e_credit) {
        this.e_credit = e_credit;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAct_type() {
        return act_type;
    }

    public String getAct_value() {
        return act_value;
    }

    public String getSell_type() {
        return sell_type;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public String getCity() {
        return city;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getPostal() {
        return postal;
    }

    public String getFreight() {
        return freight;
    }

    /**
     * Copies the goods keys. optString gives an empty string for a missing key, so after a
     * non-null object none of these fields is null. goods_id is stored as id and desc as
     * description. With a null object only the base parse runs, and every field keeps its previous
     * value. An address-only object passed here leaves all goods fields as empty strings.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {

            id = jsonObject.optString("goods_id");
            goodsName = jsonObject.optString("goods_name");

            type = jsonObject.optString("type");
            status = jsonObject.optString("status");
            value = jsonObject.optString("value");
            freight = jsonObject.optString("freight");
            img = jsonObject.optString("img");
            e_credit = jsonObject.optString("e_credit");

            info = jsonObject.optString("info");

            description = jsonObject.optString("desc");
            act_type = jsonObject.optString("act_type");
            act_value = jsonObject.optString("act_value");
            sell_type = jsonObject.optString("sell_type");

        }
    }

    /**
     * Fills the address fields from addr_id, city, consignee, tel, address and postal. It is not
     * an override, so code holding only an Entity reference reaches parse and never this method.
     * It runs the base parse too, so calling both parse and parses on one instance runs the base
     * step twice.
     */
    public void parses(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            addr_id = jsonObject.optString("addr_id");
            city = jsonObject.optString("city");
            consignee = jsonObject.optString("consignee");
            tel = jsonObject.optString("tel");
            address = jsonObject.optString("address");
            postal = jsonObject.optString("postal");
        }
    }

    /**
     * Prints the goods and the address fields on one line; any field never parsed or set prints as
     * null.
     */
    @Override
    public String toString() {
        return "ShopItemEntity{" +
                "id='" + id + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", type='" + type + '\'' +
                ", info='" + info + '\'' +
                ", value='" + value + '\'' +
                ", e_credit='" + e_credit + '\'' +
                ", img='" + img + '\'' +
                ", status='" + status + '\'' +
                ", description='" + description + '\'' +
                ", act_type='" + act_type + '\'' +
                ", act_value='" + act_value + '\'' +
                ", sell_type='" + sell_type + '\'' +
                ", freight='" + freight + '\'' +
                ", addr_id='" + addr_id + '\'' +
                ", city='" + city + '\'' +
                ", consignee='" + consignee + '\'' +
                ", tel='" + tel + '\'' +
                ", address='" + address + '\'' +
                ", postal='" + postal + '\'' +
                '}';
    }
}
