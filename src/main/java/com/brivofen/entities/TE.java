/*
 * Holds one player's projection row as read from JSON by Jackson, with every value kept as an
 * unparsed String. Each field is reached through a getter and setter pair whose @JsonProperty
 * names the JSON key, so Java names and wire names differ. Keys with no matching property are
 * dropped. TeamsProjections keeps these objects in its "TE" list and parses getProjections() as a
 * float to order them, so that value must be numeric text.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown keys in the incoming object are skipped rather than failing the read, so the feed may
 * carry more columns than are mapped here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TE implements Serializable{
    /**
     * Text of the projected score; TeamsProjections runs Float.parseFloat on it while sorting, so
     * null or non-numeric text makes that sort throw.
     */
    String projections;
    String id ;
    String player;
    String team ;
    String opp;
    String rec;
    String reyrd;
    String retd;
    String fpts ;
    String up;
    String dn ;
    String kcomments;
    String role;
    String comments;
    String bye;
    String adp;
    String age;

    /**
     * Getter and setter share the key "keeper_comment", so the same key is used for reading and
     * writing.
     */
    @JsonProperty("keeper_comment")
    public String getKepperComments(){
        return kcomments;
    }
    @JsonProperty("keeper_comment")
    public void setKepperComments(String kcomments){
        this.kcomments = kcomments;
    }

    @JsonProperty("projection_score")
    public String getProjections() {
        return projections;
    }
    @JsonProperty
    public void setProjections(String projections) {
        this.projections = projections;
    }

    @JsonProperty("player_id")
    public String getId(){ return this.id;}
    @JsonProperty("player_id")
    public void setId(String id){
        this.id = id ;
    }
    @JsonProperty("player_name")
    public String getPlayer() {
        return player;
    }
    @JsonProperty("player_name")
    public void setPlayer(String player) {
        this.player = player;
    }

    @JsonProperty("team_abbreviation")
    public String getTeam() {
        return team;
    }
    @JsonProperty("team_abbreviation")
    public void setTeam(String team) {
        this.team = team;
    }

    @JsonProperty("Opp")
    public String getOpp() {
        return opp;
    }

    @JsonProperty("Opp")
    public void setOpp(String opp) {
        this.opp = opp;
    }

    @JsonProperty("receiving_receptions")
    public String getRec() {
        return rec;
    }

    @JsonProperty("receiving_receptions")
    public void setRec(String rec) {
        this.rec = rec;
    }

    @JsonProperty("receiving_yards")
    public String getReyrd() {
        return reyrd;
    }

    @JsonProperty("receiving_yards")
    public void setReyrd(String reyrd) {
        this.reyrd = reyrd;
    }

    @JsonProperty("receiving_touchdowns")
    public String getRetd() {
        return retd;
    }

    @JsonProperty("receiving_touchdowns")
    public void setRetd(String retd) {
        this.retd = retd;
    }

    /**
     * The "projection_adp_std" key lands in the field named fpts, and getFpts returns it unchanged
     * as text.
     */
    @JsonProperty("projection_adp_std")
    public String getFpts() {
        return fpts;
    }

    @JsonProperty("projection_adp_std")
    public void setFpts(String fpts) {
        this.fpts = fpts;
    }
    @JsonProperty("projection_isUp")
    public String getUp(){
        return up;
    }
    @JsonProperty("projection_isUp")
    public void setUp(String up){
        this.up = up;
    }
    @JsonProperty("projection_isDown")
    public String getDn(){
        return dn;
    }
    @JsonProperty("projection_isDown")
    public void setDn(String dn){
        this.dn = dn;
    }

    @JsonProperty("projection_role")
    public String getRole() {
        return role;
    }

    @JsonProperty("projection_role")
    public void setRole(String role) {
        this.role = role;
    }

    @JsonProperty("projection_comment")
    public String getComments() {
        return comments;
    }

    @JsonProperty("projection_comment")
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * The explicit key makes Jackson bind these lowercase-named methods as the
     * "projection_byeWeek" property.
     */
    @JsonProperty("projection_byeWeek")
    public String getbye() { return bye; }

    @JsonProperty("projection_byeWeek")
    public void setbye(String bye) {
        this.bye = bye;
    }

    @JsonProperty("ADP")
    public String getadp() { return adp; }

    @JsonProperty("ADP")
    public void setadp(String adp) {
        this.adp = adp;
    }

    /**
     * Age is text like every other field here, so any arithmetic on it needs a parse first.
     */
    @JsonProperty("player_detail_age")
    public String getAge() {
        return age;
    }

    @JsonProperty("player_detail_age")
    public void setAge(String age) {
        this.age = age;
    }
}
