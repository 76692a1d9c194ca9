package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The latest year that has projections. year stays null when the reply had none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YearProjectionMax {

	@JsonProperty("year")
	String year;

	public String getYear() {
		return year;
	}
}
