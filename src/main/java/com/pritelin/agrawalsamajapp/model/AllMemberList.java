/*
 * Gson target for the getMembers reply. Paging values arrive as strings, and each member record
 * holds head and spouse details plus a nested list of dependents. Field names must match the JSON
 * keys exactly, casing included.
 */
package com.pritelin.agrawalsamajapp.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AllMemberList {

	public String responseStatus;
	/**
	 * totalPages, perPage, totalRecords and Page are strings, so parse them before any paging
	 * arithmetic.
	 */
	public String totalPages;
	public String perPage;
	public String totalRecords;
	public String Page;
	public ArrayList<memberList> memberList;

	public class memberList implements Serializable {
		public String Id;
		public String Goutra;
		public String DateOfBirth_Head;
		public String DateOfBirth_Spouse;
		public String ResidentialAddress;
		public String OfficeAddress;
		public String Email;
		public String ResidenceContactNumber;
		public String OfficeContactNumber;
		public String PhotoHead;
		public String Name;
		public String NameofSpouse;
		public String NativePlace;
		public String Business;
		public String FatherName;
		public String BloodGroup_Head;
		public String BloodGroup_Spouse;
		public String MarriageAnniversaryDate;
		public String Mobile1;
		public String Mobile2;
		/**
		 * Gson leaves this null when the reply has no FamilyMembers key.
		 */
		public ArrayList<FamilyMembers> FamilyMembers;
		public String PhotoSpouse;

		public class FamilyMembers implements Serializable {

			public String Id;
			public String MemberId;
			public String NameOfDependent;
			public String EducationQualification;
			public String Gender;
			public String DateOfBirth;
			public String BloodGroup;
			public String MaritalStatus;
		}
	}

}
