/*
 * Abstract scroll listener that checks, on every scroll callback, whether the visible window
 * reaches the end of the adapter's items, and then calls loadMoreItems. Subclasses supply the
 * loading and last-page state. isLoading must turn true as soon as a load starts, because
 * onScrolled fires many times during one fling.
 */
package com.ralmevia.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page once the last item has scrolled into view, unless a
 * page is already loading or the last page has been reached. A GridLayoutManager works too, being a
 * LinearLayoutManager.
 */
public abstract class PaginationListener extends RecyclerView.OnScrollListener {

    @NonNull
    private LinearLayoutManager layoutManager;

    public PaginationListener(@NonNull LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // With 10 items, first visible 6 and 4 visible, 6 + 4 >= 10 triggers a load.
            // firstVisibleItemPosition is RecyclerView.NO_POSITION (-1) when nothing is laid out,
            // which the second test excludes.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
