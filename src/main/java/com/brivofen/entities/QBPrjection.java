/*
 * Carries one passing and rushing projection between JSON and Java through Jackson. It uses the
 * same keys as the matching fields of QB, but has no id, bye week, ADP, age, score or keeper
 * comment. All values are Strings, and none is checked. It has no @JsonIgnoreProperties, so under
 * Jackson's default settings any key not listed here, such as player_id, makes deserialization
 * fail.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class QBPrjection implements Serializable {

	/**
	 * Package-private fields start null, and only the annotated setters fill them.
	 */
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
	String comments;
	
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
	 * Opp keeps its capital O because key matching is case-sensitive by default.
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
	 * Passing attempts, completions, yards, touchdowns and interceptions come in as text, so
	 * callers parse them before any arithmetic.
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

	/**
	 * Rushing yards and touchdowns get the same text handling as the passing values.
	 */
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
	 * fpts takes the projection_adp_std value.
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
	 * projection_isUp and projection_isDown stay strings, so a caller compares their text instead
	 * of testing a boolean.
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
	 * role and comments hold the projection_role and projection_comment text unchanged.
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
}
