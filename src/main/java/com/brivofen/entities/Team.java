package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One of the member's teams. Ids are kept as their JSON text. The "Default" row that screens put
 * first has only a name, so its tid and sid are null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Team {

	@JsonProperty("tid")
	String tid;
	@JsonProperty("sid")
	String sid;
	String name;

	public String getTid() {
		return tid;
	}

	public String getSid() {
		return sid;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	@JsonProperty("name")
	public void setName(String name) {
		this.name = name;
	}
}
