/*
 * Receives the reply to the change-password request started by UserProfileFragment.changePassword.
 * Both paths close the fragment's progress dialog. On an error the message is logged and also
 * shown in a long toast. A successful body is read as a string and handed to
 * handlePasswordChangeResponse, which shows the server's own message.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.util.Log;
import android.widget.Toast;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class PasswordChangeCallback extends ApiCallback<Response> {
        final UserProfileFragment profileFragment;

        PasswordChangeCallback(UserProfileFragment userProfileFragment) {
                profileFragment = userProfileFragment;
        }

        @Override
        public void onError(ApiError apiError) {
                profileFragment.progressDialog.dismiss();
                Log.d("changePassword Error: ", apiError.getErrorMessage());
                Toast.makeText(profileFragment.getActivity(), apiError.getErrorMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void success(Response response, Response response2) {
                Log.d("changePassword Response: ", "Success");
                profileFragment.progressDialog.dismiss();
                TypedByteArray byteArray = (TypedByteArray) response.getBody();
                String mresponse = new String(byteArray.getBytes());
                profileFragment.handlePasswordChangeResponse(mresponse);
        }
}
