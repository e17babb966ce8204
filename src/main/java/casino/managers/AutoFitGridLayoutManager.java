/*
 * Grid layout manager that resets its span count from the free space across the grid divided by a
 * fixed column width. It does this just before each layout while pendingSpanUpdate is set and
 * columnWidth is positive, then clears the flag so later layouts keep that count.
 */
package casino.managers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager
{
    private int columnWidth;
    private boolean pendingSpanUpdate;

    protected AutoFitGridLayoutManager()
    {
        super(null, 1);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (pendingSpanUpdate && columnWidth > 0)
        {
            int widthSize;
            int widthMode;

            // A vertical grid places columns across its width; a horizontal one places them across
            // its height.
            if (getOrientation() == LinearLayoutManager.VERTICAL)
            {
                widthSize = getWidth() - getPaddingRight();
                widthMode = getPaddingLeft();
            }
            else
            {
                widthSize = getHeight() - getPaddingTop();
                widthMode = getPaddingBottom();
            }

            // Subtracts the second padding, so the space excludes both paddings: width 1080 with
            // paddings 20 and 20 gives 1040.
            int totalSpace = widthSize - widthMode;
            // The division rounds down, so 1040 over 300 gives 3 spans. A column wider than the
            // space gives 0, which max raises to 1.
            setSpanCount(Math.max(1, totalSpace / columnWidth));
            pendingSpanUpdate = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
