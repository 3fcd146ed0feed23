/*
 * Dialog button handler that only closes the dialog it belongs to; it changes no state on the
 * fragment.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.content.DialogInterface;

class ShareAudioDismissListener implements DialogInterface.OnClickListener {
	final ShareAudioFragment fragment;

	ShareAudioDismissListener(ShareAudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
