/*
 * Retrofit callback for the group-list request: each outcome first dismisses the fragment's
 * progress dialog, and on success the raw body becomes a string that handleGroupListResponse
 * parses.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.util.Log;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class GroupListCallback extends ApiCallback<Response> {
	private final PendingRequestsFragment pendingRequestsFragment;

	GroupListCallback(PendingRequestsFragment pendingRequestsFragment) {
		this.pendingRequestsFragment = pendingRequestsFragment;
	}

	@Override
	public void success(Response arg0, Response arg1) {
		this.pendingRequestsFragment.progressDialog.dismiss();
		Log.i("GroupList Response: ", "Success");
		// The bytes are decoded with the platform default charset, and the cast expects the body
		// to be a TypedByteArray.
		String response = new String(((TypedByteArray)arg0.getBody()).getBytes());
		this.pendingRequestsFragment.handleGroupListResponse(response);
	}

	@Override
	public void onError(ApiError e) {
		this.pendingRequestsFragment.progressDialog.dismiss();
		Log.i("getUserGroupList Error: ", e.getErrorMessage());
	}}
