/*
 * Scroll listener for a RecyclerView that uses a LinearLayoutManager; subclasses implement
 * onLoadMore to fetch the given page and append it. Its state is the page counter, the item count
 * at the last completed load, a loading flag and the adapter it is counting for. All of it resets
 * when the adapter is swapped.
 */
package com.pritelin.agrawalsamajapp.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end. A new request
 * is made only after the previous one has come back, which is seen as the item count growing.
 * Pages are numbered from 1, the page the list starts with; the first call asks for page 2.
 * A new adapter (the list reloaded) starts the count again from page 1.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // How many rows may still lie below the last visible one when the next page is asked for.
    private static final int VISIBLE_THRESHOLD = 5;

    private int currentPage = 1;
    private int previousTotal = 0;
    /**
     * Starts true, so the first rows to appear are taken as page 1 arriving.
     */
    private boolean loading = true;
    private RecyclerView.Adapter<?> adapter;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager the listener does nothing.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

        // The list was replaced (a refresh): count from it again.
        if (recyclerView.getAdapter() != adapter) {
            adapter = recyclerView.getAdapter();
            currentPage = 1;
            previousTotal = 0;
            loading = true;
        }
        // A larger item count than before means the last requested page has arrived, so another
        // request may now be made.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // With 20 items, the request fires once the last visible position reaches 14, because 14 +
        // 5 >= 19.
        if (!loading && totalItemCount > 0 && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            currentPage++;
            // loading stays true until the item count grows, so a page that comes back empty stops
            // any further requests.
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
