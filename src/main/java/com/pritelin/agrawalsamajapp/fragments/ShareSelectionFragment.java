/*
 * Menu screen for choosing what kind of item to share in the current group. onCreateView prepares
 * the session and a progress dialog, titles the screen with the group name, and then wires the
 * four share tiles and the change-password button to onClick. onClick opens the matching share
 * fragment through MainActivity.replaceFragment under the tag share.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.util.AppPreferences;

public class ShareSelectionFragment extends Fragment implements
		View.OnClickListener {

	RelativeLayout textLayout, photoLayout, audioLayout, videoLayout;
	Button changePasswordButton;
	ProgressDialog progressDialog;
	AppPreferences session;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.selection_layout, container,
				false);

		// This must run before setTitle, because it assigns session, which the next line reads.
		initProgress();
		((MainActivity) getActivity()).setTitle(session.getGroupName());
		bindViews(rootView);

		return rootView;
	}

	private void initProgress() {

		session = AppPreferences.getInstance();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);

	}

	private void bindViews(View view) {

		textLayout = (RelativeLayout) view.findViewById(R.id.relative_text);
		photoLayout = (RelativeLayout) view.findViewById(R.id.relative_photo);
		audioLayout = (RelativeLayout) view.findViewById(R.id.relative_audio);
		videoLayout = (RelativeLayout) view.findViewById(R.id.relative_video);
		changePasswordButton = (Button) view.findViewById(R.id.change_password);

		textLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		// The button gets the same listener, but onClick has no branch for it, so a tap does
		// nothing here.
		changePasswordButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		// Views are matched by reference against the fields set in bindViews, so bindViews must
		// run before any click.
		if (view == textLayout) {

			// Each choice passes null arguments, so the share fragment starts empty; for
			// ShareTextFragment this means a new message rather than a forwarded one.
			ShareTextFragment shareTextFragment = new ShareTextFragment();
			((MainActivity) getActivity()).replaceFragment(shareTextFragment,
					null, "share");
			

		} else if (view == photoLayout) {

			SharePhotoFragment sharePhotoFragment = new SharePhotoFragment();
			((MainActivity) getActivity()).replaceFragment(sharePhotoFragment,
					null, "share");

		} else if (view == audioLayout) {

			ShareAudioFragment shareAudioFragment = new ShareAudioFragment();
			((MainActivity) getActivity()).replaceFragment(shareAudioFragment,
					null, "share");

		} else if (view == videoLayout) {

			ShareVideoFragment shareVideoFragment = new ShareVideoFragment();
			((MainActivity) getActivity()).replaceFragment(shareVideoFragment,
					null, "share");
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Flurry sessions start and end with this fragment's visible lifetime.
		FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
}
