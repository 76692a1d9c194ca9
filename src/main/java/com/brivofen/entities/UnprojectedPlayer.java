/*
 * Carries one player's row with text fields plus an int pid, and has no projection score of the
 * kind the other entities sort by. Unlike TE and WR, it is not Serializable and lacks
 * ignoreUnknown, so with Jackson's default settings an unmapped key fails the read.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnprojectedPlayer {
    String Rating;
    String player;
    String pos;
    String fPts;
    String opp;
    String comment;
    int pid;

    @JsonProperty("player_name")
    public String getPlayer() {
        return player;
    }

    @JsonProperty("player_name")
    public void setPlayer(String player) {
        this.player = player;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    @JsonProperty("projection_adp_std")
    public String getfPts() {
        return fPts;
    }

    @JsonProperty("projection_adp_std")
    public void setfPts(String fPts) {
        this.fPts = fPts;
    }

    @JsonProperty("Rating")
    public String getRating() {
        return Rating;
    }

    @JsonProperty("Rating")
    public void setRating(String rating) {
        Rating = rating;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    @JsonProperty("Opp")
    public String getOpp() {
        return opp;
    }

    @JsonProperty("Opp")
    public void setOpp(String opp) {
        this.opp = opp;
    }
    @JsonProperty("projection_comment")
    public String getComment() {
        return comment;
    }

    @JsonProperty("projection_comment")
    public void setComment(String comment) {
        this.comment = comment;
    }
}
