/*
 * Caches one pending-approval row's child views, which PendingApprovalAdapter looks up once per
 * inflated row and keeps as that row's tag.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PendingApprovalViewHolder {
	public Button approveButton, cancelButton;
	public TextView groupText, idText, groupIdText, nameText;
	public ImageView profileImage;

	final PendingApprovalAdapter adapter;

	public PendingApprovalViewHolder(PendingApprovalAdapter pendingApprovalAdapter) {
		adapter = pendingApprovalAdapter;
	}

}
