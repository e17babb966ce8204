/*
 * Backs a spinner whose position 0 is a placeholder and whose positions 1..n map to items 0..n-1.
 * The closed view shows placeholderText at position 0, while the open list shows an empty row
 * there. getItem returns null for the placeholder. Dropdown rows raise userTouched on a finger
 * press.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

import java.util.List;

public class PlaceholderSpinnerAdapter extends BaseAdapter {
    Context context;
    List<SelectionViewModel> items;
    boolean userTouched = false;
    String placeholderText;

    public PlaceholderSpinnerAdapter(Context context, String placeholderText) {
        this.context = context;
        this.placeholderText = placeholderText;
    }


    @Override
    public int getCount() {
        // With items null there is no placeholder row either, so the spinner is empty; three items
        // give a count of 4.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public SelectionViewModel getItem(int position) {
        // Positions shift by one. With three items, position 1 returns items.get(0) and position 3
        // returns items.get(2), while positions 0 and 4 return null. Every position returns null
        // while items is null.
        return items == null || (!(position - 1 < items.size()) || position - 1 < 0) ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setItems(List<SelectionViewModel> selections) {
        // Keeps the caller's list itself, not a copy, then redraws the spinner.
        items = selections;
        notifyDataSetChanged();
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.text1);
        name.setText((position - 1) < 0 ? "" : items.get(position - 1).getSelectionName());

        // Set only by a real finger press on a row. Row binds keep it: the open dropdown binds its
        // rows again whenever the screen below is laid out, also between a press and its selection.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userTouched = true;
                }
                return false;
            }
        });

        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        }

        TextView text = (TextView) convertView.findViewById(R.id.text1);
        text.setText((position - 1) < 0 ? placeholderText : items.get(position - 1).getSelectionName());

        return convertView;
    }
}
