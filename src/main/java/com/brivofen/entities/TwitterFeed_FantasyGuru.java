package com.brivofen.entities;

/**
 * One tweet of the app's own timeline. created_date stays null until set, which TweetsDAO relies
 * on to tell whether a retweet already gave the date.
 */
public class TwitterFeed_FantasyGuru {

	String text;
	String name;
	String screen_name;
	String created_date;
	String image;
	long statusInId;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setStatusInId(long statusInId) {
		this.statusInId = statusInId;
	}
}
