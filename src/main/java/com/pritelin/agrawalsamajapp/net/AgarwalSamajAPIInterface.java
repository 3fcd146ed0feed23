/*
 * Retrofit 1 mapping of the backend calls. Each method names a do action on one PHP script, and
 * ApiClient creates the implementation. Calls are asynchronous: they return void and deliver the
 * result to an ApiCallback. Most callbacks take the raw Response, so callers parse the body
 * themselves; only getMemberList is converted by Gson, into AllMemberList. Parameter annotations
 * pick the encoding: @Field for form posts, @Part for multipart uploads and @Query for URL
 * parameters, which are appended after the do action already in the path.
 */
package com.pritelin.agrawalsamajapp.net;

import com.pritelin.agrawalsamajapp.model.AllMemberList;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface AgarwalSamajAPIInterface {
	
	/*Register*/
	@Multipart
	@POST("/MobileApiService.php?do=Registration")
	void userRegistration(
			@Part("UserName") String UserName,
			@Part("Email") String Email,
			@Part("ContactNo") String ContactNo,
			@Part("Password") String Password,
			@Part("DeviceId") String DeviceId,
			@Part("DeviceType") String DeviceType,
			@Part("GcmRegisterId") String GcmRegisterId,
			@Part("UserGroupArray") String UserGroupArray,
			@Part("ProfilePicture") TypedFile file,
			ApiCallback<Response> callback
			);
	
	/*LOGIN*/
	@FormUrlEncoded
	@POST("/MobileApiService.php?do=Login")
	void userLogin(
			@Field("ContactNo") String ContactNo,
			@Field("Password") String Password,
			ApiCallback<Response> callback
			);
	
	/*ForgotPassword*/
	@GET("/MobileApiService.php?do=ForgotPassword")
	void ForgotPassword(@Query("email") String inputUserName, ApiCallback<Response> callback);
	
	/*update_gcm_id*/
	@FormUrlEncoded
	@POST("/MobileApiService.php?do=update_gcm_register_id")
	void syncGCMToServer(
			@Field("device_id") String userId,
			@Field("DeviceType") String deviceType,
			@Field("register_id") String registrationId,
			@Field("user_id") String bCurrent,
			ApiCallback<Response> callback
			);
	

	/*GetAllGroup*/
	@GET("/MobileApiService.php?do=GetAllGroup")
	void getAllGroup(ApiCallback<Response> callback);
	
	/*news_list*/
	@GET("/MobileApiService.php?do=newsList")
	void getNewsList(@Query("page") String page,@Query("groupId") String groupId, ApiCallback<Response> callback);
	
	/*ChangePassword*/
	@FormUrlEncoded
	@POST("/MobileApiService.php?do=ChangePassword")
	void ChangePassword(
			@Field("userID") String userID,
			@Field("oldPassword") String oldPassword,
			@Field("PassWord") String PassWord,
			ApiCallback<Response> callback
			);
	
	/*UserNewGroupAdd*/
	@GET("/MobileApiService.php?do=userNewGroupAdd")
	void userNewGroupAdd(@Query("UserGroupArray") String UserGroupArray,@Query("userid") String userid, ApiCallback<Response> callback);
	
	/*cancelApproval*/
	@GET("/MobileApiService.php?do=cancelApproval")
	void cancelApproval(@Query("id") String id, ApiCallback<Response> callback);
	
	/*GetPendingApproval*/
	@GET("/MobileApiService.php?do=GetPendingApproval")
	void GetPendingApproval(@Query("groupId") String id, ApiCallback<Response> callback);
	
	/*MakeApproval*/
	@GET("/MobileApiService.php?do=MakeApproval")
	void MakeApproval(@Query("id") String id, ApiCallback<Response> callback);
	
	/*AdminNewGroupList*/
	@GET("/MobileApiService.php?do=adminNewGroupList")
	void GetAdminGroupList(@Query("userid") String userid, ApiCallback<Response> callback);
	
	/*AdminNewGroupAdd*/
	@GET("/MobileApiService.php?do=adminAddNewGroup")
	void adminAddNewGroup(@Query("adminGroupArray") String adminGroupArray,@Query("userid") String userid, ApiCallback<Response> callback);
	
	/*Userlist*/
	@FormUrlEncoded
	@POST("/MobileApiService.php?do=getMembers")
	void getMemberList(@Field("page") String page, @Field("perPage") String perPage, @Field("keyword") String keyword, ApiCallback<AllMemberList> callback);
	
	/*UserProfile*/
	@GET("/MobileApiService.php?do=Profile")
	void getUserProfile(@Query("userId") String userid, ApiCallback<Response> callback);
	
	/*UserGroupList*/
	@GET("/MobileApiService.php?do=ApprovalGroupList")
	void getUserGroupList(@Query("userid") String userid, ApiCallback<Response> callback);
	
	/*userAddNewGroup*/
	@GET("/MobileApiService.php?do=userAddNewGroup")
	void userAddNewGroup(@Query("userid") String userid, ApiCallback<Response> callback);
	
	/*Forward News*/
	@GET("/MobileApiService.php?do=forwardNews")
	void forwardNews(@Query("groupId") String groupId,@Query("newsId") String newsId, ApiCallback<Response> callback);
	
	/*DeleteGroup*/
	@GET("/MobileApiService.php?do=DeleteGroup")
	void DeleteGroup(@Query("userid") String userid,@Query("groupid") String groupid, ApiCallback<Response> callback);
	
	/*shareNews only Text */
	@FormUrlEncoded
	@POST("/MobileApiService.php?do=shareNews")
	void shareTextNews(
			@Field("ShareText") String ShareText,
			@Field("adminId") String adminId,
			@Field("ContentType") String ContentType,
			@Field("device_id") String device_id,
			@Field("PostTime") String PostTime,
			@Field("groupId") String groupId,
			@Field("TextColur") String TextColur,
			ApiCallback<Response> callback
	);
	
	/*shareNews Image*/
		@FormUrlEncoded
		@POST("/MobileApiService.php?do=shareNews")
		void shareNewsWithImage(
				@Field("ShareText") String ShareText,
				@Field("adminId") String adminId,
				@Field("ContentType") String ContentType,
				@Field("device_id") String device_id,
				@Field("PostTime") String PostTime,
				@Field("groupId") String groupId,
				@Field("TextColur") String TextColur,
				@Field("content_thumb_url") String content_thumb_url,
				@Field("content_url") String content_url,
				ApiCallback<Response> callback
		);
	
	/*shareNews Audio*/
	@Multipart
	@POST("/MobileApiService.php?do=shareNews")
	void shareNewsWithAudio(
			@Part("ShareText") String ShareText,
			@Part("adminId") String adminId,
			@Part("ContentType") String ContentType,
			@Part("device_id") String device_id,
			@Part("PostTime") String PostTime,
			@Part("groupId") String groupId,
			@Part("TextColur") String TextColur,
			@Part("uploadedfile1") TypedFile file,
			ApiCallback<Response> callback
	);
	
	/*shareNews Video*/
	@Multipart
	@POST("/MobileApiService.php?do=shareNews")
	void shareNewsWithVideo(
			@Part("ShareText") String ShareText,
			@Part("adminId") String adminId,
			@Part("ContentType") String ContentType,
			@Part("device_id") String device_id,
			@Part("PostTime") String PostTime,
			@Part("groupId") String groupId,
			@Part("TextColur") String TextColur,
			@Part("uploadedfile1") ProgressTypedFile file,
			@Part("content_thumb_url") String content_thumb_url,
			ApiCallback<Response> callback
	);
	
	
}
