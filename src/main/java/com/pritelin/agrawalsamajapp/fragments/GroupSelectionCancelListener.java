/*
 * Dismisses whichever dialog reports the click, ignoring the button index, so the group picker
 * closes without any request being made.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.content.DialogInterface;

/**
 * Closes the group picker; no request is sent.
 */
class GroupSelectionCancelListener implements DialogInterface.OnClickListener {
	final AdminProfileFragment profileFragment;

	GroupSelectionCancelListener(AdminProfileFragment adminProfileFragment) {
		profileFragment = adminProfileFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
