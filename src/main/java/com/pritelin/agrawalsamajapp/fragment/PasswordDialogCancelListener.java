/*
 * Cancel button of the change-password dialog. It only closes the dialog, so nothing is sent and
 * the fragment's stored password fields keep their earlier values.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.content.DialogInterface;

class PasswordDialogCancelListener implements DialogInterface.OnClickListener {
        final UserProfileFragment profileFragment;

        PasswordDialogCancelListener(UserProfileFragment userProfileFragment) {
                profileFragment = userProfileFragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
        }
}
