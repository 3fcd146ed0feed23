/*
 * Receives the server's reply after AddGroupClickListener asks for the groups a user may join. The
 * progress dialog of UserProfileFragment is closed on both outcomes. On success the raw body is
 * read into a string and passed to handleGroupsDialogResponse, which builds the group-selection
 * dialog. An error is only logged, so the user sees the dialog close with nothing else shown.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.util.Log;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class AddGroupCallback extends ApiCallback<Response> {
        final AddGroupClickListener clickListener;

        AddGroupCallback(AddGroupClickListener listener) {
                clickListener = listener;
        }

        @Override
        public void onError(ApiError apiError) {
                clickListener.profileFragment.progressDialog.dismiss();
                Log.d("userAddNewGroup Error: ",
                        "" + apiError.getErrorMessage());
        }

        @Override
        public void success(Response response, Response response2) {
                clickListener.profileFragment.progressDialog.dismiss();
                Log.d("userAddNewGroup Response: ", "Success");
                // The cast assumes the body arrives as a TypedByteArray, and new String decodes
                // its bytes with the platform default charset.
                TypedByteArray byteArray = (TypedByteArray) response.getBody();
                String mresponse = new String(byteArray.getBytes());
                clickListener.profileFragment.handleGroupsDialogResponse(mresponse);
        }
}
