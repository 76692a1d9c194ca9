/*
 * Holds one menu entry's id, icon file name and label, all set by the constructor.
 */
package com.brivofen.entities;

public class MenuItem {
	public int Id;
	public String IconFile;
	public String Name;
	
	public MenuItem(int id,String icon,String name){

		Id=id;
		IconFile=icon;
		Name=name;
		
	}

}
