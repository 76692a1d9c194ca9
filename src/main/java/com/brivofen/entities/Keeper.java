/*
 * Groups four position lists under the keys QB, RB, WR and TE, so Jackson can bind a whole keeper
 * payload into one object and write it back out.
 */
package com.brivofen.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Keeper implements Serializable {
	ArrayList<QB> qb;
	ArrayList<RB> rb;
	ArrayList<WR> wr;
	ArrayList<TE> te;
	
	
	/**
	 * Every list starts empty, so a payload missing a key still leaves a non-null list, while a
	 * JSON null passed to a setter replaces it with null.
	 */
	public Keeper(){
		this.qb=new ArrayList<QB>();
		this.rb=new ArrayList<RB>();
		this.wr=new ArrayList<WR>();
		this.te=new ArrayList<TE>();
	}
	/**
	 * Getters return the stored list itself, so changes a caller makes appear in this object.
	 */
	@JsonProperty("QB")
	public ArrayList<QB> getQb() {
		return this.qb;
	}
	
	@JsonProperty("QB")
	public void setQb(ArrayList<QB> qb) {	
		this.qb=qb;
	}
	
	@JsonProperty("RB")
	public ArrayList<RB> getRB(){
		return this.rb;
	}
	
	@JsonProperty("RB")
	public void setRB(ArrayList<RB> rb){
		this.rb=rb;
	}
	
	@JsonProperty("WR")
	public ArrayList<WR> getWR(){
		return this.wr;
	}
	
	@JsonProperty("WR")
	public void setWR(ArrayList<WR> wr){
		this.wr=wr;
	}
	
	@JsonProperty("TE")
	public ArrayList<TE> getTE(){
		return this.te;
	}
	
	@JsonProperty("TE")
	public void setTE(ArrayList<TE> te){
		this.te=te;
	}
	
}
