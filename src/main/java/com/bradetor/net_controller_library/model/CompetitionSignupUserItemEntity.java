/*
 * Holds one signed-up user and that user's partner fields, read from a JSON object and used as
 * each element of CompetitionSignupUserListEntity.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class CompetitionSignupUserItemEntity extends Entity {

        private String userId;
        private String nickname;
        private String avatar;
        private String partner;
        /**
         * pNickname and pAvatar are read from "pnickname" and "pavatar", which have no underscore,
         * unlike "user_id".
         */
        private String pNickname;
        private String pAvatar;

    /**
     * Lists all six fields for logging, and a field that was never parsed prints as 'null'.
     */
    @Override
    public String toString() {
        return "CompetitionSignupUserItemEntity{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", partner='" + partner + '\'' +
                ", pNickname='" + pNickname + '\'' +
                ", pAvatar='" + pAvatar + '\'' +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPartner() {
        return partner;
    }

    public String getpNickname() {
        return pNickname;
    }

    public String getpAvatar() {
        return pAvatar;
    }

    @Override
    public void parse(JSONObject jsonObject) {
            // Entity.parse gets the object even when it is null. The fields are read only when it
            // is not, so a null input leaves them null on a new item.
            super.parse(jsonObject);
            if (jsonObject != null){
                userId = jsonObject.optString("user_id");
                nickname = jsonObject.optString("nickname");
                avatar = jsonObject.optString("avatar");
                partner = jsonObject.optString("partner");
                pNickname = jsonObject.optString("pnickname");
                pAvatar = jsonObject.optString("pavatar");
            }
        }
}
