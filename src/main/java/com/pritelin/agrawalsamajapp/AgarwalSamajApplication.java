/*
 * Sets up process-wide state at startup: keeps the application context in a static field for later
 * use and initializes ActiveAndroid.
 */
package com.pritelin.agrawalsamajapp;

import android.app.Application;
import android.content.Context;

import com.a.a.c.h;
import com.activeandroid.ActiveAndroid;

public class AgarwalSamajApplication extends Application {

	public static Context appContext;
	@Override
	public void onCreate() {
		super.onCreate();
		a.a.a.a.e.a(this, new com.a.a.b_2().a(new h().f(false).aE()).M());
		
		appContext = this;
		ActiveAndroid.initialize(this);

	}
}
