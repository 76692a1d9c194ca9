/*
 * Holds one kicker projection record that Jackson binds from JSON, one String field per key,
 * skipping unmapped keys. Field goals arrive as four numbered range keys, bound in order to the
 * four distance fields, along with missed kicks and extra points made. Unlike the defensive
 * classes, it also carries a role value and an ADP value. Nothing is parsed, so absent keys leave
 * fields null.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class K implements Serializable {
	String player;
	String projections;
	String id;
	String team;
	String opp;
	/**
	 * First of four field-goal bands, filled from range1. Keys range2 to range4 go to the next
	 * three fields in declaration order, ending with fg50.
	 */
	String fg1to29;
	String fg30to39;
	String fg40to49;	
	String fg50;
	/**
	 * Missed field goals come from a single total key and are not split by distance like the made
	 * kicks.
	 */
	String miss;
	String xp;
	String fpts;
	String dn;
	String up;
	/**
	 * Only this record type reads projection_role; in the other projection classes that key is
	 * dropped as unknown.
	 */
	String role;
	String comments;
	String bye;
	String kcomments;
	String adp;
	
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
     * No key is named here; projection_score is declared only on the getter.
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
     * The four range keys differ only in their last digit, so a wrong digit silently moves a value
     * into another distance band.
     */
    @JsonProperty("kicking_fieldGoals_projected_range1")
    public String getFg1to29() {
        return fg1to29;
    }

    @JsonProperty("kicking_fieldGoals_projected_range1")
    public void setFg1to29(String fg1to29) {
    	this.fg1to29=fg1to29;
    }
    
    @JsonProperty("kicking_fieldGoals_projected_range2")
    public String getFg30to39() {
        return fg30to39;
    }

    @JsonProperty("kicking_fieldGoals_projected_range2")
    public void setFg30to39(String fg30to39) {
    	this.fg30to39=fg30to39;
    }    

    @JsonProperty("kicking_fieldGoals_projected_range3")
    public String getFg40to49() {
        return fg40to49;
    }

    @JsonProperty("kicking_fieldGoals_projected_range3")
    public void setFg40to49(String fg40to49) {
    	this.fg40to49=fg40to49;
    }

    @JsonProperty("kicking_fieldGoals_projected_range4")
    public String getFg50() {
        return fg50;
    }

    @JsonProperty("kicking_fieldGoals_projected_range4")
    public void setFg50(String fg50) {
    	this.fg50=fg50;
    }

    @JsonProperty("kicking_fieldGoals_missed")
    public String getMiss() {
        return miss;
    }

    @JsonProperty("kicking_fieldGoals_missed")
    public void setMiss(String miss) {
    	this.miss=miss;
    }
    
    @JsonProperty("kicking_extraPoints_made")
    public String getXp() {
        return xp;
    }

    @JsonProperty("kicking_extraPoints_made")
    public void setXp(String xp) {
    	this.xp=xp;
    } 
    
    /**
     * Filled from projection_adp_std, not a points key, the same mapping the other projection
     * classes use.
     */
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
    
    /**
     * Role is stored as free text; no set of allowed values is enforced here.
     */
    @JsonProperty("projection_role")
    public String getRole() {
        return role;
    }

    @JsonProperty("projection_role")
    public void setRole(String role) {
    	this.role=role;
    }
    
    @JsonProperty("projection_comment")
    public String getComments() {
        return comments;
    }

    @JsonProperty("projection_comment")
    public void setComments(String comments) {
    	this.comments=comments;
    } 

    @JsonProperty("projection_byeWeek")
    public String getbye() {
        return bye;
    }

    @JsonProperty("projection_byeWeek")
    public void setbye(String bye) {
    	this.bye=bye;
    }

    /**
     * Bound to the upper-case key ADP, so a lower-case adp key in the input is not mapped to this
     * field.
     */
    @JsonProperty("ADP")
    public String getadp() {
        return adp;
    }

    @JsonProperty("ADP")
    public void setadp(String adp) {
    	this.adp=adp;
    }    
}
