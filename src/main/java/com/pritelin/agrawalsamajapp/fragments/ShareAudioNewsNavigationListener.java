/*
 * Dialog button handler that closes the dialog and pops the fragment manager's back stack. It then
 * opens a new NewsListFragment through MainActivity, passing the stored group id and name under
 * the keys "group_id" and "Group_Name" with the tag "otherFragment".
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.fragment.NewsListFragment;

class ShareAudioNewsNavigationListener implements DialogInterface.OnClickListener {
	final ShareAudioFragment fragment;

	ShareAudioNewsNavigationListener(ShareAudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.getFragmentManager().popBackStack();
		Bundle bundle = new Bundle();
		bundle.putString("group_id", fragment.userPreferences.getGroupId());
		bundle.putString("Group_Name", fragment.userPreferences.getGroupName());
		NewsListFragment newsListFragment = new NewsListFragment();
		((MainActivity) fragment.getActivity()).replaceFragment(newsListFragment,
				bundle, "otherFragment");

	}
}
