package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One article. created and modified are "yyyy-MM-dd HH:mm:ss" texts; the list screens cut the
 * date out of them by position.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Artcles {

	@JsonProperty("title")
	String title;
	@JsonProperty("url")
	String url;
	@JsonProperty("created")
	String created;
	@JsonProperty("modified")
	String modified;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getCreated() {
		return created;
	}

	public String getModified() {
		return modified;
	}
}
