/*
 * Holds one tweet's text, author name, screen name and creation date as strings. No field has a
 * default value, so each getter returns null until its setter has run.
 */
package com.brivofen.entities;

/**
 * One tweet of the national writers list.
 */
public class TwitterFeed_NationalWriter {

	String text;
	String name;
	String screen_name;
	String created_date;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}
}
