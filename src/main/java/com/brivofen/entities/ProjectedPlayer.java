/*
 * Holds one row of a projection list. Jackson binds the annotated pairs to player_id, player_name,
 * Opp, player_position, projection_comment, projection_adp_std and Rating, all as text. The public
 * fields isHeader, even and headerName carry no annotation and start as false, 0 and an empty
 * string.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProjectedPlayer {
	
	String player_id;
	String player_name;
	String Opp;
	String player_position;
	String projection_comment;
	String projection_adp_std;
	String rating;
	/**
	 * A new object starts as a non-header row with even at 0.
	 */
	public boolean isHeader=false;
	public int even=0;
	
	/**
	 * Starts as an empty string, so getheaderName returns "" rather than null until it is set.
	 */
	public String headerName="";
	

	@JsonProperty("player_name")
    public String getPlayer() {
        return player_name;
    }

	@JsonProperty("player_name")
    public void setPlayer(String player) {
        this.player_name = player;
    }

	@JsonProperty("Opp")
	public String getOpp() {
		return Opp;
	}

	@JsonProperty("Opp")
	public void setOpp(String opp) {
		this.Opp = opp;
	}

	@JsonProperty("projection_comment")
	public String getComment() {
		return projection_comment;
	}

	@JsonProperty("projection_comment")
	public void setComment(String comment) {
		this.projection_comment = comment;
	}

	@JsonProperty("player_position")
	public String getPos() {
		return player_position;
	}

	@JsonProperty("player_position")
	public void setPos(String pos) {
		this.player_position = pos;
	}

	/**
	 * getFpts and setFpts carry the projection_adp_std value.
	 */
	@JsonProperty("projection_adp_std")
	public String getFpts() {
		return projection_adp_std;
	}

	@JsonProperty("projection_adp_std")
	public void setFpts(String fpts) {
		this.projection_adp_std = fpts;
	}
	
	/**
	 * The key Rating starts with a capital R and must match exactly.
	 */
	@JsonProperty("Rating")
    public String getRating() {
        return rating;
    }

	@JsonProperty("Rating")
    public void setRating(String rating) {
        this.rating = rating;
    }
	
	@JsonProperty("player_id")
    public String getPid() {
        return player_id;
    }

	@JsonProperty("player_id")
    public void setPid(String pid) {
        this.player_id = pid;
    }
	
	public String getheaderName() {
        return headerName;
    }
	
	public void setheaderName(String headerName) {
        this.headerName = headerName;
    }
}
