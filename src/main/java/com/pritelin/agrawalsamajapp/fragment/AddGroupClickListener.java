/*
 * Handles taps on the profile screen's add-group button. When the device is connected, it shows
 * the fragment's progress dialog and asks the server for the user's joinable groups, and
 * AddGroupCallback later closes the dialog. When offline it only shows a toast and sends no
 * request.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.view.View;
import android.widget.Toast;

import com.pritelin.agrawalsamajapp.net.ApiClient;

class AddGroupClickListener implements View.OnClickListener {
        final UserProfileFragment profileFragment;

        AddGroupClickListener(UserProfileFragment userProfileFragment) {
                profileFragment = userProfileFragment;
        }

        @Override
        public void onClick(View v) {

                if (profileFragment.networkUtil.isConnected()) {
                        // The dialog is opened before the call because AddGroupCallback dismisses
                        // it on both the success and the error path.
                        profileFragment.progressDialog.show();
                        ApiClient.getService().userAddNewGroup(profileFragment.session.getUserId(), new AddGroupCallback(this));
                } else {
                        Toast.makeText(profileFragment.getActivity(),
                                        "No Internet Connection!", Toast.LENGTH_SHORT)
                                        .show();
                }

        }
}
