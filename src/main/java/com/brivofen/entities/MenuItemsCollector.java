/*
 * Keeps a single static list of navigation menu entries, which one of two loaders fills and a
 * lookup searches by id. A loader must run before GetbyId, because Items starts null and iterating
 * it then throws NullPointerException.
 */
package com.brivofen.entities;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuItemsCollector {

	/**
	 * Shared by every caller; each loader reassigns it, so earlier references keep the old list.
	 */
	public static ArrayList<MenuItem> Items;
	
	/**
	 * Builds a fresh list each time instead of appending, so repeated calls never duplicate
	 * entries; ids run 1 to 10.
	 */
	public static void LoadRegularSeasonModel(){
		Items =new ArrayList<MenuItem>();
		Items.add(new MenuItem(1,"NavIcon-PlayerNews.png","Player & Injury News"));
		Items.add(new MenuItem(2,"NavIcon-DepthChart.png","Depth Charts"));
		Items.add(new MenuItem(3,"NavIcon-TeamSchedules.png","Team Schedules"));
		Items.add(new MenuItem(4,"NavIcon-Podcast.png","Podcasts"));
		Items.add(new MenuItem(5,"NavIcon-Twitter.png","@ExampleSportsHub"));
		Items.add(new MenuItem(6,"NavIcon-PlayFFWithUs.png","test"));
		
		Items.add(new MenuItem(7,"projections.png","Season Projections"));
		Items.add(new MenuItem(8,"projections.png","Weekly Projections"));
		Items.add(new MenuItem(9,"projections.png","Keeper Projections"));
		
		Items.add(new MenuItem(10,"more_articles.png","All Articles"));
	}
	public static void LoadPreSeasonModel(){
		Items =new ArrayList<MenuItem>();
		Items.add(new MenuItem(1,"NavIcon-PlayerNews.png","Player & Injury News"));
		Items.add(new MenuItem(2,"NavIcon-DepthChart.png","Depth Charts"));
		Items.add(new MenuItem(3,"NavIcon-TeamSchedules.png","Team Schedules"));
		Items.add(new MenuItem(4,"NavIcon-Podcast.png","Podcasts"));
		Items.add(new MenuItem(5,"NavIcon-Twitter.png","@ExampleSportsHub"));
		Items.add(new MenuItem(6,"NavIcon-PlayFFWithUs.png","test"));
		
		Items.add(new MenuItem(7,"projections.png","Season Projections"));
		Items.add(new MenuItem(8,"projections.png","Weekly Projections"));
		Items.add(new MenuItem(9,"projections.png","Keeper Projections"));
		
		Items.add(new MenuItem(10,"more_articles.png","All Articles"));
	}
	
	/**
	 * Linear scan that returns the first entry with a matching id, e.g. 7 gives Season
	 * Projections, and returns null when none matches, e.g. 11.
	 */
	public static MenuItem GetbyId(int id){
		Iterator<MenuItem> iterator = Items.iterator();
		while(iterator.hasNext()){
			MenuItem menuitem = iterator.next();
			
			if(menuitem.Id==id)
				return menuitem;
			
		}
		return null;
	}
	
}
