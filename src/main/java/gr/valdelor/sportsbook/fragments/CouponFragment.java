/*
 * Shows the coupon tab: a RecyclerView of events backed by CouponAdapter, with pull-to-refresh, a
 * loading overlay and endless paging. On resume, if nothing is loaded yet, it fetches either the
 * op coupon or the upcoming league events, chosen by a server config flag. When the user changes
 * filters, the adapter's filter listener calls back into one of the three load methods. Each load
 * shows the overlay, calls SportsbookApi, hands the data to the adapter, then stops the refresh
 * spinner, resets the scroll listener and hides the overlay. On error it clears the adapter's
 * events. imageLoader and selfExclusionViewModel have to be injected in onAttach, before
 * onViewCreated builds the adapter.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.ScrollToTopHelper;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.image_processing.ImageLoader;
import common.interfaces.SubcomponentProvider;
import common.models.BaseResponse;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.adapters.CouponAdapter;
import gr.valdelor.sportsbook.adapters.EventListAdapter;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.models.FrontrunnerDto;
import gr.valdelor.sportsbook.models.LeagueIdDto;
import gr.valdelor.sportsbook.models.OpCouponDto;
import gr.valdelor.sportsbook.ui.widgets.EndlessScrollListener;
import gr.valdelor.sportsbook.ui.widgets.NonScrollableLinearManager;

public class CouponFragment extends SportsbookBaseFragment {
    /**
     * View references are bound in onViewCreated and stay null until then, which is why
     * tryScrollToTop and several callbacks check them.
     */
    RecyclerView couponRecycler;

    NonScrollableLinearManager layoutManager;
    CouponAdapter couponAdapter;
    SwipeRefreshLayout swipeRefresh;
    FrameLayout loadingView;
    EndlessScrollListener scrollListener;

    /**
     * These are written from outside by CouponFragmentInjector's static setters. onAttach asks the
     * activity's subcomponent to inject them before onViewCreated passes them to CouponAdapter.
     */
    ImageLoader imageLoader;
    SelfExclusionViewModel selfExclusionViewModel;

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    /**
     * Page name, icon and tab id are fixed at construction, before any lifecycle callback runs.
     * The exit action runs tryScrollToTop, which does nothing until the view and adapter exist.
     */
    public CouponFragment() {
        this.setPageName(AppUtils.getString(R.string.app_sections___coupon));
        this.setIcon(AppUtils.getDrawable(R.drawable.coupon));
        this.setPosition(R.id.sb_tab_coupon);
        this.setExitAction(() -> tryScrollToTop());
    }

    @Override
    public void becomeVisible() {
        super.becomeVisible();

        // Push subscriptions are refreshed each time the tab becomes visible, and refreshAdapter
        // then updates the adapter. refreshAdapter does nothing if the adapter has not been
        // created yet.
        PushNotificationHelper.getInstance().refreshSubscriptions(false, this::refreshAdapter, null);
    }

    private void refreshAdapter() {
        if (couponAdapter != null)
            couponAdapter.refreshSubscriptions();
    }

    @Override
    void onSessionRefresh() {
        // Skips the reload when the view was never created or the fragment is detached. Posting to
        // the SwipeRefreshLayout runs refreshCoupons later on the view's message queue, not inside
        // the session callback.
        if (swipeRefresh != null && isAdded()) {
            swipeRefresh.post(() -> {
                refreshCoupons();
            });
        }
    }

    private void openSection(String s) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).openWebView((BaseActivity) getActivity(), s, "", true);
        }
    }

    /**
     * This is the pull-to-refresh listener. The gesture has already shown the spinner, so only the
     * request is issued; the load callbacks turn the spinner off.
     */
    private void reloadCoupons() {
        couponAdapter.requestCurrentFilters();
    }

    private void refreshCoupons() {
        // Show the refresh indicator and then request the current filters
        swipeRefresh.setRefreshing(true);
        couponAdapter.requestCurrentFilters();
    }

    /**
     * Called from the endless scroll listener. Any exception from the adapter is logged instead of
     * thrown, so a failed page request does not escape the scroll callback.
     */
    private void loadNextPage() {
        try {
            couponAdapter.requestNextPage();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only activities that implement SubcomponentProvider inject this fragment. Under any
        // other host, imageLoader and selfExclusionViewModel stay null when the adapter is built.
        if (getActivity() instanceof SubcomponentProvider) {
            SubcomponentProvider component = (SubcomponentProvider) getActivity();
            component.getSubcomponent().injectCouponFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no events are shown yet, so returning to the tab keeps the existing
        // list. The flag picks the source: the op coupon when isGreekCouponEnabled is set,
        // otherwise upcoming league events. Both are called with no filters and showLoader true.
        if (couponAdapter == null || !couponAdapter.hasLoadedEvents()) {
            if (SiteConfigManager.getInstance().getServerConfig().isGreekCouponEnabled()) {
                loadOpCoupons(null, null, null, true);
            } else {
                loadLeagueCoupons(null, true);
            }
        }

        if (getActivity() != null) {
            AppUtils.initAnalyticsTracker("Fragment name", "Coupon");
        }
    }

    /**
     * Returns false and changes nothing while views are missing, a refresh is running or the
     * loading overlay is visible. Otherwise it first resets a filter tab other than the first,
     * then smooth-scrolls only if the list is not already at the top, and returns true.
     */
    private boolean tryScrollToTop() {
        if (swipeRefresh == null || loadingView == null || couponRecycler == null || couponAdapter == null) {
            return false;
        }

        if (swipeRefresh.isRefreshing()) return false;
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (couponAdapter.getFilterTabPosition() != 0) {
            couponAdapter.resetTabSelection();
        }

        if (couponRecycler.computeVerticalScrollOffset() != 0) {
            couponRecycler.smoothScrollToPosition(0);
        }

        return true;
    }

    private void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        couponRecycler = (RecyclerView) view.findViewById(R.id.rv_coupon);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        loadingView = (FrameLayout) view.findViewById(R.id.fl_loading);

        // getActivity() is cast to MainActivity, so this fragment has to be hosted there. The
        // self-exclusion listener redirects to the contact section on confirm and submits period 2
        // on cancel.
        couponAdapter = new CouponAdapter((MainActivity) getActivity(),
                getComponent().getViewFactory(),
                getComponent().provideFooterOperation(new SportsbookApi<>()),
                imageLoader,
                selfExclusionViewModel,
                new SelfExclusionView.ActionListener() {
                    @Override
                    public void onConfirm() {
                        ((MainActivity) requireActivity()).onRedirect("contact", true);
                    }

                    @Override
                    public void onCancel() {
                        selfExclusionViewModel.submitPeriod(2);
                    }
                }, this);
        // A bet selection forwards the league id, market id and inplay flag to requestPage; gameId
        // is not passed on.
        couponAdapter.setBetSelectedListener(new EventListAdapter.OnBetSelectedListener() {
            @Override
            public void onBetSelected(String leagueId, String gameId, String marketId, boolean inplay) {
                requestPage(leagueId, marketId, inplay);
            }
        });

        couponAdapter.setMarketExpandListener(marketId -> openSection(marketId));

        // The adapter drives filtering: each filter callback maps to one load method with
        // showLoader false. The event count it reports becomes the endless scroll listener's
        // maximum.
        couponAdapter.setListener(new CouponAdapter.CouponFilterListener() {

            @Override
            public void onTotalEventsChanged(int newEventsCount) {
                // scrollListener is created after this listener is installed, so a count reported
                // before then is skipped by this check.
                if (scrollListener != null) {
                    scrollListener.setMaxItemCount(newEventsCount);
                }
            }

            @Override
            public void loadGreekCoupon(String searchTerm, String leagueId, String extraId) {
                loadOpCoupons(searchTerm, leagueId, extraId, false);
            }

            @Override
            public void loadFrontrunners(String sportId, String searchTerm, String betType) {
                // Arguments are passed by position, so searchTerm lands in the leagueId parameter
                // and betType in competitionId.
                loadFrontrunnerCoupons(sportId, searchTerm, betType, false);
            }

            @Override
            public void loadEventsAfter(String minutes) {
                loadLeagueCoupons(minutes, false);
            }
        });

        layoutManager = new NonScrollableLinearManager(getActivity());
        // When there are too few items to scroll, onNotEnoughItems posts showFooter to the
        // recycler, so the adapter change happens outside the current scroll or layout pass.
        // onLoadMore ignores the page numbers and asks the adapter for its own next page.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onNotEnoughItems() {
                if (couponRecycler != null) {
                    couponRecycler.post(this::showFooter);
                }
            }

            private void showFooter() {
                if (couponAdapter != null) {
                    couponAdapter.showFooterRow();
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadNextPage();
            }
        };
        couponRecycler.addOnScrollListener(scrollListener);
        couponRecycler.setLayoutManager(layoutManager);
        couponRecycler.setAdapter(couponAdapter);

        // Sets the initial position of the refresh spinner and the pull offset
        swipeRefresh.setProgressViewOffset(
                true,
                /* the starting point of the spinner */ 0,
                /* the final point of the pull */ AppUtils.toPx(72)
        );
        // The gesture calls reloadCoupons, which re-requests the adapter's current filters.
        swipeRefresh.setOnRefreshListener(this::reloadCoupons);

        new ScrollToTopHelper(
                couponRecycler,
                (ViewGroup) view,
                AppUtils.getScreenSize(getActivity())[1],
                null,
                null);
    }

    /**
     * A null competitionId marks a fresh list: paging is reset before the data is set. Example:
     * loadFrontrunners("1", "abc", null) arrives here with leagueId "abc" and competitionId null,
     * so the listener is reset and setFrontrunnerData(dto, false, true) is called.
     */
    public void loadFrontrunnerCoupons(final String sportId, final String leagueId, final String competitionId, final boolean showLoader) {
        setLoadingVisibility(View.VISIBLE);
        final SportsbookApi<FrontrunnerDto> api = new SportsbookApi<>();
        api.getFrontrunners(sportId, leagueId, competitionId, showLoader, new SuccessCallback<BaseResponse<FrontrunnerDto>>() {
            @Override
            public void accept(BaseResponse<FrontrunnerDto> response) {
                final FrontrunnerDto frontrunnerDto = response.getData();

                // Returns early when the adapter was never created, because there is nothing to
                // update.
                if (couponAdapter == null) return;

                if (competitionId == null) {
                    scrollListener.reset();
                }
                couponAdapter.setFrontrunnerData(frontrunnerDto, leagueId == null, competitionId == null);
                // When the load came from pull-to-refresh, the spinner is stopped and the scroll
                // listener is reset again so paging starts over.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                    scrollListener.reset();
                }

                setLoadingVisibility(View.GONE);
                hideConnectionLost();
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                    scrollListener.reset();
                }
                setLoadingVisibility(View.GONE);

                // On failure the adapter's events are cleared, so the list is emptied instead of
                // keeping the previous results.
                couponAdapter.clearEvents();
            }
        });
    }

    /**
     * A null minutes value means no time filter, as on the first load from onResume. That case
     * resets paging and is passed to setLeagueData as its second argument.
     */
    public void loadLeagueCoupons(final String minutes, final boolean showLoader) {
        setLoadingVisibility(View.VISIBLE);
        final SportsbookApi<LeagueIdDto> api = new SportsbookApi<>();
        api.getFootballUpcomingEvents(minutes, showLoader, new SuccessCallback<BaseResponse<LeagueIdDto>>() {
            @Override
            public void accept(BaseResponse<LeagueIdDto> response) {
                final LeagueIdDto frontrunnerDto = response.getData();

                if (couponAdapter == null) return;

                if (minutes == null) {
                    scrollListener.reset();
                }
                // minutes == null goes to the adapter as the second argument; for example,
                // loadEventsAfter("30") passes false and leaves paging as it was.
                couponAdapter.setLeagueData(frontrunnerDto, minutes == null);
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                    scrollListener.reset();
                }

                setLoadingVisibility(View.GONE);
                hideConnectionLost();
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                    scrollListener.reset();
                }
                setLoadingVisibility(View.GONE);

                couponAdapter.clearEvents();
            }
        });
    }

    /**
     * Unlike the other loaders, a plain load does not reset the scroll listener; only the
     * pull-to-refresh branch does. leagueId == null and betoffer == null tell the adapter which
     * filters were absent.
     */
    public void loadOpCoupons(final String searchTerm, final String leagueId, final String betoffer, final boolean showLoader) {
        setLoadingVisibility(View.VISIBLE);
        final SportsbookApi<OpCouponDto> api = new SportsbookApi<>();
        api.getOpCoupon(searchTerm, leagueId, betoffer, showLoader, new SuccessCallback<BaseResponse<OpCouponDto>>() {
            @Override
            public void accept(BaseResponse<OpCouponDto> Response) {
                final OpCouponDto couponDto = Response.getData();

                if (couponAdapter == null) return;

                couponAdapter.setCouponData(couponDto, leagueId == null, betoffer == null);
                loadingView.setVisibility(View.GONE);

                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                    scrollListener.reset();
                }
                hideConnectionLost();
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                // This error path also checks swipeRefresh and scrollListener for null before
                // touching the spinner.
                if (swipeRefresh != null && scrollListener != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                    scrollListener.reset();
                }
                setLoadingVisibility(View.GONE);

                couponAdapter.clearEvents();
            }
        });
    }
}
