/*
 * Forwards a view click to showAudioSourceDialog on the fragment passed to the constructor.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.view.View;

class ShareAudioButtonClickListener implements View.OnClickListener {
	final ShareAudioFragment fragment;

	ShareAudioButtonClickListener(ShareAudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showAudioSourceDialog();
	}
}
