/*
 * Base RecyclerView adapter that sizes items from a column width given through setColumnWidth. The
 * width is either a fraction of that column (ratio constructor) or a fixed value (width
 * constructor).
 */
package gr.valdelor.sportsbook.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RatioRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected double widthRatio = -1;
    protected int fixedWidth = -1;
    private int columnWidth;

    public RatioRecyclerAdapter(double widthRatio) {
        this.widthRatio = widthRatio;
    }

    /**
     * With columnWidth 300 and widthRatio 0.5 this returns 150. Without respectRatio, or before a
     * positive column width is set, it returns columnWidth itself.
     */
    protected int computeWidth(boolean respectRatio) {
        if (this.columnWidth > 0 && respectRatio) {
            // return width ratio if exists otherwise fixed width
            if (this.widthRatio > -1) {
                return (int) (this.columnWidth * this.widthRatio);
            } else {
                return this.fixedWidth;
            }
        } else {
            return this.columnWidth;
        }
    }

    public void setColumnWidth(int width) {
        this.columnWidth = width;
    }

    public RatioRecyclerAdapter(int width) {
        this.fixedWidth = width;
    }

}
