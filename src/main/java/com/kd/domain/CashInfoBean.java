/*
 * Plain holder of nine public String fields, amounts included, so any arithmetic on amounts needs
 * parsing by the caller.
 */
package com.kd.domain;

public class CashInfoBean {
    public String is_set;
    public String is_auth;
    public String realname;
    public String available_cash;
    public String p_cash;
    public String total_cash;
    public String alipay;
    public String bank_card;
    public String default_flag;
}
