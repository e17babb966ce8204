/*
 * Scroll listener that refreshes a PagingDataAdapter when the tracked edge item of a
 * LinearLayoutManager list moves into a different block of 15 positions. It remembers the last
 * block, so scrolling within one block does nothing; stackFromEnd picks which edge is tracked.
 */
package com.syvavia.ekosdk.internal

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.NoWhenBranchMatchedException

class AmityPagingDataRefresher(
    val stackFromEnd: Boolean = false
) : RecyclerView.OnScrollListener() {

    /**
     * Position -1 divides to block 0, so no block is ever -1 and the first scroll always
     * refreshes.
     */
    private var pageNumber = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null && layoutManager is LinearLayoutManager) {
            val linearLayout = layoutManager as LinearLayoutManager
            val lastVisibleItem: Int =
                when {
                    // With stackFromEnd the first completely visible item is tracked, otherwise
                    // the last.
                    stackFromEnd ->
                        linearLayout.findFirstCompletelyVisibleItemPosition()
                    !stackFromEnd ->
                        linearLayout.findLastCompletelyVisibleItemPosition()
                    else ->
                        throw NoWhenBranchMatchedException()
                }

            // refresh the paging adapter each time the visible item enters another page of 15
            val currentPageNumber = lastVisibleItem / 15
            // Example: positions 14 and 15 give blocks 0 and 1, so crossing between them refreshes
            // once.
            if (pageNumber != currentPageNumber) {
                pageNumber = currentPageNumber
                // Adapters other than PagingDataAdapter map to null, so no refresh happens for
                // them.
                recyclerView.adapter.let {
                    when (it) {
                        is PagingDataAdapter<*, *> -> it
                        else -> null
                    }
                }.let {
                    it?.refresh()
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
