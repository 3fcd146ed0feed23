/*
 * Ok handler for the success alert shown after a text is shared: it closes the dialog, pops the
 * share screen off the back stack and opens the news list for the session's current group.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.fragment.NewsListFragment;

class ShareSuccessListener implements DialogInterface.OnClickListener {
	private final ShareTextFragment shareTextFragment;

	ShareSuccessListener(ShareTextFragment shareTextFragment) {
		this.shareTextFragment = shareTextFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		this.shareTextFragment.getFragmentManager().popBackStack();
		
		Bundle bundle = new Bundle();
		// The group id and name come from the session, not from the shared item.
		bundle.putString("group_id", this.shareTextFragment.session.getGroupId());
		bundle.putString("Group_Name", this.shareTextFragment.session.getGroupName());
		
		NewsListFragment newsList = new NewsListFragment();
		((MainActivity)this.shareTextFragment.getActivity()).replaceFragment(newsList, bundle, "otherFragment");
	}
}
