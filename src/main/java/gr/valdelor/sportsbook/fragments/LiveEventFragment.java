/*
 * Drives the live-event screen: a collapsing scoreboard, a markets list with an open-bets tab,
 * stats in a web view, an optional live stream through ExoPlayer or an embedded page, the latest
 * incident, and a chat sheet gated by a terms dialog. becomeVisible starts a LiveEventTracker and
 * a SignalR subscription for eventId. Each onEventUpdated stores liveEvent, builds the view model,
 * scoreboard and header on the first update, refreshes them on later ones, then posts
 * applyLiveEvent to the UI thread. Most methods share liveEvent, eventId, betsAdapter and visible,
 * so resetAndLoad and becomeHidden clear them in a fixed order.
 */
package gr.valdelor.sportsbook.fragments;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltalin.common.interfaces.WebViewBinder;
import com.jaltalin.common.interfaces.WebViewCallbacks;
import com.kaizengaming.betano.R;

import common.fragments.ChatBottomSheet;
import common.helpers.AppUtils;
import common.helpers.DeviceHelper;
import common.helpers.Outcome;
import common.helpers.PreferenceUtils;
import common.helpers.ScrollToTopHelper;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.StatsUrlBuilder;
import common.helpers.SuccessCallback;
import common.helpers.ViewAnimator;
import common.helpers.VideoWebSetup;
import common.helpers.CookieWebSetup;
import common.image_processing.ImageLoader;
import common.interfaces.SubcomponentProvider;
import common.models.BaseResponse;
import common.models.ChatConfigurationDto;
import common.views.chat.ChatScoreBoardViewData;
import common.views.eventactions.interfaces.EventActionsDisplay;
import common.views.eventactions.interfaces.PushNotificationsView;
import common.views.eventactions.viewmodels.EventActionsViewModel;
import common.views.scoreboard.ScoreboardEventData;
import common.views.scoreboard.ScoreboardView;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.views.video.VideoPlayerContract;
import common.widgets.BaseWebViewClient;

import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.adapters.IncidentsAdapter;
import gr.valdelor.sportsbook.adapters.LiveEventAdapter;
import gr.valdelor.sportsbook.adapters.StatsProviderAdapter;
import gr.valdelor.sportsbook.adapters.SwapEventsAdapter;
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.controllers.StreamUrlLoader;
import gr.valdelor.sportsbook.factories.LiveEventTracker;
import gr.valdelor.sportsbook.factories.LiveEventTracker;
import gr.valdelor.sportsbook.helpers.BetUpdatesSocket;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.CashoutBetsManager;
import gr.valdelor.sportsbook.helpers.LiveEventSportMap;
import gr.valdelor.sportsbook.helpers.NotificationSettings;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.helpers.StatsFilterHelper;
import gr.valdelor.sportsbook.helpers.TutorialHelper;
import gr.valdelor.sportsbook.helpers.dialogs.LiveEventPickerDialog;
import gr.valdelor.sportsbook.interfaces.MatchStatistics;
import gr.valdelor.sportsbook.interfaces.RemoteApi;
import gr.valdelor.sportsbook.interfaces.ScoreSummary;
import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.DisclaimerDto;
import gr.valdelor.sportsbook.models.IncidentDto;
import gr.valdelor.sportsbook.models.OverviewStatDto;
import gr.valdelor.sportsbook.models.StatDto;
import gr.valdelor.sportsbook.models.StatsDto;
import gr.valdelor.sportsbook.models.events.DartsEvrDto;
import gr.valdelor.sportsbook.models.events.LiveDartsDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.models.events.LiveSoccerDto;
import gr.valdelor.sportsbook.models.events.LiveTennisDto;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout;
import gr.valdelor.sportsbook.ui.widgets.LinearLayoutManagerWrapper;
import gr.valdelor.sportsbook.ui.widgets.OverviewStatsSpinner;
import gr.valdelor.sportsbook.ui.widgets.TouchWebView;
import gr.valdelor.sportsbook.viewModels.ChatScoreboardViewModel;
import gr.valdelor.sportsbook.viewModels.LiveEventViewModel;
import gr.valdelor.sportsbook.viewModels.LiveStreamSource;
import gr.valdelor.sportsbook.viewModels.factories.ChatChannelViewModelFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself as the listener for the scoreboard, the video view, the event actions menu and
 * the self-exclusion prompt, so those views call back into the interface methods at the bottom of
 * the class. The actions menu listener is attached in onStart and removed in onStop; the
 * scoreboard listener is removed in becomeHidden.
 */
public class LiveEventFragment extends SportsbookBaseFragment implements ScoreboardView.Listener, VideoPlayerContract.VideoPlayerListener,
        EventActionsDisplay, SelfExclusionView.ActionListener {

    /**
     * A pull triggers onRefreshRequested, and setLoading(false) stops the spinner once an event
     * has been applied.
     */
    SwipeRefreshLayout refreshLayout;

    private LiveEventAdapter betsAdapter;
    View loader;

    /**
     * Market type to scroll to when applyLiveEvent runs with doScroll; read from the arguments and
     * set to null by loadEvent when switching events.
     */
    private String marketSort;
    /**
     * Key into the sports-markets map used by updateBetsHolder; an empty value is filled from the
     * applied event's sport id.
     */
    private String sportId;

    private AlertDialog loadingDialog;
    /**
     * Latest event delivered by the tracker. A null value makes onEventUpdated treat the next
     * update as the first one, so the reset paths set it back to null.
     */
    private LiveEventDto liveEvent;
    /**
     * Activity-scoped chat scoreboard view model, set only by showMessage and cleared in
     * onChatClosed; updateScoreboard and sendEventUpdate write to it only while it is set.
     */
    private ChatScoreboardViewModel eventViewModel;
    /**
     * Built from the first event update and updated in place afterwards; becomeHidden stops its
     * timers and drops it.
     */
    private LiveEventViewModel liveEventViewModel;
    private TextView extraInfoText;
    private OverviewStatsSpinner overviewSpinner;
    private ImageButton liveStreamButton;
    private ImageButton leaderboardButton;
    private ImageButton scrollOnStatsButton;
    private FrameLayout videoHolder;
    /**
     * Package-private because FullscreenClickTask reads it to find the fullscreen button.
     */
    FrameLayout youtubeHolder;
    private FrameLayout statsHolder;
    /**
     * Created lazily by startLiveStream and dropped by releasePlayer together with player.
     */
    private VideoPlayerContract videoView;
    private FrameLayout buttonHolder;

    private LinearLayout scrollHolder;
    private TextView scrollTutorialText;
    private LinearLayout leaderboardHolder;
    private ViewGroup backToTopContainer;
    private BadgeTabLayout marketsTabLayout;
    private BadgeTabLayout cashoutTabs;
    private View tabHolder;
    private TouchWebView statsWebView;

    private LinearLayout incidentContainer;
    private TextView lastIncidentText;
    private TextView lastIncidentTime;
    private ImageView incidentIcon;
    private View lastIncidentHolder;

    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Pixel offset after which the app bar starts pushing the scoreboard down; set by
     * updateLayoutHeights from the scoreboard's measurements.
     */
    private float collapseThreshold;

    private ScoreboardView scoreboardView;
    private FrameLayout scoreboardHolder;

    SafeLayoutManager layoutManager;

    /**
     * Last playWhenReady value reported by the player; both player callbacks compare against it to
     * detect a real change.
     */
    private boolean playWhenReady;
    private com.google.android.exoplayer2.SimpleExoPlayer player;

    /**
     * applyLiveEvent does nothing while either flag is true; the item animator set up in
     * onCreateView clears isAnimatingItems.
     */
    private boolean isRefreshing;
    private boolean isAnimatingItems;

    private String eventId;

    /**
     * Position of the selected markets/open-bets tab; refreshStats also passes this number to
     * bindStats as the provider to preselect.
     */
    private int selectedTab;
    /**
     * Playback errors since the last reset; onPlayerError stops retrying once it passes 5, and
     * resetPlayerErrorCount zeroes it 5 seconds later.
     */
    private int playerErrorCount;
    /**
     * Number of incidents last shown in the incident row; updateBets skips the update while the
     * event still has that many.
     */
    private int incidentCount;

    private StatsProviderAdapter overviewAdapter;
    private EventActionsViewModel eventActionsViewModel;

    /**
     * Handler on the looper of the thread that builds the fragment, shared with the adapter and
     * LiveEventViewModel; removeCallbacksAndMessages(null) in switchEvent and becomeHidden cancels
     * everything posted to it.
     */
    private Handler handler = new Handler();
    private LiveStreamSource streamViewModel;
    private LiveEventTracker eventFactory;
    /**
     * Limits showWebDialog to one dialog at a time; only the dialog's close button clears it.
     */
    private boolean isDialogShowing = false;

    /**
     * Bound to the main looper, so stream-loader callbacks run their UI work on the main thread
     * whatever thread they arrive on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    ImageLoader imageLoader;

    SelfExclusionViewModel selfExclusionViewModel;

    /**
     * Makes switchEvent ignore a second call while the first is still resetting.
     */
    private boolean isSwitching = false;
    /**
     * Event picker opened from the scoreboard; switchEvent dismisses and unsubscribes it, and
     * onMiniSummaryClicked refuses to open another while it is showing.
     */
    private LiveEventPickerDialog popupDialog;
    /**
     * Cached player stats; null makes loadStats fetch them again.
     */
    private StatsDto stats;
    private PushNotificationsView eventActionsController;

    private AlertDialog termsDialog;
    /**
     * Held weakly so a sheet the user closed is not kept alive by this fragment; getBottomSheet
     * returns null once it has been collected.
     */
    private WeakReference<ChatBottomSheet> bottomSheetRef;
    /**
     * Recreated in becomeVisible, then released and nulled in becomeHidden; playGoalSound uses it
     * in between.
     */
    private MediaPlayer goalSound;

    RemoteApi navigator;

    AmityChannelRepository chatRepository;

    AmityCoreClient chatClient;

    SessionManager accountHelper;

    /**
     * Kept in one field so removeRefreshListener in onDestroyView receives the same instance that
     * setupScoreboard added.
     */
    private final SignalRDataStore.RefreshListener refreshListener = this::refreshScoreboardVisibility;

    public LiveEventFragment() {
    }

    /**
     * @param eventId   event identifier
     * @param sportType sport type identifier
     * @return A new instance of fragment LiveEventFragment.
     */
    public static LiveEventFragment newInstance(String eventId, String sportType, String marketSort) {
        // The three values are stored as arguments and read back in onCreateView, with empty
        // strings as defaults.
        LiveEventFragment fragment = new LiveEventFragment();
        Bundle bundle = new Bundle();
        bundle.putString("eventId", eventId);
        bundle.putString("sportId", sportType);
        bundle.putString("marketSort", marketSort);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used by resetAndLoad to start over on a new id. An empty id is reported to resultListener as
     * a failed result, and when a listener is set the load stops there.
     */
    private void loadEvent(String eventId) {
        if (eventId == null || eventId.equals("")) {
            if (resultListener != null) {
                resultListener.onResult(null, false);
                return;
            }
        }
        this.eventId = eventId;
        // A switched event scrolls without a preferred market, and the empty sportId is refilled
        // from the new event in applyLiveEvent.
        marketSort = null;
        sportId = "";
        becomeVisible();
        visible = true;
    }

    /**
     * Parameters arrive as (doScroll, shouldForce), the order used by onEventUpdated, and are
     * swapped back when calling applyLiveEvent(shouldForce, doScroll).
     */
    private void postApplyLiveEvent(boolean b, boolean b2) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(() -> applyLiveEvent(b2, b));
        }
    }

    private void refreshStats() {
        bindProvider(selectedTab);
    }

    /**
     * Rebinds the stats spinner, then shows the incidents and actions row only for events
     * SportIcons treats as standard.
     */
    private void bindProvider(int position) {
        bindStats(position);
        if (liveEvent != null && AppUtils.isNonEmptyString(liveEvent.getSportId())) {
            incidentContainer.setVisibility(SportIcons.getInstance().isStandardEvent(liveEvent) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Order matters: the old subscription is released while eventId still holds the old id, and
     * liveEvent is nulled so the next tracker update rebuilds the view model, scoreboard and
     * header as a first event. The adapter is dropped so becomeVisible builds a fresh one.
     */
    private void resetAndLoad(String eventId) {
        unsubscribeLiveEvent(false);
        if (betsAdapter != null) {
            betsAdapter.clearFilters();
            betsAdapter.reset();
            betsAdapter = null;
        }

        stats = null;
        incidentCount = 0;

        releaseStatsFactory();

        liveEvent = null;
        visible = false;

        resetStats();
        stopLiveStream();

        BetslipManager.getInstance().clearSelectionKey();

        loadEvent(eventId);
    }

    /**
     * Adds the current eventId to the SignalR subscriptions and makes sure the connection is up.
     */
    private void subscribeLiveEvent() {
        AppUtils.logEvent("SignalR", "Live Event Subscribe");

        SignalRClient.getInstance().addEventSubscription(eventId).ensureConnected();
    }

    /**
     * Releases the subscription for whatever eventId holds at the time of the call, so callers
     * must run it before eventId changes; isFinishing is true only from becomeHidden.
     */
    private void unsubscribeLiveEvent(boolean isFinishing) {
        AppUtils.logEvent("SignalR", "Live Event UnSubscribe");

        SignalRClient.getInstance().scheduleRelease(0, eventId, null, isFinishing);
    }

    /**
     * Swaps the loader and the content. Does nothing until onCreateView has bound both views, and
     * stops the refresh spinner only when loading ends.
     */
    private void setLoading(boolean loading) {
        if (loader == null || contentContainer == null) return;
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);
        contentContainer.setVisibility(loading ? View.GONE : View.VISIBLE);

        if (null != refreshLayout && refreshLayout.isRefreshing() && !loading) {
            refreshLayout.setRefreshing(false);
        }
    }

    private View contentContainer;

    /**
     * Binds views in a set order: recyclerView before setupBetsAdapter attaches the adapter, and
     * the holders in bindScoreboardViews and bindViews before the scoreboard view and tabs are
     * created. An empty eventId argument is reported to resultListener, but the view is still
     * built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        visible = true;
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_live_event, container, false);

        recyclerView = rootView.findViewById(R.id.rv_live_sports);
        contentContainer = rootView.findViewById(R.id.rl_live_container);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.live_event_appbar_layout);
        collapsingToolbar = rootView.findViewById(R.id.live_event_collapsing_toolbar_layout);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        loader = rootView.findViewById(R.id.loader);

        // A pull of 230 dp, converted to pixels, is needed before a refresh fires.
        refreshLayout.setDistanceToTriggerSync(AppUtils.toPx(230));

        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        layoutManager = new SafeLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Clears isAnimatingItems after each item animation so that applyLiveEvent can run again.
        recyclerView.setItemAnimator(new ChangeAnimationsItemAnimator(false) {
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                super.onAnimationFinished(viewHolder);
                isAnimatingItems = false;
            }
        });

        if (getArguments() != null) {
            eventId = getArguments().getString("eventId", "");
            if (eventId == null || eventId.equals("")) {
                if (resultListener != null) {
                    resultListener.onResult(null, false);
                }
            }
            sportId = getArguments().getString("sportId", "");
            marketSort = getArguments().getString("marketSort", "");
        }

        if (betsAdapter == null) {
            setupBetsAdapter();
        }

        if (getActivity() != null) {
            AppUtils.initAnalyticsTracker("Fragment name", "LiveEvent");
        }

        // The disclaimer can arrive after becomeHidden has dropped the adapter, hence the null
        // check.
        new SportsbookApi<DisclaimerDto>().getLiveEventDisclaimer(new SuccessCallback<BaseResponse<DisclaimerDto>>() {
            @Override
            public void accept(BaseResponse<DisclaimerDto> object) {
                if (null != betsAdapter) {
                    betsAdapter.setDisclaimer(object.getData());
                }
            }
        }, null);

        bindScoreboardViews(rootView);
        bindViews(rootView);

        scoreboardView = getComponent().getViewFactory().createScoreboardView(scoreboardHolder, true);
        scoreboardHolder.addView(scoreboardView.getRootView());

        TutorialHelper tutorialHelper = new TutorialHelper(requireActivity());
        eventActionsController = getComponent().getViewFactory().createEventActionsMenu(incidentContainer, tutorialHelper);

        setupTabs();

        appBarLayout.addOnOffsetChangedListener((appBarLayout1, offset) -> onAppBarOffset(appBarLayout1, offset));
        backToTopContainer = rootView.findViewById(R.id.fl_back_to_top_button_container);

        new ScrollToTopHelper(recyclerView, rootView, AppUtils.getScreenSize(getActivity())[1], null, backToTopContainer);
        // Built once per view; handleLoadingState shows and dismisses it.
        loadingDialog = createLoadingDialog().create();

        return rootView;
    }

    private void bindScoreboardViews(ViewGroup rootView) {
        scoreboardHolder = rootView.findViewById(R.id.scoreboard_fl);
        extraInfoText = rootView.findViewById(R.id.tv_extra_info);
        tabHolder = rootView.findViewById(R.id.ll_tab_holder);
        cashoutTabs = rootView.findViewById(R.id.tl_cashout_tabs);
        lastIncidentText = rootView.findViewById(R.id.tv_last_incident);
        lastIncidentTime = rootView.findViewById(R.id.tv_last_incident_time);
        incidentIcon = rootView.findViewById(R.id.iv_incident);
    }

    /**
     * Adds markets at position 0 and open bets at position 1, each with a right-hand badge layout.
     * marketsTabLayout and cashoutTabs are found by the same view id, so updateBets edits these
     * same tabs.
     */
    private void setupTabs() {
        marketsTabLayout.addTab(marketsTabLayout
                .newTab()
                .setTag(AppUtils.getString(R.string.live_event___markets_tab_caps)));

        marketsTabLayout
                .newTab(0, R.layout.tab_badge_right_of_text)
                .setTitle(AppUtils.getString(R.string.live_event___markets_tab_caps))
                .hideBadge()
                .markSelected()
                .apply();

        marketsTabLayout.addTab(marketsTabLayout
                .newTab()
                .setTag(AppUtils.getString(R.string.bets___button_open_title)));

        marketsTabLayout
                .newTab(1, R.layout.tab_badge_right_of_text)
                .setTitle(AppUtils.getString(R.string.bets___button_open_title))
                .apply();

        marketsTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                betsAdapter.setDisplayMode(tab.getPosition());
                betsAdapter.refresh();

                // Open bets need live bet updates: selecting position 1 enables the socket and
                // refreshes cashout bets, and any other position disconnects it.
                if (tab.getPosition() == 1) {
                    BetUpdatesSocket.getInstance().enableConnect();
                    CashoutBetsManager.getInstance().refreshBets();
                } else {
                    BetUpdatesSocket.getInstance().disconnectAndReset();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Scoreboard
     */
    private void setupScoreboard() {
        // Runs once per event, from the first tracker update. Switching between events is offered
        // only when the sport has at least two live events: one event gives false, three give
        // true. The refresh listener reruns that check whenever the data store refreshes.
        String sportId = liveEvent.getSportId();
        ArrayList<LiveEventDto> events = LiveEventSportMap.getLiveEventsForSport(sportId);

        scoreboardView.setLiveEnabled(AppUtils.isNotEmpty(events) && events.size() >= 2);

        SignalRDataStore.getInstance().addRefreshListener(refreshListener);

        scoreboardView.addListener(this);
    }

    /**
     * Repeats the two-event rule; before the first update there is no sport to check, so it
     * returns.
     */
    private void refreshScoreboardVisibility() {
        if (liveEvent == null) return;
        String sportId = liveEvent.getSportId();
        ArrayList<LiveEventDto> events = LiveEventSportMap.getLiveEventsForSport(sportId);

        scoreboardView.setLiveEnabled(AppUtils.isNotEmpty(events) && events.size() >= 2);
    }

    /**
     * Builds the scoreboard data from the event's concrete type: the type and indicator names come
     * from instanceof checks, and the score is the darts game score when present, else the
     * ScoreSummary current score, else the live data scores. If any getter throws while the fields
     * are collected, the method returns and the previous scoreboard stays.
     */
    private void updateScoreboard() {
        if (liveEvent == null) return;

        String scoreboardType = "";
        if(liveEvent instanceof LiveSoccerDto) {
            scoreboardType = "LiveSoccerDto";
        } else if (liveEvent instanceof LiveTennisDto) {
            scoreboardType = "LiveTennisDto";
        }

        String scoreboardIndicator = "";
        if(liveEvent instanceof ScoreSummary) {
            scoreboardIndicator = "AdvancedScoreBoard";
        } else if(liveEvent instanceof MatchStatistics) {
            scoreboardIndicator = "FootballInterfaceEvr";
        }

        ScoreboardEventData eventData;
        try {
            eventData = new ScoreboardEventData(
                    true,
                    liveEventViewModel,
                    scoreboardType,
                    scoreboardIndicator,
                    !liveEvent.isOutrightEvent() && hasBothParticipants(liveEvent),
                    SportIcons.getInstance().formatMinutesSeconds(liveEventViewModel.getClockSeconds()),
                    liveEvent.getEvr(),
                    liveEvent.getColorHome(),
                    liveEvent.getColorAway(),
                    SportIcons.getInstance().isRacquetSport(liveEvent.getSportId()),
                    liveEvent instanceof ScoreSummary ? ((ScoreSummary) liveEvent).getTotalNumberOfSets() : null,
                    liveEvent instanceof ScoreSummary ? ((ScoreSummary) liveEvent).getAllPeriodsScore() : null,
                    liveEvent.getPeriodDescription(),
                    liveEvent instanceof LiveDartsDto && liveEvent.getEvr() instanceof DartsEvrDto
                            && ((DartsEvrDto) liveEvent.getEvr()).getGameScore() != null
                            ? ((DartsEvrDto) liveEvent.getEvr()).getGameScore()
                            : (liveEvent instanceof ScoreSummary ?
                            ((ScoreSummary) liveEvent).getCurrentScore() :
                            liveEvent.getLiveData().getScores()),
                    liveEvent.getClock() != null ? liveEvent.getClock().getSeconds() : 0,
                    liveEventViewModel);
        } catch(Exception ex) {
            return;
        }

        // The chat view model exists only after showMessage, so it is updated only when present;
        // the scoreboard view is updated every time.
        if(eventViewModel != null) {
            eventViewModel.setScoreBoard(eventData);
        }
        scoreboardView.bindData(eventData);
    }

    /**
     * A non-null participant list needs at least two entries; a shorter one throws from get(1),
     * which the catch in updateScoreboard absorbs.
     */
    private boolean hasBothParticipants(LiveEventDto event) {
        return (event.getParticipants() != null
                && event.getParticipants().get(0) != null
                && AppUtils.isNonEmptyString(event.getParticipants().get(0).getName()))
                && (event.getParticipants().get(1) != null
                && AppUtils.isNonEmptyString(event.getParticipants().get(1).getName()));
    }

    /**
     * verticalOffset runs from 0 (expanded) down to minus the total scroll range. With threshold
     * 100 and offset -150, the scoreboard is moved down by 50, so it rises no further than the
     * threshold. Progress is doubled: with range 400, offset -200 already gives 1.0, while the
     * incident row fades linearly to alpha 0.5 at that offset.
     */
    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        scoreboardHolder.setTranslationY((verticalOffset < -collapseThreshold) ? -(collapseThreshold + verticalOffset) : 0);
        scoreboardView.setProgress(Math.abs(verticalOffset * 2 / (float) appBarLayout.getTotalScrollRange()));
        incidentContainer.setAlpha(1 - Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange()));
    }

    /**
     * Replaces the shown event with the one picked. The flag ignores a second pick while this one
     * runs, and pending handler posts for the old event are cancelled before resetAndLoad.
     */
    private void switchEvent(String eventId) {
        if (isSwitching) {
            return;
        }
        isSwitching = true;
        if (null != popupDialog) {
            popupDialog.dismiss();
            popupDialog.unsubscribe();
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        // Fully qualified because a different SportsDataManager class is imported; this one's
        // caches are cleared before the new event loads.
        gr.valdelor.sportsbook.factories.SportsDataManager.getInstance().clearCaches();
        liveEvent = null;
        resetAndLoad(eventId);
        isSwitching = false;
    }

    /**
     * Needs an attached MainActivity. The fragment is passed twice, once for each of two listener
     * roles in the adapter, and playGoalSound is handed over as the sound callback.
     */
    private void setupBetsAdapter() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        betsAdapter = new LiveEventAdapter(
                (MainActivity) getActivity(),
                handler,
                imageLoader,
                selfExclusionViewModel,
                this,
                this,
                this::playGoalSound
        );

        betsAdapter.setListener(new LiveEventAdapter.ItemListener() {

            @Override
            public void onBetClicked(BetDto bet) {
                if (getActivity() != null
                        && getActivity() instanceof MainActivity
                        && isAdded()) {

                    ((MainActivity) getActivity()).showCashoutDialog(bet);
                }
            }

            // Stores the combo mode in BetslipManager, then reapplies the market filters without
            // scrolling.
            @Override
            public void onMatchComboToggled(int position, boolean added) {
                BetslipManager.getInstance().setMatchComboMode(added);
                updateBetsHolder(false);
            }

            @Override
            public void onMatchComboInfoClicked(String url, String description) {
                // A non-empty description is appended directly to the url and shown in the in-app
                // dialog; otherwise the bare url opens in the activity's web view.
                if (AppUtils.isNonEmptyString(description)) {
                    showWebDialog(String.format("%s%s", url, description));
                } else if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity())
                            .openWebView(
                                    (BaseActivity) getActivity(),
                                    url,
                                    "",
                                    true
                            );
                }
            }

            @Override
            public void onShareClicked(View view, String url) {
                showTooltip(view, url);
            }
        });

        recyclerView.setAdapter(betsAdapter);
    }

    /**
     * Precondition: called between becomeVisible and becomeHidden, while goalSound exists. It
     * plays only when sound is enabled in the notification settings.
     */
    private void playGoalSound() {
        if (NotificationSettings.getInstance().isSoundEnabled()) {
            goalSound.start();
        }
    }

    /**
     * Runs the activity's injector on this fragment before any view exists; imageLoader,
     * selfExclusionViewModel, navigator, chatRepository, chatClient and accountHelper are read
     * later but never assigned in this class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof SubcomponentProvider) {
            ((SubcomponentProvider) getActivity()).getSubcomponent().inject(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Listeners are attached on every start; the actions menu listener is removed in onStop and
     * the scoreboard listener in becomeHidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        scoreboardView.addListener(this);
        eventActionsController.addListener(this);
    }

    /**
     * Creates the single player that playHlsStream reuses; setPlayWhenReady(true) makes each
     * prepared stream start by itself.
     */
    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(
                getContext()).build();

        player.addListener(new com.google.android.exoplayer2.Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // seekToDefaultPosition(0) is called once for each change of playWhenReady to true. The stored flag
                // stops repeated reports of the same value from calling it again, and both
                // callbacks share the rule.
                boolean changed = LiveEventFragment.this.playWhenReady != playWhenReady;
                LiveEventFragment.this.playWhenReady = playWhenReady;
                if (playWhenReady && changed) {
                    player.seekToDefaultPosition(0);
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                boolean changed = LiveEventFragment.this.playWhenReady != playWhenReady;
                LiveEventFragment.this.playWhenReady = playWhenReady;
                if (playWhenReady && changed) {
                    player.seekToDefaultPosition(0);
                }
            }

            // Retries up to six errors in a row: at counts 0 to 5 the player is stopped and the
            // stream restarted. At count 6 the player is only stopped, a reset is scheduled in 5
            // seconds and the count becomes 7. After that every error returns at once until the
            // reset sets the count back to 0.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (playerErrorCount > 6)
                    return;

                String errorMessage = (null != error)
                        ? error.getMessage() +
                        (null != error.getMessage()
                                ? error.getMessage()
                                : "")
                        : null;

                AppUtils.logEvent("Error", String.format("Video error No:%s, Error: %s", playerErrorCount, errorMessage));

                AppUtils.logException(new Throwable("JWPlayer Error"));

                if (playerErrorCount > 5) {
                    AppUtils.logEvent("Error", "Release And Prepare Video");

                    if (null != player) {
                        player.stop();
                    }

                    if (null != handler) {
                        handler.postDelayed(LiveEventFragment.this::resetPlayerErrorCount, 5000);
                    }
                    playerErrorCount++;
                    return;
                }

                if (null != player) {
                    player.stop();
                }

                // A message containing 403 reloads the stream source before restarting, with a
                // forced reload for providers 6 and 9; any other error restarts with the URL
                // already held.
                if (null != error && error.getMessage() != null && error.getMessage().contains("403")) {
                    boolean forceRefreshStream = streamViewModel != null &&
                            (streamViewModel.getStreamProvider() == 6 ||
                                    streamViewModel.getStreamProvider() == 9);

                    createChatChannel(forceRefreshStream, new Runnable() {
                        @Override
                        public void run() {
                            // The restart is skipped when playback is blocked on the device or no
                            // URL came back.
                            if (DeviceHelper.getInstance().isPlaybackBlocked() || !AppUtils.isNonEmptyString(streamViewModel.getStreamUrl()))
                                return;

                            startLiveStream();
                        }
                    }, new Runnable() {
                        // On failure the stream button and video area are reset, so no stream is
                        // shown as open.
                        @Override
                        public void run() {
                            AppUtils.logException(new Throwable("Get Stream Url Error"));
                            AppUtils.showToastForApp(AppUtils.getString(R.string.generic___error_connectivity));
                            liveStreamButton.setSelected(false);
                            videoHolder.setVisibility(View.GONE);
                        }
                    });
                } else {
                    if (DeviceHelper.getInstance().isPlaybackBlocked() || !AppUtils.isNonEmptyString(streamViewModel.getStreamUrl()))
                        return;

                    startLiveStream();
                }

                playerErrorCount++;
            }
        });
        player.setPlayWhenReady(true);
    }

    private void resetPlayerErrorCount() {
        playerErrorCount = 0;
    }

    /**
     * Called when the screen is shown, including from loadEvent. Rebuilds the adapter dropped by
     * becomeHidden or resetAndLoad, starts the tracker and the subscription for eventId, and
     * recreates the goal sound after releasing any previous one.
     */
    @Override
    public void becomeVisible() {
        super.becomeVisible();

        if (betsAdapter == null) {
            setupBetsAdapter();
        }

        if (getActivity() != null) {
            AppUtils.initAnalyticsTracker("Fragment name", "LiveEvent");
        }

        startStatsFactory();
        subscribeLiveEvent();

        if (null != goalSound) {
            goalSound.release();
        }
        goalSound = MediaPlayer.create(AppUtils.getContext(), R.raw.goalshort);
    }

    /**
     * The handler, adapter and tracker are cleared on every call; the rest runs only while visible
     * is true, so a repeated call does not release things twice. It undoes becomeVisible and
     * updateBets: subscription, stream, sound, event and timers, bet socket and the
     * IsBetsViewActive flag.
     */
    @Override
    public void becomeHidden() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        if (null != betsAdapter) {
            betsAdapter.reset();
            betsAdapter = null;
        }

        releaseStatsFactory();

        if (!visible) {
            return;
        }
        super.becomeHidden();
        unsubscribeLiveEvent(true);
        stopLiveStream();

        if (null != goalSound) {
            goalSound.release();
        }

        goalSound = null;

        liveEvent = null;
        if (liveEventViewModel != null) {
            liveEventViewModel.stopTimers();
            liveEventViewModel = null;
        }

        BetUpdatesSocket.getInstance().disconnectAndReset();

        PreferenceUtils.remove(AppUtils.getContext(), "IsBetsViewActive");

        BetslipManager.getInstance().clearSelectionKey();

        if (null != scoreboardView) {
            scoreboardView.removeListener(this);
        }

        // Acceptance stays disabled until the next event update re-enables it in onEventUpdated.
        setTermsButtonEnabled(false);
    }

    /**
     * Detaches the tracker listener, resets the scoreboard and removes the data-store listener so
     * no later callback reaches the destroyed views, then closes the chat sheet.
     */
    @Override
    public void onDestroyView() {
        if (null != eventFactory) {
            eventFactory.clearListener();
        }

        if (null != scoreboardView) {
            scoreboardView.reset();
        }

        if (null != refreshListener) {
            SignalRDataStore.getInstance().removeRefreshListener(refreshListener);
        }

        dismissChatSheet();
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        eventActionsController.removeListener(this);
    }

    /**
     * Works only while the button is visible. Opening the leaderboard closes the stream and resets
     * the stats spinner; clearing the adapter's touched flag first makes the spinner callback skip
     * its own stream and leaderboard handling.
     */
    private void toggleLeaderboard(View view) {
        if (leaderboardButton.getVisibility() != View.VISIBLE) return;

        if (leaderboardButton.isSelected()) {
            leaderboardButton.setSelected(false);
            leaderboardHolder.setVisibility(View.GONE);
        } else {
            leaderboardButton.setSelected(true);
            leaderboardHolder.setVisibility(View.VISIBLE);
            stopLiveStream();
            if (overviewSpinner.isSelected()) {
                overviewAdapter.setTouched(false);
                overviewSpinner.setSelection(0);
            }

            View leaderboardHeader = leaderboardHolder.findViewById(R.id.ll_leaderboard_header);
            TextView leaderboardLaps = leaderboardHeader.findViewById(R.id.tv_leaderboard_laps);

            // liveEvent must be set here, because the laps text comes from its evr data.
            leaderboardLaps.setText(SportIcons.getInstance().getLapsText(liveEvent.getEvr()));
        }
    }

    /**
     * Applies the sport's market filters to the adapter. Does nothing before the markets, adapter
     * or event exist, when the sport has no entry, and for outright or unsupported events.
     */
    void updateBetsHolder(boolean doScroll) {
        Map filters = SportsDataManager.getInstance().getSportsMarkets();

        if (null == filters || null == betsAdapter || null == liveEvent) return;

        ArrayList sports = (ArrayList) filters.get(sportId);

        if (null == sports || liveEvent.isOutrightEvent() || !SportIcons.getInstance().isMatchSupported(liveEvent))
            return;

        betsAdapter.setFilters(sports, doScroll);
    }

    /**
     * Does nothing without incidents. The soccer flag is set only for non-outright events with
     * sport id FOOT, and 0 is passed as the dialog's view id.
     */
    private void showIncidents(View view) {
        if (null == liveEvent || !AppUtils.isNotEmpty(liveEvent.getIncidents())) return;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        linearLayoutManager.setStackFromEnd(true);
        IncidentsAdapter incidentsAdapter = new IncidentsAdapter(liveEvent.getIncidents(),
                !liveEvent.isOutrightEvent() && liveEvent.getSportId().equals("FOOT"));
        showPopup(incidentsAdapter, linearLayoutManager, 0);
    }

    /**
     * Maps chat login states: Empty shows an 80 dp loading dialog that outside touches don't
     * close; Error only dismisses it; Success and Loading dismiss it and go through
     * handleChatAccess with closeChat true and false.
     */
    private void handleLoadingState(Outcome outcome) {
        if (null == loadingDialog) return;
        if (outcome instanceof Outcome.Empty) {
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            loadingDialog.getWindow().setLayout(AppUtils.toPx(80), AppUtils.toPx(80));
        } else if (outcome instanceof Outcome.Error) {
            loadingDialog.dismiss();
        } else if (outcome instanceof Outcome.Success) {
            loadingDialog.dismiss();
            handleChatAccess(true);
        } else if (outcome instanceof Outcome.Loading) {
            loadingDialog.dismiss();
            handleChatAccess(false);
        }
    }

    /**
     * Layout failures in the markets list are logged and answered by renewing the SignalR
     * subscription instead of crashing the screen.
     */
    private class SafeLayoutManager extends LinearLayoutManager {
        public SafeLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                AppUtils.logException(e);

                unsubscribeLiveEvent(false);
                subscribeLiveEvent();
            }
        }
    }

    /**
     * Nothing happens during item animations, during a refresh, or without an adapter.
     */
    private void applyLiveEvent(boolean shouldForce, boolean doScroll) {
        if (isAnimatingItems || isRefreshing || betsAdapter == null) {
            return;
        }

        // With a result listener set, a missing event, an empty or different id, or a forced
        // update means the event is over, e.g. eventId B while the update carries A. The
        // subscription and chat sheet are closed and the finished message is returned.
        if (resultListener != null && (liveEvent == null || !AppUtils.isNonEmptyString(liveEvent.getEventId()) || !AppUtils.isNonEmptyString(eventId) || !liveEvent.getEventId().equals(eventId) || shouldForce)) {
            unsubscribeLiveEvent(false);
            dismissChatSheet();

            resultListener.onResult(AppUtils.getString(R.string.event_fragment_event_finished), false);
            return;
        }

        // From here on, the view must exist and be showing.
        if (getView() == null || !isShowingVisible()) {
            return;
        }
        setLoading(false);
        if (liveEvent != null) {
            if (!AppUtils.isNonEmptyString(sportId)) {
                sportId = liveEvent.getSportId();
            }
            betsAdapter.setEvent(liveEvent, doScroll);
            betsAdapter.setMatchComboIds(liveEvent.getMatchComboMarkets());

            dismissChatSheet();
        }

        // Scrolls to the position that selectMarketType returns for marketSort, before the filters
        // are reapplied.
        if (doScroll) {
            recyclerView.scrollToPosition(betsAdapter.selectMarketType(marketSort));
        }

        updateBetsHolder(doScroll);
    }

    /**
     * Cached stats are only rebound. Otherwise they are fetched; a reply that arrives after the
     * adapter is gone or the screen is hidden is dropped and stats stays null, so the next call
     * fetches again.
     */
    void loadStats() {
        if (stats != null) {
            if (betsAdapter != null && isShowingVisible()) {
                refreshStats();
            }
            return;
        }

        new SportsbookApi<StatsDto>().getPlayerStats(eventId, new SuccessCallback<BaseResponse<StatsDto>>() {
            @Override
            public void accept(BaseResponse<StatsDto> object) {
                if (betsAdapter != null && isShowingVisible()) {
                    stats = object.getData();
                    refreshStats();
                }
            }
        }, null);
    }

    /**
     * Drops the subscription and tracker and brings both back 300 ms later; the spinner stops when
     * the next update reaches setLoading(false).
     */
    private void onRefreshRequested() {
        unsubscribeLiveEvent(false);
        releaseStatsFactory();
        new Handler().postDelayed(this::reconnectLive, 300);
    }

    private void reconnectLive() {
        subscribeLiveEvent();
        startStatsFactory();
    }

    /**
     * liveEvent must be set, because its sport id goes into the dialog. The dialog is returned
     * even when a finishing activity skips show().
     */
    private LiveEventPickerDialog showPopup(RecyclerView.Adapter adapter, LinearLayoutManager linearLayoutManager, int dialogViewId) {
        final LiveEventPickerDialog dialog = new LiveEventPickerDialog(
                getActivity(),
                R.style.CustomPopupDialog,
                dialogViewId,
                liveEvent.getSportId(),
                adapter,
                linearLayoutManager
        );

        if (!getActivity().isFinishing())
            dialog.show();
        return dialog;
    }

    /**
     * Opens the event picker only when the sport has at least two live events and no picker is
     * already showing. Picking a row calls switchEvent, and a layout exception in the picker
     * renews its subscription.
     */
    @Override
    public void onMiniSummaryClicked() {
        if (liveEvent == null || !AppUtils.isNonEmptyString(liveEvent.getSportId()))
            return;

        ArrayList<LiveEventDto> events = LiveEventSportMap.getLiveEventsForSport(liveEvent.getSportId());

        if (!AppUtils.isNotEmpty(events) || events.size() < 2 || (popupDialog != null && (popupDialog.isShowing())))
            return;

        SwapEventsAdapter eventsAdapter = new SwapEventsAdapter(imageLoader, this::switchEvent, liveEvent.getEventId());
        eventsAdapter.setEvents(events);
        LinearLayoutManager manager = new LinearLayoutManagerWrapper(getContext(), new SuccessCallback<Exception>() {
                    @Override
                    public void accept(Exception object) {
                        if (popupDialog != null) {
                            popupDialog.unsubscribe();
                            AppUtils.logEvent("SignalR", "subscribe from exception in linearlayoutmanager");
                            popupDialog.subscribe();
                        }
                    }
                }
        );
        popupDialog = showPopup(eventsAdapter, manager, events.size());
    }

    /**
     * Stats
     */
    private void bindViews(ViewGroup rootView) {
        incidentContainer = rootView.findViewById(R.id.ll_incident_container);
        overviewSpinner = rootView.findViewById(R.id.btn_overview_provider);
        liveStreamButton = rootView.findViewById(R.id.btn_live_stream);
        leaderboardButton = rootView.findViewById(R.id.btn_leaderboard);
        videoHolder = rootView.findViewById(R.id.fl_video_holder);
        youtubeHolder = rootView.findViewById(R.id.fl_youtube_holder);
        statsHolder = rootView.findViewById(R.id.fl_stats_holder);
        leaderboardHolder = rootView.findViewById(R.id.ll_leaderboard_holder);
        // Same view id as cashoutTabs in bindScoreboardViews, so both fields refer to one tab
        // layout; tabHolder is also looked up again with its earlier id.
        marketsTabLayout = rootView.findViewById(R.id.tl_cashout_tabs);
        tabHolder = rootView.findViewById(R.id.ll_tab_holder);
        statsWebView = rootView.findViewById(R.id.wv_stats);
        scrollHolder = rootView.findViewById(R.id.ll_scroll_holder);
        scrollTutorialText = rootView.findViewById(R.id.tv_tutorial_scroll);
        scrollOnStatsButton = rootView.findViewById(R.id.ib_scroll_on_stats);
        buttonHolder = rootView.findViewById(R.id.fl_button_holder);
        lastIncidentHolder = rootView.findViewById(R.id.ll_last_incident_holder);

        statsWebView.setBackgroundColor(Color.BLACK);
    }

    /**
     * Toggles the stats web view's inner scrolling together with the button state, and fades out
     * the scroll tutorial.
     */
    private void toggleStatsScroll(View view) {
        boolean toggled = !scrollOnStatsButton.isSelected();

        scrollOnStatsButton.setSelected(toggled);
        statsWebView.setInnerScrollState(toggled);

        hideScrollTutorial();
    }

    /**
     * Fades the overlay to 0.8 alpha over 350 ms after a 350 ms delay. Each run counts one
     * showing; once the helper reports too many dismissals, the overlay appears transparent
     * without the hint text.
     */
    private void animateScrollTutorial() {
        ObjectAnimator appearAnimation = ObjectAnimator.ofFloat(scrollHolder, View.ALPHA, 0f, 0.8f).setDuration(350);

        appearAnimation.setStartDelay(350);
        appearAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                TutorialHelper.TutorialPreferences.incrementTutorialCount(getContext(), "stats_scroll_tutorial");
                if (TutorialHelper.TutorialPreferences.isDismissedTooOften(getContext(), "stats_scroll_tutorial")) {
                    scrollHolder.setBackgroundColor(AppUtils.getColor(R.color.transparent));
                    scrollTutorialText.setVisibility(View.INVISIBLE);
                } else {
                    scrollHolder.setBackgroundColor(AppUtils.getColor(R.color.g900));
                    scrollTutorialText.setAlpha(1);
                    scrollTutorialText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollHolder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        appearAnimation.start();
    }

    /**
     * Runs once per event, on the first tracker update. Shows the notes line; for standard events
     * it wires the incidents tap, the stats web settings and the stream and leaderboard buttons,
     * and other events hide the button row. It ends by creating eventActionsViewModel, which
     * onEventUpdated uses right after this call.
     */
    private void bindEventHeader() {
        if (liveEvent.getEventNotes() != null && !liveEvent.getEventNotes().equals("")) {
            extraInfoText.setVisibility(View.VISIBLE);
            extraInfoText.setText(liveEvent.getEventNotes());
        } else {
            extraInfoText.setVisibility(View.GONE);
        }

        if (!SportIcons.getInstance().isStandardEvent(liveEvent)) {
            buttonHolder.setVisibility(View.GONE);
        } else {
            buttonHolder.setVisibility(View.VISIBLE);

            lastIncidentHolder.setOnClickListener(this::showIncidents);

            WebSettings webSettings = statsWebView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            statsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // The stream button appears only if the stream was live when the header was bound;
            // each click checks login, the view model and liveness again.
            if (liveEventViewModel != null && liveEventViewModel.isStreamLive()) {
                liveStreamButton.setVisibility(View.VISIBLE);
                liveStreamButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!SessionManager.getInstance().isLoggedIn()) {
                            ((BaseActivity) getActivity()).resumeLoginRedirect();
                            return;
                        }

                        if (liveEventViewModel == null) return;
                        if (!liveEventViewModel.isStreamLive()) return;

                        if (liveStreamButton.isSelected()) {
                            stopLiveStream();
                        } else {
                            // Starting the stream closes stats and the leaderboard, then fetches
                            // the stream source before playing.
                            if (overviewSpinner.isSelected()) {
                                overviewAdapter.setTouched(false);
                                overviewSpinner.setSelection(0);
                            }

                            if (leaderboardButton.isSelected()) {
                                leaderboardHolder.setVisibility(View.GONE);
                                leaderboardButton.setSelected(false);
                            }

                            liveStreamButton.setSelected(true);
                            videoHolder.setVisibility(View.VISIBLE);

                            loadChatThen(() -> startStream(), () -> handleStreamError());

                        }
                    }

                    private void startStream() {
                        if (DeviceHelper.getInstance().isPlaybackBlocked() || !AppUtils.isNonEmptyString(streamViewModel.getStreamUrl()))
                            return;

                        startLiveStream();
                    }

                    private void handleStreamError() {
                        AppUtils.logException(new Exception("Get Stream Url Error"));
                        AppUtils.showToastForApp(AppUtils.getString(R.string.generic___error_connectivity));
                        liveStreamButton.setSelected(false);
                        videoHolder.setVisibility(View.GONE);
                    }
                });
            } else {
                liveStreamButton.setVisibility(View.GONE);
            }

            leaderboardButton.setOnClickListener(this::toggleLeaderboard);
        }

        eventActionsController.clearNotifications();

        // liveEventViewModel must already exist; onEventUpdated creates it just before calling
        // this method.
        eventActionsViewModel = new EventActionsViewModel(
                eventActionsController,
                PushNotificationHelper.getInstance(),
                liveEventViewModel.getEvent().getSportId(),
                SessionManager.getInstance().isLoggedIn(),
                true,
                liveEventViewModel.isClockEnabled(),
                liveEventViewModel.isLiveMode(),
                liveEventViewModel.getEvent().getEventId(),
                liveEventViewModel.getEvent().isOutrightEvent(),
                StatsUrlBuilder.Companion.buildStatsUrl(liveEventViewModel.getEvent())
        );

        eventActionsViewModel.showStats();
    }

    /**
     * Without primary stats the spinner and stats area are hidden. The first call with stats
     * builds the adapter, its listener and the initial selection; later calls only pass the new
     * stats to that adapter.
     */
    private void bindStats(int position) {
        if (!StatsFilterHelper.hasPrimaryStats(stats)) {
            if (overviewSpinner != null) {
                overviewSpinner.setVisibility(View.GONE);
            }
            if (statsHolder != null) {
                statsHolder.setVisibility(View.GONE);
            }
            return;
        }

        if (overviewSpinner == null) return;
        overviewSpinner.setVisibility(View.VISIBLE);

        if (statsWebView != null) {
            statsWebView.setVisibility(View.VISIBLE);
        }

        scrollOnStatsButton.setOnClickListener(this::toggleStatsScroll);

        if (overviewSpinner.getAdapter() == null) {
            overviewAdapter = new StatsProviderAdapter(getContext(), stats);
            overviewSpinner.setAdapter(overviewAdapter);

            overviewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Every selection resets the scroll overlay and state and loads the chosen
                    // provider; only a selection the user touched also closes the stream and the
                    // leaderboard.
                    scrollHolder.setVisibility(View.GONE);
                    statsHolder.invalidate();
                    statsWebView.invalidate();
                    scrollOnStatsButton.setSelected(false);
                    statsWebView.setInnerScrollState(false);

                    StatDto selectedProvider = overviewAdapter.getItem(i);

                    loadStatProvider(selectedProvider);

                    if (!overviewAdapter.isTouched()) return;

                    stopLiveStream();

                    if (leaderboardButton.isSelected()) {
                        leaderboardHolder.setVisibility(View.GONE);
                        leaderboardButton.setSelected(false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Spinner positions are the adapter's rows: the no-field entry at position 0, which
            // resetStats falls back to, then the primary stats. When no row matches position, the
            // spinner is left unselected.
            for (int i = 1; i < overviewAdapter.getCount(); i++) {
                if (position != overviewAdapter.getItem(i).getProvider())
                    continue;
                overviewSpinner.setSelection(i);
                return;
            }
            overviewSpinner.setSelected(false);
        } else {
            overviewAdapter.setStats(stats);
        }
    }

    /**
     * Shows the stats area with its loader, which onPageFinished hides. A null provider, a missing
     * URL or field, or an unknown provider number ends in resetStats.
     */
    private void loadStatProvider(StatDto provider) {
        if (statsWebView == null) return;

        final View loaderView = statsHolder.findViewById(R.id.web_view_loader);
        loaderView.setVisibility(View.VISIBLE);

        if (statsHolder.getVisibility() == View.GONE) {
            statsHolder.setVisibility(View.VISIBLE);
        }

        if (statsWebView.getVisibility() == View.GONE) {
            statsWebView.setVisibility(View.VISIBLE);
        }

        if (AppUtils.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (provider == null) {
            resetStats();
            return;
        }

        statsWebView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    loaderView.setVisibility(View.GONE);
                    statsWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // resetStats loads about:blank, so the tutorial is animated only for real
                    // provider pages.
                    if (!url.contains("blank")) {
                        animateScrollTutorial();
                    }

                } catch (Exception ex) {
                    AppUtils.logDebug(ex.getMessage());
                }
            }
        });

        // Marks stats as open; toggleLeaderboard, the stream button and sendEventUpdate read this
        // state.
        overviewSpinner.setSelected(true);


        switch (provider.getProvider()) {
            case 1:
            case 3:
            case 5:

                String widgetUrl = provider.getUrl();

                if (!AppUtils.isNonEmptyString(widgetUrl)) {
                    resetStats();
                    return;
                }

                // The template's {WIDTH} placeholder takes the display width as returned by
                // AppUtils.toDp.
                if (widgetUrl.contains("{WIDTH}")) {
                    widgetUrl = widgetUrl.replace(
                            "{WIDTH}",
                            Integer.toString(AppUtils.toDp(AppUtils.getDisplaySize().x))
                    );
                }

                statsWebView.loadUrl(widgetUrl);
                break;
            case 6:
                String performUrl;

                // Builds base URL plus v3/api/live/getperformstatplayer, with the match id, the
                // same width value and mini=true as query parameters.
                Uri.Builder builder = new Uri.Builder();
                builder
                        .encodedPath(SiteConfigManager.getInstance().getBaseUrl())
                        .appendEncodedPath("v3/api/live/getperformstatplayer")
                        .appendQueryParameter("id", provider.getMatchId())
                        .appendQueryParameter("width", Integer.toString(AppUtils.toDp(AppUtils.getDisplaySize().x)))
                        .appendQueryParameter("mini", "true");

                performUrl = builder.build().toString();

                if (!AppUtils.isNonEmptyString(performUrl)) {
                    resetStats();
                    return;
                }
                statsWebView.loadUrl(performUrl);
                break;

            // All four fields are required. They fill the placeholders of the bundled lmt3.html
            // template, together with the device language, and the widget URL serves as base so
            // relative references in the page resolve against it.
            case 4:
                if (!AppUtils.isNonEmptyString(provider.getMatchId())
                        || !AppUtils.isNonEmptyString(provider.getCssUrl())
                        || !AppUtils.isNonEmptyString(provider.getWidgerUrl())
                        || !AppUtils.isNonEmptyString(provider.getBgIconUrl())) {
                    resetStats();
                    return;
                }

                String html = AppUtils.readAssetFromApp("lmt3.html");
                if (AppUtils.isNonEmptyString(html)) {
                    html = html.replace("__cssurl__", provider.getCssUrl())
                            .replace("__language__", Locale.getDefault().getLanguage())
                            .replace("__matchid__", provider.getMatchId())
                            .replace("__widgeturl__", provider.getWidgerUrl());

                    statsWebView.loadDataWithBaseURL(provider.getWidgerUrl(), html, "text/html", "utf-8", provider.getWidgerUrl());
                } else {
                    resetStats();
                }
                break;

            default:
                resetStats();
                break;
        }
    }

    /**
     * Returns the spinner to position 0, marks stats as closed, blanks the web view and hides the
     * stats area.
     */
    private void resetStats() {
        overviewSpinner.setSelection(0);
        overviewSpinner.setSelected(false);

        if (statsWebView != null) {
            statsWebView.loadUrl("about:blank");
            statsWebView.setVisibility(View.GONE);
            if (statsHolder != null) {
                statsHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Youtube
     */
    private boolean onYoutubeTouch(String link, View v, MotionEvent event) {
        // On each ACTION_DOWN the controls toggle: showing them fades them in with
        // FullscreenClickTask wiring the button and hides them again after 1.5 seconds; hiding
        // them unbinds the button. Returning false leaves the touch to the views below.
        FrameLayout youtubeControlsFrame = youtubeHolder.findViewById(R.id.fl_youtube_controls);
        ImageButton fullscreen = youtubeControlsFrame.findViewById(R.id.btn_youtube_fullscreen);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (youtubeControlsFrame.getVisibility() == View.GONE) {
                youtubeControlsFrame.setVisibility(View.VISIBLE);
                ViewAnimator.fadeView(youtubeControlsFrame, true, null, new FullscreenClickTask(this, link));
                youtubeHolder.postDelayed(this::scheduleHideYoutubeControls, 1500);
            } else {
                youtubeControlsFrame.setVisibility(View.GONE);
                fullscreen.setOnClickListener(null);
            }
        }


        return false;
    }

    /**
     * Fades the controls out, then hides them and unbinds the fullscreen button.
     */
    private void scheduleHideYoutubeControls() {
        FrameLayout youtubeControlsFrame = youtubeHolder.findViewById(R.id.fl_youtube_controls);
        ViewAnimator.fadeView(youtubeControlsFrame, false, null, this::hideYoutubeFullscreen);
    }

    private void hideYoutubeFullscreen() {
        FrameLayout youtubeControlsFrame = youtubeHolder.findViewById(R.id.fl_youtube_controls);
        ImageButton fullscreen = youtubeControlsFrame.findViewById(R.id.btn_youtube_fullscreen);

        youtubeControlsFrame.setVisibility(View.GONE);

        if (fullscreen != null) {
            fullscreen.setOnClickListener(null);
        }
    }

    /**
     * For a YouTube link the value is a video id placed into the embed URL with autoplay;
     * otherwise it is a full URL put into the iframe unchanged. In the format strings %% yields a
     * literal percent sign, so the iframe fills 100% of the page. Only YouTube embeds get the
     * touch handler for the fullscreen controls.
     */
    private void loadYoutube(boolean isYoutubeLink, String link) {
        WebView youtubeView = youtubeHolder.findViewById(R.id.wv_youtube_link);
        youtubeView.onResume();
        youtubeView.setVisibility(View.VISIBLE);
        youtubeView.setLayoutParams(new FrameLayout.LayoutParams(youtubeHolder.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        String html = (isYoutubeLink)
                ? String.format(Locale.getDefault(), "<html><body><iframe height=100%% width=100%% src=\"https://www.youtube.com/embed/%s?rel=0&autoplay=1&showinfo=0&enablejsapi=1\" frameborder=\"0\" ></iframe></body></html>", link)
                : String.format(Locale.getDefault(), "<html><body><iframe height=100%% width=100%% src=\"%s\" frameborder=\"0\" ></iframe></body></html>", link);

        if (isYoutubeLink) {
            FrameLayout youtubePlayerHolder = youtubeHolder.findViewById(R.id.fl_youtube_controls_holder);
            youtubePlayerHolder.setOnTouchListener((v, event) -> onYoutubeTouch(link, v, event));
        }

        if (!AppUtils.isNonEmptyString(html)) {
            return;
        }

        // The cookie and video setup objects are bound to this web view before the page loads, and
        // the page uses the site base URL as its origin.
        WebViewBinder binder = VideoWebSetup.INSTANCE;
        WebViewCallbacks webView = CookieWebSetup.INSTANCE;

        webView.onUrlChanged(html);
        webView.setWebView(youtubeView);

        binder.bindWebView(youtubeView);

        youtubeView.setBackgroundColor(AppUtils.getColor(R.color.black_very_transparent));
        youtubeView.loadDataWithBaseURL(SiteConfigManager.getInstance().getBaseUrl(), html, "text/html", "utf-8", "about:blank");
    }

    /**
     * Video
     */

    private void startLiveStream() {
        // Runs only while visible with the stream button selected, so a reply that arrives after
        // the user closed the stream does nothing. Both markers are ten characters long, so
        // substring(10) strips one when it starts the URL; any other URL is played as HLS.
        if (getActivity() == null) return;
        if (getActivity().getWindow() == null) return;
        if (!visible) return;
        if (liveStreamButton == null || !liveStreamButton.isSelected()) return;

        // The screen stays on while a stream plays; releasePlayer clears the flag.
        getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (streamViewModel.getStreamUrl().contains("YOUTUBE:::")) {
            youtubeHolder.setVisibility(View.VISIBLE);
            loadYoutube(true, streamViewModel.getStreamUrl().substring(10));
        } else if (streamViewModel.getStreamUrl().contains("WEBVIEW:::")) {
            youtubeHolder.setVisibility(View.VISIBLE);
            loadYoutube(false, streamViewModel.getStreamUrl().substring(10));
        } else {
            youtubeHolder.setVisibility(View.GONE);

            if (null == player) {
                initPlayer();
            }

            // The player and the video view are created once and reused until releasePlayer drops
            // them; the view is added at index 0, beneath the holder's other children.
            if (videoView == null) {
                videoView = getComponent().getViewFactory().createVideoView(videoHolder);
                videoView.updateLayoutSize();

                videoHolder.addView(videoView.getRootView(), 0);

                videoView.setPlayer(player);

                videoView.bindFullScreenControls(true);
                videoView.addListener(this);
            }

            playHlsStream(streamViewModel.getStreamUrl());
        }
    }

    /**
     * Stops and frees the player, removes the first PlayerView from the holder and detaches the
     * video view, so the next startLiveStream builds both again. A visible web embed is paused and
     * hidden, and the keep-screen-on flag is cleared.
     */
    void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;

            for (int i = 0; i < videoHolder.getChildCount(); ++i) {
                if (videoHolder.getChildAt(i) instanceof PlayerView) {
                    videoHolder.removeViewAt(i);
                    break;
                }
            }

            videoView.removeListener(this);
            videoView.detachFromActivity();
            videoView = null;
        }

        if (youtubeHolder.getVisibility() == View.VISIBLE) {
            WebView youtubeView = youtubeHolder.findViewById(R.id.wv_youtube_link);
            youtubeView.onPause();
            youtubeView.setVisibility(View.GONE);

            youtubeHolder.setVisibility(View.GONE);
        }

        if (getActivity() == null) return;
        if (getActivity().getWindow() == null) return;

        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Leaves fullscreen first so the orientation is restored, then releases playback only if the
     * stream button was selected.
     */
    private void stopLiveStream() {
        onFullScreenExited();

        if (liveStreamButton == null) return;

        if (liveStreamButton.isSelected()) {
            liveStreamButton.setSelected(false);
            videoHolder.setVisibility(View.GONE);
            releasePlayer();
        }
    }

    /**
     * Wraps the URL in an HLS source with a user agent built from the app name; prepare replaces
     * any previous source, and playback starts because initPlayer set playWhenReady.
     */
    private void playHlsStream(String url) {
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory manifestDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(
                getContext(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getContext(), AppUtils.getAppName())
        );

        HlsMediaSource mediaSource = new HlsMediaSource.Factory(manifestDataSourceFactory)
                .createMediaSource(Uri.parse(url));
        player.prepare(mediaSource);
    }

    /**
     * With no open bets for the event or no login, tab 0 is selected and the tab row hidden;
     * otherwise the open-bets tab shows the bet count as its badge and IsBetsViewActive is stored,
     * which becomeHidden removes. The incident row updates only when the count changed: with 3
     * shown and 4 present, updateLastIncident runs after 300 ms.
     */
    private void updateBets() {
        ArrayList<BetDto> cashoutBets = CashoutBetsManager.getInstance().getBetsForEvent(liveEvent.getEventId());

        if (cashoutBets == null || cashoutBets.isEmpty() || !SessionManager.getInstance().isLoggedIn()) {
            try {
                cashoutTabs.getTabAt(0).select();
                tabHolder.setVisibility(View.GONE);
            } catch (Exception exc) {
                AppUtils.logException(exc);
            }
        } else {
            tabHolder.setVisibility(View.VISIBLE);

            cashoutTabs.newTab(1, R.layout.tab_badge_right_of_text)
                    .setTitle(AppUtils.getString(R.string.bets___button_open_title)
                            .toUpperCase(Locale.getDefault()))
                    .setBadgeCount(cashoutBets.size())
                    .apply();

            PreferenceUtils.put("IsBetsViewActive", Boolean.TRUE);
        }

        if (null == liveEvent.getIncidents() || liveEvent.getIncidents().size() == 0) {
            lastIncidentText.setText(AppUtils.getString(R.string.live_event___no_incidents));
        } else {
            if (incidentCount == liveEvent.getIncidents().size()) return;

            ViewAnimator.runDelayed(lastIncidentText, 300, this::updateLastIncident, null);
        }
    }

    /**
     * Called from updateBets once incidents exist. Records the new count first so updateBets does
     * not repeat the update, then shows the last incident's icon, time and description; an icon of
     * -1 means no drawable.
     */
    private void updateLastIncident() {
        incidentCount = liveEvent.getIncidents() != null ? liveEvent.getIncidents().size() : 0;

        IncidentDto lastIncident = liveEvent.getIncidents().get(liveEvent.getIncidents().size() - 1);
        int icon = lastIncident != null ? SportIcons.getInstance().getIncidentIcon(lastIncident.getTypeOfIncident()) : -1;
        incidentIcon.setImageDrawable(icon != -1 ? AppUtils.getDrawable(icon) : null);
        lastIncidentTime.setText(String.format(Locale.getDefault(), "%s", lastIncident != null && lastIncident.getTimeOfIncident() != null ? lastIncident.getTimeOfIncident() : ""));

        lastIncidentText.setText(lastIncident != null ? lastIncident.getDescription() : "");
    }

    /**
     * Starts the view two of its own heights below its place and slides it up over 400 ms, keeping
     * the final position.
     */
    private void animateSlideUp(View view) {
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0);
        slideUp.setDuration(400);
        slideUp.setFillAfter(true);

        view.startAnimation(slideUp);
    }

    /**
     * Fetches the stream source without forcing a reload.
     */
    private void loadChatThen(Runnable onSuccess, Runnable finalErrorHandler) {
        createChatChannel(false, onSuccess, finalErrorHandler);
    }

    /**
     * Loads the event's stream source. On success it is stored in streamViewModel and onSuccess is
     * posted to the main thread. On failure the error handler is posted, and for HTTP 422 with a
     * body the BaseResponse errors are parsed and their string entries shown in one alert without
     * separators: errors A and B give AB.
     */
    private void createChatChannel(boolean shouldForce, Runnable onSuccess, Runnable finalErrorHandler) {
        StreamUrlLoader streamUrlLoader = new StreamUrlLoader<>();
        SuccessCallback<LiveStreamSource> streamUrlCallback = new SuccessCallback<LiveStreamSource>() {
            @Override
            public void accept(LiveStreamSource object) {
                streamViewModel = object;
                if (onSuccess != null && mainHandler != null) {
                    mainHandler.post(onSuccess);
                }
            }
        };
        SuccessCallback<VolleyError> errorCallback = new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError object) {
                // The 422 details are read only when an error handler was given.
                if (finalErrorHandler != null && mainHandler != null) {
                    mainHandler.post(finalErrorHandler);
                    if (object != null) {
                        NetworkResponse r = object.networkResponse;
                        if (r != null) {
                            if (r.statusCode == 422) {
                                String body = new String(r.data);
                                if (!body.equals("")) {
                                    Gson gson = new Gson();
                                    TypeToken<BaseResponse> token = new TypeToken<BaseResponse>() {
                                    };
                                    BaseResponse errors = gson.fromJson(body, token.getType());
                                    if (errors != null && errors.getErrorsList() != null) {
                                        if (!errors.getErrorsList().isEmpty()) {
                                            StringBuilder errorMessages = new StringBuilder();
                                            for (int i = 0; i < errors.getErrorsList().size(); i++) {
                                                try {
                                                    // Entries that are not strings throw on the cast and
                                                    // are skipped.
                                                    errorMessages.append((String) errors.getErrorsList().get(i));
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            final String error = errorMessages.toString();
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showErrorDialog(error);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

            private void showErrorDialog(String error) {
                AppUtils.showAlertDialog(getContext(), null, error);
            }
        };
        // liveEvent must be set, because its id selects the stream.
        streamUrlLoader.loadMobileStreamUrl(
                liveEvent.getEventId(),
                null,
                shouldForce,
                streamUrlCallback,
                errorCallback);
    }

    /**
     * Prepares what the chat sheet needs to restore the screen later: the stream source is passed
     * only if a stream was playing and the stats flag only if stats were open, and both are closed
     * first. If building the data throws, the chat view model is left unchanged.
     */
    private void sendEventUpdate(boolean closeChat) {
        LiveStreamSource streamViewModelParam = null;
        if (liveStreamButton.isSelected()) {
            streamViewModelParam = streamViewModel;
            stopLiveStream();
        }

        boolean statsEnabled;
        if (overviewSpinner.isSelected()) {
            resetStats();
            statsEnabled = true;
        } else {
            statsEnabled = false;
        }

        ChatScoreBoardViewData data = null;
        try {
            data = new ChatScoreBoardViewData(
                    liveEventViewModel.getEventId(),
                    closeChat,
                    liveEventViewModel.isStreamLive(),
                    stats,
                    streamViewModelParam,
                    statsEnabled);
        } catch (Exception ex) {
            return;
        }

        if (null != eventViewModel) {
            eventViewModel.setChatScoreBoardData(data);
        }
    }

    private void handleChatAccess(boolean closeChat)
    {
        // Unlock chat access if the terms have already been accepted
        if (!accountHelper.shouldShowChatTerms()) {
            openChat(closeChat);
            return;
        }

        // Unlock chat access only if the terms were accepted.
        showTermsDialog(closeChat);
    }

    /**
     * Both buttons mark the terms as shown: accepting opens the chat, declining opens the terms
     * article. The negative button is made visible after show, and the positive one follows
     * setTermsButtonEnabled.
     */
    private void showTermsDialog(boolean closeChat) {
        termsDialog = AppUtils.createDialog(
                getActivity(),
                getString(R.string.amity_chat___terms_and_conditions_title),
                getString(R.string.amity_chat___terms_and_conditions_message),
                getString(R.string.amity_chat___terms_and_conditions_proceed_cta),
                getString(R.string.amity_chat___terms_and_conditions_cta),
                false,
                () -> onTermsAccepted(closeChat),
                this::onTermsDeclined,
                false
        );

        if (null != termsDialog) {
            termsDialog.show();
            termsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a non-empty chat user id. The screen state is sent before the sheet opens, so
     * onChatClosed can restore it.
     */
    private void openChat(boolean closeChat) {
        if (!AppUtils.isNonEmptyString(AmityCoreClient.INSTANCE.getUserId())) {
            return;
        }
        sendEventUpdate(closeChat);
        ChatBottomSheet bottomSheet = getComponent().getSportsBookFlow().showChatDialog(requireActivity().getSupportFragmentManager(), this::onChatClosed);
        bottomSheetRef = new WeakReference<>(bottomSheet);
    }

    private void onTermsAccepted(boolean closeChat)
    {
        accountHelper.setChatTermsShown();
        openChat(closeChat);
    }

    private void onTermsDeclined()
    {
        accountHelper.setChatTermsShown();
        openChatTerms();
    }

    private ChatBottomSheet getBottomSheet() {
        return bottomSheetRef == null ? null : bottomSheetRef.get();
    }

    // Restores the live stream or the stats that were open before the chat was shown
    private void onChatClosed(boolean restoreStream, boolean restoreStats) {
        // Restoring the stream replays the button click, with its login and liveness checks;
        // restoring stats selects position 1, the first provider row, when there is one.
        eventViewModel = null;
        if (restoreStream) {
            liveStreamButton.callOnClick();
            return;
        }

        if (restoreStats && overviewSpinner.getAdapter().getCount() > 1) {
            overviewSpinner.setSelection(1);
        }
    }

    /**
     * Returns when there is no event or the event has a chat channel id. dismissAllowingStateLoss
     * does not throw if the activity state has already been saved.
     */
    private void dismissChatSheet() {
        if (liveEvent == null || AppUtils.isNonEmptyString(liveEvent.getChatChannelId())) {
            return;
        }

        ChatBottomSheet bottomSheet = getBottomSheet();

        if (bottomSheet == null) {
            return;
        }

        bottomSheet.dismissAllowingStateLoss();
        bottomSheetRef = null;
    }

    /**
     * Acts only on a showing terms dialog; becomeHidden disables acceptance and each event update
     * enables it again.
     */
    private void setTermsButtonEnabled(boolean enabled) {
        if (null == termsDialog || !termsDialog.isShowing()) {
            return;
        }
        termsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
    }

    /**
     * Event cleaning
     */
    public void releaseStatsFactory() {
        // Does nothing when no tracker is running.
        if (eventFactory != null) {
            eventFactory.unsubscribe();
            eventFactory = null;
        }
    }

    /**
     * Event loader
     */
    void startStatsFactory() {
        // Builds a new tracker for the current eventId; resetAndLoad and onRefreshRequested
        // release the old one before this runs.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        eventFactory = new LiveEventTracker(eventId);
        eventFactory.setListener(new LiveEventTracker.LiveEventListener() {
            // Each update refreshes the markets data and stores the event. A non-null event then
            // updates the view model, scoreboard, subscription flag, bets and actions menu. The
            // first update, detected by liveEvent being null, builds the view model, scoreboard
            // and header instead; bindEventHeader must run before the eventActionsViewModel calls
            // below.
            @Override
            public void onEventUpdated(LiveEventDto event, boolean shouldForce, boolean doScroll) {
                SportsDataManager.getInstance().fetchSportsMarkets();

                boolean isFirstEvent = (liveEvent == null);

                liveEvent = event;
                if (liveEvent != null) {
                    // Measured 500 ms later, after updateScoreboard below has bound the
                    // scoreboard.
                    collapsingToolbar.postDelayed(this::updateLayoutHeights, 500);

                    if (isFirstEvent) {
                        liveEventViewModel = new LiveEventViewModel(liveEvent, handler, null);
                        setupScoreboard();
                        bindEventHeader();
                    } else {
                        liveEventViewModel.updateEvent(liveEvent, handler);
                        liveEventViewModel.refresh();
                    }

                    setTermsButtonEnabled(true);

                    // The stored subscription flag is replaced only for logged-in users, sports
                    // with push support and non-outright events.
                    if (SessionManager.getInstance().isLoggedIn() && PushNotificationHelper.getInstance().isSportAvailable(event.getSportId()) && !event.isOutrightEvent()) {
                        liveEvent.setSubscribed(PushNotificationHelper.getInstance().hasEventSubscription(event.getEventId()));
                    }

                    liveEventViewModel.setSubscribed(liveEvent.isSubscribed());

                    eventActionsViewModel.setPushAllowed(liveEvent.isSubscribed());
                    updateScoreboard();

                    updateBets();
                    eventActionsViewModel.updatePushToggle();
                    eventActionsViewModel.setChatChannelId(liveEvent.getChatChannelId());
                }

                // Posted even for a null event, so applyLiveEvent can report the event as
                // finished.
                postApplyLiveEvent(doScroll, shouldForce);
            }

            // The minimum toolbar height and the collapse threshold come from the scoreboard's
            // getScore and getMinute values plus 4 dp in pixels.
            private void updateLayoutHeights() {
                if (liveEvent != null) {
                    collapsingToolbar.setMinimumHeight(scoreboardView.getScore() + AppUtils.toPx(4));
                    collapseThreshold = scoreboardView.getMinute() + AppUtils.toPx(4);
                }
            }

            // The update's list is ignored; loadStats either uses the cache or fetches.
            @Override
            public void onOverviewStatsUpdated(ArrayList<OverviewStatDto> stats) {
                loadStats();
            }
        });
    }

    /**
     * Shows at most one web dialog at a time, with JavaScript off and no back-button cancel, so
     * only the close button clears isDialogShowing. The content background must be a
     * GradientDrawable for the colour cast, and the content slides up when shown.
     */
    private void showWebDialog(String url) {
        if (isDialogShowing) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View webView = getLayoutInflater().inflate(R.layout.dialog_webview, null);
        builder.setView(webView);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageButton closeBtn = webView.findViewById(R.id.ib_close);
        View dialogContent = webView.findViewById(R.id.ll_holder);
        WebView dialogWebView = webView.findViewById(R.id.wv_draw);
        View loader = webView.findViewById(R.id.loader);

        loader.setVisibility(View.VISIBLE);

        dialogWebView.setWebChromeClient(new WebChromeClient());
        dialogWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != loader) {
                    loader.setVisibility(View.GONE);
                }
            }
        });
        dialogWebView.getSettings().setJavaScriptEnabled(false);
        dialogWebView.loadUrl(url);

        ((GradientDrawable) dialogContent.getBackground()).setColor(AppUtils.getColor(R.color.white));

        closeBtn.setOnClickListener(view -> onDialogClose(dialog, view));
        dialog.setOnShowListener(di -> onDialogShow(dialogContent, di));

        dialog.show();
        isDialogShowing = true;
    }

    private void onDialogClose(AlertDialog dialog, View view) {
        dialog.dismiss();
        isDialogShowing = false;
    }

    private void onDialogShow(View dialogContent, DialogInterface di) {
        animateSlideUp(dialogContent);
    }

    /**
     * Opens the chat terms article when the site config provides its id; otherwise nothing
     * happens.
     */
    private void openChatTerms() {
        ChatConfigurationDto chatConfig = SiteConfigManager.getInstance().getSiteConfig().getChatConfig();

        if (chatConfig == null || !AppUtils.isNonEmptyString(chatConfig.getTermsArticleId())) {
            return;
        }

        getComponent().getSportsBookFlow().openWebView("", chatConfig.getTermsArticleId(), false);
    }

    /**
     * Fades the text and the overlay only while the hint is visible and not already faded.
     */
    private void hideScrollTutorial() {
        if (scrollTutorialText.getAlpha() != 0f && scrollTutorialText.getVisibility() != View.INVISIBLE) {
            ObjectAnimator scrollTutorialFade = ObjectAnimator.ofFloat(scrollTutorialText, View.ALPHA, 1f, 0f).setDuration(350);
            scrollTutorialFade.start();
            ObjectAnimator bgFade = ObjectAnimator.ofObject(scrollHolder, "backgroundColor", new ArgbEvaluator(), AppUtils.getColor(R.color.g900), AppUtils.getColor(R.color.transparent)).setDuration(350);
            bgFade.start();
        }
    }

    /**
     * Fullscreen video locks to sensor landscape; onFullScreenExited hands orientation back to the
     * user setting.
     */
    @Override
    public void onFullScreenEntered() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onFullScreenExited() {
        if (videoView != null && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            videoView.exitFullScreen();
        }
    }

    @Override
    public void onCancel() {
        selfExclusionViewModel.submitPeriod(2);
    }

    @Override
    public void onConfirm() {
        ((MainActivity) requireActivity()).onRedirect("contact", true);
    }

    /**
     * Keeps the event, its view model and the actions menu on the same subscription state.
     */
    @Override
    public void setSubscribed(boolean subscribed) {
        liveEventViewModel.getEvent().setSubscribed(subscribed);
        liveEventViewModel.setSubscribed(subscribed);

        eventActionsViewModel.setPushAllowed(subscribed);
        eventActionsViewModel.updatePushToggle();
        eventActionsViewModel.setChatChannelId(liveEvent.getChatChannelId());
    }

    /**
     * Needs a non-empty argument and a login. Users with KYC data are asked to verify their
     * account instead of joining the chat. Otherwise the activity-scoped chat scoreboard view
     * model is fetched, its loading is observed, the scoreboard is pushed into it, and login
     * starts with the user and the argument.
     */
    @Override
    public void showMessage(String subscribe) {
        if (!AppUtils.isNonEmptyString(subscribe)) return;
        if (!SessionManager.getInstance().isLoggedIn()) return;

        if (SessionManager.getInstance().getUser().getKyc() != null) {
            AppUtils.showConfirmDialog(getActivity(),
                    null,
                    getString(R.string.amity_chat___verify_kyc_warning_message_text),
                    getString(R.string.amity_chat___verify_kyc_CTA),
                    AppUtils.getString(R.string.generic___cancel),
                    this::openKycAccount,
                    null, true);
        } else {
            eventViewModel = new ViewModelProvider(requireActivity(),
                    new ChatChannelViewModelFactory(navigator, chatRepository, chatClient, accountHelper))
                    .get(ChatScoreboardViewModel.class);
            observeLoading();
            updateScoreboard();

            eventViewModel.bindUser(accountHelper.getUser(), subscribe);
            eventViewModel.startLogin();
        }
    }

    @Override
    public void showError(String message) {
        getComponent().getSportsBookFlow().openWebView(message,"", true);
    }

    /**
     * Removing earlier observers first keeps repeated showMessage calls from stacking duplicate
     * callbacks.
     */
    private void observeLoading() {
        eventViewModel.getViewStateEvents().removeObservers(this);
        eventViewModel.getViewStateEvents().observe(this, this::handleLoadingState);
    }

    private void openKycAccount() {
        getComponent().getSportsBookFlow().openMyAccount(SessionManager.getInstance().getUser().getKyc().getMyAccountPath());
    }

    @Override
    public void setSelectedIds(ArrayList<Integer> selectedIds, boolean callBack) {
        eventActionsViewModel.updatePushSubscription(selectedIds, callBack);
    }

    @Override
    public void onDismiss() {
        eventActionsViewModel.loadNotifications();
    }
}
