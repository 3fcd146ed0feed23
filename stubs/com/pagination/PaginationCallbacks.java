/*
 * Stand-in for a small pagination library, which is not served: what the paginator asks of its
 * caller (MemberPaginationCallback).
 */
package com.pagination;

public interface PaginationCallbacks {

	/** Asked when the last rows come into view and no page is loading and more pages remain. */
	void loadNextPage();

	boolean isLoading();

	boolean isLastPage();
}
