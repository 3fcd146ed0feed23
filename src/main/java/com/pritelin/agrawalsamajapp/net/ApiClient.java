/*
 * Builds one shared service when the class loads. It uses Gson with a date format and serialized
 * nulls, OkHttp with 60-second read and connect timeouts, and a RestAdapter on the chosen
 * endpoint. getService returns that same instance on every call.
 */
package com.pritelin.agrawalsamajapp.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class ApiClient {
	private static AgarwalSamajAPIInterface service;
	
	// The system property "agrawalsamaj.endpoint" points the app at another server, such as the
	// local replacement in stubs/.
	private static String endpoint = System.getProperty("agrawalsamaj.endpoint", "https://backend.example/AgrawalAndroidApp");

	static {
		// Static initialisers run in source order, so this runs after endpoint is set. Placed
		// above the field, it would see null.
		initService();
	}

	public static AgarwalSamajAPIInterface getService() {
		return service;
	}

	private static void initService() {
		Gson gson = new GsonBuilder()
        .setDateFormat("yyyy-MM-dd hh:mm:ss")
        .serializeNulls()
        .create();
		
		final OkHttpClient client = new OkHttpClient();
		
		client.setReadTimeout(60, TimeUnit.SECONDS);
		client.setConnectTimeout(60, TimeUnit.SECONDS);
		
		RestAdapter restAdapter = new RestAdapter.Builder()
			.setEndpoint(endpoint)
			.setClient(new OkClient(client))
			.setConverter(new GsonConverter(gson))
			.build();
		
		service = restAdapter.create(AgarwalSamajAPIInterface.class);
	}
}
