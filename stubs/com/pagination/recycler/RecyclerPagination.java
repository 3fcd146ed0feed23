/*
 * Stand-in for a small pagination library, which is not served: watches a RecyclerView laid out by
 * a LinearLayoutManager and asks for the next page when its last rows come into view, unless a
 * page is loading or the last page has been reached.
 */
package com.pagination.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pagination.PaginationCallbacks;

public final class RecyclerPagination {

	/** How many rows before the end the next page is asked for. */
	private static final int LOADING_TRIGGER_THRESHOLD = 2;

	public RecyclerPagination(RecyclerView recyclerView, final PaginationCallbacks callbacks) {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				if (!(view.getLayoutManager() instanceof LinearLayoutManager)) {
					return;
				}
				LinearLayoutManager layout = (LinearLayoutManager) view.getLayoutManager();
				int itemCount = layout.getItemCount();
				if (itemCount == 0 || callbacks.isLoading() || callbacks.isLastPage()) {
					return;
				}
				if (layout.findLastVisibleItemPosition() >= itemCount - 1 - LOADING_TRIGGER_THRESHOLD) {
					callbacks.loadNextPage();
				}
			}
		});
	}
}
