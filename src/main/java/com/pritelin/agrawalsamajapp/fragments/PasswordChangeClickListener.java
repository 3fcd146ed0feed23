/*
 * Handles the confirming button of the change-password dialog. When online, it copies the three
 * EditText values into the fragment's oldPassword, newPassword and confirmPassword fields. If
 * every check passes, it dismisses the dialog and calls changePassword; otherwise it stops at the
 * first problem with a toast.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Copies the three password fields into the fragment, checks them, then starts the change request.
 */
class PasswordChangeClickListener implements DialogInterface.OnClickListener {
	final AdminProfileFragment profileFragment;
	final EditText oldPasswordField;
	final EditText newPasswordField;
	final EditText confirmPasswordField;

	PasswordChangeClickListener(AdminProfileFragment adminProfileFragment,
			EditText oldPassword, EditText newPassword, EditText confirmPassword) {
		profileFragment = adminProfileFragment;
		oldPasswordField = oldPassword;
		newPasswordField = newPassword;
		confirmPasswordField = confirmPassword;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Offline, the fields are not copied and a no-connection alert is shown instead.
		if (profileFragment.connectionDetector.isConnected()) {
			// changePassword takes no arguments, so these fields must be set before it is called.
			profileFragment.oldPassword = oldPasswordField.getText().toString();
			profileFragment.newPassword = newPasswordField.getText().toString();
			profileFragment.confirmPassword = confirmPasswordField.getText().toString();

			validateAndChangePassword(dialog);
		} else {
			profileFragment.connectionDetector
					.showNoConnectionAlert(profileFragment.getActivity());
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast. Old and new passwords need
	 * at least 6 characters; the confirmation only has to equal the new password.
	 */
	private void validateAndChangePassword(DialogInterface dialog) {

		// An empty check comes before each length check so that each case gets its own message;
		// old password "abc12" (5 chars) fails the length check, while "abc123" passes.
		if (profileFragment.oldPassword.equals("")) {

			Toast.makeText(profileFragment.getActivity(),
					"Please Enter Password", Toast.LENGTH_LONG).show();

		} else if (profileFragment.oldPassword.length() < 6) {

			Toast.makeText(profileFragment.getActivity(),
					"Please Enter Password more than 5 characters",
					Toast.LENGTH_SHORT).show();
		} else if (profileFragment.newPassword.equals("")) {

			Toast.makeText(profileFragment.getActivity(),
					"Please Enter New Password", Toast.LENGTH_LONG).show();

		} else if (profileFragment.newPassword.length() < 6) {

			Toast.makeText(profileFragment.getActivity(),
					"Please Enter Password more than 5 characters",
					Toast.LENGTH_SHORT).show();
		} else if (profileFragment.confirmPassword.equals("")) {

			// An empty confirmation is reported before the mismatch check, so it never shows as
			// "Passwords Not Match".
			Toast.makeText(profileFragment.getActivity(),
					"Please Enter Confirm Password", Toast.LENGTH_LONG).show();

		} else if (!profileFragment.newPassword.equals(profileFragment.confirmPassword)) {

			// The comparison is exact and case-sensitive: "Secret1" and "secret1" do not match.
			Toast.makeText(profileFragment.getActivity(),
					"Passwords Not Match", Toast.LENGTH_SHORT).show();
		} else {

			// The dialog is dismissed only once every check has passed, right before the request
			// starts.
			dialog.dismiss();
			profileFragment.changePassword();
		}
	}
}
