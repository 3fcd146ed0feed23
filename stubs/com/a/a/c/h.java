/*
 * Stand-in for the crash-reporting kit's core settings builder, under the shortened name the app
 * calls it by (AgarwalSamajApplication.onCreate): it is not served. Its calls do nothing.
 */
package com.a.a.c;

public final class h {

	/** Whether reporting is disabled. */
	public h f(boolean disabled) {
		return this;
	}

	/** Builds the core settings handed to com.a.a.b_2. */
	public h aE() {
		return this;
	}
}
