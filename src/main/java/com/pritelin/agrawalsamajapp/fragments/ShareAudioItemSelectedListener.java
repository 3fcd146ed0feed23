/*
 * On each selection change, stores the string form of the chosen adapter item in the fragment's
 * textColor field; when nothing is selected, the previous value stays.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.view.View;
import android.widget.AdapterView;

class ShareAudioItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ShareAudioFragment fragment;

	ShareAudioItemSelectedListener(ShareAudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		fragment.textColor = parent.getItemAtPosition(pos).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
