/*
 * Links the paginator to the fragment. loadNextPage advances pageNumber and loads that page, while
 * isLoading and isLastPage report the fragment's state so no further page is requested while one
 * is in flight or after the last.
 */
package com.pritelin.agrawalsamajapp;

import com.pagination.PaginationCallbacks;

class MemberPaginationCallback implements PaginationCallbacks {
    final MemberListFragment fragment;
    MemberPaginationCallback(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadNextPage() {
        fragment.pageNumber = fragment.pageNumber + 1;
        fragment.loadMembers(fragment.searchQuery, fragment.pageNumber);
    }

    @Override
    public boolean isLoading() {
        return fragment.isLoading;
    }

    @Override
    public boolean isLastPage() {
        // For example, with totalPages 5, page 5 returns true. With 12 rows at 10 per page, the
        // second page is the last.
        return fragment.pageNumber >= fragment.totalPages;
    }
}
