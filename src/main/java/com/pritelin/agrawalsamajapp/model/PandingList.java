/*
 * Reply for GetPendingApproval: a list of pending requests, each with its own id, group, user and
 * contact details, plus a response code and message.
 */
package com.pritelin.agrawalsamajapp.model;

import java.util.ArrayList;

public class PandingList {

	public ArrayList<GetPendingApprovalDetail> GetPendingApprovalDetail;
	public String ResponseCode;
	public String ResponseMsg;

	public class GetPendingApprovalDetail {

		public String id;
		public String GroupId;
		public String UserId;
		public String Emailid;
		public String Username;
		public String ContactNo;
		public String ProfileImageUrl;
	}
}
