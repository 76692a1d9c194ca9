/*
 * Groups a list of projected players, a list of unprojected players and team details into one
 * object that Jackson fills from JSON. A list whose key is absent stays null rather than empty.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Lineup {
	
	ArrayList<ProjectedPlayer> projected;
	ArrayList<UnprojectedPlayer> unProjected;
	
	TeamInfo teamInfo;
	
	@JsonProperty("projected")
    public ArrayList<ProjectedPlayer> getProjected() {
        return projected;
    }
	@JsonProperty("projected")
    public void setProjected(ArrayList<ProjectedPlayer> projected) {
        this.projected = projected;
    }
	
	@JsonProperty("unprojected")
    public ArrayList<UnprojectedPlayer> getUnProjected() {
        return unProjected;
    }
	@JsonProperty("unprojected")
    public void setUnProjected(ArrayList<UnprojectedPlayer> unProjected) {
        this.unProjected = unProjected;
    }
	
	
	/**
	 * Without an annotation, Jackson names this property teamInfo from the getter.
	 */
	public TeamInfo getTeamInfo() {
        return teamInfo;
    }
	public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }
	
	
	
}
