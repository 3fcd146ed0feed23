/*
 * Stand-in for a small pagination library, which is not served: the builder of a paginator for a
 * RecyclerView, as in Paginator.create(recyclerView, callbacks).build().
 */
package com.pagination;

import android.support.v7.widget.RecyclerView;

import com.pagination.recycler.RecyclerPagination;

public final class Paginator {

	private final RecyclerView recyclerView;
	private final PaginationCallbacks callbacks;

	private Paginator(RecyclerView recyclerView, PaginationCallbacks callbacks) {
		this.recyclerView = recyclerView;
		this.callbacks = callbacks;
	}

	public static Paginator create(RecyclerView recyclerView, PaginationCallbacks callbacks) {
		return new Paginator(recyclerView, callbacks);
	}

	/** Starts watching the list's scrolling. */
	public RecyclerPagination build() {
		return new RecyclerPagination(recyclerView, callbacks);
	}
}
