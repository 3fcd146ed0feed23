/*
 * Lists a profile's groups, each row with a delete icon. getView binds the name and id and tags
 * the icon with "GroupId index" for DeleteClickListener. The remaining fields are shared with the
 * delete chain: DeleteClickListener checks networkChecker and sets pos, DeleteConfirmListener
 * shows progressDialog and reads the user id from appPrefs, and DeleteGroupCallback removes groups
 * at pos and notifies this adapter.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;

import java.util.ArrayList;

public class ProfileGroupAdapter extends BaseAdapter {
    AppPreferences appPrefs;
    ConnectionHelper networkChecker;
    ArrayList<GroupDetail> groups;
    Activity activity;
    ProgressDialog progressDialog;
    /**
     * Row index of the last tapped delete icon, written by DeleteClickListener and read by
     * DeleteGroupCallback when the response arrives.
     */
    int pos;

    public ProfileGroupAdapter(Activity a, ArrayList<GroupDetail> groupList) {
        activity = a;
        groups = groupList;
        // One progress dialog per adapter, reused for every delete. It is not cancelable, so the
        // user cannot dismiss it while a request is running.
        progressDialog=new ProgressDialog(activity);
        progressDialog.setMessage("Wait...");
        progressDialog.setCancelable(false);
        appPrefs = AppPreferences.getInstance();
        networkChecker = ConnectionHelper.getInstance();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int index) {
        return groups.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ProfileGroupViewHolder holder=null;
        if(view==null){
            holder=new ProfileGroupViewHolder(this);
            LayoutInflater inflator=LayoutInflater.from(activity);
            view=inflator.inflate(R.layout.groupitemforprofile,null);

            holder.groupName=(TextView) view.findViewById(R.id.grpName);
            holder.groupId=(TextView) view.findViewById(R.id.grpId);
            holder.deleteButton=(ImageView) view.findViewById(R.id.imageViewCancel);
            view.setTag(holder);
        }else{
            holder=(ProfileGroupViewHolder) view.getTag();
        }
            holder.groupName.setText(groups.get(index).GroupName);
            holder.groupId.setText(groups.get(index).GroupId);
            // The tag is rebuilt on each bind, because a recycled icon would otherwise keep
            // another row's index; for example, GroupId "7" at row 2 gives "7 2".
            holder.deleteButton.setTag(groups.get(index).GroupId+" "+index);
            // A new listener is attached on each bind; the row it acts on comes from the tag, not
            // from the listener.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this));

        return view;
    }
}
