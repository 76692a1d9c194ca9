package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The latest week that has projections. week stays null when the reply had none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeekProjectionMax {

	@JsonProperty("week")
	String week;

	public String getWeek() {
		return week;
	}
}
