/*
 * A plain value holder with seven string fields and no parsing or storage of its own; values come
 * only from its constructors and setters.
 */
package com.bradetor.net_controller_library.model;

public class WarningEntity {
    /**
     * Getter and setter names keep the underscore names of the fields, such as getIs_all.
     */
    private String is_all;
    private String order_0;
    private String order_1;
    private String order_2;
    private String foot_0;
    private String foot_1;
    private String foot_2;

    /**
     * Leaves all seven fields null until setters are called.
     */
    public WarningEntity() {
    }

    /**
     * Sets only is_all; the six order and foot values stay null.
     */
    public WarningEntity(String is_all) {
        this.is_all = is_all;
    }

    /**
     * Sets the three order values and the three foot values in one call, leaving is_all null.
     * Callers that need all seven must also call setIs_all.
     */
    public WarningEntity(String order_0, String order_1, String order_2, String foot_0, String foot_1, String foot_2) {
        this.order_0 = order_0;
        this.order_1 = order_1;
        this.order_2 = order_2;
        this.foot_0 = foot_0;
        this.foot_1 = foot_1;
        this.foot_2 = foot_2;
    }

    public String getIs_all() {
        return is_all;
    }

    public void setIs_all(String is_all) {
        this.is_all = is_all;
    }

    public String getOrder_0() {
        return order_0;
    }

    public void setOrder_0(String order_0) {
        this.order_0 = order_0;
    }

    public String getOrder_1() {
        return order_1;
    }

    public void setOrder_1(String order_1) {
        this.order_1 = order_1;
    }

    public String getOrder_2() {
        return order_2;
    }

    public void setOrder_2(String order_2) {
        this.order_2 = order_2;
    }

    public String getFoot_0() {
        return foot_0;
    }

    public void setFoot_0(String foot_0) {
        this.foot_0 = foot_0;
    }

    public String getFoot_1() {
        return foot_1;
    }

    public void setFoot_1(String foot_1) {
        this.foot_1 = foot_1;
    }

    public String getFoot_2() {
        return foot_2;
    }

    public void setFoot_2(String foot_2) {
        this.foot_2 = foot_2;
    }

    /**
     * Includes all seven fields, with null ones printed as the text null.
     */
    @Override
    public String toString() {
        return "WarningEntity{" +
                "is_all='" + is_all + '\'' +
                ", order_0='" + order_0 + '\'' +
                ", order_1='" + order_1 + '\'' +
                ", order_2='" + order_2 + '\'' +
                ", foot_0='" + foot_0 + '\'' +
                ", foot_1='" + foot_1 + '\'' +
                ", foot_2='" + foot_2 + '\'' +
                '}';
    }
}
