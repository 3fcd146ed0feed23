/*
 * Dialog button handler that makes the fragment's start button and timer visible, leaving the
 * other controls as they are.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.content.DialogInterface;
import android.view.View;

class ShareAudioShowControlsListener implements DialogInterface.OnClickListener {
	final ShareAudioFragment fragment;

	ShareAudioShowControlsListener(ShareAudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.startButton.setVisibility(View.VISIBLE);
		fragment.timerView.setVisibility(View.VISIBLE);
	}
}
