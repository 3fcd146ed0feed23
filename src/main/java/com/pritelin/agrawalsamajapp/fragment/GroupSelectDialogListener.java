/*
 * Handles OK in the group-selection dialog built by
 * UserProfileFragment.handleGroupsDialogResponse. It maps the checked rows to ids from the
 * fragment's groupIds list and joins them with commas. It then shows the progress dialog and sends
 * the ids together with the user id, and GroupAddCallback closes the dialog and reports the
 * result. Row positions line up with groupIds because both were filled from the same JSON array in
 * the same order.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.pritelin.agrawalsamajapp.net.ApiClient;

import java.util.ArrayList;

class GroupSelectDialogListener implements DialogInterface.OnClickListener {
        final UserProfileFragment profileFragment;
        final ListView listView;

        GroupSelectDialogListener(UserProfileFragment userProfileFragment, ListView listView1) {
                profileFragment = userProfileFragment;
                listView = listView1;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The sparse array can keep positions that were checked and then unchecked,
                // holding false for them, which is why valueAt is tested below.
                SparseBooleanArray checked = listView.getCheckedItemPositions();

                ArrayList<String> selectedArray = new ArrayList<String>();

                for (int i = 0; i < checked.size(); i++) {


                        // Item position in adapter
                        int position = checked.keyAt(i);

                        Log.i("Key", "" + checked.keyAt(i));

                        if (checked.valueAt(i))
                                selectedArray.add(profileFragment.groupIds.get(position));
                }

                String selectedArrayItemId = "";

                // For ids "3" and "7" this builds "3,7,", and the trailing comma is then cut to
                // give "3,7". With nothing checked the string stays empty and is still sent.
                for (int i = 0; i < selectedArray.size(); i++) {
                        selectedArrayItemId = selectedArrayItemId + selectedArray.get(i)
                                        + ",";
                }
                if (selectedArrayItemId.endsWith(",")) {
                        selectedArrayItemId = selectedArrayItemId.substring(0,
                                        selectedArrayItemId.length() - 1);
                }

                Log.i("selectedArrayItemId", selectedArrayItemId);

                profileFragment.progressDialog.show();

                // Spaces in the joined ids are replaced with %20 before the request.
                ApiClient.getService().userNewGroupAdd(
                                selectedArrayItemId.replace(" ", "%20"), profileFragment.session.getUserId(), new GroupAddCallback(this));
        }
}
