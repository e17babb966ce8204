/*
 * Shows one prematch event as a list of markets: onCreateView builds the adapter and calls
 * loadEvent, whose response fills the adapter and schedules a live-banner check on the handler one
 * second later. That check is also rescheduled by every SignalR refresh. It shows a banner and
 * starts an event poller once the event is in the live event map, and hides the banner and drops
 * the poller otherwise. Tab and expand changes from the adapter refetch the event with extra query
 * parameters and go through onEventLoaded. becomeVisible, becomeHidden and reloadEvent keep the
 * multiMarket flag, the betslip selection key and the SignalR listener in step, and onCreate must
 * run before any refresh because it creates the handler and poller factory.
 */
package gr.valdelor.sportsbook.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.helpers.AppUtils;
import common.helpers.ParamsCallback;
import common.helpers.PeriodicFetcher;
import common.helpers.PollerFactory;
import common.helpers.ScrollToTopHelper;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.ViewAnimator;
import common.image_processing.ImageLoader;
import common.models.BaseResponse;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.adapters.PreEventMarketsAdapter;
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.LiveEventSportMap;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.models.EventIdDto;
import gr.valdelor.sportsbook.models.MarketTabDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;

import java.util.List;

import kotlin.Unit;

/**
 * A fragment for showing an event with all its markets. Used for prematch
 */
public class PreEventFragment extends SportsbookBaseFragment implements SignalRDataStore.RefreshListener, SelfExclusionView.ActionListener {

    /**
     * Called on an HTTP 422 from any event fetch, on any poller error, and when the live banner is
     * tapped.
     */
    public interface EventUnavailableListener {
        void onEventUnavailable();
    }

    // UI
    RecyclerView recyclerView;
    View liveBanner;

    // adapter
    PreEventMarketsAdapter adapter;

    // injected
    ImageLoader imageLoader;
    gr.valdelor.sportsbook.interfaces.RemoteApi eventService;
    ParamsCallback cache;
    SelfExclusionViewModel selfExclusionViewModel;

    /**
     * Bound in onCreate to the calling thread's looper; it delays the banner check and is handed
     * to the poller, and all its pending work is dropped in onDestroy.
     */
    @Nullable private Handler handler;

    // fields
    private String marketSort;
    private String eventId;
    /**
     * Starts as an empty dto but is replaced by whatever each response carries, which may be null.
     */
    private EventDto event = new EventDto();

    /**
     * Set while the market-info web dialog is open, so a second request is ignored until the close
     * button resets it.
     */
    boolean dialogShown = false;
    /**
     * True while the market list is expanded; it adds mc=true to filter requests and decides
     * whether the betslip selection key points at this event.
     */
    private boolean multiMarket = false;

    private EventUnavailableListener listener;
    private PeriodicFetcher<BaseResponse<EventIdDto>> eventPoller;
    private PollerFactory pollerFactory;

    /**
     * Event id and market sort travel in the arguments bundle and are read back in onCreate under
     * the same keys; the listener is set on the instance itself.
     */
    public static PreEventFragment newInstance(String eventId, String marketSort, EventUnavailableListener listener){
        PreEventFragment fragment = new PreEventFragment();
        Bundle args = new Bundle();
        args.putString("EVENT_ID", eventId);
        args.putString("MARKET_SORT", marketSort);
        fragment.setArguments(args);
        fragment.setEventUnavailableListener(listener);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Injection happens only under MainActivity; under any other host the injected fields stay
        // null.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).getSubcomponent().inject(this);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventId = getArguments().getString("EVENT_ID");
            marketSort = getArguments().getString("MARKET_SORT");
        }
        handler = new Handler(Looper.myLooper());
        pollerFactory = getComponent().createRealityCheckStore();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_event, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        liveBanner = view.findViewById(R.id.fl_live_banner);
        adapter = new PreEventMarketsAdapter((BaseBettingActivity)getActivity(), imageLoader, cache, getComponent().getViewFactory(), getComponent().provideFooterOperation(new SportsbookApi<>()), selfExclusionViewModel, this, this);
        
        final LinearLayoutManager layout = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layout);

        ChangeAnimationsItemAnimator simpleItemAnimator = new ChangeAnimationsItemAnimator( false ){
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder item) {
                super.onAnimationFinished(item);
            }
        };
        recyclerView.setItemAnimator(simpleItemAnimator);

        adapter.setListener(new PreEventMarketsAdapter.MarketActionListener() {
            @Override
            public void onFilterChanged(int position) {
                // For example, position 2 gives ?bt=2&mc=true while expanded and ?bt=2 otherwise.
                String extraParam = "?bt=" + position + (multiMarket? "&mc=true" : "");
                loadEventWithParams(extraParam, position, multiMarket);
            }

            @Override
            public void onExpandChanged(int position, boolean isExpanded) {
                // The flag changes before the fetch, so onEventLoaded sets or clears the selection
                // key to match.
                multiMarket = isExpanded;
                String params = isExpanded ? "?mc=true" : "";
                BetslipManager.getInstance().setEnabled(isExpanded);
                loadEventWithParams(params, position, isExpanded);
            }

            @Override
            public void onMarketInfoRequested(String url, String content) {
                // Non-empty content is appended to the url and shown in the in-app dialog;
                // otherwise the bare url opens through the sportsbook flow's web view.
                if (AppUtils.isNonEmptyString(content)) {
                    showWebDialog(String.format("%s%s", url, content));
                } else {
                    getComponent().getSportsBookFlow().openWebView(url, "", true);
                }
            }

            @Override
            public void onEventUpdated(EventDto event) {
                // The callback is a Kotlin function, so the Java lambda must return a value and
                // returns null.
                getComponent().getSportsBookFlow().showChangeEventDialog(getParentFragmentManager(), event, id -> {
                    reloadEvent(id);
                    return null;
                });
            }
        });

        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached, because onEventResponse fills the adapter and
        // scrolls the recycler view.
        loadEvent();

        new ScrollToTopHelper(recyclerView, (ViewGroup) view, AppUtils.getScreenSize(getActivity())[1], null, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes every pending post, including a delayed updateLiveBanner, so none runs after
            // the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerSignalR();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the reference is cleared, so the next becomeVisible schedules a fresh banner check
        // instead of fetching with this poller.
        eventPoller = null;
    }

    @Override
    public void becomeVisible() {
        super.becomeVisible();
        // Restores the selection key that becomeHidden cleared, but only in expanded mode.
        if (multiMarket) {
            BetslipManager.getInstance().setSelectionKey(eventId);
        }

        registerSignalR();

        // Before onCreateView the adapter is null and nothing further is done.
        if (adapter == null) {
            return;
        }

        adapter.notifyDataSetChanged();
        // An existing poller means the banner check already found the event live, so it fetches
        // again; otherwise a new banner check decides whether polling starts.
        if (eventPoller != null) {
            eventPoller.fetch();
        }
        else {
            scheduleRefresh();
        }
    }

    @Override
    public void becomeHidden() {
        super.becomeHidden();
        SignalRDataStore.getInstance().removeRefreshListener(this);
        BetslipManager.getInstance().clearSelectionKey();
        // The poller is stopped but kept, so becomeVisible can resume it with fetch.
        if (eventPoller != null) {
            eventPoller.stop();
        }
    }

    public void setEventUnavailableListener(EventUnavailableListener listener) {
        this.listener = listener;
    }

    private void reloadEvent(String eventId) {
        // Hiding first removes the SignalR listener, clears the selection key and stops the old
        // poller while the old id is still set; becomeVisible then re-registers and, with no
        // poller, schedules a banner check for the new id.
        becomeHidden();
        eventPoller = null;
        this.eventId = eventId;
        // Sort and expand state belong to the previous event, so loadEvent requests the new one
        // with no ms parameter and the list collapsed.
        marketSort = "";
        multiMarket = false;
        becomeVisible();
        loadEvent();
    }

    private void loadEvent(){
        // A marketSort of goals makes the third fetch argument ?ms=goals; an empty or null sort
        // sends an empty string.
        String params = AppUtils.isNonEmptyString(marketSort)? "?ms="+ marketSort: "";
        eventService.fetchEventId(eventId, "", params, true,
                (dto)-> onEventResponse(dto),
                error-> onEventError(error)
        );
    }

    /**
     * Unlike loadEvent, the params go in the second argument, the third stays empty, and success
     * goes to onEventLoaded with the tab position.
     */
    private void loadEventWithParams(String params, int currentPosition, boolean scrollItemsUp) {
        eventService.fetchEventId(eventId, params, "", true,
                (dto)-> onEventLoaded(currentPosition, scrollItemsUp, dto),
                error-> onEventError(error)
        );
    }

    /**
     * Handles tab and expand refetches and returns Unit.INSTANCE because the success callback is a
     * Kotlin function.
     */
    private Unit onEventLoaded(int currentTab, boolean scrollItemsUp, EventIdDto dto) {
        event = dto.getEvent();

        if (multiMarket) {
            BetslipManager.getInstance().setSelectionKey(eventId);
        } else {
            BetslipManager.getInstance().clearSelectionKey();
        }
        registerSignalR();

        // Without an event, only the market tabs are refreshed when the response has them, and the
        // adapter keeps its old event.
        if (event != null) {
            adapter.setEventAndRefresh(dto, currentTab, scrollItemsUp, true);
        } else {
            if (dto.getMarketTabs() != null) {
                adapter.updateMarketTabs(dto.getMarketTabs());
            }
        }

        return Unit.INSTANCE;
    }

    private Unit onEventResponse(EventIdDto dto){
        event = dto.getEvent();

        // Each initial or reloaded load schedules the live-banner check one second later.
        scheduleRefresh();

        // Subscription state is filled in only for a logged-in user, a sport with push support and
        // a non-outright event; otherwise the dto's own value stands.
        if (event != null && SessionManager.getInstance().isLoggedIn() && PushNotificationHelper.getInstance().isSportAvailable(event.getSportId()) && !event.isOutrightEvent()) {
            event.setSubscribed(PushNotificationHelper.getInstance().hasEventSubscription(event.getEventId()));
        }

        registerSignalR();

        if (event != null) {
            adapter.setEvent(dto, indexOfCurrentTab(dto.getMarketTabs()), false);
        }

        // Runs even when the event is null, scrolling to the adapter's index for marketSort.
        recyclerView.scrollToPosition(adapter.indexOfMarketType(marketSort));

        return Unit.INSTANCE;
    }

    private Unit onEventError(VolleyError error){
        // Every failure reports the event-started message to the result listener, whatever the
        // status code.
        if (resultListener != null) resultListener.onResult(AppUtils.getString(R.string.event_fragment_event_started), true);

        if (error != null) {
            NetworkResponse response = error.networkResponse;
            // Only 422 counts as the event being unavailable; other statuses and errors without a
            // response stop at the message above.
            if (response != null && response.statusCode == 422) {
                if (listener != null) {
                    listener.onEventUnavailable();
                }
            }
        }
        return Unit.INSTANCE;
    }

    private void showWebDialog(String url) {
        if(dialogShown) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_webview, null);
        builder.setView(view);
        // Not cancelable, so only the close button dismisses it, and that button is the one place
        // that resets dialogShown.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageButton ibClose = (ImageButton)view.findViewById(R.id.ib_close);
        final View holder = view.findViewById(R.id.ll_holder);
        WebView wv = (WebView) view.findViewById(R.id.wv_draw);
        final View loader = view.findViewById(R.id.loader);
        loader.setVisibility(View.VISIBLE);
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loader stays visible until the page finishes loading.
                loader.setVisibility(View.GONE);
            }
        });
        wv.getSettings().setJavaScriptEnabled(false);
        wv.loadUrl(url);

        ((GradientDrawable)holder.getBackground()).setColor(AppUtils.getColor(R.color.white));

        ibClose.setOnClickListener(v -> {
            dialog.dismiss();
            dialogShown = false;
        });

        dialog.setOnShowListener(dialogInterface -> slideInFromBottom(holder));
        dialog.show();
        dialogShown = true;
    }

    private void slideInFromBottom(View view) {
        // Moves the view from twice its own height below its place back to zero over 400 ms;
        // fillAfter keeps it at the final position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Returns the first tab whose currentTab is true, treating null as false, and 0 when none is;
     * for [null, false, true, true] the result is 2.
     */
    private int indexOfCurrentTab(List<MarketTabDto> marketTabs) {
        int index = 0;
        for (int i = 0; i < marketTabs.size(); i++) {
            if (marketTabs.get(i).getCurrentTab() != null && marketTabs.get(i).getCurrentTab()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void scheduleRefresh(){
        // Each call queues its own check, so repeated calls run updateLiveBanner repeatedly, one
        // second after each.
        handler.postDelayed(this::updateLiveBanner, 1000);
    }

    private void registerSignalR() {
        // Skips registration while the fragment is detached.
        if(getActivity() == null || !isAdded()) return;
        SignalRDataStore.getInstance().addRefreshListener(this);
    }

    private void startPolling() {
        if (getActivity() == null) return;

        // Banner time is in seconds, so 30 gives 30000 ms; the long multiply keeps large values
        // from overflowing an int.
        long pollInterval = SiteConfigManager.getInstance().getServerConfig().getBannerTime() * 1000L;
        // Creates at most one poller; calls while one exists do nothing, so every live banner
        // check can call this.
        if (eventPoller == null) {
            eventPoller = pollerFactory.createEventIdPoller(eventId, pollInterval, handler,
                    new PeriodicFetcher.PollListener<BaseResponse<EventIdDto>>() {
                        @Override
                        public void onSuccess(BaseResponse<EventIdDto> response) {
                            // Nothing to do
                        }
                        @Override
                        public void onError(VolleyError error) {
                            // Any poll error, not only 422, reports the event as unavailable.
                            if (listener != null) {
                                listener.onEventUnavailable();
                            }
                        }
                    });
            eventPoller.fetch();
        }
    }

    private void updateLiveBanner(){
        // Stops when detached, when there is no event id, or while hidden; visible comes from the
        // base class.
        if(getActivity() == null || !AppUtils.isNonEmptyString(eventId) || !visible) return;

        // An event missing from the live map hides a showing banner and stops and drops the
        // poller; if the banner is already hidden, the poller is left as it is.
        if (!LiveEventSportMap.isLiveEvent(eventId)) {
            if (liveBanner.getVisibility() == View.VISIBLE) {
                getActivity().runOnUiThread(this::hideLiveBanner);
                if (eventPoller != null) {
                    eventPoller.stop();
                    eventPoller = null;
                }
            }
            return;
        }

        // The banner and its click handler are set only when it turns visible, while polling is
        // requested on every check.
        if (liveBanner.getVisibility() != View.VISIBLE) {
            getActivity().runOnUiThread(this::showLiveBanner);
            liveBanner.setOnClickListener(this::onLiveBannerClick);
        }

        startPolling();
    }

    private void onLiveBannerClick(View view) {
        if (listener != null) {
            listener.onEventUnavailable();
        }
    }

    private void showLiveBanner() {
        int pixels = AppUtils.toPx(40);
        // Slides the banner in over 40 dp in 500 ms, then pads the list and scrolls it to the top.
        ViewAnimator.slideIn(liveBanner, pixels, 500, this::scrollToTop);
    }

    private void hideLiveBanner() {
        ViewAnimator.hideView(liveBanner, this::restoreBannerPadding);
    }

    private void scrollToTop() {
        // The 44 dp top padding holds while the banner shows; restoreBannerPadding sets it back
        // when the banner hides.
        recyclerView.setPadding(0, AppUtils.toPx(44), 0, recyclerView.getPaddingBottom());
        recyclerView.smoothScrollToPosition(0);
    }

    private void restoreBannerPadding() {
        int pixels = AppUtils.toPx(AppUtils.getDimensionPixels(R.dimen.generic_padding));
        recyclerView.setPadding(0, pixels, 0, recyclerView.getPaddingBottom());
    }

    @Override
    public void onConfirm() {
        ((MainActivity)requireActivity()).onRedirect("contact", true);
    }

    @Override
    public void onCancel() {
        selfExclusionViewModel.submitPeriod(2);
    }

    @Override
    public void onRefresh() {
        // Each SignalR refresh reruns the live-banner check after one second.
        scheduleRefresh();
    }
}
