/*
 * Opens the news list for a tapped group. The group's id and name go into a Bundle for
 * NewsListFragment, and the id is also stored in AppPreferences as the forwarded group id.
 * MainActivity then swaps in the new fragment under the tag "otherFragment". The tapped position
 * indexes NewsFragment.groupDetails directly, so that list must match the adapter's rows.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pritelin.agrawalsamajapp.MainActivity;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
        final NewsFragment newsFragment;

        NewsItemClickListener(NewsFragment fragment) {
                newsFragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putString("group_id", newsFragment.groupDetails.get(position).GroupId);
                bundle.putString("Group_Name", newsFragment.groupDetails.get(position).GroupName);
                newsFragment.session.setGroupIdForward(newsFragment.groupDetails.get(position).GroupId);
                NewsListFragment fragment = new NewsListFragment();

                ((MainActivity) newsFragment.getActivity()).replaceFragment(fragment, bundle, "otherFragment");

        }
}
