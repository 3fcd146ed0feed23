/*
 * Stand-in for the crash-reporting kit's builder, under the shortened name the app calls it by
 * (AgarwalSamajApplication.onCreate): it is not served. Its calls do nothing.
 */
package com.a.a;

import com.a.a.c.h;

public final class b_2 {

	/** Takes the core settings built by h. */
	public b_2 a(h core) {
		return this;
	}

	/** Builds the kit handed to a.a.a.a.e.a. */
	public b_2 M() {
		return this;
	}
}
