/*
 * Spinner listener that copies the chosen item's text into the share fragment's textColor, which
 * ShareTextFragment sends along with the shared text.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.view.View;
import android.widget.AdapterView;

class ColorSelectedListener implements AdapterView.OnItemSelectedListener {
	private final ShareTextFragment shareTextFragment;

	ColorSelectedListener(ShareTextFragment shareTextFragment) {
		this.shareTextFragment = shareTextFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){
		// The item's toString() is stored as it is, so the value sent is the spinner entry's text.
		this.shareTextFragment.textColor = parent.getItemAtPosition(pos).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
