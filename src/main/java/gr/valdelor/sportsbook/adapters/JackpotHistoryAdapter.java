/*
 * Feeds a spinner of past jackpot bettings. getView draws the closed spinner row and
 * getDropDownView draws the rows of the open list. Each row shows the event title, the
 * getActiveUntilInMillis date as day/month/year, and the total amount formatted with its currency.
 * setItems replaces the data with a fresh copy and refreshes the spinner. Dropdown rows record in
 * userTouched whether a finger went down on one of them since a dropdown row was last bound.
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

import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;

import gr.valdelor.sportsbook.models.JackPotBettingDto;

import java.util.ArrayList;

public class JackpotHistoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<JackPotBettingDto> items;
    /**
     * Reset to false on every dropdown row bind and set to true by a press on a dropdown row.
     */
    boolean userTouched = false;

    public JackpotHistoryAdapter(Context context, ArrayList<JackPotBettingDto> items) {
        this.context = context;
        setItems(items);
    }

    /**
     * Copies the given list into a new ArrayList, so later adds or removes on the caller's list do
     * not reach the adapter. A null argument returns 0 and leaves the current items and views
     * untouched. Any other argument returns the new count.
     */
    public int setItems(ArrayList<JackPotBettingDto> items) {
        if (items == null)
            return 0;

        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
        return this.items.size();
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public JackPotBettingDto getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the dto's own getId value rather than its position.
        return items.get(position).getId();
    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_spinner_item_jackpot_history_dropdown, parent, false);
        }

        // When the spinner itself holds focus, a reused row's leftover focus is cleared before the
        // row is shown again.
        if (parent.isFocused()) {
            convertView.clearFocus();
        }


        TextView eventTitle = (TextView) convertView.findViewById(R.id.tv_event_title);
        TextView datetimeText = (TextView) convertView.findViewById(R.id.tv_datetime);
        TextView totalAmount = (TextView) convertView.findViewById(R.id.tv_total_amount);


        eventTitle.setText(items.get(position).getEventTitle());
        datetimeText.setText(AppUtils.formatTimestamp(items.get(position).getActiveUntilInMillis(), "dd/MM/yyyy"));
        totalAmount.setText(CurrencyFormatter.INSTANCE.formatCurrencyWithSymbol(items.get(position).getTotalAmount(), items.get(position).getCurrency()));


        userTouched = false;
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userTouched = true;
                }
                // Returning false leaves the event unconsumed, so the row's normal press and
                // selection handling still run.
                return false;
            }
        });

        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_spinner_item_jackpot_history, parent, false);
        }

        TextView eventTitle = (TextView) convertView.findViewById(R.id.tv_event_title);
        TextView datetimeText = (TextView) convertView.findViewById(R.id.tv_datetime);
        TextView totalAmount = (TextView) convertView.findViewById(R.id.tv_total_amount);

        eventTitle.setText(items.get(position).getEventTitle());
        String date = AppUtils.formatTimestamp(items.get(position).getActiveUntilInMillis(), "dd/MM/yyyy");
        datetimeText.setText(date);
        String amount = CurrencyFormatter.INSTANCE.formatCurrencyWithSymbol(items.get(position).getTotalAmount(), items.get(position).getCurrency());
        totalAmount.setText(amount);
        return convertView;
    }
}
