/*
 * Caches a profile group row's name and id views and its delete icon, so ProfileGroupAdapter looks
 * them up once per inflated row.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ProfileGroupViewHolder {
    final ProfileGroupAdapter adapter;
    TextView groupName,groupId;
    ImageView deleteButton;
    public ProfileGroupViewHolder(ProfileGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
