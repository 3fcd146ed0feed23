/*
 * Click handler for a dialog opened from AdminProfileFragment; any button it is attached to only
 * closes the dialog, leaving the fragment and its fields as they were.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.content.DialogInterface;

/**
 * Closes the change-password dialog; typed values are not copied to the fragment.
 */
class PasswordDialogCancelListener implements DialogInterface.OnClickListener {
	final AdminProfileFragment profileFragment;

	PasswordDialogCancelListener(AdminProfileFragment adminProfileFragment) {
		profileFragment = adminProfileFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
