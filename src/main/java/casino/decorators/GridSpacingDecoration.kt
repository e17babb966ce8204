package casino.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing for a grid of games: `spacing` pixels between neighbouring columns and rows, and
 * `edgeSpacing` pixels along the grid's outer edges (the same as `spacing` unless given). The span
 * count is read from the GridLayoutManager on every pass, so a rotation that changes it is
 * followed.
 */
class GridSpacingDecoration @JvmOverloads constructor(
    private val spacing: Int,
    private val edgeSpacing: Int = spacing
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount

        // Each column gives up the same total width: for 2 columns with spacing 16 and edges 0,
        // the left item gets (0, 8) and the right one (8, 0).
        val totalHorizontal = 2 * edgeSpacing + (spanCount - 1) * spacing
        val perItem = totalHorizontal / spanCount
        outRect.left = edgeSpacing + column * (spacing - perItem)
        outRect.right = perItem - outRect.left

        outRect.top = if (position < spanCount) edgeSpacing else spacing
        val itemCount = state.itemCount
        val lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount
        outRect.bottom = if (position >= lastRowStart) edgeSpacing else 0
    }
}
