/*
 * Carries one player's rushing, receiving, projection and keeper data between JSON and Java
 * through Jackson, with every value held as a String. Each annotated getter and setter pair binds
 * one external key, e.g. ruatt to rushing_attempts, so Java names and JSON keys differ. Nothing is
 * validated or converted, so callers parse numbers and allow for null wherever the input lacked a
 * key. The class is Java-serializable with a fixed version id.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown input keys are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RB  implements Serializable{
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after recompiling;
	 * changing it makes them fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3770617516691293867L;
	/**
	 * Fields are package-private and null until set.
	 */
	String id;
	String player;
	String team;
	String opp;
	String ruatt;
	String ruyrd;
	String rutd;
	String rec;
	String reyrd;
	String retd;
	String up;
	String dn;
	String role;
	String comments;
	String bye;
	String fpts;
	String adp;
	String age;
	String projections;
	String kcomments;
	
	/**
	 * The method spelling does not affect the key, which the annotation fixes as keeper_comment.
	 */
	@JsonProperty("keeper_comment")
    public String getKepperComments() {
        return kcomments;
    }

	@JsonProperty("keeper_comment")
    public void setKepperComments(String cmnt) {
        this.kcomments = cmnt;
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
    public String getId() {
        return id;
    }

	@JsonProperty("player_id")
    public void setId(String pid) {
        this.id = pid;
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
	/**
	 * Opp needs its capital O under Jackson's default case-sensitive matching.
	 */
	@JsonProperty("Opp")
    public String getOpp() {
        return opp;
    }

	@JsonProperty("Opp")
    public void setOpp(String opp) {
        this.opp = opp;
    }
	/**
	 * Rushing values come from rushing_ keys and receiving values from receiving_ keys, e.g. rec
	 * from receiving_receptions; all stay text.
	 */
	@JsonProperty("rushing_attempts")
    public String getRuatt() {
        return ruatt;
    }

	@JsonProperty("rushing_attempts")
    public void setRuatt(String ruatt) {
        this.ruatt = ruatt;
    }
	@JsonProperty("rushing_yards")
    public String getRuyrd() {
        return ruyrd;
    }

	@JsonProperty("rushing_yards")
    public void setRuyrd(String ruyrd) {
        this.ruyrd = ruyrd;
    }
	
	@JsonProperty("rushing_touchdowns")
    public String getRutd() {
        return rutd;
    }

	@JsonProperty("rushing_touchdowns")
    public void setRutd(String rutd) {
        this.rutd = rutd;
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
	 * fpts is filled from projection_adp_std, which is separate from the ADP key held in adp.
	 */
	@JsonProperty("projection_adp_std")
    public String getFpts() {
        return fpts;
    }

	@JsonProperty("projection_adp_std")
    public void setFpts(String fpts) {
        this.fpts = fpts;
    }
	
	/**
	 * up and dn keep projection_isUp and projection_isDown as strings rather than booleans.
	 */
	@JsonProperty("projection_isUp")
    public String getUp() {
        return up;
    }

	@JsonProperty("projection_isUp")
    public void setUp(String up) {
        this.up = up;
    }
	
	@JsonProperty("projection_isDown")
    public String getDn() {
        return dn;
    }

	@JsonProperty("projection_isDown")
    public void setDn(String dn) {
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
	 * The lowercase b in getbye does not matter, because projection_byeWeek is named explicitly.
	 */
	@JsonProperty("projection_byeWeek")
    public String getbye() {
        return bye;
    }

	@JsonProperty("projection_byeWeek")
    public void setbye(String bye) {
        this.bye = bye;
    }
	
	@JsonProperty("ADP")
    public String getadp() {
        return adp;
    }

	@JsonProperty("ADP")
    public void setadp(String adp) {
        this.adp = adp;
    }
	
	/**
	 * Age stays text from player_detail_age, so callers convert it if they need a number.
	 */
	@JsonProperty("player_detail_age")
    public String getAge() {
        return age;
    }

	@JsonProperty("player_detail_age")
    public void setAge (String age) {
        this.age = age;
    }
}
