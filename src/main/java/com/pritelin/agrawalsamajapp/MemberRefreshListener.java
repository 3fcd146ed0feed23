/*
 * Handles the refresh button. When connected, it shows progress, discards every loaded row and
 * reloads page 1 for the current searchQuery, so the response builds a new adapter. When offline,
 * it hides the progress and list and shows the no-internet layout.
 */
package com.pritelin.agrawalsamajapp;

import android.view.View;

class MemberRefreshListener implements View.OnClickListener {
    final MemberListFragment fragment;

    MemberRefreshListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        if (this.fragment.networkChecker.isConnected()) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            this.fragment.noInternetLayout.setVisibility(View.GONE);
            // A refresh always restarts at the first page, without the rows loaded before.
            this.fragment.pageNumber=1;
            this.fragment.members.clear();
            this.fragment.loadMembers(fragment.searchQuery, fragment.pageNumber);
        } else {
            // noInternetLayout is set twice; the last call leaves it visible.
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.noInternetLayout.setVisibility(View.GONE);
            this.fragment.memberListLayout.setVisibility(View.GONE);
            this.fragment.noInternetLayout.setVisibility(View.VISIBLE);
        }

    }
}
