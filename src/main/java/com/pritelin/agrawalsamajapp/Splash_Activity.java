package com.pritelin.agrawalsamajapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

/**
 * Shows the splash layout for splashDelay milliseconds, or less if the screen is touched, then
 * opens Login_Activity.
 */
public class Splash_Activity extends Activity {
	/*
	 * Time in milliseconds the splash screen is shown, and a reference to the
	 * current activity used from the splash thread.
	 */
	protected int splashDelay = 2000;
	final Splash_Activity splashActivity = this;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle splashScreen) {
		super.onCreate(splashScreen);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash_screen);

		/*
		 * A thread that waits for the splash delay or until the screen is
		 * touched, then opens the login screen.
		 */

		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// Inside run, this is the thread object. It is the same monitor onTouchEvent
					// locks, so its notifyAll ends the wait early.
					synchronized (this) {
						wait(splashDelay);
					}
				} catch (InterruptedException ex) {
					// interrupted early; go on to the login screen
				} finally {
					splashActivity.finish();

					Intent intent = new Intent();
					intent.setClass(splashActivity, Login_Activity.class);
					splashActivity.startActivity(intent);
					splashActivity.finish();
					try {
						sleep(splashDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		};

		splashThread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// notifyAll must hold the thread's monitor, or it throws IllegalMonitorStateException.
			synchronized (splashThread) {
				splashThread.notifyAll();
			}
		}
		// Returning true consumes every touch event while the splash is shown.
		return true;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		Window window = getWindow();
		// Sets a 32-bit RGBA window format once the window is attached.
		window.setFormat(PixelFormat.RGBA_8888);
	}

	private Thread splashThread;

}
