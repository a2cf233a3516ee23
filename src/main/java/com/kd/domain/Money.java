/*
 * Holds a single int use_price behind a getter and setter, defaulting to 0, with a toString that
 * prints it.
 */
package com.kd.domain;

public class Money {

    private int use_price;

    public int getUse_price() {
        return use_price;
    }

    public void setUse_price(int use_price) {
        this.use_price = use_price;
    }

    @Override
    public String toString() {
        return "Money{" +
                "use_price=" + use_price +
                '}';
    }
}
