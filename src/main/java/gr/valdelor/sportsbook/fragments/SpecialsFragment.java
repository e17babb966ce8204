/*
 * Shows specials for one sport code in a pull-to-refresh list and passes bet taps on to a
 * SpecialSelectionListener. Each becomeVisible hides the list and calls loadSpecials for the
 * stored sportCode. Success hides the loader, binds the league to the adapter and stops the
 * spinner. Failure shows a connection-lost view whose retry repeats the request. Swipe refresh,
 * sport tabs and retry all go through loadSpecials and share the sportCode field, and expanding a
 * market opens it in a web view when the host is a BaseActivity.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.image_processing.ImageLoader;
import common.interfaces.SubcomponentProvider;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.adapters.EventListAdapter;
import gr.valdelor.sportsbook.adapters.LeagueEventsAdapter;
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.models.LeagueIdDto;

import javax.inject.Inject;

public class SpecialsFragment extends SportsbookBaseFragment {

    LeagueEventsAdapter adapter;

    FrameLayout loaderView;
    RecyclerView recyclerView4;
    SwipeRefreshLayout refreshLayout;

    /**
     * Receives bet selections from the adapter; while it is null, selections are dropped.
     */
    SpecialSelectionListener selectionListener;

    /**
     * Default sport code, replaced by loadSpecials when it is given a code that passes
     * isNonEmptyString.
     */
    String sportCode = "FOOT";
    /**
     * Package-private so SpecialsFragmentInjector2 can also assign it; it is read only when
     * onCreateView builds the adapter.
     */
    @Inject
    ImageLoader imageLoader;

    public SpecialsFragment() {
        setPageName(AppUtils.getString(R.string.app_sections___specials));
    }

    public static SpecialsFragment newInstance() {

        Bundle args = new Bundle();

        SpecialsFragment fragment = new SpecialsFragment();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void becomeVisible() {
        super.becomeVisible();

        // The list is null until onCreateView runs; the reload below is still sent in that case.
        if (recyclerView4 != null) {
            // hide the list until the new data is bound
            recyclerView4.setVisibility(View.GONE);
        }

        // Visibility and tab loads pass preload true, while swipe refresh and retry pass false.
        loadSpecials(sportCode, true);
        if (getActivity() != null) {
            AppUtils.initAnalyticsTracker("Fragment name", "Special");
        }
    }

    public void loadSpecials(String sportCode, boolean preload) {

        // Only a code passing this check replaces the stored one and shows the loader; the request
        // below always reads the field.
        if (AppUtils.isNonEmptyString(sportCode)) {
            if (loaderView != null) loaderView.setVisibility(View.VISIBLE);
            this.sportCode = sportCode;
        }

        // With the default code the path is api/league/specials/FOOT.
        new SportsbookApi<LeagueIdDto>().fetchLeague(String.format("api/league/specials/%s", this.sportCode), "", preload,
                new SuccessCallback<BaseResponse<LeagueIdDto>>() {

                    @Override
                    public void accept(BaseResponse<LeagueIdDto> response) {
                        LeagueIdDto league = response.getData();

                        // loaderView is set in onCreateView together with the other views and the
                        // adapter; while it is null the response is dropped.
                        if (loaderView == null) return;
                        loaderView.setVisibility(View.GONE);

                        recyclerView4.setVisibility(View.VISIBLE);
                        adapter.setLeague(league, SpecialsFragment.this.sportCode);

                        // Clears the spinner only when the load came from a pull gesture.
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                        // Removes a connection-lost view left by an earlier failure once data
                        // arrives.
                        hideConnectionLost();
                    }

                }, new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError volleyError) {
                        if (loaderView == null) return;

                        // Stops a pull-to-refresh spinner so that a failed refresh does not keep
                        // spinning.
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);

                        loaderView.setVisibility(View.GONE);
                        // The retry reloads the stored sportCode with preload false.
                        showConnectionLost(() -> loadSpecials(SpecialsFragment.this.sportCode, false));
                    }
                });
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Injection runs only when the host activity provides a subcomponent. onAttach comes
        // before onCreateView, so the @Inject imageLoader is set before the adapter is built.
        if (getActivity() instanceof SubcomponentProvider) {
            ((SubcomponentProvider) getActivity()).getSubcomponent().inject(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_league_view, container, false);

        recyclerView4 = (RecyclerView) rootView.findViewById(R.id.rv_league_view);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes without supplying a code; the request still uses the stored sportCode
                // field.
                loadSpecials(null, false);
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView4.setLayoutManager(linearLayoutManager);
        recyclerView4.setItemAnimator(new ChangeAnimationsItemAnimator(false) {
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder holder) {
                super.onAnimationFinished(holder);
            }
        });

        loaderView = (FrameLayout) rootView.findViewById(R.id.loader);

        adapter = new LeagueEventsAdapter(getContext(), 1,
                getComponent().getViewFactory(),
                getComponent().provideFooterOperation(new SportsbookApi()),
                imageLoader,
                null, null, this);
        recyclerView4.setAdapter(adapter);

        // The adapter's conditionId is forwarded in the argument the interface names marketId, and
        // the adapter's marketId is not passed on.
        adapter.setBetSelectedListener(new EventListAdapter.OnBetSelectedListener() {
            @Override
            public void onBetSelected(String eventId, String marketId, String conditionId, boolean isLive) {
                if (selectionListener != null)
                    selectionListener.onSelection(eventId, conditionId, isLive);
            }
        });

        adapter.setMarketExpandListener(new EventListAdapter.OnMarketExpandListener() {
            @Override
            public void onMarketExpanded(String marketId) {

                // Opens the expanded market's id in a web view only when the host is a
                // BaseActivity; otherwise the expansion does nothing here.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).openWebView(
                            (BaseActivity) getActivity(), marketId, "", true);
                }

            }
        });

        // Picking a sport tab stores that code, shows the loader and reloads with preload true.
        adapter.setTabListener(new LeagueEventsAdapter.LeagueTabListener() {
            @Override
            public void onSportSelected(String sportCode) {
                loadSpecials(sportCode, true);
            }

            @Override
            public void onMarketSelected(int index) {

            }
        });
        return rootView;
    }

    /**
     * Lets a host learn which special was tapped; its second argument carries the adapter's
     * conditionId, and its third carries the live flag.
     */
    public interface SpecialSelectionListener {
        void onSelection(String eventId, String marketId, boolean isLive);
    }

}
