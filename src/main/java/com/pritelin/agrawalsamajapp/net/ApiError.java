/*
 * Error value passed to ApiCallback.onError; the SerializedName keys also let Gson fill it from
 * the JSON code and error_message fields.
 */
package com.pritelin.agrawalsamajapp.net;

import com.google.gson.annotations.SerializedName;

public class ApiError {
	
	@SerializedName("code")
	private Integer statusCode;
	
	@SerializedName("error_message")
	private String errorMessage;

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
