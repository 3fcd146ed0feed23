/*
 * Writes the time since fragment.startTime into the timer view as minutes and zero-padded seconds,
 * then reposts itself on the fragment's handler with zero delay, so it keeps running repeatedly.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.os.SystemClock;

class ShareAudioTimerRunnable implements Runnable {
	final ShareAudioFragment fragment;

	ShareAudioTimerRunnable(ShareAudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.elapsedTime = 0;
		fragment.totalRecordedTime = 0;
		fragment.recordedMillis = 0L;
		// totalRecordedTime was just zeroed, so recordedMillis equals the time since startTime;
		// e.g. 75500 ms gives 75 seconds, shown as "1:15".
		fragment.elapsedTime = SystemClock.uptimeMillis() - fragment.startTime;
		fragment.recordedMillis = fragment.totalRecordedTime
				+ fragment.elapsedTime;
		int seconds = (int) (fragment.recordedMillis / 1000);
		int minutes = seconds / 60;
		seconds = seconds % 60;
		int milliSeconds = (int) (fragment.recordedMillis % 1000);
		fragment.timerView.setText(minutes + ":"
				+ String.format("%02d", seconds));
		fragment.handler.postDelayed(this, 0);
	}

}
