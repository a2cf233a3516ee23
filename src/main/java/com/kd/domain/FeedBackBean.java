/*
 * Holds a feedback record with content, time and user id, plus an int error code and an error
 * message. All fields are private, each with a plain setter and getter. error_code defaults to 0
 * and the Strings default to null until set.
 */
package com.kd.domain;

public class FeedBackBean {

    private String advice_content;
    private String advice_time;
    private String user_id;
    private int error_code;
    private String error_message;

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setAdvice_time(String advice_time) {
        this.advice_time = advice_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAdvice_content(String advice_content) {
        this.advice_content = advice_content;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public String getAdvice_time() {
        return advice_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAdvice_content() {
        return advice_content;
    }

    public int getError_code() {
        return error_code;
    }
}
