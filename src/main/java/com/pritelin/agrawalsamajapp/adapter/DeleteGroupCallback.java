/*
 * Handles the server's reply to a group delete. On error, it closes the progress dialog and logs
 * the message; the list and local data stay unchanged. On success, it closes the progress, deletes
 * the matching GroupDetail rows from the local ActiveAndroid table, removes the row at adapter.pos
 * from the shared groups list, shows an empty message when no group is left, and refreshes the
 * list.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.util.Log;
import android.view.View;

import com.activeandroid.query.Delete;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.fragments.AdminProfileFragment;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;

import retrofit.client.Response;

class DeleteGroupCallback extends ApiCallback<Response>{
    final DeleteConfirmListener confirmListener;

    DeleteGroupCallback(DeleteConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onError(ApiError er) {
        confirmListener.clickListener.adapter.progressDialog.dismiss();
        Log.d("DeleteGroup Error: ", er.getErrorMessage());
    }

    @Override
    public void success(Response result, Response response) {
        confirmListener.clickListener.adapter.progressDialog.dismiss();
        Log.d("DeleteGroup Response: ", "Success");
        // The local rows are deleted first, because the GroupId is read from groups at pos, and
        // the remove below shifts later rows into that index.
        new Delete().from(GroupDetail.class)
                .where("GroupId = ?", confirmListener.clickListener.adapter.groups.get(confirmListener.clickListener.adapter.pos).GroupId)
                .execute();

        // Removes by index. The list is the one the adapter displays, so the row disappears once
        // the adapter is notified.
        confirmListener.clickListener.adapter.groups.remove(confirmListener.clickListener.adapter.pos);

        // Removing the last group shows the fragment's empty message: the member's profile has its
        // own view for it, the admin's profile is reached statically.
        if(confirmListener.clickListener.adapter.groups.size()==0){
            View userNoGroupMessage = confirmListener.clickListener.adapter.activity.findViewById(R.id.nogroup_message);
            if (userNoGroupMessage != null) {
                userNoGroupMessage.setVisibility(View.VISIBLE);
            } else {
                AdminProfileFragment.showNoGroupMessage();
            }
        }

        // Notified last, after the removal, so the ListView redraws from the updated list.
        confirmListener.clickListener.adapter.notifyDataSetChanged();

    }
}
