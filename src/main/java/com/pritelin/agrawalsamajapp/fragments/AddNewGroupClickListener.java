/*
 * When tapped while online, shows the fragment's progress dialog and calls GetAdminGroupList with
 * the user id from sessionManager. The raw response body then goes to showGroupSelectionDialog.
 * The listener reads connectionDetector, progressDialog and sessionManager straight from
 * AdminProfileFragment, so all three must be set before any tap.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fetches the groups the admin does not run yet. The response opens the selection dialog in the
 * fragment.
 */
class AddNewGroupClickListener implements View.OnClickListener {
	final AdminProfileFragment profileFragment;

	AddNewGroupClickListener(AdminProfileFragment adminProfileFragment) {
		profileFragment = adminProfileFragment;
	}

	@Override
	public void onClick(View v) {

		// Connection is checked first, so an offline tap only shows a toast and never leaves the
		// progress dialog up.
		if (profileFragment.connectionDetector.isConnected()) {
			profileFragment.progressDialog.show();
			ApiClient.getService().GetAdminGroupList(
					profileFragment.sessionManager.getUserId(),
					new ApiCallback<Response>() {
						@Override
						public void onError(ApiError apiError) {
							// On error the dialog is closed and only a log line is written; the
							// user sees no message.
							profileFragment.progressDialog.dismiss();
							Log.d("GetAdminGroupList Error: ",
									"" + apiError.getErrorMessage());
						}

						@Override
						public void success(Response response, Response response2) {
							profileFragment.progressDialog.dismiss();
							Log.d("GetAdminGroupList Response: ", "Success");
							// The cast needs a TypedByteArray body. It is decoded with the
							// platform default charset and passed on as text, without parsing
							// here.
							TypedByteArray byteArray = (TypedByteArray) response.getBody();
							String mresponse = new String(byteArray.getBytes());
							profileFragment.showGroupSelectionDialog(mresponse);
						}
					});
		} else {
			Toast.makeText(profileFragment.getActivity(),
					"No Internet Connection!", Toast.LENGTH_SHORT).show();
		}
	}
}
