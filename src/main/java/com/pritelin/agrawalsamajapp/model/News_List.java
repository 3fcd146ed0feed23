/*
 * ActiveAndroid row in table NewsList describing one news post; each field maps to the column
 * named in its annotation.
 */
package com.pritelin.agrawalsamajapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "NewsList")
public class News_List extends Model{

	@Column(name="AdminId")
	public String AdminId;
	/**
	 * The field Id is stored in column NewsId, so queries must use that column name.
	 */
	@Column(name="NewsId")
	public String Id;
	@Column(name="GroupId")
	public String GroupId;
	@Column(name="ShareText")
	public String ShareText;
	@Column(name="ContentType")
	public String ContentType;
	@Column(name="ThumbnailUrl")
	public String ThumbnailUrl;
	@Column(name="FileUrl")
	public String FileUrl;
	/**
	 * The field Textcolor is stored in column TextColor.
	 */
	@Column(name="TextColor")
	public String Textcolor;
	@Column(name="PostTime")
	public String PostTime;
	
}
