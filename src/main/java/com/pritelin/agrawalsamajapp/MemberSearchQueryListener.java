/*
 * Listens to the member search view. Text changes are only logged. A submit stores the query,
 * clears the loaded rows, hides the keyboard and reloads page 1.
 */
package com.pritelin.agrawalsamajapp;

import android.support.v7.widget.SearchView;
import android.util.Log;

class MemberSearchQueryListener implements SearchView.OnQueryTextListener {
    final MemberListFragment fragment;
        MemberSearchQueryListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        Log.e("Query Text", "" + newText);
        // Returning true tells SearchView the change was handled, so it takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        Log.e("Query Submit", "" + query);
        // Stored so that later pages from MemberPaginationCallback and reloads from
        // MemberRefreshListener use the same query.
        fragment.searchQuery = query;
        fragment.members.clear();
        fragment. hideKeyboard(fragment.getActivity());
        // A new search starts from the first page
        fragment.pageNumber = 1;
        fragment.loadMembers(fragment.searchQuery, fragment.pageNumber);
        return true;
    }
}
