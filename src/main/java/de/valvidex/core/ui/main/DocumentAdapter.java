/*
 * Backs a RecyclerView of plain EditText rows, one per DocumentItem in items; typing writes
 * straight into the bound item's label, so the list always holds the edited values without a
 * separate save step.
 */
package de.valvidex.core.ui.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.core.data.DocumentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the additional-document input list; each row edits an entry's label (the value
 * the user types).
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.Holder> {

    public interface Listener {
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final EditText input;

        public Holder(EditText input) {
            super(input);
            this.input = input;
        }
    }

    /**
     * Filled by the owner before the list is shown; any change after that needs a notify call
     * before the RecyclerView shows it.
     */
    public final List<DocumentItem> items = new ArrayList<>();
    public Listener listener;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new EditText(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A recycled row keeps its previous watcher in the view tag; it is removed first, or edits
        // to this row would also be written into the item the row showed before.
        if (holder.input.getTag() instanceof TextWatcher) {
            holder.input.removeTextChangedListener((TextWatcher) holder.input.getTag());
        }
        final DocumentItem item = items.get(position);
        // The text is set before the new watcher is attached, so filling the row does not write
        // the label back into the item.
        holder.input.setText(item.label);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.label = s.toString();
            }
        };
        holder.input.addTextChangedListener(watcher);
        holder.input.setTag(watcher);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
