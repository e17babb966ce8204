/*
 * Shows the competition-winners league for one sport code in a pull-to-refresh list. Each
 * becomeVisible hides the list and calls loadCompetitionWinners for the stored sportCode. On
 * success the callback hides the loader, hands the league to the adapter and stops the spinner. On
 * failure it shows a connection-lost view whose retry repeats the request. The sportCode field is
 * shared by the visibility load, swipe refresh, sport tabs and retry, so whichever set it last
 * decides the next URL.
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

import gr.valdelor.sportsbook.adapters.LeagueEventsAdapter;
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.models.LeagueIdDto;

public class CompetitionWinnersFragment extends SportsbookBaseFragment {

    LeagueEventsAdapter adapter;

    FrameLayout loaderView;
    RecyclerView recyclerView5;
    SwipeRefreshLayout refreshLayout;

    /**
     * Default sport code, used in every request URL until loadCompetitionWinners stores a code
     * that passes isNonEmptyString.
     */
    String sportCode = "FOOT";
    /**
     * Assigned from outside by CompetitionWinnersFragmentInjector and read only when onCreateView
     * builds the adapter, so an assignment made after that never reaches the adapter.
     */
    ImageLoader imageLoader;

    public CompetitionWinnersFragment() {
        setPageName(AppUtils.getString(R.string.app_sections___competition_winners));
    }

    public static CompetitionWinnersFragment newInstance() {

        Bundle args = new Bundle();

        CompetitionWinnersFragment fragment = new CompetitionWinnersFragment();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void becomeVisible() {
        super.becomeVisible();

        // The list is null until onCreateView runs; the reload below is still sent in that case.
        if (recyclerView5 != null) {
            // hide the list until the new data is bound
            recyclerView5.setVisibility(View.GONE);
        }

        // Visibility and tab loads pass preload true, while swipe refresh and the connection-lost
        // retry pass false.
        loadCompetitionWinners(sportCode, true);
        if (getActivity() != null) {
            AppUtils.initAnalyticsTracker("Fragment name", "Competition Winners");
        }
    }

    public void loadCompetitionWinners(String sportCode, boolean preload) {

        // Only a code passing this check replaces the stored one and shows the loader; the request
        // below always reads the field, not the parameter.
        if (AppUtils.isNonEmptyString(sportCode)) {
            if (loaderView != null) loaderView.setVisibility(View.VISIBLE);
            this.sportCode = sportCode;
        }

        // The path is built from the stored field, so with the default code it is
        // api/league/competitionwinners/FOOT.
        new SportsbookApi<LeagueIdDto>().fetchLeague(String.format("api/league/competitionwinners/%s", this.sportCode), "", preload,
                new SuccessCallback<BaseResponse<LeagueIdDto>>() {

                    @Override
                    public void accept(BaseResponse<LeagueIdDto> response) {
                        LeagueIdDto league = response.getData();

                        // loaderView is assigned in onCreateView together with the list, refresh
                        // layout and adapter; while it is null the response is dropped.
                        if (loaderView == null) return;
                        loaderView.setVisibility(View.GONE);

                        recyclerView5.setVisibility(View.VISIBLE);
                        adapter.setLeague(league, CompetitionWinnersFragment.this.sportCode);

                        // Clears the spinner only when the load came from a pull gesture.
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                        // Removes a connection-lost view left by an earlier failure, so a
                        // successful retry clears it.
                        hideConnectionLost();
                    }

                },
                new SuccessCallback<VolleyError> () {
                    @Override
                    public void accept(VolleyError volleyError) {
                        if (loaderView == null) return;

                        loaderView.setVisibility(View.GONE);

                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                        // The retry reloads the stored sportCode with preload false, which keeps
                        // the current sport.
                        showConnectionLost(() -> loadCompetitionWinners(CompetitionWinnersFragment.this.sportCode, false));
                    }
                }
        );
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Injection runs only when the host activity provides a subcomponent. onAttach comes
        // before onCreateView, so injected fields are set before the adapter is built.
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
        super.onCreateView(null, null, null);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_league_view, container, false);

        recyclerView5 = (RecyclerView) rootView.findViewById(R.id.rv_league_view);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes without supplying a code; the request still uses the stored sportCode
                // field.
                loadCompetitionWinners(null, false);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView5.setLayoutManager(linearLayoutManager);
        recyclerView5.setItemAnimator(new ChangeAnimationsItemAnimator(false) {
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder holder) {
                super.onAnimationFinished(holder);
            }
        });

        loaderView = (FrameLayout) rootView.findViewById(R.id.loader);

        adapter = new LeagueEventsAdapter(getContext(), 2,
                getComponent().getViewFactory(),
                getComponent().provideFooterOperation(new SportsbookApi()),
                imageLoader,
                null, null, this);

        // Picking a sport tab stores that code, shows the loader and reloads with preload true.
        adapter.setTabListener(new LeagueEventsAdapter.LeagueTabListener() {
            @Override
            public void onSportSelected(String sportCode) {
                loadCompetitionWinners(sportCode, true);
            }

            @Override
            public void onMarketSelected(int index) {

            }
        });
        recyclerView5.setAdapter(adapter);

        return rootView;
    }

}
