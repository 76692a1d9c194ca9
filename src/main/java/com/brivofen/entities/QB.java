/*
 * Carries one player's passing, rushing, projection and keeper data between JSON and Java through
 * Jackson, holding every value as a String. Each annotated getter and setter pair reads and writes
 * one external key, such as patt for passing_attempts, so Java names and JSON keys differ. No
 * value is checked or converted. Callers parse the numbers and must allow for null wherever the
 * input lacked a key.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Keys with no matching property are ignored instead of aborting deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QB implements Serializable {
	
	/**
	 * Fields are package-private and null until a setter runs.
	 */
	String id;
	String player;
	String team;
	String opp;
	String patt;
	String pcomp;
	String pyrd;
	String ptd;
	String pint;
	String ruyrd;
	String rutd;
	String fpts;
	String up;
	String dn;
	String role;
	String bye;
	String adp;
	String age;
	String comments;
	String projections;
	String kcomments;
	
	/**
	 * keeper_comment binds both ways regardless of the method spelling, because the annotation
	 * names the key.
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
	 * Opp is matched with its capital O under Jackson's default case-sensitive matching.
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
	 * Counts and yards are kept as text, e.g. "4012" for passing_yards, so callers parse them
	 * before arithmetic and check for null first.
	 */
	@JsonProperty("passing_attempts")
    public String getPatt() {
        return patt;
    }

	@JsonProperty("passing_attempts")
    public void setPatt(String patt) {
        this.patt = patt;
    }

	@JsonProperty("passing_completions")
    public String getPcomp() {
        return pcomp;
    }

	@JsonProperty("passing_completions")
    public void setPcomp(String pcomp) {
        this.pcomp = pcomp;
    }

	@JsonProperty("passing_yards")
    public String getPyrd() {
        return pyrd;
    }

	@JsonProperty("passing_yards")
    public void setPyrd(String pyrd) {
        this.pyrd = pyrd;
    }

	@JsonProperty("passing_touchdowns")
    public String getPtd() {
        return ptd;
    }

	@JsonProperty("passing_touchdowns")
    public void setPtd(String ptd) {
        this.ptd = ptd;
    }

	@JsonProperty("passing_interceptions")
    public String getPint() {
        return pint;
    }

	@JsonProperty("passing_interceptions")
    public void setPint(String pint) {
        this.pint = pint;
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
	
	
	/**
	 * fpts is filled from projection_adp_std, a different key from ADP, so getFpts and getadp can
	 * return different values.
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
	 * up and dn hold projection_isUp and projection_isDown as strings, not booleans.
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
	

	/**
	 * role carries the projection_role text unchanged.
	 */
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
	
	@JsonProperty("projection_byeWeek")
    public String getbye() {
        return bye;
    }

	@JsonProperty("projection_byeWeek")
    public void setbye(String bye) {
        this.bye = bye;
    }
	
	/**
	 * ADP is an upper-case key distinct from projection_adp_std, and both are kept.
	 */
	@JsonProperty("ADP")
    public String getadp() {
        return adp;
    }

	@JsonProperty("ADP")
    public void setadp(String adp) {
        this.adp = adp;
    }
	
	/**
	 * Age arrives as text from player_detail_age and is never converted here.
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
