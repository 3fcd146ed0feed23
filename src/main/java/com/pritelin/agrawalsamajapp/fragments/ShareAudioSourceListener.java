/*
 * Dialog button handler that hides the stop, start, play, timer and file-name views, then asks the
 * system for an audio/mpeg file; the request code tells the fragment's result handler which path
 * was taken.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

class ShareAudioSourceListener implements DialogInterface.OnClickListener {
	final ShareAudioFragment fragment;

	ShareAudioSourceListener(ShareAudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.stopButton.setVisibility(View.GONE);
		fragment.startButton.setVisibility(View.GONE);
		fragment.playButton.setVisibility(View.GONE);
		fragment.timerView.setVisibility(View.GONE);
		fragment.fileNameView.setVisibility(View.GONE);
		// Below API 19, a chooser over ACTION_GET_CONTENT starts with request code 20. From API
		// 19, ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE starts with code 21.
		if (Build.VERSION.SDK_INT < 19) {
			Log.e("API", "" + Build.VERSION.SDK_INT);
			Intent intent = new Intent();
			intent.setType("audio/mpeg");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			fragment.startActivityForResult(Intent.createChooser(intent,
					"Select Audio File"), 20);

		} else {
			Log.e("API", "" + Build.VERSION.SDK_INT);
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("audio/mpeg");
			fragment.startActivityForResult(intent, 21);
		}
	}
}
