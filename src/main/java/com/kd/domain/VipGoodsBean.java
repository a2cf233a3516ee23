/*
 * Holds one points-mall goods response: the top-level bean carries the status code, the user's
 * credit, the cart count, the credit rate and two nested records, the goods detail and the default
 * delivery address. The goods detail in turn holds lists of attribute entries and price-list
 * entries. Every field is public and also has a getter and setter that read or write it directly,
 * with no checks or conversion, so a value set either way is the same value. Nearly all values,
 * including prices, counts and times, are kept as strings that callers must parse themselves. The
 * nested types are non-static inner classes, so each instance is created from, and bound to, an
 * instance of its enclosing class.
 */
package com.kd.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商城商品实体类
 */

public class VipGoodsBean implements Serializable {

    //商品详情
    public Goods_infoEntity goods_info;
    //状态码
    public int error_code;
    //当前登录用户积分
    public String user_credit;
    //购物车商品数量
    public String cart_num;

    /**
     * Kept as an int, so it reads 0 when never set, and 0 cannot be told apart from an unset
     * value; toString leaves it out.
     */
    public int is_set;

    /**
     * Kept as a String, unlike is_set, so callers must compare it with equals rather than ==; it
     * is null until set and is also absent from toString.
     */
    public String is_auth;

    //积分比
    public int credit_rate;
    //默认商品收货地址
    public Addr_infoEntity addr_info;

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public int getIs_set() {
        return is_set;
    }

    public void setIs_set(int is_set) {
        this.is_set = is_set;
    }

    public String getCart_num() {
        return cart_num;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    /**
     * Returns the credit as the raw String; arithmetic with credit_rate or with prices needs it
     * parsed first, and parsing fails on null or empty text.
     */
    public String getUser_credit() {
        return user_credit;
    }

    public void setUser_credit(String user_credit) {
        this.user_credit = user_credit;
    }

    /**
     * Returns the nested address object as stored, or null if it was never set.
     */
    public Addr_infoEntity getAddr_info() {
        return addr_info;
    }

    public void setAddr_info(Addr_infoEntity addr_info) {
        this.addr_info = addr_info;
    }

    /**
     * The status code is a plain int, so a bean that was never filled reads 0 here.
     */
    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getCredit_rate() {
        return credit_rate;
    }

    public void setCredit_rate(int credit_rate) {
        this.credit_rate = credit_rate;
    }

    /**
     * Returns the goods record itself, not a copy, so changes made through it are seen by every
     * holder of this bean.
     */
    public Goods_infoEntity getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(Goods_infoEntity goods_info) {
        this.goods_info = goods_info;
    }

    @Override
    public String toString() {
        // Builds a debug string of six fields. user_credit is wrapped in quotes while cart_num,
        // also a String, is not, and is_set and is_auth are not included; nested records print
        // through their own toString, or as null when absent.
        return "VipGoodsBean{" +
                "user_credit='" + user_credit + '\'' +
                ", goods_info=" + goods_info +
                ", error_code=" + error_code +
                ", cart_num=" + cart_num +
                ", credit_rate=" + credit_rate +
                ", addr_info=" + addr_info +
                '}';
    }

    /**
     * Goods detail record; being a non-static inner class, it must be created from an outer
     * instance, as in outer.new Goods_infoEntity(), and its own list entries are bound to it in
     * the same way.
     */
    public class Goods_infoEntity  implements Serializable{
        //商品名称
        public String goods_name;
        //商品售价
        public String shop_price;
        //商品封面图
        public String list_image;
        //商品运费
        public String freight;

        /**
         * Kept as a String like min_e_credit, so comparing the two needs numeric parsing first; a
         * plain string compare would put "9" after "10".
         */
        public String max_e_credit;
        //兑换截止时间
        public String end_time;
        //商品过期时间
        public String expire_time;
        //商品ID
        public String goods_id;
        //商品详情图
        public String goods_images;
        //商品其他属性
        public List<Goods_attrEntity> goods_attr;

        //商品规则
        public String goods_desc;

        public String min_e_credit;
        //开始时间
        public String start_time;
        //积分兑换公式集合
        public List<Price_listEntity> price_list;
        //单笔订单限购件数
        public String max_single_num;

        public String act_type;
        //商品原价
        public String market_price;
        //兑换说明
        public String send_explain;
        //商品类别
        public String goods_type;
        //商品已兑换的数量
        public String saled_num;
        /**
         * act_type, e_type, max_num and status are passed through unchanged; nothing in this class
         * limits what values they may hold.
         */
        public String e_type;
        public String max_num;
        public String status;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        /**
         * shop_price and market_price are separate raw strings, so showing a saving, for example
         * 80 against 100 giving 20, needs both parsed before subtracting.
         */
        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getList_image() {
            return list_image;
        }

        public void setList_image(String list_image) {
            this.list_image = list_image;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getMax_e_credit() {
            return max_e_credit;
        }

        public void setMax_e_credit(String max_e_credit) {
            this.max_e_credit = max_e_credit;
        }

        /**
         * start_time, end_time and expire_time are stored as unparsed text; no format is checked
         * or enforced here.
         */
        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        /**
         * Returns the stored list reference, so edits the caller makes to it change this entity;
         * it is null when never set.
         */
        public List<Goods_attrEntity> getGoods_attr() {
            return goods_attr;
        }

        /**
         * Stores the caller's list reference as given, without copying, so later changes to that
         * list show up here.
         */
        public void setGoods_attr(List<Goods_attrEntity> goods_attr) {
            this.goods_attr = goods_attr;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getMin_e_credit() {
            return min_e_credit;
        }

        public void setMin_e_credit(String min_e_credit) {
            this.min_e_credit = min_e_credit;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        /**
         * Same reference passing as goods_attr: the list returned is the one held, or null if
         * unset.
         */
        public List<Price_listEntity> getPrice_list() {
            return price_list;
        }

        public void setPrice_list(List<Price_listEntity> price_list) {
            this.price_list = price_list;
        }

        /**
         * max_single_num is a String; checking an order quantity against it, such as 3 against
         * "2", needs Integer.parseInt first.
         */
        public String getMax_single_num() {
            return max_single_num;
        }

        public void setMax_single_num(String max_single_num) {
            this.max_single_num = max_single_num;
        }

        public String getAct_type() {
            return act_type;
        }

        public void setAct_type(String act_type) {
            this.act_type = act_type;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getSend_explain() {
            return send_explain;
        }

        public void setSend_explain(String send_explain) {
            this.send_explain = send_explain;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        /**
         * saled_num is a String count, so it has to be parsed before it can be compared with
         * max_num.
         */
        public String getSaled_num() {
            return saled_num;
        }

        public void setSaled_num(String saled_num) {
            this.saled_num = saled_num;
        }

        public String getE_type() {
            return e_type;
        }

        public void setE_type(String e_type) {
            this.e_type = e_type;
        }

        public String getMax_num() {
            return max_num;
        }

        public void setMax_num(String max_num) {
            this.max_num = max_num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // Prints all twenty-three fields; plain values are quoted, while the two lists are
            // printed through their own toString, which in turn prints each entry.
            return "Goods_infoEntity{" +
                    "goods_name='" + goods_name + '\'' +
                    ", shop_price='" + shop_price + '\'' +
                    ", list_image='" + list_image + '\'' +
                    ", freight='" + freight + '\'' +
                    ", max_e_credit='" + max_e_credit + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", expire_time='" + expire_time + '\'' +
                    ", goods_id='" + goods_id + '\'' +
                    ", goods_images='" + goods_images + '\'' +
                    ", goods_attr=" + goods_attr +
                    ", goods_desc='" + goods_desc + '\'' +
                    ", min_e_credit='" + min_e_credit + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", price_list=" + price_list +
                    ", max_single_num='" + max_single_num + '\'' +
                    ", act_type='" + act_type + '\'' +
                    ", market_price='" + market_price + '\'' +
                    ", send_explain='" + send_explain + '\'' +
                    ", goods_type='" + goods_type + '\'' +
                    ", saled_num='" + saled_num + '\'' +
                    ", e_type='" + e_type + '\'' +
                    ", max_num='" + max_num + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }

        /**
         * Nested one level deeper, inside Goods_infoEntity, so an instance needs a
         * Goods_infoEntity to be created from; it pairs one colour string with a list of size
         * strings.
         */
        public class Goods_attrEntity  implements Serializable{
            //商品颜色
            public String g_color;
            //商品尺码
            public List<String> g_sizes;

            public String getG_color() {
                return g_color;
            }

            public void setG_color(String g_color) {
                this.g_color = g_color;
            }

            /**
             * Hands back the held sizes list itself, or null if it was never set.
             */
            public List<String> getG_sizes() {
                return g_sizes;
            }

            public void setG_sizes(List<String> g_sizes) {
                this.g_sizes = g_sizes;
            }

            @Override
            public String toString() {
                return "Goods_attrEntity{" +
                        "g_color='" + g_color + '\'' +
                        ", g_sizes=" + g_sizes +
                        '}';
            }
        }

        /**
         * One price-list entry; its goods_id and goods_desc share names with fields of
         * Goods_infoEntity but are separate values stored per entry.
         */
        public class Price_listEntity  implements Serializable{
            //套餐数量
            public String e_num;
            //套餐内容
            public String goods_desc;
            //套餐ID
            public String goods_id;
            //套餐封面
            public String goods_images;
            //套餐价格
            public String price;

            /**
             * The accessors are ordered differently from the fields, but all five fields have a
             * getter and setter.
             */
            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            /**
             * e_num is kept as text like price, so multiplying the two needs both parsed to
             * numbers first.
             */
            public String getE_num() {
                return e_num;
            }

            public void setE_num(String e_num) {
                this.e_num = e_num;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public void setGoods_desc(String goods_desc) {
                this.goods_desc = goods_desc;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_images() {
                return goods_images;
            }

            public void setGoods_images(String goods_images) {
                this.goods_images = goods_images;
            }

            @Override
            public String toString() {
                // Prints all five entry fields quoted, in declaration order.
                return "Price_listEntity{" +
                        "e_num='" + e_num + '\'' +
                        ", goods_desc='" + goods_desc + '\'' +
                        ", goods_id='" + goods_id + '\'' +
                        ", goods_images='" + goods_images + '\'' +
                        ", price='" + price + '\'' +
                        '}';
            }
        }
    }

    /**
     * Delivery address record, a direct inner class of VipGoodsBean; every part, tel and postal
     * included, is a String, so leading zeros in those values are kept.
     */
    public class Addr_infoEntity  implements Serializable{
        public String address;
        public String consignee;
        public String city;
        public String tel;
        public String postal;
        public String addr_id;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getPostal() {
            return postal;
        }

        public void setPostal(String postal) {
            this.postal = postal;
        }

        public String getAddr_id() {
            return addr_id;
        }

        public void setAddr_id(String addr_id) {
            this.addr_id = addr_id;
        }

        @Override
        public String toString() {
            // Prints all six fields quoted, so logging it writes out the full address and tel text
            // as they are.
            return "Addr_infoEntity{" +
                    "address='" + address + '\'' +
                    ", consignee='" + consignee + '\'' +
                    ", city='" + city + '\'' +
                    ", tel='" + tel + '\'' +
                    ", postal='" + postal + '\'' +
                    ", addr_id='" + addr_id + '\'' +
                    '}';
        }
    }

}
