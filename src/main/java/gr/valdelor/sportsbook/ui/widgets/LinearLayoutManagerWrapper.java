package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.helpers.AppUtils;
import common.helpers.SuccessCallback;

/**
 * Vertical LinearLayoutManager for lists whose data changes under a running layout pass (live
 * updates). The inconsistency RecyclerView then throws is logged and handed to the error callback,
 * whose owner reloads the data, instead of ending the app.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    private SuccessCallback<Exception> errorCallback;
    private boolean scrollEnabled = true;

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, SuccessCallback<Exception> errorCallback) {
        super(context);
        this.errorCallback = errorCallback;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppUtils.logException(e);
            if (errorCallback != null) {
                errorCallback.accept(e);
            }
        }
    }
}
