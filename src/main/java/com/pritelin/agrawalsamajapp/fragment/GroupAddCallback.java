/*
 * Receives the reply to the join request that GroupSelectDialogListener sends with the chosen
 * group ids. Both outcomes close UserProfileFragment's progress dialog, which the listener opened
 * before the call. A successful body is read as a string and handed to handleNewGroupAddResponse,
 * which confirms the request to the user. Errors are only logged.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.util.Log;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class GroupAddCallback extends ApiCallback<Response> {
        final GroupSelectDialogListener groupSelectListener;

        GroupAddCallback(GroupSelectDialogListener listener1) {
                groupSelectListener = listener1;
        }

        @Override
        public void onError(ApiError apiError) {
                groupSelectListener.profileFragment.progressDialog.dismiss();
                Log.d("userNewGroupAdd Error: ",
                        "" + apiError.getErrorMessage());
        }

        @Override
        public void success(Response response, Response response2) {
                groupSelectListener.profileFragment.progressDialog.dismiss();
                Log.d("userNewGroupAdd Response: ", "Success");
                // The body is assumed to be a TypedByteArray and is decoded with the platform
                // default charset.
                TypedByteArray byteArray = (TypedByteArray) response.getBody();
                String mresponse = new String(byteArray.getBytes());
                groupSelectListener.profileFragment.handleNewGroupAddResponse(mresponse);
        }
}
