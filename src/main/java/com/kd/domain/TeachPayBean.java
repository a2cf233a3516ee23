/*
 * Carries one chosen training class into a payment step as a flat set of strings. These cover
 * course and class ids, style, start time, venue, prices, a mount choice with its own id and
 * price, title, shift name, a position marker, sign-up flag, order id, pay type and the e_price
 * figures. All state sits in private fields reached only through getters and setters, and toString
 * prints every field. It implements Serializable, and because every field is a String the whole
 * object serializes without extra handling.
 */
package com.kd.domain;

import java.io.Serializable;

/*
  训练营支付界面中的选择班级信息传到支付界面
 */
public class TeachPayBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field makes copies serialized before the change fail to load.
     */
    private String id;
    private String style;
    private String class_id;
    private String start_time;
    private String venue_id;
    private String price;
    private String mount;
    private String venue_name;
    private String mount_id;
    private String mprice;
    private String title;//培训营风格，冬季高端 初级（10-20）学院专辑
    private String sname;
    private String id_numble;//id_numble	用户的排序  1/3
    private String isSignuped;
    /**
     * order_id, pay_type and the e_* fields start null and stay null until their setters are
     * called; toString then prints them as 'null'.
     */
    private  String  order_id;

    private  String  pay_type;
    private  String  e_price;
    private  String  is_use_e;
    private  String  e_num;
    private  String  e_price_amount;

    public String getE_price_amount() {
        return e_price_amount;
    }

    public void setE_price_amount(String e_price_amount) {
        this.e_price_amount = e_price_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(String venue_id) {
        this.venue_id = venue_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMount() {
        return mount;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public void setVenue_name(String venue_name) {
        this.venue_name = venue_name;
    }

    public String getMount_id() {
        return mount_id;
    }

    public void setMount_id(String mount_id) {
        this.mount_id = mount_id;
    }

    public String getMprice() {
        return mprice;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getId_numble() {
        return id_numble;
    }

    public void setId_numble(String id_numble) {
        this.id_numble = id_numble;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getE_price() {
        return e_price;
    }

    public void setE_price(String e_price) {
        this.e_price = e_price;
    }

    public String getIs_use_e() {
        return is_use_e;
    }

    /**
     * The parameter name differs from the field, but the value is written to is_use_e, which
     * getIs_use_e reads back.
     */
    public void setIs_use_e(String id_use_e) {
        this.is_use_e = id_use_e;
    }

    public String getE_num() {
        return e_num;
    }

    public void setE_num(String e_num) {
        this.e_num = e_num;
    }

    public String getIsSignuped() {
        return isSignuped;
    }

    public void setIsSignuped(String isSignuped) {
        this.isSignuped = isSignuped;
    }

    /**
     * Prints all twenty fields in declaration order, each in single quotes, so an empty string and
     * an unset null can be told apart in the output.
     */
    @Override
    public String toString() {
        return "TeachPayBean{" +
                "id='" + id + '\'' +
                ", style='" + style + '\'' +
                ", class_id='" + class_id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", venue_id='" + venue_id + '\'' +
                ", price='" + price + '\'' +
                ", mount='" + mount + '\'' +
                ", venue_name='" + venue_name + '\'' +
                ", mount_id='" + mount_id + '\'' +
                ", mprice='" + mprice + '\'' +
                ", title='" + title + '\'' +
                ", sname='" + sname + '\'' +
                ", id_numble='" + id_numble + '\'' +
                ", isSignuped='" + isSignuped + '\'' +
                ", order_id='" + order_id + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", e_price='" + e_price + '\'' +
                ", is_use_e='" + is_use_e + '\'' +
                ", e_num='" + e_num + '\'' +
                ", e_price_amount='" + e_price_amount + '\'' +
                '}';
    }
}
