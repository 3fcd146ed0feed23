/*
 * Caches a group row's name and id views, so GroupListAdapter looks them up once per inflated row.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.widget.TextView;

public class GroupViewHolder {
    final GroupListAdapter adapter;
    TextView groupName,groupId;
    public GroupViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
