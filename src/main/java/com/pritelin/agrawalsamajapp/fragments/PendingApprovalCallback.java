/*
 * Retrofit callback for the pending-approval request of one group. Both paths dismiss the progress
 * dialog that fetchPendingApprovals showed; on success the body bytes become a string that goes to
 * handlePendingApprovalResponse, and on error the message is only logged.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.util.Log;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class PendingApprovalCallback extends ApiCallback<Response> {
	private final PendingGroupFragment pendingGroupFragment;

	PendingApprovalCallback(PendingGroupFragment pendingGroupFragment) {
		this.pendingGroupFragment = pendingGroupFragment;
	}

	@Override
	public void onError(ApiError apiError) {
		Log.i("GetPendingApproval Error: ", apiError.getErrorMessage());
		this.pendingGroupFragment.progressDialog.dismiss();
	}

	@Override
	public void success(Response arg0, Response arg1) {

		Log.i("GetPendingApproval Response: ", "Success");
		this.pendingGroupFragment.progressDialog.dismiss();
		// The bytes are decoded with the platform default charset.
		String response = new String((((TypedByteArray) arg0.getBody()).getBytes()));
		this.pendingGroupFragment.handlePendingApprovalResponse(response);
	}
}
