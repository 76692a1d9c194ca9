/*
 * Carries one player's stats and projection text between JSON and Java through Jackson, with every
 * value held as a String. Each getter and setter pair is bound to one external key by
 * @JsonProperty, so Java names and JSON keys differ; for example, tck is filled from
 * idp_tackles_total. There is no logic or validation. Callers parse numbers themselves and must
 * handle null for any key the input lacked.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Input keys that match no property are skipped instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LB implements Serializable{
	/**
	 * Package-private fields start null and are filled only through the annotated setters.
	 */
	String id;
	String player;
	String team;
	String opp;
	String tck;
	String ast;
	String sck;
	String iNT;
	String pd;
	String ff;
	String fr;
	String td;
	String fpts;
	String up;
	String dn;
	String comments;
	String bye;
	String projections;
	String kcomments;
	
	/**
	 * The misspelled method name does not matter to Jackson, because the annotation fixes the key
	 * keeper_comment in both directions.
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
	 * Keys are matched case-sensitively under Jackson's default settings, so Opp must keep its
	 * capital O.
	 */
	@JsonProperty("Opp")
    public String getOpp() {
        return opp;
    }

	@JsonProperty("Opp")
    public void setOpp(String opp) {
        this.opp = opp;
    }
	
	@JsonProperty("idp_tackles_total")
    public String getTck() {
        return tck;
    }

	@JsonProperty("idp_tackles_total")
    public void setTck(String tck) {
        this.tck = tck;
    }
	
	@JsonProperty("idp_assists_total")
    public String getAst() {
        return ast;
    }

	@JsonProperty("idp_assists_total")
    public void setAst(String ast) {
        this.ast = ast;
    }
	
	/**
	 * sck, iNT, ff and fr come from teamStats_ keys, while tck, ast, pd and td come from idp_
	 * keys; both groups end up in the same flat object.
	 */
	@JsonProperty("teamStats_defense_sacks")
    public String getSck() {
        return sck;
    }

	@JsonProperty("teamStats_defense_sacks")
    public void setSck(String sck) {
        this.sck = sck;
    }
	
	@JsonProperty("teamStats_interceptions_number")
    public String getiNT() {
        return iNT;
    }

	@JsonProperty("teamStats_interceptions_number")
    public void setiNT(String iNT) {
        this.iNT = iNT;
    }
	
	@JsonProperty("idp_passesDefensed")
    public String getPd() {
        return pd;
    }

	@JsonProperty("idp_passesDefensed")
    public void setPd(String pd) {
        this.pd = pd;
    }
	
	@JsonProperty("teamStats_fumblesForced_total")
    public String getFf() {
        return ff;
    }

	@JsonProperty("teamStats_fumblesForced_total")
    public void setFf(String ff) {
        this.ff = ff;
    }
	
	@JsonProperty("teamStats_fumblesRecovered_defense")
    public String getFr() {
        return fr;
    }

	@JsonProperty("teamStats_fumblesRecovered_defense")
    public void setFr(String fr) {
        this.fr = fr;
    }
	
	@JsonProperty("idp_touchdowns_total")
    public String getTd() {
        return td;
    }

	@JsonProperty("idp_touchdowns_total")
    public void setTd(String td) {
        this.td = td;
    }
	
	/**
	 * fpts holds the projection_adp_std value, so anything calling getFpts gets that figure.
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
	 * up and dn keep projection_isUp and projection_isDown as text, so callers compare strings
	 * rather than test a boolean.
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
	
	@JsonProperty("projection_comment")
    public String getComments() {
        return comments;
    }

	@JsonProperty("projection_comment")
    public void setComments(String comments) {
        this.comments = comments;
    }
	
	/**
	 * The lowercase b in getbye and setbye does not affect binding, since projection_byeWeek is
	 * named explicitly.
	 */
	@JsonProperty("projection_byeWeek")
    public String getbye() {
        return bye;
    }

	@JsonProperty("projection_byeWeek")
    public void setbye(String bye) {
        this.bye = bye;
    }
	

}
