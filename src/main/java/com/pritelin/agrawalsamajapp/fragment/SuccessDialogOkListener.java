/*
 * OK button of the dialog confirming that a group join request was sent. It only closes that
 * dialog and does not use the fragment it holds.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.content.DialogInterface;

class SuccessDialogOkListener implements DialogInterface.OnClickListener {
        final UserProfileFragment profileFragment;

        SuccessDialogOkListener(UserProfileFragment userProfileFragment) {
                profileFragment = userProfileFragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
        }
}
