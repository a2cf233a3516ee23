/*
 * Wraps a CashInfoBean record with an int error code and an error message, all as public fields.
 */
package com.kd.domain;

public class CashBean {
    public int error_code;
    public String error_message;
    public CashInfoBean cash_info;
}
