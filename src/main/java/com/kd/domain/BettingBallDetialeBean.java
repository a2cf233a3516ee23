/*
 * Carries a response made of a nested bet record plus banner, flag, error code and credit values.
 * The bet record holds fields in pairs suffixed 1 and 2, plus a comment total. Both classes are
 * Serializable and consist only of public fields with matching getters and setters; nothing is
 * computed or checked.
 */
package com.kd.domain;

import java.io.Serializable;

/**
 * Because the class is Serializable, instances can be written with Java object serialization, and
 * the nested bet goes along because BetEntity is Serializable too.
 */
public class BettingBallDetialeBean implements Serializable {

    public BetEntity bet;
    public String bet_banner;
    public String is_set;
    public String is_auth;
    /**
     * error_code and credit_rate are ints that default to 0, while credit is a String that
     * defaults to null, so credit and credit_rate differ in both type and unset state.
     */
    public int error_code;
    public String credit;
    public int credit_rate;

    public BetEntity getBet() {
        return bet;
    }

    public void setBet(BetEntity bet) {
        this.bet = bet;
    }

    public String getBet_banner() {
        return bet_banner;
    }

    public void setBet_banner(String bet_banner) {
        this.bet_banner = bet_banner;
    }

    public String getIs_set() {
        return is_set;
    }

    public void setIs_set(String is_set) {
        this.is_set = is_set;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
    public int getCredit_rate() {
        return credit_rate;
    }

    public void setCredit_rate(int credit_rate) {
        this.credit_rate = credit_rate;
    }

    /**
     * This is an inner class, not a static one. Each BetEntity holds a hidden reference to its
     * enclosing BettingBallDetialeBean, so serializing a BetEntity also writes that outer object,
     * which works because the outer class is Serializable too. Creating one outside the outer
     * class needs outer.new BetEntity().
     */
    public class BetEntity implements Serializable{

        /**
         * Both rates are Strings, so comparing them needs Double.parseDouble first. As text, "10"
         * sorts before "9".
         */
        public String bet_rate1;
        public String bet_rate2;
        public String end_time;
        public String type;
        public String uimg1;
        public String uimg2;
        public String supp1;
        public String supp2;
        public String uid1;
        public String uname1;
        public String uid2;
        public String uname2;

        public String getUimg1() {
            return uimg1;
        }

        public void setUimg1(String uimg1) {
            this.uimg1 = uimg1;
        }

        public String getSupp1() {
            return supp1;
        }

        public void setSupp1(String supp1) {
            this.supp1 = supp1;
        }

        public String getUimg2() {
            return uimg2;
        }

        public void setUimg2(String uimg2) {
            this.uimg2 = uimg2;
        }

        public String getBet_rate2() {
            return bet_rate2;
        }

        public void setBet_rate2(String bet_rate2) {
            this.bet_rate2 = bet_rate2;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBet_rate1() {
            return bet_rate1;
        }

        public void setBet_rate1(String bet_rate1) {
            this.bet_rate1 = bet_rate1;
        }

        public String getUname2() {
            return uname2;
        }

        public void setUname2(String uname2) {
            this.uname2 = uname2;
        }

        public String getUname1() {
            return uname1;
        }

        public void setUname1(String uname1) {
            this.uname1 = uname1;
        }

        public String getUid2() {
            return uid2;
        }

        public void setUid2(String uid2) {
            this.uid2 = uid2;
        }

        public String getUid1() {
            return uid1;
        }

        public void setUid1(String uid1) {
            this.uid1 = uid1;
        }

        /**
         * Declared among the accessors rather than with the other fields, but it is still an
         * ordinary instance field and serializes like the rest.
         */
        public String comment_total;

        public String getComment_total() {
            return comment_total;
        }

        public void setComment_total(String comment_total) {
            this.comment_total = comment_total;
        }

        public String getSupp2() {
            return supp2;
        }

        public void setSupp2(String supp2) {
            this.supp2 = supp2;
        }
    }
}
