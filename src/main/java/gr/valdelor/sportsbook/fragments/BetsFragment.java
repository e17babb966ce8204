/*
 * Bets tab screen built on BetsListFragment: it inflates the bets list, wires a BetsListAdapter to
 * user actions, and reloads bets through the sportsbook API, sharing a cache with
 * CashoutBetsManager. Dependencies arrive by field injection in onAttach, and onViewCreated hands
 * them to the adapter, so injection has to happen first. A load turns list scrolling off and shows
 * the refresh spinner, and both the success and the error callback undo that. The chosen tab is
 * carried across hide and show through pendingScrollPosition, and the exit action brings the list
 * back to its first tab and its top.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.image_processing.ImageLoader;
import common.interfaces.SubcomponentProvider;
import common.models.BaseResponse;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.dependencyinjection.ViewFactory;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.adapters.BaseBetsAdapter;
import gr.valdelor.sportsbook.adapters.BetsListAdapter;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.CashoutBetsManager;
import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.BetsDto;
import gr.valdelor.sportsbook.ui.widgets.LinearLayoutManagerWrapper;

public class BetsFragment extends BetsListFragment implements SelfExclusionView.ActionListener {

    /**
     * Package-visible so BetsFieldInjector can assign these three fields directly; they stay null
     * until injection runs in onAttach.
     */
    ViewFactory dependencies;
    ImageLoader imageLoader;
    SelfExclusionViewModel selfExclusionViewModel;

    /**
     * Tab index reapplied on the next becomeVisible. It starts as NO_POSITION, so the first show
     * selects nothing, and becomeHidden sets it to 0, so every later show returns to the first
     * tab.
     */
    private int pendingScrollPosition = RecyclerView.NO_POSITION;

    public BetsFragment() {
        setPageName(AppUtils.getString(R.string.app_sections___bets));
        setIcon(AppUtils.getDrawable(R.drawable.bets));
        setPosition(R.id.sb_tab_bets);

        // Registered in the constructor, before any view exists, which is why scrollToTopIfNeeded
        // checks its views for null.
        setExitAction(this::scrollToTopIfNeeded);
    }

    private void onBetsRefresh() {
        // Swipe-to-refresh only marks the adapter as loading; the reload itself runs through
        // loadBets, which is reached from the adapter listener's onRefresh.
        adapter.setLoading(true);
    }

    public static BetsFragment newInstance() {
        return new BetsFragment();
    }

    /**
     * Shows cached bets at once, then requests bets from the API and replaces the list with the
     * response. Scrolling stays off and the spinner stays on until one of the two callbacks runs.
     */
    private void loadBets() {
        if (!refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(true);

        if (layoutManager != null)
            layoutManager.setScrollEnabled(false);

        // Data from an earlier response is shown right away, so the list is not empty while the
        // request runs; a null cache skips this step.
        BetsDto cachedBets = CashoutBetsManager.getInstance().getCachedBets();
        if (cachedBets != null) {
            adapter.updateOpenBets(cachedBets);
        }

        new SportsbookApi<BetsDto>().getSettledBets(new SuccessCallback<BaseResponse<BetsDto>>() {
            @Override
            public void accept(BaseResponse<BetsDto> response) {
                if (layoutManager != null)
                    layoutManager.setScrollEnabled(true);

                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                // A null response leaves both the list and the cache untouched. Otherwise the data
                // updates the adapter and becomes the cache that the next loadBets shows first.
                if (response != null) {
                    adapter.updateOpenBets(response.getData());
                    CashoutBetsManager.getInstance().setCachedBets(response.getData());
                }
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError biglError) {

                // On failure the list keeps whatever it was showing, cached or older data, but
                // scrolling and the spinner are restored.
                if (layoutManager != null)
                    layoutManager.setScrollEnabled(true);

                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Switches to the first tab and scrolls the list to the top if it is not there already.
     *
     * @return False if the views are missing or a refresh is running, otherwise True
     */
    private boolean scrollToTopIfNeeded() {
        // The exit action can fire before onViewCreated has assigned these views, so missing views
        // yield false.
        if (refreshLayout == null || adapter == null || recyclerView2 == null)
            return false;

        if (refreshLayout.isRefreshing())
            return false;

        // Only a BetsListAdapter has tabs; any other adapter skips the tab switch.
        if (adapter instanceof BetsListAdapter && ((BetsListAdapter) adapter).getCurrentTab() != 0)
            ((BetsListAdapter) adapter).selectTab(0);

        // A zero offset means the list is already at the top, so no scroll is started.
        int scrollOffset = recyclerView2.computeVerticalScrollOffset();
        if (scrollOffset != 0)
            recyclerView2.smoothScrollToPosition(0);

        return true;
    }

    @Override
    public void becomeVisible() {
        super.becomeVisible();

        // Reapplies the pending tab, which after any earlier hide is tab 0.
        if (adapter instanceof BetsListAdapter && pendingScrollPosition != RecyclerView.NO_POSITION)
            ((BetsListAdapter) adapter).selectTab(pendingScrollPosition);

        if (getActivity() != null) {
            AppUtils.initAnalyticsTracker("Fragment name", "Bets");
        }
    }

    @Override
    public void becomeHidden() {
        super.becomeHidden();
        pendingScrollPosition = 0;
    }

    @Override
    public void onConfirm() {
        ((MainActivity) requireActivity()).onRedirect("contact", true);
    }

    @Override
    public void onCancel() {
        selfExclusionViewModel.submitPeriod(2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection happens only when the host activity provides a subcomponent. Otherwise
        // dependencies, imageLoader and selfExclusionViewModel stay null and reach the adapter as
        // null in onViewCreated.
        if (getActivity() instanceof SubcomponentProvider) {
            ((SubcomponentProvider) getActivity()).getSubcomponent().inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bets, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assigns the view fields declared in BetsListFragment, which its refresh and update code
        // reads.
        recyclerView2 = view.findViewById(R.id.rv_bets);
        refreshLayout = view.findViewById(R.id.srl_refresh);

        // Reads the injected fields, so it relies on onAttach having run. The fragment itself is
        // passed as the last argument.
        adapter = new BetsListAdapter(
                dependencies,
                imageLoader,
                selfExclusionViewModel,
                ((BaseBettingActivity) requireActivity()).getDependencyContainer().provideFooterOperation(new SportsbookApi<>()),
                this);

        adapter.setListener(new BaseBetsAdapter.BetActionListener() {
            @Override
            public void onBetClicked(BetDto bet) {
                if (BetsFragment.this.betCallback != null)
                    BetsFragment.this.betCallback.onBet(bet);
            }

            @Override
            public void onViewClicked(View clickedView, final String message) {
                showTooltip(clickedView, message);
            }

            @Override
            public void onCashoutToggled(boolean visible) {

                // Ignored while detached or before the layout manager exists. Showing cashout
                // restarts polling through refreshBets, while hiding it only redraws from the
                // manager's current data.
                if (getActivity() == null || !isAdded() || layoutManager == null)
                    return;

                if (visible) {
                    refreshBets();
                } else {
                    updateBetList();
                }
            }

            @Override
            public void onStatusChanged(String betSlipId, String status, boolean willAccept, boolean notificationToSportsbook) {
                // Status changes for a bet without a slip id are dropped and no request is sent.
                if (betSlipId != null)
                    requestWithSessionRetry(betSlipId, status, willAccept, "", notificationToSportsbook);
            }

            @Override
            public void onRefresh() {
                if (getActivity() == null || !isAdded() || layoutManager == null)
                    return;

                // Scrolling is turned off here as well as in loadBets, and both request callbacks
                // turn it back on.
                layoutManager.setScrollEnabled(false);
                loadBets();
            }
        });

        // Created after the listener above, whose callbacks return early while layoutManager is
        // null, so they do nothing until this line has run.
        layoutManager = new LinearLayoutManagerWrapper(getActivity());

        recyclerView2.setLayoutManager(layoutManager);
        recyclerView2.setAdapter(adapter);

        // With scale set to true the spinner grows in, travelling from offset 0 to the pixel value
        // that AppUtils.toPx(72) returns.
        refreshLayout.setProgressViewOffset(true, 0, AppUtils.toPx(72));
        refreshLayout.setOnRefreshListener(this::onBetsRefresh);
    }
}
