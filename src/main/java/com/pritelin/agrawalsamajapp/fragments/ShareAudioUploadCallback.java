/*
 * Callback for the audio upload request; both outcomes first dismiss the fragment's progress
 * dialog. On success the body is parsed as JSON: ResponseCode "1" shows ResponseMsg in a
 * non-cancelable alert, any other code toasts it, and a JSON error is only printed.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class ShareAudioUploadCallback extends ApiCallback<Response> {
	final ShareAudioFragment fragment;

	ShareAudioUploadCallback(ShareAudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(ApiError error) {
		fragment.progressDialog.dismiss();
		Log.i("shareNewsWithAudio Error: ", error.getErrorMessage());
	}

	@Override
	public void success(Response response1, Response response) {
		fragment.progressDialog.dismiss();
		Log.i("shareNewsWithAudio Response: ", "Success");
		try {

			// Reads the raw body bytes through TypedByteArray; new String(bytes) decodes them with
			// the platform default charset.
			JSONObject jObj = new JSONObject(new String(
					((TypedByteArray) response1.getBody()).getBytes()));
			if (jObj.getString("ResponseCode").equals("1")) {
				fragment.showNonCancelableAlert(jObj.getString("ResponseMsg"));
			} else {
				Toast.makeText(fragment.getActivity(),
						jObj.getString("ResponseMsg"), Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
