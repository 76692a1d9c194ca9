/*
 * Holds one team-defense projection record that Jackson fills from JSON and can write back out.
 * Each annotated getter and setter pair ties one String field to one JSON key, and keys that match
 * no accessor are skipped. Points-allowed and yards-allowed projections each arrive as six
 * numbered range keys, bound in order to the band fields. Nothing is parsed or checked, so every
 * value stays text, and a key missing from the input leaves its field null. Jackson builds the
 * object with the implicit no-argument constructor, then calls setters in the order the keys
 * appear.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Because unknown properties are ignored, a payload with keys not mapped below still deserializes
 * without an exception; those extra values are dropped, not kept.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class D implements Serializable {
	/**
	 * Fields are package-private and unannotated, so Jackson reaches them only through the
	 * annotated accessors. Renaming a field changes no JSON key; the annotation on each accessor
	 * fixes the key whatever the method is called.
	 */
	String player;
	String projections;
	String id;
	String team;
	String opp;
	String sck;
	String iNT;
	String fr;
	String dtd;
	String std;
	/**
	 * First of six points-allowed bands, filled from range1. Keys range2 to range6 go to the next
	 * five fields in declaration order, ending with thirtyfiveplus.
	 */
	String oneTo6;
	String sevenTo13;
	String fourteenTo20;
	String twentyoneTo27;
	String twentyeightTo34;
	String thirtyfiveplus;
	/**
	 * First of six yards-allowed bands, filled from range1. Keys range2 to range6 follow in
	 * declaration order through fourHundred50Plus.
	 */
	String zeroTo199;
	String twoHundredTo299;
	String threeHundredTo349;
	String threeHundred50To399;
	String fourHundredTo449;
	String fourHundred50Plus;
	/**
	 * Holds the value of projection_adp_std, not a points key, so rely on its annotation rather
	 * than its name.
	 */
	String fpts;
	String comments;
	String dn;
	String up;
	String bye;
	/**
	 * Read and written under keeper_comment through getKepperComments and setKepperComments,
	 * separate from the projection_comment text held in comments.
	 */
	String kcomments;
	/**
	 * Bound to the upper-case key ADP, unlike the snake_case keys used for most other fields.
	 */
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
     * This annotation names no key, so the setter supplies no JSON name of its own;
     * projection_score is declared only on the getter.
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
    @JsonProperty("team_abbreviation")
    public String getTeam() {
        return team;
    }

    @JsonProperty("team_abbreviation")
    public void setTeam(String team) {
    	this.team=team;
    }
    /**
     * The key Opp is capitalised, unlike its neighbours, and input must use that exact spelling.
     */
    @JsonProperty("Opp")
    public String getOpp() {
        return opp;
    }

    @JsonProperty("Opp")
    public void setOpp(String opp) {
    	this.opp=opp;
    }  
    
    @JsonProperty("teamStats_defense_sacks")
    public String getSck() {
        return sck;
    }

    @JsonProperty("teamStats_defense_sacks")
    public void setSck(String sck) {
    	this.sck=sck;
    }

    /**
     * Because the key is given explicitly, the unusual getiNT spelling has no effect on the JSON
     * name.
     */
    @JsonProperty("teamStats_interceptions_number")
    public String getiNT() {
        return iNT;
    }

    @JsonProperty("teamStats_interceptions_number")
    public void setiNT(String iNT) {
    	this.iNT=iNT;
    }

    @JsonProperty("teamStats_fumblesRecovered_defense")
    public String getFr() {
        return fr;
    }

    @JsonProperty("teamStats_fumblesRecovered_defense")
    public void setFr(String fr) {
    	this.fr=fr;
    }

    @JsonProperty("teamStats_defense_touchdowns")
    public String getDtd() {
        return dtd;
    }

    @JsonProperty("teamStats_defense_touchdowns")
    public void setDtd(String dtd) {
    	this.dtd=dtd;
    }

    @JsonProperty("teamStats_return_touchdowns")
    public String getStd() {
        return std;
    }

    @JsonProperty("teamStats_return_touchdowns")
    public void setStd(String std) {
    	this.std=std;
    }

    /**
     * The six points-allowed keys differ only in their last digit. A mistyped digit moves a value
     * into another band with no error: range1 lands in oneTo6, range2 in sevenTo13, and so on.
     */
    @JsonProperty("defense_pointsAllowed_projection_range1")
    public String getOneTo6() {
        return oneTo6;
    }

    @JsonProperty("defense_pointsAllowed_projection_range1")
    public void setOneTo6(String oneTo6) {
    	this.oneTo6=oneTo6;
    }

    @JsonProperty("defense_pointsAllowed_projection_range2")
    public String getSevenTo13() {
        return sevenTo13;
    }

    @JsonProperty("defense_pointsAllowed_projection_range2")
    public void setSevenTo13(String sevenTo13) {
    	this.sevenTo13=sevenTo13;
    }

    @JsonProperty("defense_pointsAllowed_projection_range3")
    public String getFourteenTo20() {
        return fourteenTo20;
    }

    @JsonProperty("defense_pointsAllowed_projection_range3")
    public void setFourteenTo20(String fourteenTo20) {
    	this.fourteenTo20=fourteenTo20;
    }
    
    @JsonProperty("defense_pointsAllowed_projection_range4")
    public String getTwentyoneTo27() {
        return twentyoneTo27;
    }

    @JsonProperty("defense_pointsAllowed_projection_range4")
    public void setTwentyoneTo27(String twentyoneTo27) {
    	this.twentyoneTo27=twentyoneTo27;
    }
    
    @JsonProperty("defense_pointsAllowed_projection_range5")
    public String getTwentyeightTo34() {
        return twentyeightTo34;
    }

    @JsonProperty("defense_pointsAllowed_projection_range5")
    public void setTwentyeightTo34(String twentyeightTo34) {
    	this.twentyeightTo34=twentyeightTo34;
    }
    
    @JsonProperty("defense_pointsAllowed_projection_range6")
    public String getThirtyfiveplus() {
        return thirtyfiveplus;
    }

    @JsonProperty("defense_pointsAllowed_projection_range6")
    public void setThirtyfiveplus(String thirtyfiveplus) {
    	this.thirtyfiveplus=thirtyfiveplus;
    }
    
    /**
     * Yards allowed follows the same pattern: range1 lands in zeroTo199 and range6 in
     * fourHundred50Plus. Nothing checks that the six bands agree with one another.
     */
    @JsonProperty("defense_yardsAllowed_projection_range1")
    public String getZeroTo199() {
        return zeroTo199;
    }

    @JsonProperty("defense_yardsAllowed_projection_range1")
    public void setZeroTo199(String zeroTo199) {
    	this.zeroTo199=zeroTo199;
    }
    
    @JsonProperty("defense_yardsAllowed_projection_range2")
    public String getTwoHundredTo299() {
        return twoHundredTo299;
    }

    @JsonProperty("defense_yardsAllowed_projection_range2")
    public void setTwoHundredTo299(String twoHundredTo299) {
    	this.twoHundredTo299=twoHundredTo299;
    }
    
    @JsonProperty("defense_yardsAllowed_projection_range3")
    public String getThreeHundredTo349() {
        return threeHundredTo349;
    }

    @JsonProperty("defense_yardsAllowed_projection_range3")
    public void setThreeHundredTo349(String threeHundredTo349) {
    	this.threeHundredTo349=threeHundredTo349;
    }
    
    @JsonProperty("defense_yardsAllowed_projection_range4")
    public String getThreeHundred50To399() {
        return threeHundred50To399;
    }

    @JsonProperty("defense_yardsAllowed_projection_range4")
    public void setThreeHundred50To399(String threeHundred50To399) {
    	this.threeHundred50To399=threeHundred50To399;
    }
    
    @JsonProperty("defense_yardsAllowed_projection_range5")
    public String getFourHundredTo449() {
        return fourHundredTo449;
    }

    @JsonProperty("defense_yardsAllowed_projection_range5")
    public void setFourHundredTo449(String fourHundredTo449) {
    	this.fourHundredTo449=fourHundredTo449;
    }
    
    @JsonProperty("defense_yardsAllowed_projection_range6")
    public String getFourHundred50Plus() {
        return fourHundred50Plus;
    }

    @JsonProperty("defense_yardsAllowed_projection_range6")
    public void setFourHundred50Plus(String fourHundred50Plus) {
    	this.fourHundred50Plus=fourHundred50Plus;
    }
    
    /**
     * When this object is written back out, fpts is emitted under projection_adp_std, the same key
     * it was read from.
     */
    @JsonProperty("projection_adp_std")
    public String getFpts() {
        return fpts;
    }

    @JsonProperty("projection_adp_std")
    public void setFpts(String fpts) {
    	this.fpts=fpts;
    }
    @JsonProperty("projection_comment")
    public String getComments() {
        return comments;
    }

    @JsonProperty("projection_comment")
    public void setComments(String comments) {
    	this.comments=comments;
    } 
    @JsonProperty("player_name")
    public String getPlayer() {
        return player;
    }

    @JsonProperty("player_name")
    public void setPlayer(String player) {
    	this.player=player;
    } 
    
    /**
     * The up and down flags are Strings like every other field, so callers compare text rather
     * than test a boolean.
     */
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
     * As with getiNT, the lower-case getbye spelling is harmless because the annotation fixes the
     * key as projection_byeWeek.
     */
    @JsonProperty("projection_byeWeek")
    public String getbye() {
        return bye;
    }

    @JsonProperty("projection_byeWeek")
    public void setbye(String bye) {
    	this.bye=bye;
    }  
    
    @JsonProperty("ADP")
    public String getadp() {
        return adp;
    }

    @JsonProperty("ADP")
    public void setadp(String adp) {
    	this.adp=adp;
    }      	
}
