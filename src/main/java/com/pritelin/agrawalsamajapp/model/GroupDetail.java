/*
 * ActiveAndroid row in table GroupDetail holding a group's name and id; it is also the element
 * type of GroupList.
 */
package com.pritelin.agrawalsamajapp.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="GroupDetail")
public class GroupDetail extends Model{
	
	@Column(name="GroupName")
	public String GroupName;
	@Column(name="GroupId")
	public String GroupId;
}
