/*
 * Scroll listener that records the last visible adapter position on every scroll. When the scroll
 * state changes, it calls onNearBottom if that position lies in roughly the last third of the
 * items.
 */
package com.pl.getaway.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class RecyclerViewScrollNearBottomListener extends RecyclerView.OnScrollListener {

    /**
     * Written only in onScrolled. It stays 0 until the first scroll event.
     */
    public int lastVisiblePosition;

    /**
     * Holds one slot per span. It is allocated on the first staggered-grid scroll and reused
     * afterwards.
     */
    public int[] lastPositions;

    public LayoutType layoutType;
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int visibleItems = layoutManager.getChildCount();
        final int totalItems = layoutManager.getItemCount();
        // Example: with 30 items the bound is 30*2/3-1 = 19, so onNearBottom fires once index 19
        // (the 20th item) is visible. Every state change that meets the bound calls onNearBottom
        // again.
        if (visibleItems > 0 && lastVisiblePosition >= totalItems*2/3 - 1) { // lastVisiblePosition is 0-indexed
            onNearBottom();
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The type is detected on the first scroll and reused afterwards. Any other kind of
        // LayoutManager throws.
        if (layoutType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutType = LayoutType.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutType = LayoutType.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = LayoutType.STAGGERED_GRID;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null)
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];

                // Fills in each span's last visible position. The largest of them is the furthest
                // item shown.
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisiblePosition = findMax(lastPositions);
                break;
        }
    }

    /**
     * Expects at least one element, since it starts from index 0. Span count gives that length.
     */
    public final int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max)
                max = value;
        }
        return max;
    }

    public abstract void onNearBottom();

    public enum LayoutType {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }
}
