/*
 * Base for bet-list screens. While the screen is visible it observes CashoutBetsManager, connects
 * the bet updates socket and flags the bets view as active in preferences; becomeHidden undoes all
 * three. Each change the manager announces turns scrolling back on and redraws the adapter on the
 * UI thread with the manager's current bets. Subclasses must assign the four view fields before
 * these methods can act on them.
 */
package gr.valdelor.sportsbook.fragments;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.helpers.AppUtils;
import common.helpers.PreferenceUtils;

import gr.valdelor.sportsbook.adapters.BaseBetsAdapter;
import gr.valdelor.sportsbook.helpers.BetUpdatesSocket;
import gr.valdelor.sportsbook.helpers.CashoutBetsManager;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.ui.widgets.LinearLayoutManagerWrapper;

import java.util.Observable;
import java.util.Observer;

public class BetsListFragment extends SportsbookBaseFragment implements Observer {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView2;
    BaseBetsAdapter adapter;
    LinearLayoutManagerWrapper layoutManager;

    @Override
    public void becomeVisible() {
        super.becomeVisible();

        CashoutBetsManager.getInstance().addObserver(this);
        PushNotificationHelper.getInstance().refreshSubscriptions(false, null, null);

        // The spinner started here is stopped by updateBetList once current bets have been
        // applied.
        if (refreshLayout != null && !refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(true);

        BetUpdatesSocket.getInstance().enableConnect();

        // refreshBets draws whatever the manager already holds and restarts its polling; the
        // resulting notifications arrive in update.
        refreshBets();
        PreferenceUtils.putValue("IsBetsViewActive", Boolean.TRUE);
    }

    @Override
    public void becomeHidden() {
        super.becomeHidden();
        CashoutBetsManager.getInstance().deleteObserver(this);

        BetUpdatesSocket.getInstance().disconnectAndReset();

        PreferenceUtils.removeValue(AppUtils.getContext(), "IsBetsViewActive");

    }

    protected void refreshBets() {
        updateBetList();
        CashoutBetsManager.getInstance().restartPolling(true);
    }

    protected void updateBetList() {
        // runOnUiThread runs the block at once when already on the main thread and queues it
        // otherwise, so callers may be on any thread.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is drawn while hidden or while the manager has no bets yet, and in
                    // those cases the spinner keeps running.
                    if (adapter == null || !isShowingVisible()) {
                        return;
                    } else if (CashoutBetsManager.getInstance().getCurrentBets() == null || CashoutBetsManager.getInstance().getCurrentBets().getBets() == null) {
                        return;
                    }
                    adapter.updateSettledBets(CashoutBetsManager.getInstance().getCurrentBets());

                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);

                } catch (Exception e) {
                    // Any exception raised during the redraw is logged and not rethrown, so it
                    // does not propagate out of the UI-thread task.
                    AppUtils.logException(e);
                }
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications from CashoutBetsManager are handled; all others are ignored.
        if (o instanceof CashoutBetsManager) {
            if (layoutManager != null)
                layoutManager.setScrollEnabled(true);
            updateBetList();
        }
    }

}
