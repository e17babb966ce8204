/*
 * Shows events for one or more leagues of a sport through LeagueEventsAdapter, with
 * pull-to-refresh and a loader overlay. onCreate reads the arguments written by the two factory
 * methods. In sport mode (show_filters), onCreateView attaches a league picker that loads sport
 * ids through the injected RemoteApi; otherwise it builds a league URL and fetches right away.
 * Confirming leagues in the picker joins them into leagueIds, rebuilds the URL and reloads, and
 * market tabs reload with a bt query. Empty or failed results are reported through LeagueListener,
 * and picker visibility changes through PickerVisibilityListener.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SuccessCallback;
import common.helpers.ViewAnimator;
import common.image_processing.ImageLoader;
import common.models.BaseResponse;
import common.views.leaguepicker.LeaguePicker;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.adapters.EventListAdapter;
import gr.valdelor.sportsbook.adapters.LeagueEventsAdapter;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.interfaces.RemoteApi;
import gr.valdelor.sportsbook.models.LeagueIdDto;
import gr.valdelor.sportsbook.models.SportsIdDto;

import java.util.List;

import kotlin.Unit;

public class LeagueFragment extends SportsbookBaseFragment implements LeaguePicker.Listener, SelfExclusionView.ActionListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    private FrameLayout leaguePickerContainer;
    LeagueEventsAdapter leagueAdapter;

    ImageLoader imageLoader;
    SelfExclusionViewModel selfExclusionViewModel;
    LeagueListener leagueListener;
    PickerVisibilityListener visibilityListener;
    /**
     * Extra query passed with leagueUrl: empty for all markets, or "&bt=<tab>" for a market tab.
     * It is kept between calls because loads with showLoader false reuse the last value.
     */
    private String timeFilterQuery;

    // The sport name, passed to the adapter together with the league data
    String sportName;

    // The sport id
    String sportId;

    // Comma-separated list of league ids
    String leagueIds;

    /**
     * When non-empty and timeFilter is not positive, the URL selects leagues by region instead of
     * by league ids.
     */
    String regionId;

    /**
     * 0 takes the setupLeagues path in onCreateView; any other value calls loadLeagues directly.
     * The value is also passed to the adapter.
     */
    int leagueType;

    // Number of hours used to request upcoming events, only used when greater than zero
    int timeFilter;

    ViewGroup rootView;
    String leagueUrl;
    FrameLayout loaderView;
    RemoteApi navigator;
    private boolean showFilters;
    LeaguePicker leaguePicker;
    /**
     * True while a league request is in flight; scrollToTop does nothing during that time.
     */
    private boolean loading;

    /**
     * Sport mode: no league ids and show_filters true, so onCreateView shows the league picker
     * instead of loading.
     */
    public static LeagueFragment newInstanceForSport(String sportId, String sport) {
        LeagueFragment fragment = new LeagueFragment();
        Bundle args = new Bundle();
        args.putString("sportId", sportId);
        args.putString("sport", sport);
        args.putBoolean("show_filters", true);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * League mode: show_filters is not set and reads as false, so onCreateView loads immediately.
     * timeFilter and regionId choose the URL form in buildLeagueUrl.
     */
    public static LeagueFragment newInstanceForLeagues(String sportId, String sport, String leagueIds, int timeFilter, String regionId) {
        LeagueFragment fragment = new LeagueFragment();
        Bundle args = new Bundle();
        args.putString("sport", sport);
        args.putString("sportId", sportId);
        args.putString("leagueIds", leagueIds);
        args.putInt("timeFilter", timeFilter);
        args.putString("regionId", regionId);

        fragment.setArguments(args);

        return fragment;
    }

    /*
     * Load the sports ids and pass them to the league picker
     */
    private void loadSportsId(String sportId) {
        // The fragment's simple class name is passed along with the sport id, and both outcomes
        // are forwarded to the picker.
        navigator.fetchSportsId(sportId, this.getClass().getSimpleName(), this::onSportsLoaded, this::onSportsLoadError);
    }

    // For league picker, there was an error fetching sports ids
    private Unit onSportsLoadError(VolleyError volleyError) {
        leaguePicker.showSportsIds(null);
        // Returns Unit so the method fits the Kotlin function-type callback used by fetchSportsId.
        return Unit.INSTANCE;
    }

    /**
     * Shows the loaded sports ids on the league picker.
     */
    private Unit onSportsLoaded(SportsIdDto data) {
        leaguePicker.showSportsIds(data);
        return Unit.INSTANCE;
    }

    /**
     * Must run after leagueIds, timeFilter and regionId are set, because buildLeagueUrl reads
     * them. It loads all markets first (-1 clears the bt query), then installs the tab listener
     * that reloads per market.
     */
    private void setupLeagues() {
        buildLeagueUrl();
        loadLeagues(-1, true);

        leagueAdapter.setTabListener(new LeagueEventsAdapter.LeagueTabListener() {
            @Override
            public void onMarketSelected(int tabPosition) {
                loadLeagues(tabPosition, true);
            }

            @Override
            public void onSportSelected(String newTabName) {

            }
        });
    }

    public static interface PickerVisibilityListener {
        void onPickerVisibilityChanged(boolean visible);
    }

    /**
     * Returns false in league mode or when the picker is already visible. Otherwise it fades the
     * container in and passes showPicker as the fade's callback, which reports visibility true.
     */
    public boolean tryShowPicker() {
        if (!showFilters || leaguePickerContainer.getVisibility() == View.VISIBLE) {
            return false;
        }

        ViewAnimator.fadeView(leaguePickerContainer, true, this::showPicker, null);
        return true;
    }

    @Override
    public void becomeVisible() {
        super.becomeVisible();

        BetslipManager2.getInstance().onBetFinished(true);

        // Refresh the adapter's subscriptions when the fragment becomes visible
        if (SessionManager.getInstance().isLoggedIn())
            PushNotificationHelper.getInstance().refreshSubscriptions(false, this::resetAdapter, null);
    }

    @Override
    public void onLeaguesConfirmed(List<String> selectedLeagues) {

        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }

        if (leaguePickerContainer.getVisibility() == View.VISIBLE) {
            hidePicker();
        }

        // Joins the ids with commas and no trailing comma: ["12", "34"] gives "12,34", and an
        // empty list gives an empty string.
        StringBuilder lids = new StringBuilder();
        for (int i = 0; i < selectedLeagues.size(); i++) {
            lids.append(selectedLeagues.get(i));
            if (i < (selectedLeagues.size() - 1))
                lids.append(",");
        }
        leagueIds = lids.toString();

        setupLeagues();
    }

    @Override
    public void onConfirm() {
        ((MainActivity) requireActivity()).onRedirect("contact", true);
    }

    @Override
    public void onCancel() {
        selfExclusionViewModel.submitPeriod(2);
    }

    public interface LeagueListener {
        void onLeagueSelected(String adapterUrl, String adapterUrlTag, boolean inplay);

        void onLeaguesEmpty();
    }

    private void hidePicker() {
        ViewAnimator.fadeView(leaguePickerContainer, false, new Runnable() {
            @Override
            public void run() {
                if (visibilityListener != null) {
                    visibilityListener.onPickerVisibilityChanged(false);
                }
            }
        }, null);
    }

    private void resetAdapter() {
        if (leagueAdapter != null)
            leagueAdapter.refresh();
    }

    /**
     * A positive timeFilter wins, then a non-empty regionId, else the plain id list. Example:
     * sportId "1", leagueIds "12,34" and timeFilter 3 give
     * "v3/api/league/upcoming/1?id=12,34&hours=3". With timeFilter 0 and regionId "5" the result
     * is "v3/api/league/1?rid=5".
     */
    public void buildLeagueUrl() {
        if (timeFilter > 0) {
            leagueUrl = String.format("v3/api/league/upcoming/%s?id=%s&hours=%s", sportId, leagueIds, timeFilter);
        } else if (AppUtils.isNonEmptyString(regionId)) {
            leagueUrl = String.format("v3/api/league/%s?rid=%s", sportId, regionId);
        } else {
            leagueUrl = String.format("v3/api/league/%s?id=%s", sportId, leagueIds);
        }
    }

    /**
     * tabId -1 means no market tab. Only loads with showLoader true recompute timeFilterQuery; for
     * example, tab 2 gives "&bt=2". Pull-to-refresh passes false and keeps the last query, so a
     * refresh stays on the selected market.
     */
    public void loadLeagues(int tabId, boolean showLoader) {
        loaderView.setVisibility(View.VISIBLE);
        loading = true;

        if (showLoader)
            timeFilterQuery = tabId == -1 ? "" : String.format("&bt=%s", tabId);

        new SportsbookApi<LeagueIdDto>().fetchLeague(leagueUrl, timeFilterQuery, showLoader, new SuccessCallback<BaseResponse<LeagueIdDto>>() {
            @Override
            public void accept(BaseResponse<LeagueIdDto> response) {
                LeagueIdDto data = response.getData();

                loaderView.setVisibility(View.GONE);
                loading = false;

                // Only a non-null result with league blocks reaches the adapter; otherwise the
                // host is told the leagues are empty.
                if (data != null && AppUtils.isNotEmpty(data.getLeagueBlocks())) {
                    leagueAdapter.setLeague(data, sportName);
                } else {
                    leagueListener.onLeaguesEmpty();
                }
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                // A failure is also reported to the host as empty leagues, after which the
                // spinner, loader and loading flag are cleared.
                if (leagueListener != null) {
                    leagueListener.onLeaguesEmpty();
                }
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                loaderView.setVisibility(View.GONE);
                loading = false;
            }
        });
    }

    @Override
    public void onSearchChanged(String filterBy) {
        if (leaguePicker != null) {
            leaguePicker.setFilterText(filterBy);
        }
    }

    /**
     * Only GONE counts as hidden; an INVISIBLE container is not reported as hidden.
     */
    public boolean isPickerHidden() {
        return leaguePickerContainer.getVisibility() == View.GONE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection happens only under MainActivity; under any other host the injected fields stay
        // null.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getSubcomponent().injectLeagueFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to empty strings and zeros, and show_filters falls back to false.
        if (getArguments() != null) {
            sportName = getArguments().getString("sport", "");
            sportId = getArguments().getString("sportId", "");
            leagueIds = getArguments().getString("leagueIds", "");
            timeFilter = getArguments().getInt("timeFilter", 0);
            regionId = getArguments().getString("regionId", "");
            leagueType = getArguments().getInt("league_type", 0);
            showFilters = getArguments().getBoolean("show_filters", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_league_view, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_league_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        // Refreshes all markets with showLoader false, so the stored bt query is not recomputed.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLeagues(-1, false);
            }
        });

        loaderView = (FrameLayout) rootView.findViewById(R.id.loader);
        leaguePickerContainer = rootView.findViewById(R.id.fl_league_picker);

        leagueAdapter = new LeagueEventsAdapter(
                getContext(),
                leagueType,
                getComponent().getViewFactory(),
                getComponent().provideFooterOperation(new SportsbookApi<>()),
                imageLoader,
                selfExclusionViewModel,
                this,
                this);

        // Forwards url and id to the host as the adapter URL and tag; serverUrlAttachment is not
        // passed on.
        leagueAdapter.setBetSelectedListener(new EventListAdapter.OnBetSelectedListener() {
            @Override
            public void onBetSelected(String url, String serverUrlAttachment, String id, boolean inplay) {
                if (leagueListener != null) {
                    leagueListener.onLeagueSelected(url, id, inplay);
                }
            }
        });
        leagueAdapter.setMarketExpandListener(new EventListAdapter.OnMarketExpandListener() {
            @Override
            public void onMarketExpanded(String url) {
                if (LeagueFragment.this.getActivity() instanceof BaseActivity) {
                    ((BaseActivity) LeagueFragment.this.getActivity()).openWebView((BaseActivity) LeagueFragment.this.getActivity(), url, "", true);
                }
            }
        });
        recyclerView.setAdapter(leagueAdapter);

        // Single Sports
        if (this.showFilters) {
            // In picker mode nothing is loaded yet; leagues load once onLeaguesConfirmed supplies
            // the ids.
            leaguePicker = getComponent().getViewFactory().createLeaguePickerView(leaguePickerContainer);
            attachLeaguePicker(true);
        } else {
            // leagueType 0 builds the URL and loads through setupLeagues; any other type calls
            // loadLeagues with all markets.
            if (leagueType == 0) {
                // Fetch the content of the selected leagues
                setupLeagues();

                if (getActivity() != null) {
                    AppUtils.initAnalyticsTracker("Fragment name", "League");
                }
            } else {
                loadLeagues(-1, true);
            }
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the addListener call in onResume, so the picker calls back only while this
        // fragment is resumed.
        if (leaguePicker != null) {
            leaguePicker.removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (leaguePicker != null) {
            leaguePicker.addListener(this);
        }
        if (visibilityListener != null) {
            // Re-reports picker visibility on every resume so the host matches the container's
            // current state.
            visibilityListener.onPickerVisibilityChanged(leaguePickerContainer.getVisibility() == View.VISIBLE);
        }
    }

    public void scrollToTop() {
        // The view may not have been created yet
        if (recyclerView == null) return;

        // Ignored while a request is in flight; otherwise it jumps to the top and tries to reopen
        // the picker, which only succeeds in sport mode.
        if (loading) return;
        recyclerView.scrollToPosition(0);
        tryShowPicker();
    }

    public void attachLeaguePicker(boolean animated) {
        // Adds the picker's view and shows the container at once, hides the loader, then fetches
        // sport ids for the picker.
        leaguePickerContainer.addView(leaguePicker.getRootView());
        leaguePickerContainer.setVisibility(View.VISIBLE);
        loaderView.setVisibility(View.GONE);
        loadSportsId(this.sportId);
    }

    private void showPicker() {
        if (visibilityListener != null) {
            visibilityListener.onPickerVisibilityChanged(true);
        }
    }

    public void setLeagueListener(LeagueListener callback) {
        this.leagueListener = callback;
    }

    public void setVisibilityListener(PickerVisibilityListener listener) {
        this.visibilityListener = listener;
    }
}
