/*
 * Receives the group-list reply for NewsFragment. The progress dialog opened by fetchUserGroupList
 * is closed on both outcomes. A successful body is read into a string and passed to
 * handleGroupListResponse. An error only logs its message and leaves the screen with neither a
 * list nor a message.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.util.Log;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class NewsGroupListCallback extends ApiCallback<Response> {
        final NewsFragment newsFragment;

        NewsGroupListCallback(NewsFragment fragment) {
                newsFragment = fragment;
        }

        @Override
        public void onError(ApiError apiError) {
                Log.i("getUserGroupList Error: ", apiError.getErrorMessage());
                newsFragment.progressDialog.dismiss();
        }

        @Override
        public void success(Response response, Response response2) {
                Log.i("getUserGroupList Response: ", "Success");
                newsFragment.progressDialog.dismiss();
                TypedByteArray byteArray = (TypedByteArray) response.getBody();
                String mresponse = new String(byteArray.getBytes());
                newsFragment.handleGroupListResponse(mresponse);
        }
}
