/*
 * A spinner over a StatsProviderAdapter that opens its list normally when there are more than two
 * entries. With two or fewer, a touch switches between positions 0 and 1 instead, and the adapter
 * is flagged as touched from press until release.
 */
package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSpinner;

import gr.valdelor.sportsbook.adapters.StatsProviderAdapter;

public class OverviewStatsSpinner extends AppCompatSpinner {

    public OverviewStatsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getAdapter().getCount() > 2) {
            return super.onTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getAdapter().setTouched(true);
            }
            // The position comes from the view's selected state, not the current position:
            // selected picks 0, otherwise 1. This step runs for every event of the touch.
            setSelection(isSelected() ? 0 : 1);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                getAdapter().setTouched(false);
            }
        }
        return false;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }

    @Override
    public StatsProviderAdapter getAdapter() {
        return (StatsProviderAdapter) super.getAdapter();
    }
}
