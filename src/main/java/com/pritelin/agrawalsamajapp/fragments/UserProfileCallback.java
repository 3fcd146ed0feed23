/*
 * Retrofit callback for the profile request of AdminProfileFragment. Both paths close the
 * fragment's progress dialog. On success, the raw body is turned into a String with the platform
 * charset and passed to handleProfileResponse for parsing.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.util.Log;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Hands the profile response body to AdminProfileFragment.handleProfileResponse.
 */
class UserProfileCallback extends ApiCallback<Response> {
	final AdminProfileFragment profileFragment;

	UserProfileCallback(AdminProfileFragment adminProfileFragment) {
		profileFragment = adminProfileFragment;
	}

	@Override
	public void onError(ApiError apiError) {
		Log.d("getUserProfile Error: ", "" + apiError.getErrorMessage());
		// Dismissed on error as well; the dialog is not cancelable.
		profileFragment.progressDialog.dismiss();
	}

	@Override
	public void success(Response response, Response response2) {
		profileFragment.progressDialog.dismiss();
		Log.d("getUserProfile Response: ", "Success");
		// The cast assumes the body arrives as a TypedByteArray.
		TypedByteArray byteArray = (TypedByteArray) response.getBody();
		String mresponse = new String(byteArray.getBytes());
		profileFragment.handleProfileResponse(mresponse);
	}
}
