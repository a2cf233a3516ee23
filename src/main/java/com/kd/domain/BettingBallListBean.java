package com.kd.domain;

import java.util.List;

/**
 * Reply of com_bet/bet_list, read with Gson: the banner, the user's e-beans and the matches.
 */
public class BettingBallListBean {
    private String bet_banner;
    private String credit;
    private List<ListEntity> list;

    public String getBet_banner() {
        return bet_banner;
    }

    public String getCredit() {
        return credit;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One match: type "0" amateur, "1" professional; uname1 and uname2 are the two sides.
     */
    public static class ListEntity {
        private String bid;
        private String type;
        private String uname1;
        private String uname2;

        public String getBid() {
            return bid;
        }

        public String getType() {
            return type;
        }

        public String getUname1() {
            return uname1;
        }

        public String getUname2() {
            return uname2;
        }
    }
}
