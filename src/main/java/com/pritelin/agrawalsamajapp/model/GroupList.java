/*
 * Reply holding a list of GroupDetail entries with the server's response code and message.
 */
package com.pritelin.agrawalsamajapp.model;

import java.util.List;

public class GroupList {

	public List<GroupDetail> GroupDetail;
	public String ResponseCode;
	public String ResponseMsg;
}
