/*
 * Keeps the character counter under the share editor in step with the text: after each edit it
 * shows the current length, or clears the counter when the text is empty.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class ShareTextWatcher implements TextWatcher {
	private final ShareTextFragment shareTextFragment;

	ShareTextWatcher(ShareTextFragment shareTextFragment) {
		this.shareTextFragment = shareTextFragment;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		if (s.length() > 0) {
			// The length counts UTF-16 chars, so "abc" shows 3.
			this.shareTextFragment.charCountText.setText(String.valueOf(s.length()));
		} else if (s.length() == 0) {
			this.shareTextFragment.charCountText.setText("");
		}
	}
}
