/*
 * Jackson bean for one news item. news_id binds directly to its field, the other keys bind through
 * annotated getter and setter pairs, and keys it does not know are ignored.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One news item. date is read as yyyy-MM-dd and teamName must name a string resource (the
 * adapters look the full team name up by it). Absent keys leave fields null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamsNews {

	/**
	 * This field has no setter, so Jackson writes it directly; the id stays as its JSON text.
	 */
	@JsonProperty("news_id")
	String newsId;
	String playerFirstName;
	String playerLastName;
	String date;
	String position;
	String teamName;
	String summary;

	public String getNewsId() {
		return newsId;
	}

	/**
	 * The same name is placed on both the getter and the setter, so the JSON key
	 * "player_first_name" is used for reading and for writing.
	 */
	@JsonProperty("player_first_name")
	public String getPlayerFirstName() {
		return playerFirstName;
	}

	@JsonProperty("player_first_name")
	public void setPlayerFirstName(String playerFirstName) {
		this.playerFirstName = playerFirstName;
	}

	@JsonProperty("player_last_name")
	public String getPlayerLastName() {
		return playerLastName;
	}

	@JsonProperty("player_last_name")
	public void setPlayerLastName(String playerLastName) {
		this.playerLastName = playerLastName;
	}

	@JsonProperty("date")
	public String getDate() {
		return date;
	}

	@JsonProperty("date")
	public void setDate(String date) {
		this.date = date;
	}

	@JsonProperty("position")
	public String getPosition() {
		return position;
	}

	@JsonProperty("position")
	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * The JSON key is "team_name" while the field is teamName; the annotations on both accessors
	 * join the two.
	 */
	@JsonProperty("team_name")
	public String getTeamName() {
		return teamName;
	}

	@JsonProperty("team_name")
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	@JsonProperty("summary")
	public String getSummary() {
		return summary;
	}

	@JsonProperty("summary")
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
