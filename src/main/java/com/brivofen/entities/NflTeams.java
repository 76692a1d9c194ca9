package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An NFL team: tid is its abbreviation (e.g. "ARI"), team its full name (e.g. "Arizona
 * Cardinals"), which also names the team's schedule asset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NflTeams {

	String tid;
	String team;
	String city;

	@JsonProperty("tid")
	public String getTid() {
		return tid;
	}

	@JsonProperty("tid")
	public void setTid(String tid) {
		this.tid = tid;
	}

	@JsonProperty("team")
	public String getTeam() {
		return team;
	}

	@JsonProperty("team")
	public void setTeam(String team) {
		this.team = team;
	}

	@JsonProperty("city")
	public void setCity(String city) {
		this.city = city;
	}
}
