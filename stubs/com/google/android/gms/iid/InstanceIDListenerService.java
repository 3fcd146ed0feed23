/*
 * Stand-in for the push service's token listener, which is not served (play-services 8.4.0 base
 * and basement do not hold it): a Service whose onTokenRefresh the host calls when the token
 * must be fetched again.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
