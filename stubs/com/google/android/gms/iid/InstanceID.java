/*
 * Stand-in for the push service's instance id, which is not served (play-services 8.4.0 base and
 * basement do not hold it): the token is made on this device, a random id kept per app in its
 * SharedPreferences, so every getToken gives the same token until the app's data is cleared.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public final class InstanceID {

	private static final String PREFS = "com.google.android.gms.iid.InstanceID";
	private static final String KEY_ID = "id";

	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context.getApplicationContext());
	}

	/** The token of this app; the sender, scope and options do not change it. */
	public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		synchronized (InstanceID.class) {
			String id = prefs.getString(KEY_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString(KEY_ID, id).commit();
			}
			return id;
		}
	}
}
