package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One player on a team's depth chart. Rows built by the screen with isHeader true carry only a
 * header name. position is read directly by DepthChartsComparator.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepthCharts {

	@JsonProperty("name")
	String name;
	@JsonProperty("position")
	String position;
	@JsonProperty("status")
	String status;
	public boolean isHeader = false;
	String headerName;

	public String getName() {
		return name;
	}

	public String getPosition() {
		return position;
	}

	/**
	 * Null or "" when the player has no injury status.
	 */
	public String getStatus() {
		return status;
	}

	public String getheaderName() {
		return headerName;
	}

	public void setheaderName(String headerName) {
		this.headerName = headerName;
	}
}
