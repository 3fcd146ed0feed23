/*
 * Handles a tap on a group's delete icon in ProfileGroupAdapter. The icon's tag holds "GroupId
 * index"; onClick splits it, keeps the id for the request and stores the index in adapter.pos,
 * where DeleteGroupCallback later reads it to remove the row. It then opens a confirmation dialog:
 * OK hands off to DeleteConfirmListener and Cancel to DeleteCancelListener. When offline, only a
 * toast is shown.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pritelin.agrawalsamajapp.R;

class DeleteClickListener implements View.OnClickListener {
    final ProfileGroupAdapter adapter;

    DeleteClickListener(ProfileGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.networkChecker.isConnected() == true) {
            // For example, the tag "42 3" gives group_id "42" and pos 3. This relies on the id
            // containing no space.
            String[] new_Gid = v.getTag().toString().split(" ");
            String group_id = new_Gid[0];
            adapter.pos = Integer.parseInt(new_Gid[1]);
            Log.i("POsition", "" + adapter.pos);
            Log.i("group_id", "" + group_id);
            Log.i("group_Name", "" + adapter.groups.get(adapter.pos).GroupName);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.activity);
            // A cancelable dialog also closes on back, without deleting anything.
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setTitle("Confirmation");
            alertDialogBuilder.setMessage("Are you sure you want to delete the GroupList?");
            alertDialogBuilder.setPositiveButton(adapter.activity.getResources().getString(R.string.ok), new DeleteConfirmListener(this, group_id));
            alertDialogBuilder.setNegativeButton(adapter.activity.getResources().getString(R.string.cancle), new DeleteCancelListener(this));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }else{
            Toast.makeText(adapter.activity, "No Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }
}
