/*
 * Stand-in for the Flurry analytics agent, which is not served in this form: the app reports the
 * start and end of each screen's session; no analytics are collected or sent.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
