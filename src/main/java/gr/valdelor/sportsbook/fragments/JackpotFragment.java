/*
 * Jackpot screen that fetches jackpot data through the sportsbook API and feeds it into a
 * JackpotAdapter, with a loading overlay and swipe-to-refresh. Two snapshots are kept:
 * initialJackpot comes from the first load or from any load made with no selected id, and it
 * supplies the history list and the current-button state; latestJackpot is replaced on every load
 * and supplies alerts and the eligibility message. selectedJackpotId chooses what the next request
 * asks for. The adapter sets it through onHistoryItemSelected, and loadJackpot clears it when the
 * response matches the baseline again. loadJackpot runs on every onResume and from the adapter's
 * onSubmit callback.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Intent;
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
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.activities.JackpotPopupActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.adapters.EventListAdapter;
import gr.valdelor.sportsbook.adapters.JackpotAdapter;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.JackPotDto;
import gr.valdelor.sportsbook.models.JackPotPopupDto;
import gr.valdelor.sportsbook.ui.widgets.EndlessScrollListener;
import gr.valdelor.sportsbook.ui.widgets.NonScrollableLinearManager;

public class JackpotFragment extends SportsbookBaseFragment {

    RecyclerView recyclerView3;
    NonScrollableLinearManager layoutManager;
    JackpotAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    FrameLayout loadingView;
    FrameLayout webviewLoadingView;
    public JackPotDto initialJackpot;
    public JackPotDto latestJackpot;
    EndlessScrollListener endlessScrollListener;
    /**
     * Null until a history item is chosen; passed as is to getJackpot.
     */
    private String selectedJackpotId = null;

    public JackpotFragment() {
        setPageName(AppUtils.getString(R.string.app_sections___jackpot));
    }

    public static JackpotFragment newInstance() {
        return new JackpotFragment();
    }

    /**
     * Skips the call while loadingView is null, which it is before onCreateView has run.
     */
    private void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void becomeVisible() {
        super.becomeVisible();
        if (getActivity() != null) {
            AppUtils.initAnalyticsTracker("Fragment name", "Jackpot");
        }
    }

    @Override
    void onSessionRefresh() {
        // Posting to the view runs the block on the UI thread. The view must exist and the
        // fragment must be added at the time of the call.
        if (refreshLayout != null && isAdded()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    adapter.submitHistorySelection();
                }
            });
        }
    }

    public void loadJackpot() {
        // Hides the list and shows the overlay until one of the callbacks restores them.
        recyclerView3.setVisibility(View.GONE);
        setLoadingVisibility(View.VISIBLE);

        new SportsbookApi<JackPotDto>().getJackpot(selectedJackpotId,
                new SuccessCallback<BaseResponse<JackPotDto>>() {
                    @Override
                    public void accept(BaseResponse<JackPotDto> response) {

                        // setupAdapter returns at once when the adapter already exists, so it
                        // creates one only if none was built earlier.
                        setupAdapter();
                        // The baseline is replaced on the first response, or whenever no specific
                        // jackpot was requested; a response for a chosen history item keeps the
                        // old baseline.
                        if (initialJackpot == null || selectedJackpotId == null) {
                            initialJackpot = response.getData();
                        }
                        latestJackpot = response.getData();
                        if (adapter != null) {
                            // Example: if the baseline's selected jackpot id is 10 and the
                            // response's is 10, the selection is cleared. If the response's id is
                            // 7, selectedJackpotId becomes "7" and the next load asks for that
                            // jackpot again.
                            if (latestJackpot.getSelectedJackpot().getId() == initialJackpot.getSelectedJackpot().getId()) {
                                selectedJackpotId = null;
                            } else {
                                selectedJackpotId = String.valueOf(latestJackpot.getSelectedJackpot().getId());
                            }

                            if (latestJackpot.getAlerts() != null) {
                                // Each alert string is passed to onEventSelected in list order.
                                for (String alert : latestJackpot.getAlerts()) {
                                    adapter.onEventSelected(alert);
                                }
                            }

                            adapter.setShowCurrentButton(initialJackpot.getSelectedJackpot().isCurrentJackpot());
                            adapter.setEppMessage(latestJackpot.getEligibleForParticipationMessage());
                            adapter.setJackpots(initialJackpot.getJackpotHistory());
                            adapter.notifyDataSetChanged();
                        }

                        // After a swipe refresh the endless scroll listener is reset as well.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                            endlessScrollListener.reset();
                        }

                        recyclerView3.setVisibility(View.VISIBLE);
                        setLoadingVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }
                },
                new SuccessCallback<VolleyError>() {
                    @Override
                    public void accept(VolleyError biglError) {
                        // On failure the previous list is shown again and the overlay is hidden,
                        // with each view checked for null first.
                        if (refreshLayout != null && endlessScrollListener != null) {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                                endlessScrollListener.reset();
                            }
                        }
                        if (recyclerView3 != null) {
                            recyclerView3.setVisibility(View.VISIBLE);
                        }
                        setLoadingVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds the adapter once; later calls return immediately, so listeners are attached only on
     * the first call. The activity is cast to MainActivity, so the host must be one.
     */
    public void setupAdapter() {
        if (adapter != null) {
            return;
        }
        adapter = new JackpotAdapter((MainActivity) getActivity(), this);
        adapter.setBetSelectedListener(new EventListAdapter.OnBetSelectedListener() {
            @Override
            public void onBetSelected(String eventId, String marketId, String selectionId, boolean isBetBuilder) {
                // active is cleared before requestPage is called with the chosen event and
                // selection.
                active = false;
                requestPage(eventId, selectionId, isBetBuilder);
            }
        });

        adapter.setMarketExpandListener(new EventListAdapter.OnMarketExpandListener() {
            @Override
            public void onMarketExpanded(String url) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).openWebView(((BaseActivity) getActivity()), url, "", true);
                }
            }
        });

        adapter.setListener(new JackpotAdapter.JackpotListener() {
            @Override
            public void onSubmit() {
                // Reloads using whatever selectedJackpotId currently holds.
                loadJackpot();
            }

            @Override
            public void onNavColorChanged(int color) {
                if (getView() != null && isAdded()) {
                    getView().setBackgroundColor(color);
                }
            }

            @Override
            public void onPopupClick() {
                // Popup data is fetched again on every click, and the error callback does nothing.
                new SportsbookApi<JackPotPopupDto>().getJackpotPopup(
                        new SuccessCallback<BaseResponse<JackPotPopupDto>>() {
                            @Override
                            public void accept(BaseResponse<JackPotPopupDto> response) {
                                JackPotPopupDto jackPotPopupDto = response.getData();
                                // Does nothing once the fragment is detached, when there is no
                                // popup data, or when the user has already participated.
                                if (getActivity() == null || !isAdded()) {
                                    return;
                                }
                                if (jackPotPopupDto == null || jackPotPopupDto.hasAlreadyParticipated()) {
                                    return;
                                }
                                // The betting jackpot is serialized to JSON with GsonHelper and
                                // passed to JackpotPopupActivity under the bettingJackpot extra.
                                String jsonResult = GsonHelper.getInstance().toJson(jackPotPopupDto.getBettingJackpot());
                                Intent intent = new Intent(getActivity(), JackpotPopupActivity.class);
                                intent.putExtra("bettingJackpot", jsonResult);
                                startActivity(intent);
                            }
                        }, new SuccessCallback<VolleyError>() {
                            @Override
                            public void accept(VolleyError biglError) {

                            }
                        });
            }

            @Override
            public void onHistoryItemSelected(String id) {
                // Only stores the id; the next loadJackpot sends it.
                selectedJackpotId = id;
            }

            @Override
            public void onMessageClick(String message) {
                AppUtils.showToastForApp(message);
            }

            @Override
            public void onLoadingChanged(int visibility) {
                webviewLoadingView.setVisibility(visibility);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_jackpot, container, false);

        recyclerView3 = (RecyclerView) rootView.findViewById(R.id.rv_jackpot);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        loadingView = (FrameLayout) rootView.findViewById(R.id.fl_loading);
        webviewLoadingView = (FrameLayout) rootView.findViewById(R.id.fl_webview_loading);

        // Built here so that setAdapter below has an adapter; later calls from loadJackpot then
        // find it already present.
        setupAdapter();

        layoutManager = new NonScrollableLinearManager(getActivity());

        // onLoadMore is empty, so no further pages are requested; the listener is only reset after
        // refreshes.
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int i, int i1) {

            }
        };
        recyclerView3.addOnScrollListener(endlessScrollListener);
        recyclerView3.setAdapter(adapter);
        recyclerView3.setLayoutManager(layoutManager);

        refreshLayout.setProgressViewOffset(true, 0, AppUtils.toPx(72));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe is handed to the adapter's submitHistorySelection instead of calling
                // loadJackpot directly.
                adapter.submitHistorySelection();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen fetches again using the current
        // selection.
        loadJackpot();
    }
}
