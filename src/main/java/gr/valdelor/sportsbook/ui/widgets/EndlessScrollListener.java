package gr.valdelor.sportsbook.ui.widgets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*
 * RecyclerView, OnScrollListener implementation to load more items when
 * the last visible item comes within visibleThreshold of the end of the list
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    // Number of items added by the last load
    private int itemDelta = 0;

    // Upper bound for the item count, -1 when unset
    private int maxItemCount = -1;

    // Smallest last load size that still allows loading more
    private int minItemDelta = 10;

    // RecyclerView layout manager
    RecyclerView.LayoutManager layoutManager;

    /**
     * Only a LinearLayoutManager is accepted. Any other manager would make the last visible
     * position 0 and block loading.
     */
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Only the count baseline and the cap are cleared; currentPage, loading and itemDelta keep
     * their values.
     */
    public void reset() {
        previousTotalItemCount = 0;
        maxItemCount = -1; // "unset" value
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();

        int lastVisibleItemPosition = (layoutManager instanceof LinearLayoutManager) ? ((LinearLayoutManager) layoutManager)
                .findLastVisibleItemPosition() : 0;

        // A shrunk list restarts paging at startingPageIndex. An empty list waits for its first
        // load.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        if (totalItemCount > previousTotalItemCount) {
            // Measured even when not waiting for a load. For example, previous 20 and total 35
            // gives 15.
            itemDelta = totalItemCount - previousTotalItemCount;
            // loading is still true, this means we were waiting for new data to load
            // this implementation expects that after new data is loaded, this onScrolled() function is called with that new data
            if (loading) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && lastVisibleItemPosition > 0 && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // -1 means no cap. Otherwise loading stops once the count reaches maxItemCount.
            if ((this.maxItemCount == -1) || (totalItemCount < this.maxItemCount)) {
                // With minItemDelta 10, the last load must have added at least 9 items. A smaller
                // batch is taken as the end of the data.
                if (itemDelta + 1 >= minItemDelta) {
                    currentPage++;
                    onLoadMore(currentPage, totalItemCount);
                    // Set after onLoadMore. The return skips the short-batch check below.
                    loading = true;
                    return;
                }
            }
        }
        // Fires on every scroll while the last batch was short, not just once.
        if (totalItemCount > 1 && itemDelta + 1 < minItemDelta) {
            onNotEnoughItems();
        }
    }

    // Called when the last load added fewer items than minItemDelta
    public void onNotEnoughItems() {

    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);

}
