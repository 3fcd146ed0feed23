/*
 * Base callback that turns any Retrofit failure into an ApiError for onError; subclasses supply
 * success and onError.
 */
package com.pritelin.agrawalsamajapp.net;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract  class ApiCallback<T> implements Callback<T> {

	@Override
	public void failure(RetrofitError e) {

		if (e != null) {
			try {
				// For errors without an HTTP response, such as network failures, getResponse()
				// returns null. The resulting exception is reported as status 404 with a generic
				// message.
				int statusCode = e.getResponse().getStatus();
				String error = e.getMessage();

				ApiError apiError = new ApiError();
				apiError.setStatusCode(statusCode);
				apiError.setErrorMessage(error);
				onError(apiError);
			}
			catch (NullPointerException napEx) {
				ApiError apiError = new ApiError();
				apiError.setStatusCode(404);
				apiError.setErrorMessage("Server Error!Please try again later.");
				onError(apiError);
			}
		}
	}
	public abstract void onError(ApiError error);

}
