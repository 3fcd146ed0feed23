/*
 * Retrofit callback for sharing a text item. Each outcome first dismisses the sharing progress
 * dialog. On success it reads ResponseCode and ResponseMsg from the JSON body: code 1 opens the
 * success alert, and any other code shows the message as a long toast. Transport errors are only
 * logged.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.util.Log;
import android.widget.Toast;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class ShareTextCallback extends ApiCallback<Response> {
	private final ShareTextFragment shareTextFragment;

	ShareTextCallback(ShareTextFragment shareTextFragment) {
		this.shareTextFragment = shareTextFragment;
	}

	@Override
	public void success(Response arg0, Response arg1) {
		
		this.shareTextFragment.progressDialog.dismiss();
		Log.d("shareTextNews Response: ", "Success");
		try {
			
			JSONObject json = new JSONObject(new String(((TypedByteArray)arg0.getBody()).getBytes()));
			if (json.getString("ResponseCode").equals("1")) {

				this.shareTextFragment.showSuccessAlert(json.getString("ResponseMsg"));

			} else {
				Toast.makeText(this.shareTextFragment.getActivity(), json.getString("ResponseMsg"),
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			// Bad JSON or a missing key ends here, and no dialog or toast is shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(ApiError apiError) {
		this.shareTextFragment.progressDialog.dismiss();
		Log.d("shareTextNews Error: ", apiError.getErrorMessage());
	}
}
