/*
 * Stand-in for an unnamed outside library started in MainActivity.onCreate, under the shortened
 * name it is called by: it is not served. The calls do nothing.
 */
package com.d.a;

import android.app.Activity;

public final class g {

	public g(Activity activity) {
	}

	public static void aO(int value) {
	}

	public static void start() {
	}
}
