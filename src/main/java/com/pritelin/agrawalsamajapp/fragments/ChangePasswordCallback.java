/*
 * Finishes a change-password call on behalf of AdminProfileFragment. Both outcomes close its
 * progress dialog. A successful body is decoded as text with the default charset and handed on,
 * while an error is only logged.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.util.Log;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Hands the change-password response body to AdminProfileFragment.handlePasswordResponse.
 */
class ChangePasswordCallback extends ApiCallback<Response> {
	final AdminProfileFragment profileFragment;

	ChangePasswordCallback(AdminProfileFragment adminProfileFragment) {
		profileFragment = adminProfileFragment;
	}

	@Override
	public void onError(ApiError apiError) {
		// Dismissed on error as well; the dialog is not cancelable.
		profileFragment.progressDialog.dismiss();
		Log.d("changePassword Error: ", "" + apiError.getErrorMessage());
	}

	@Override
	public void success(Response response, Response response2) {
		Log.d("changePassword Response: ", "Success");
		profileFragment.progressDialog.dismiss();
		// The cast needs a TypedByteArray body; any other body type throws ClassCastException
		// here.
		TypedByteArray byteArray = (TypedByteArray) response.getBody();
		String mresponse = new String(byteArray.getBytes());
		profileFragment.handlePasswordResponse(mresponse);
	}
}
