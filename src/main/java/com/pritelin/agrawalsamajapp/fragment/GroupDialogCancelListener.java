/*
 * Cancel button of the group-selection dialog. It only dismisses the dialog, so no join request is
 * sent and the stored fragment reference goes unused.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.content.DialogInterface;

class GroupDialogCancelListener implements DialogInterface.OnClickListener {
        final UserProfileFragment profileFragment;

        GroupDialogCancelListener(UserProfileFragment userProfileFragment) {
                profileFragment = userProfileFragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
        }
}
