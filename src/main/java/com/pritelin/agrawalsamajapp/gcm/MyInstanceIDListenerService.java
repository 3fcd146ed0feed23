package com.pritelin.agrawalsamajapp.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Service that allows the application to be notified when the GCM token is
 * updated.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {

	/**
	 * Called if InstanceID token is updated.
	 */
	@Override
	public void onTokenRefresh() {
		// Fetch updated InstanceID token.
		Intent intent = new Intent(this, RegistrationIntentService.class);
		// The refreshed token is fetched and uploaded by RegistrationIntentService, not here.
		startService(intent);
	}

}
