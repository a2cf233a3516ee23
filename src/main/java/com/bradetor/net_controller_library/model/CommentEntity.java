/*
 * Holds one venue comment: author nickname and avatar, comment text, an overall evaluation, four
 * rating values, commit time and a reply. parse fills every field from JSON, reading the text from
 * "venue_comment" and falling back to "comment". Setters for all fields also let an instance be
 * built by hand.
 */
package com.bradetor.net_controller_library.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class CommentEntity extends Entity {
    /**
     * Filled from either "venue_comment" or "comment", so both response shapes end up here.
     */
    private String venueComment;
    private String nickname;
    private String avatar;
    private String evaluate;
    /**
     * The four ratings are kept as the JSON text, for example 4 becomes "4", and any numeric use
     * needs a conversion.
     */
    private String evEnvironment;
    private String evService;
    private String evCost;
    private String evTraffic;
    private String commitTime;
    private String commentReply;

    /**
     * Setters cover every field, but a later parse overwrites all of them.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEvEnvironment(String evEnvironment) {
        this.evEnvironment = evEnvironment;
    }

    public void setEvService(String evService) {
        this.evService = evService;
    }

    public void setEvCost(String evCost) {
        this.evCost = evCost;
    }

    public void setEvTraffic(String evTraffic) {
        this.evTraffic = evTraffic;
    }

    public void setCommentReply(String commentReply) {
        this.commentReply = commentReply;
    }

    public void setVenueComment(String venueComment) {
        this.venueComment = venueComment;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            nickname = jsonObject.optString("nickname");
            avatar = jsonObject.optString("avatar");
            venueComment = jsonObject.optString("venue_comment");
            // optString gives "" for a missing key and TextUtils.isEmpty treats "" as empty. For
            // {"comment":"Nice"} the fallback yields "Nice"; if both keys are absent the result is
            // "".
            if (TextUtils.isEmpty(venueComment)) {
                venueComment = jsonObject.optString("comment");
            }
            commitTime = jsonObject.optString("commit_time");
            evaluate = jsonObject.optString("evaluate");
            evEnvironment = jsonObject.optString("ev_environment");
            evService = jsonObject.optString("ev_service");
            evCost = jsonObject.optString("ev_cost");
            evTraffic = jsonObject.optString("ev_traffic");
            // Missing gives "", so callers can test for no reply with an emptiness check rather
            // than a null check.
            commentReply = jsonObject.optString("comment_reply");
        }
    }


    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEvEnvironment() {
        return evEnvironment;
    }

    public String getEvService() {
        return evService;
    }

    public String getEvCost() {
        return evCost;
    }

    public String getEvTraffic() {
        return evTraffic;
    }

    public String getCommentReply() {
        return commentReply;
    }

    public String getVenueComment() {
        return venueComment;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getCommitTime() {
        return commitTime;
    }
}
