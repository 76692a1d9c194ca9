package com.brivofen.entities;

/**
 * One game of a team's schedule, filled from the team's schedule asset. season is "Pre" for
 * pre-season games; date is "BYE WEEK" for a bye.
 */
public class TeamSchedulingHolder {

	String season;
	String week;
	String date;
	String opponent;
	String time;

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOpponent() {
		return opponent;
	}

	public void setOpponent(String opponent) {
		this.opponent = opponent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
