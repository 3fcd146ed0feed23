/*
 * Opens the pending-approval list for the tapped group, passing that group's id and name to
 * PendingGroupFragment, or shows a toast when there is no connection.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pritelin.agrawalsamajapp.MainActivity;

class PendingGroupClickListener implements AdapterView.OnItemClickListener {
	private final PendingRequestsFragment pendingRequestsFragment;

	PendingGroupClickListener(PendingRequestsFragment pendingRequestsFragment) {
		this.pendingRequestsFragment = pendingRequestsFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.pendingRequestsFragment.connectionHelper.isConnected()) {
			
			PendingGroupFragment fragment = new PendingGroupFragment();
			
			Bundle bundle = new Bundle();
			// position indexes the fragment's groups list, so that list must be in the adapter's
			// order; GroupID and GroupName are the keys PendingGroupFragment reads in
			// onCreateView.
			bundle.putString("GroupID", this.pendingRequestsFragment.groups.get(position).GroupId);
			bundle.putString("GroupName", this.pendingRequestsFragment.groups.get(position).GroupName);
			
			((MainActivity)this.pendingRequestsFragment.getActivity()).replaceFragment(fragment, bundle, "pendingGroup");
			
		} else {
			Toast.makeText(this.pendingRequestsFragment.getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
		}
	}
}
