/*
 * Stand-in for the crash-reporting kit's entry point, under the shortened name the app calls it by
 * (AgarwalSamajApplication.onCreate): it is not served. Starting it does nothing; no crash
 * reports are collected or sent.
 */
package a.a.a.a;

import android.content.Context;

public final class e {

	private e() {
	}

	/** Starts the given kits for the application. */
	public static void a(Context context, Object... kits) {
	}
}
