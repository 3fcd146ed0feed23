/*
 * OK button of the delete dialog. It closes the dialog, shows the adapter's non-cancelable
 * progress dialog, and sends DeleteGroup with the stored user id and this group's id.
 * DeleteGroupCallback closes the progress on both success and error.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.content.DialogInterface;

import com.pritelin.agrawalsamajapp.net.ApiClient;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final String groupId;
    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener listener, String id) {
        this.clickListener = listener;
        this.groupId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        clickListener.adapter.progressDialog.show();

        // The result is handled asynchronously in DeleteGroupCallback.
        ApiClient.getService().DeleteGroup(clickListener.adapter.appPrefs.getUserId(), this.groupId, new DeleteGroupCallback(this));
    }
}
