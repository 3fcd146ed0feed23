/*
 * Negative button of the group delete dialog: it only closes the dialog, so no request is sent and
 * the list is unchanged.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener clickListener;

    DeleteCancelListener(DeleteClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
