/*
 * Plain holder for a use price and a money value, set through one of three constructors.
 */
package com.bradetor.net_controller_library.model;

public class CoupouEntity {

    public CoupouEntity(String price, String money){
        this.userPrice = price;
        this.money = money;
    }
    public CoupouEntity(String userPrice){
        this.userPrice = userPrice;
    }
    public CoupouEntity(){}
    public String getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(String userPrice) {
        this.userPrice = userPrice;
    }

    private String userPrice;
    /**
     * Only the two-argument constructor sets money, and no method reads it back.
     */
    private String money;
}
