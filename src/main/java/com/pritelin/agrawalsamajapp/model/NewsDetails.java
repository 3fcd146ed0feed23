/*
 * Reply holding a list of News_List entries with the server's response code and message.
 */
package com.pritelin.agrawalsamajapp.model;

import java.util.List;

public class NewsDetails {

	public List<News_List> News_List;
	public String ResponseCode;
	public String ResponseMsg;
}
