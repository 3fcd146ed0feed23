/*
 * Stand-in for the push service's message receiver, which is not served (play-services 8.4.0 base
 * and basement do not hold it): a Service whose onMessageReceived the host calls with each
 * message's sender and data. Nothing is received from a push server.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	/** One message: from is the sender id, data its key/value pairs. */
	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
