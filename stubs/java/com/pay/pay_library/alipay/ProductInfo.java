// Stand-in for the payment SDK's ProductInfo (com.pay.pay_library.alipay, a billing service that is
// not rebuilt): the one order that the pay screens fill in before AliPayTools/WXPayTools.pay.
package com.pay.pay_library.alipay;

public class ProductInfo {

    private static ProductInfo instance;

    private String orderGroupId;
    private double price;
    private String productName;
    private String productDescription;
    private String payType;
    private String sOrderId;
    private String itemId;
    private String orderId;
    private String goods_id;
    private String num;
    private String color;
    private String size;
    private String wid;
    private String is_shop;
    private Class<?> shareClz;
    private Class<?> changeClz;

    /** The same instance every time: the pay screens fill it in over several steps. */
    public static synchronized ProductInfo getProductInfoInstance() {
        if (instance == null) {
            instance = new ProductInfo();
        }
        return instance;
    }

    public String getOrderGroupId() {
        return orderGroupId;
    }

    public void setOrderGroupId(String orderGroupId) {
        this.orderGroupId = orderGroupId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getsOrderId() {
        return sOrderId;
    }

    public void setsOrderId(String sOrderId) {
        this.sOrderId = sOrderId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setIs_shop(String is_shop) {
        this.is_shop = is_shop;
    }

    public void setShareClz(Class<?> shareClz) {
        this.shareClz = shareClz;
    }

    public void setChangeClz(Class<?> changeClz) {
        this.changeClz = changeClz;
    }
}
