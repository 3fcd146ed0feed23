/*
 * Handles the group picker once the dialog is on screen. Its own listener replaces the button's
 * default, which would close the dialog on every tap. Ticked list positions are mapped through the
 * fragment's groupIds and joined with commas. The list is then sent with the user id to
 * adminAddNewGroup, and the raw response goes to handleGroupRequestResponse.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;

import java.util.ArrayList;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Wires the group picker's OK button once the dialog is shown. The button's own listener keeps
 * the dialog open while nothing is ticked; otherwise it closes the dialog and sends the ticked
 * groups as one comma-separated id list.
 */
class GroupDialogShowListener implements DialogInterface.OnShowListener {
	final AdminProfileFragment profileFragment;
	/**
	 * The picker dialog; getButton on it returns the positive button only after the dialog has
	 * been shown, which is why the wiring happens in onShow.
	 */
	final AlertDialog alertDialog;
	/**
	 * Must be in multiple-choice mode; otherwise getCheckedItemPositions returns null and the
	 * selection stays empty.
	 */
	final ListView listView;

	GroupDialogShowListener(AdminProfileFragment adminProfileFragment,
			AlertDialog dialog, ListView listView1) {
		profileFragment = adminProfileFragment;
		alertDialog = dialog;
		listView = listView1;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendSelectedGroups();
					}
				});
	}

	private void sendSelectedGroups() {

		// May contain positions that were ticked then unticked, with value false, so valueAt
		// decides inclusion. A position indexes groupIds, filled in the order of the names.
		SparseBooleanArray checked = listView.getCheckedItemPositions();

		ArrayList<String> selectedArray = new ArrayList<String>();
		if (checked != null) {
			for (int i = 0; i < checked.size(); i++) {
				// Ticking rows 0 and 2 and then unticking row 1 gives {0: true, 1: false, 2:
				// true}, so only groupIds 0 and 2 are added.
				if (checked.valueAt(i))
					selectedArray.add(profileFragment.groupIds.get(checked.keyAt(i)));
			}
		}

		// An empty selection keeps the picker open and sends nothing.
		if (selectedArray.size() == 0) {
			Toast.makeText(profileFragment.getActivity(),
					"Please select a group", Toast.LENGTH_SHORT).show();
			return;
		}

		String selectedArrayItemId = "";
		for (int i = 0; i < selectedArray.size(); i++) {
			selectedArrayItemId = selectedArrayItemId + selectedArray.get(i) + ",";
		}
		// Strips the trailing comma: ids "3" and "7" give "3,7," and are sent as "3,7".
		selectedArrayItemId = selectedArrayItemId.substring(0,
				selectedArrayItemId.length() - 1);
		Log.i("selectedArrayItemId", selectedArrayItemId);

		// The picker closes only on this path, after a valid selection.
		alertDialog.dismiss();

		profileFragment.progressDialog.show();
		ApiClient.getService().adminAddNewGroup(selectedArrayItemId,
				profileFragment.sessionManager.getUserId(),
				new ApiCallback<Response>() {
					@Override
					public void onError(ApiError apiError) {
						// On error the progress dialog is closed and the failure is only logged.
						profileFragment.progressDialog.dismiss();
						Log.d("adminAddNewGroup Error: ",
								"" + apiError.getErrorMessage());
					}

					@Override
					public void success(Response response, Response response2) {
						profileFragment.progressDialog.dismiss();
						Log.d("adminAddNewGroup Response: ", "Success");
						TypedByteArray byteArray = (TypedByteArray) response.getBody();
						String mresponse = new String(byteArray.getBytes());
						// The body is decoded with the platform default charset and not parsed
						// here.
						profileFragment.handleGroupRequestResponse(mresponse);
					}
				});
	}
}
