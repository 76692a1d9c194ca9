/*
 * Holds one player's defensive projection record, which Jackson binds from JSON with one String
 * field per key and discards any unmapped key. Tackles, assists, passes defensed and touchdowns
 * come from idp_ keys, while sacks, interceptions and fumbles come from teamStats_ keys. There is
 * no ADP field, so an ADP key in the input is ignored for this type.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class DB implements Serializable {
	String player;
	String projections;
	String id;
	String team;
	String opp;
	String sck;
	String iNT;
	String fr;
	String ff;
	/**
	 * tck, ast, pd and td are the only fields filled from idp_ keys; the other stat fields come
	 * from teamStats_ keys.
	 */
	String tck;
	String ast;
	String pd;
	String td;
	/**
	 * Filled from projection_adp_std, the same key the other projection classes use for their fpts
	 * field.
	 */
	String fpts;
	String comments;
	String dn;
	String up;
	String bye;
	/**
	 * Bound to keeper_comment and kept apart from comments, which takes projection_comment, so one
	 * never overwrites the other.
	 */
	String kcomments;
	
    @JsonProperty("keeper_comment")
    public String getKepperComments() {
        return kcomments;
    }
	
    @JsonProperty("keeper_comment")
    public void setKepperComments(String kcomments) {
    		this.kcomments=kcomments;
    }	
	@JsonProperty("projection_score")
    public String getProjections() {
        return projections;
    }
	
    /**
     * No key is named on this setter; projection_score appears only on the getter.
     */
    @JsonProperty
    public void setProjections(String projections) {
    		this.projections=projections;
    }
	
    @JsonProperty("player_id")
    public String getId() {
        return id;
    }

    @JsonProperty("player_id")
    public void setId(String id) {
    	this.id=id;
    }
    @JsonProperty("player_name")
    public String getPlayer() {
        return player;
    }

    @JsonProperty("player_name")
    public void setPlayer(String player) {
    	this.player=player;
    }
    
    @JsonProperty("team_abbreviation")
    public String getTeam() {
        return team;
    }

    @JsonProperty("team_abbreviation")
    public void setTeam(String team) {
    	this.team=team;
    }
    @JsonProperty("Opp")
    public String getOpp() {
        return opp;
    }

    @JsonProperty("Opp")
    public void setOpp(String opp) {
    	this.opp=opp;
    }  
    
    /**
     * Tackles and assists use keys that differ only in their middle word, so they are easy to swap
     * when editing, and a swap fails silently.
     */
    @JsonProperty("idp_tackles_total")
    public String getTck() {
        return tck;
    }

    @JsonProperty("idp_tackles_total")
    public void setTck(String tck) {
    	this.tck=tck;
    }
    
    @JsonProperty("idp_assists_total")
    public String getAst() {
        return ast;
    }

    @JsonProperty("idp_assists_total")
    public void setAst(String ast) {
    	this.ast=ast;
    }
    
    @JsonProperty("teamStats_defense_sacks")
    public String getSck() {
        return sck;
    }

    @JsonProperty("teamStats_defense_sacks")
    public void setSck(String sck) {
    	this.sck=sck;
    }

    @JsonProperty("teamStats_interceptions_number")
    public String getiNT() {
        return iNT;
    }

    @JsonProperty("teamStats_interceptions_number")
    public void setiNT(String iNT) {
    	this.iNT=iNT;
    }
    
    @JsonProperty("idp_passesDefensed")
    public String getPd() {
        return pd;
    }

    @JsonProperty("idp_passesDefensed")
    public void setPd(String pd) {
    	this.pd=pd;
    }
    
    /**
     * Forced fumbles come from a teamStats_ key, like sacks, interceptions and recoveries, even
     * though tackles and passes defensed in this same record come from idp_ keys.
     */
    @JsonProperty("teamStats_fumblesForced_total")
    public String getFf() {
        return ff;
    }

    @JsonProperty("teamStats_fumblesForced_total")
    public void setFf(String ff) {
    	this.ff=ff;
    }

    @JsonProperty("teamStats_fumblesRecovered_defense")
    public String getFr() {
        return fr;
    }

    @JsonProperty("teamStats_fumblesRecovered_defense")
    public void setFr(String fr) {
    	this.fr=fr;
    }
    
    /**
     * Touchdowns arrive as a single idp_ total; unlike the team-defense record, there are no
     * separate defensive and return touchdown fields.
     */
    @JsonProperty("idp_touchdowns_total")
    public String getTd() {
        return td;
    }

    @JsonProperty("idp_touchdowns_total")
    public void setTd(String td) {
    	this.td=td;
    }    
    
    @JsonProperty("projection_adp_std")
    public String getFpts() {
        return fpts;
    }

    @JsonProperty("projection_adp_std")
    public void setFpts(String fpts) {
    	this.fpts=fpts;
    }
    
    @JsonProperty("projection_isUp")
    public String getUp() {
        return up;
    }

    @JsonProperty("projection_isUp")
    public void setUp(String up) {
    	this.up=up;
    }
    
    @JsonProperty("projection_isDown")
    public String getDn() {
        return dn;
    }

    @JsonProperty("projection_isDown")
    public void setDn(String dn) {
    	this.dn=dn;
    }    
    
    @JsonProperty("projection_comment")
    public String getComments() {
        return comments;
    }

    @JsonProperty("projection_comment")
    public void setComments(String comments) {
    	this.comments=comments;
    } 
    
    /**
     * The bye week is kept as text with no parsing, so a missing key leaves it null.
     */
    @JsonProperty("projection_byeWeek")
    public String getbye() {
        return bye;
    }

    @JsonProperty("projection_byeWeek")
    public void setbye(String bye) {
    	this.bye=bye;
    }     
}
