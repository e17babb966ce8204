/*
 * Shows a list of selectable range labels and reports a tapped label's position to a listener.
 * setItems rebuilds the items from plain strings and marks the default one as selected. Each
 * holder colours its card by that flag and remembers the position it was bound to, which a click
 * uses to move the selection and notify the listener.
 */
package gr.valdelor.sportsbook.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;

import java.util.ArrayList;

/**
 * Adapter for multibet range items.
 */
public class MultibetRangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; while it is null a click clears the selection without selecting anything.
     */
    private RangeSelectionListener listener;

    private final ArrayList<RangeItem> items = new ArrayList<>();

    class RangeItem {
        String text;
        boolean selected;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public interface RangeSelectionListener {
        void onRangeSelected(int position);

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RangeViewHolder rangeHolder = (RangeViewHolder) holder;
        rangeHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multibet_range, parent, false);

        return new RangeViewHolder(view);
    }

    /**
     * Give the range maker the labels to show and the index of the default option.
     * This also resets the chosen item.
     *
     * @param data          The items to show.
     * @param defaultOption The index of the option that is selected initially.
     */
    public void setItems(ArrayList<String> data, int defaultOption) {
        // Rebuilds from scratch; a defaultOption outside the data's indexes, such as -1, leaves
        // every item unselected.
        items.clear();
        for (int i = 0; i < data.size(); i++) {
            RangeItem item = new RangeItem();
            item.setText(data.get(i));
            item.setSelected(i == defaultOption);
            items.add(item);
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(RangeSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Unselects every item and requests a full redraw.
     */
    private void clearSelection() {
        for (RangeItem item : items) {
            if (item.selected)
                item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * RecyclerView Holder for the range items of multibet.
     */
    class RangeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Position of the last bound item, read when the card is clicked.
         */
        private int position;
        AppCompatTextView textView;
        private CardView cardView;

        RangeViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_range);
            cardView = itemView.findViewById(R.id.cl_range_holder);
            cardView.setOnClickListener(this);
        }

        void bind(int position) {
            if (!AppUtils.isNotEmpty(items)) {
                return;
            }
            String currentText = items.get(position).getText();
            // Items with empty text are left unbound, so the view keeps whatever it last showed.
            if (!AppUtils.isNonEmptyString(currentText)) {
                return;
            }
            // Selected items take the primary tint color, the others g500.
            textView.setText(currentText);
            ((CardView) itemView).setCardBackgroundColor(AppUtils.getColor(items.get(position).selected ? R.color.primaryTintColor : R.color.g500));
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The redraw requested by clearSelection runs on a later layout pass, so it already
            // sees the item marked just below.
            clearSelection();
            if (listener != null) {
                items.get(position).setSelected(true);
                listener.onRangeSelected(position);
            }
        }
    }
}
