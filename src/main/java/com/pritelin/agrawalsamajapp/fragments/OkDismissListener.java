/*
 * Handler for the Ok button of the plain alert in ShareTextFragment; pressing it only closes the
 * dialog and leaves the screen as it is.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.content.DialogInterface;

class OkDismissListener implements DialogInterface.OnClickListener {
	private final ShareTextFragment shareTextFragment;

	OkDismissListener(ShareTextFragment shareTextFragment) {
		this.shareTextFragment = shareTextFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
