/*
 * Fetches a push registration token for the sender id held in resources, saves it in preferences
 * and posts it to the server along with the device's ANDROID_ID and the stored user id.
 * MyInstanceIDListenerService starts it on token refresh. onHandleIntent runs on the IntentService
 * worker thread and must set the token field before sendTokenToServer reads it. The server's reply
 * is only logged.
 */
package com.pritelin.agrawalsamajapp.gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.pritelin.agrawalsamajapp.AgarwalSamajApplication;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;
import com.pritelin.agrawalsamajapp.util.AppPreferences;

import java.io.IOException;

import retrofit.client.Response;

/**
 * IntentService that fetches the GCM registration token and sends it to the server.
 */
public class RegistrationIntentService extends IntentService {

	String token = null;
	AppPreferences settings;
	String android_id; 
	public RegistrationIntentService() {
		super("RegistrationIntentService");	
		settings = AppPreferences.getInstance();
		android_id = Settings.Secure.getString(AgarwalSamajApplication.appContext.getContentResolver(),Settings.Secure.ANDROID_ID);
	}

	@SuppressLint("LongLogTag")
	@Override
	protected void onHandleIntent(Intent intent) {
		InstanceID instanceID = InstanceID.getInstance(this);
		try {
			// String literals are interned, so every instance locks the same object and the fetch,
			// save and upload steps run one at a time.
			synchronized ("RegistrationIntentService") {
				String projectNo = getString(R.string.gcm_defaultSenderId);
				token = instanceID.getToken(projectNo,
						"GCM", null);
				Log.i("RegistrationIntentService", "GCM Registration Token: " + token);
				settings.setGcmRegistrationId(token);
				sendTokenToServer();
			}

		} catch (IOException e) {
			// If getToken fails, the stored id and the server are left as they were.
			e.printStackTrace();
		}
	}
	
	

	private void sendTokenToServer(){
		ApiClient.getService().syncGCMToServer(android_id, "android", token,settings.getUserId(), new ApiCallback<Response>() {

			@Override
			public void success(Response arg0, Response arg1) {
				Log.e("syncGCMToServer Response: ", "Success");
			}

			@Override
			public void onError(ApiError error) {
				Log.e("syncGCMToServer Error: ", error.getErrorMessage());
				
			}
		});
	}

}
