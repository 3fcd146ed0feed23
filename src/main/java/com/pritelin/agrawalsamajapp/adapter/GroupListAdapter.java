/*
 * Read-only ListView adapter that shows each GroupDetail's name and id in a group_item row.
 * getView inflates a row only when none is recycled, keeps its two TextViews in a GroupViewHolder
 * stored as the view's tag, and binds the current group's values on every call.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.model.GroupDetail;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {
    ArrayList<GroupDetail> groups;
    Activity activity;

    public GroupListAdapter(Activity a, ArrayList<GroupDetail> groupList) {
        // The caller's list is kept, not copied, so changes to it appear after
        // notifyDataSetChanged.
        groups = groupList;
        activity = a;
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
        // The row position doubles as its id.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        GroupViewHolder holder=null;
        if(view==null){
            holder=new GroupViewHolder(this);
            LayoutInflater inflator=LayoutInflater.from(activity);
            // Inflated with no parent; the list view adds the row itself.
            view=inflator.inflate(R.layout.group_item,null);

            holder.groupName=(TextView) view.findViewById(R.id.grpName);
            holder.groupId=(TextView) view.findViewById(R.id.grpId);
            view.setTag(holder);
        }else{
            holder=(GroupViewHolder) view.getTag();
        }
            // Values are set on every call, because a recycled view still shows its previous
            // group.
            holder.groupName.setText(groups.get(index).GroupName);
            holder.groupId.setText(groups.get(index).GroupId);

        return view;
    }
}
