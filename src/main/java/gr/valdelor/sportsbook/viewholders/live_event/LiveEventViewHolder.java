/*
 * Binds one live sports event into a list row: participant names, clock or period text,
 * sport-specific score rows, server or thrower markers, red cards, and up to three selection
 * buttons from one chosen market. The adapter calls bindCompact or bindDetailed. Each stores the
 * item's LiveEventViewModel in a field before the render helpers read it, then fills the row's
 * views from the event DTO. Score rows are inflated on demand into scoreHolder and are never
 * removed, so each renderer hides the rows it does not use. Clicks, the options popup and push or
 * favourite changes go back through the shared LiveEventsAdapter, and an EventActionsViewModel is
 * built only when the options button is pressed.
 */
package gr.valdelor.sportsbook.viewholders.live_event;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.StatsUrlBuilder;
import common.views.eventactions.interfaces.EventActionsView;
import common.views.eventactions.viewmodels.EventActionsViewModel;
import common.views.eventactions.views.EventActionsMenuView;

import gr.valdelor.sportsbook.adapters.LiveEventsAdapter;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.interfaces.ScoreSummary;
import gr.valdelor.sportsbook.interfaces.ServerStatus;
import gr.valdelor.sportsbook.interfaces.ValueCallback;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.ParticipantDto;
import gr.valdelor.sportsbook.models.events.DartsEvrDto;
import gr.valdelor.sportsbook.models.events.LiveDartsDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.models.events.LiveSnookerDto;
import gr.valdelor.sportsbook.models.events.LiveSoccerDto;
import gr.valdelor.sportsbook.models.events.LiveTennisDto;
import gr.valdelor.sportsbook.models.events.SnookerEvrDto;
import gr.valdelor.sportsbook.ui.widgets.SelectionButton;
import gr.valdelor.sportsbook.viewModels.LiveEventViewModel;
import gr.valdelor.sportsbook.viewModels.MarketViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;
import gr.valdelor.sportsbook.viewModels.SportMarketSortViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * Serves as the click listener for the row and its options button, and as the view side of the
 * event actions menu; the list reuses one instance for different events as it recycles rows.
 */
public class LiveEventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, EventActionsView.EventActionsExtendedView {

    /**
     * Shared by every holder of the list; it receives betslip adds, event opens, the paused state
     * and favourite changes.
     */
    private final LiveEventsAdapter adapter;

    /**
     * Used only by ensureChildCount to add score rows to scoreHolder.
     */
    private LayoutInflater inflater;

    /**
     * Null until the first bind that passes the null guard; setSubscribed, detachRefreshListener,
     * refreshData and the options click read it without a check, so they need a prior bind.
     */
    protected LiveEventViewModel eventViewModel;
    protected TextView marketName;
    protected TextView participantOne;

    private LinearLayout scoreHolder;
    private LinearLayout selectionHolder;
    private ImageView streamIcon;
    private TextView timeView;
    private LinearLayout serverContainer;
    private LinearLayout cardsHolder;
    private View optionsButton;
    private View favouriteSeparator;
    private TextView participantTwo;
    private TextView extraTime;
    private ImageView serverHome;
    private ImageView serverAway;
    private TextView homeCards;
    private TextView awayCards;
    private ViewGroup liveEventLayout;

    /**
     * Created once per holder from the options button and reused across binds; attachListeners and
     * detachActions add and remove this holder as its listener.
     */
    private EventActionsView eventActions;
    /**
     * Stays null until the options button is clicked, and is replaced by a new instance on every
     * such click; setSelectedIds, onDismiss and refreshData call it without a check.
     */
    private EventActionsViewModel eventActionsViewModel;

    public LiveEventViewHolder(LiveEventsAdapter adapter,
                               ViewFactory viewFactory,
                               LayoutInflater inflater,
                               View view) {
        super(view);
        this.adapter = adapter;
        this.inflater = inflater;

        // Some of these views are null-checked before use, so layouts that share this holder may
        // leave them out; the rest are used unchecked and must exist.
        scoreHolder = view.findViewById(R.id.ll_score_holder);
        selectionHolder = view.findViewById(R.id.ll_selection_holder);
        streamIcon = view.findViewById(R.id.iv_stream_icon);
        marketName = view.findViewById(R.id.tv_market_name);
        timeView = view.findViewById(R.id.tv_time);
        serverContainer = view.findViewById(R.id.ll_server_container);
        cardsHolder = view.findViewById(R.id.ll_cards_holder);
        optionsButton = view.findViewById(R.id.btn_event_options);
        favouriteSeparator = view.findViewById(R.id.favourite_separator);
        participantOne = view.findViewById(R.id.tv_participants);
        participantTwo = view.findViewById(R.id.tv_participants2);
        extraTime = view.findViewById(R.id.tv_extra_time);
        serverHome = view.findViewById(R.id.iv_server_home);
        serverAway = view.findViewById(R.id.iv_server_away);
        homeCards = view.findViewById(R.id.tv_cards_home);
        awayCards = view.findViewById(R.id.tv_cards_away);
        liveEventLayout = view.findViewById(R.id.cfl_live_event);

        if(liveEventLayout != null) {
            liveEventLayout.setOnClickListener(this);
        }

        if (optionsButton != null) {
            optionsButton.setOnClickListener(this);
        }

        // The factory's view must be an EventActionsMenuView, because the popup call below casts
        // to it. The popup is themed through a dark wrapper around the options button's context,
        // so the layout must contain btn_event_options.
        eventActions = viewFactory.createEventActionsView(optionsButton);
        // The callback receives popup visibility changes; see onPopupStateChanged.
        eventActions.requestPushPermission(this::onPopupStateChanged);
        ((EventActionsMenuView)eventActions).showPopupMenu(new ContextThemeWrapper(optionsButton.getContext(), R.style.MyPopupMenuDark), R.menu.menu_live_event_options);
        eventActions.setStatsVisible(true);
        eventActions.setFavoriteEnabled(true);
    }

    /**
     * Pauses the adapter while the options popup is open and resumes it when the popup closes; the
     * Unit return matches the Kotlin function type that requestPushPermission takes.
     */
    private  Unit onPopupStateChanged(boolean isVisible) {
        adapter.isPaused = isVisible;
        return Unit.INSTANCE;
    }


    /**
     * Darts use a fixed two-row layout: row 0 shows the leg score in saffron, and row 1 shows the
     * match score in white, but only when the data has sets. Every score row is hidden first, so a
     * null evr or a missing part leaves its row hidden. ensureChildCount makes sure rows 0 and 1
     * exist before they are read.
     */
    private void renderDartsScore(LiveDartsDto event) {
        DartsEvrDto evr = event.getEvr();
        hideChildren(scoreHolder);
        if (evr == null) {
            return;
        }
        ensureChildCount(scoreHolder, 2);

        if (evr.getLegScore() != null) {
            ViewGroup row = (ViewGroup) scoreHolder.getChildAt(0);
            row.setVisibility(View.VISIBLE);

            TextView participant1 = (TextView) row.getChildAt(0);
            TextView participant2 = (TextView) row.getChildAt(1);
            participant1.setVisibility(View.VISIBLE);
            participant2.setVisibility(View.VISIBLE);

            String componentOne = evr.getLegScore().getHome();
            String componentTwo = evr.getLegScore().getAway();
            int participantSaffronColor = AppUtils.getColor(R.color.saffron);

            participant1.setText(componentOne);
            participant1.setTextColor(participantSaffronColor);
            participant1.setAlpha(0.87f);

            participant2.setText(componentTwo);
            participant2.setTextColor(participantSaffronColor);
            participant2.setAlpha(0.87f);
        }

        if(evr.getMatchScore() != null && evr.hasSets()){
            HomeAwayDto match = evr.getMatchScore();

            ViewGroup row = (ViewGroup) scoreHolder.getChildAt(1);
            row.setVisibility(View.VISIBLE);
            TextView participantOne = (TextView) row.getChildAt(0);
            TextView participantTwo = (TextView) row.getChildAt(1);
            participantOne.setVisibility(View.VISIBLE);
            participantTwo.setVisibility(View.VISIBLE);

            participantOne.setText(match.getHome());
            participantTwo.setText(match.getAway());
            int participantColor = AppUtils.getColor(R.color.white);

            participantOne.setTextColor(participantColor);
            participantOne.setAlpha(0.87f);

            participantTwo.setTextColor(participantColor);
            participantTwo.setAlpha(0.87f);
        }
    }

    /**
     * Wraps renderPeriodScores so that any exception, such as non-numeric text reaching
     * Integer.parseInt, is logged and swallowed. Rows styled before the exception keep their new
     * values; later rows keep their previous ones.
     */
    private void renderScore(ScoreSummary event) {
        if (event == null) {
            return;
        }

        try {
            renderPeriodScores(event);
        } catch (Exception e) {
            AppUtils.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per entry of getAllPeriodsScore and, for tennis, one more row with the current
     * score. Rows beyond the needed count are hidden but kept for reuse.
     */
    private void renderPeriodScores(ScoreSummary event) {
        boolean showOverallScore = event instanceof LiveTennisDto;
        if (event.getAllPeriodsScore() == null || event.getAllPeriodsScore().isEmpty()) {
            hideChildren(scoreHolder);
        } else {
            int size = event.getAllPeriodsScore().size();
            // Tennis reserves one extra row for the current score, so three sets need four rows.
            int requiredChildCount = showOverallScore ? size + 1 : size;
            ensureChildCount(scoreHolder, requiredChildCount);

            // Loops over every existing child, not just the needed ones, so rows left over from an
            // earlier event with more periods fall into the else branch and are hidden.
            for (int i = 0; i < scoreHolder.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) scoreHolder.getChildAt(i);
                if (i < size) {
                    row.setVisibility(View.VISIBLE);
                    TextView participantOne = (TextView) row.getChildAt(0);
                    TextView participantTwo = (TextView) row.getChildAt(1);
                    if (i > event.getAllPeriodsScore().size() - 1) {
                        participantOne.setVisibility(View.GONE);
                        participantTwo.setVisibility(View.GONE);
                    } else {
                        participantOne.setVisibility(View.VISIBLE);
                        participantTwo.setVisibility(View.VISIBLE);
                        HomeAwayDto score = event.getAllPeriodsScore().get(i);
                        String componentOne = score.getHome();
                        String componentTwo = score.getAway();

                        // The first period with a null or empty side stops the loop, so that row
                        // and every row after it keep the text, colour and visibility they had
                        // before.
                        if (componentOne == null || componentTwo == null || componentOne.equals("") || componentTwo.equals("")) {
                            break;
                        }

                        // True only for the last period in the list: with four periods, i = 3
                        // gives 3 > 2, while i = 2 gives 2 > 2, which is false. Every earlier
                        // period takes the dimmed styling below.
                        boolean hasEnded = i > event.getAllPeriodsScore().size() - 2;

                        participantOne.setText(componentOne);
                        participantTwo.setText(componentTwo);

                        if (!hasEnded) {
                            // Earlier periods are drawn at 0.54 alpha, with the higher score in
                            // saffron and the other in white. On a tie the second side gets
                            // saffron, because participantOneLeading is false. A non-numeric value
                            // throws here and is caught in renderScore.
                            boolean participantOneLeading = Integer.parseInt(componentOne) > Integer.parseInt(componentTwo);
                            participantOne.setAlpha(0.54f);
                            participantTwo.setAlpha(0.54f);
                            participantOne.setTextColor(AppUtils.getColor(participantOneLeading ? R.color.saffron : R.color.white));
                            participantTwo.setTextColor(AppUtils.getColor(!participantOneLeading ? R.color.saffron : R.color.white));
                        } else {
                            // The last period is drawn at full alpha: white for tennis, afrodite
                            // for other sports.
                            participantOne.setAlpha(1.0f);
                            participantTwo.setAlpha(1.0f);
                            participantOne.setTextColor(AppUtils.getColor(showOverallScore ? R.color.white : R.color.afrodite));
                            participantTwo.setTextColor(AppUtils.getColor(showOverallScore ? R.color.white : R.color.afrodite));
                        }
                    }
                } else {
                    row.setVisibility(View.GONE);
                }
            }
        }

        // For tennis, the current score goes in the row right after the period rows; with three
        // sets it lands in row 3, and with an empty period list it takes row 0. ensureChildCount
        // is called again because an empty period list skipped the earlier call.
        if (event.getCurrentScore() != null && event instanceof LiveTennisDto) {
            //tennis
            ensureChildCount(scoreHolder, event.getAllPeriodsScore().size() + 1);
            HomeAwayDto score = event.getCurrentScore();
            ViewGroup row = (ViewGroup) scoreHolder.getChildAt(event.getAllPeriodsScore().size());
            row.setVisibility(View.VISIBLE);
            TextView participantOne = (TextView) row.getChildAt(0);
            TextView participantTwo = (TextView) row.getChildAt(1);
            participantOne.setVisibility(View.VISIBLE);
            participantTwo.setVisibility(View.VISIBLE);

            participantOne.setText(score.getHome());
            participantTwo.setText(score.getAway());

            participantOne.setTextColor(AppUtils.getColor(R.color.afrodite));
            participantTwo.setTextColor(AppUtils.getColor(R.color.afrodite));

            participantOne.setAlpha(0.87f);
            participantTwo.setAlpha(0.87f);
        }
    }

    /**
     * Snooker uses the same fixed two rows as darts: row 0 shows the match score in saffron and
     * row 1 the frame score in white. All rows are hidden first, so a null evr or a null part
     * leaves its row hidden.
     */
    private void renderSnookerScore(LiveSnookerDto event) {
        SnookerEvrDto evr = event.getEvr();
        hideChildren(scoreHolder);
        if (evr == null) {
            return;
        }

        ensureChildCount(scoreHolder, 2);

        if (evr.getMatchScore() != null) {
            ViewGroup row = (ViewGroup) scoreHolder.getChildAt(0);
            row.setVisibility(View.VISIBLE);

            TextView participant1 = (TextView) row.getChildAt(0);
            TextView participant2 = (TextView) row.getChildAt(1);
            participant1.setVisibility(View.VISIBLE);
            participant2.setVisibility(View.VISIBLE);

            String componentOne = evr.getMatchScore().getHome();
            String componentTwo = evr.getMatchScore().getAway();

            participant1.setText(componentOne);
            participant1.setTextColor(AppUtils.getColor(R.color.saffron));
            participant2.setText(componentTwo);
            participant2.setTextColor(AppUtils.getColor(R.color.saffron));
            participant1.setAlpha(0.87f);
            participant2.setAlpha(0.87f);

        }

        if (evr.getFrameScore() != null) {
            HomeAwayDto frameScore = evr.getFrameScore();

            ViewGroup row = (ViewGroup) scoreHolder.getChildAt(1);
            row.setVisibility(View.VISIBLE);
            TextView participantOne = (TextView) row.getChildAt(0);
            TextView participantTwo = (TextView) row.getChildAt(1);
            participantOne.setVisibility(View.VISIBLE);
            participantTwo.setVisibility(View.VISIBLE);

            participantOne.setText(frameScore.getHome());
            participantTwo.setText(frameScore.getAway());

            participantOne.setTextColor(AppUtils.getColor(R.color.white));
            participantOne.setAlpha(0.87f);
            participantTwo.setTextColor(AppUtils.getColor(R.color.white));
            participantTwo.setAlpha(0.87f);
        }
    }

    /**
     * Shows the serve marker next to whichever side serves. The cast assumes the event's evr
     * implements ServerStatus; bindCompact calls this only for racquet sports and SNOO.
     */
    private void renderServers(LiveEventDto event) {
        serverContainer.setVisibility(View.VISIBLE);
        if (serverHome != null && serverAway != null) {
            // The sport ids TENN and BCHV get the server_icon drawable; every other sport gets the
            // white variant.
            boolean isTennis = event.getSportId().equals("TENN") || event.getSportId().equals("BCHV");

            serverHome.setImageDrawable(AppUtils.getDrawable(isTennis ? R.drawable.server_icon : R.drawable.server_icon_white));
            serverAway.setImageDrawable(AppUtils.getDrawable(isTennis ? R.drawable.server_icon : R.drawable.server_icon_white));
            ServerStatus server = (ServerStatus) event.getEvr();
            // With no evr, both markers become INVISIBLE, which keeps their space so the names do
            // not shift.
            if (server == null) {
                serverHome.setVisibility(View.INVISIBLE);
                serverAway.setVisibility(View.INVISIBLE);
                return;
            }
            // The Boolean flags may be null, and null counts as not serving, so each marker shows
            // only for an explicit true.
            if (server.getIsServerHomeTeam() != null && server.getIsServerHomeTeam()) {
                serverHome.setVisibility(View.VISIBLE);
            } else {
                serverHome.setVisibility(View.INVISIBLE);
            }

            if (server.getIsServerAwayTeam() != null && server.getIsServerAwayTeam()) {
                serverAway.setVisibility(View.VISIBLE);
            } else {
                serverAway.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Writes the flag into the event DTO and redraws the whole list, because this holder's views
     * change only through a new bind.
     */
    @Override
    public void setSubscribed(boolean subscribed) {
        eventViewModel.getEvent().setSubscribed(subscribed);
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks one market of the event and fills up to three selection slots from it. selectionHolder
     * must already hold at least three children, and its parent is hidden when there is nothing to
     * show.
     */
    void renderSelections(LiveEventDto event, SportMarketSortViewModel sportVm) {
        if (eventViewModel.getMarkets() == null || eventViewModel.getMarkets().isEmpty()) {
            ((View) selectionHolder.getParent()).setVisibility(View.GONE);
            return;
        } else {
            ((View) selectionHolder.getParent()).setVisibility(View.VISIBLE);
        }

        MarketViewModel mainMarket = null;

        // When a market sort is chosen, the first market whose type equals the sort type is used;
        // if none matches, mainMarket stays null and the section is hidden at the end. Without a
        // sort, the first market is used.
        if (sportVm != null && sportVm.getSelectedMarketSort() != null && AppUtils.isNonEmptyString(sportVm.getSelectedMarketSort().getType())) {
            for (MarketViewModel marketViewModel : eventViewModel.getMarkets()) {
                if (marketViewModel != null && marketViewModel.getMarket().getType().equals(sportVm.getSelectedMarketSort().getType())) {
                    mainMarket = marketViewModel;
                    break;
                }
            }
        } else {
            mainMarket = eventViewModel.getMarkets().get(0);
        }

        // The market name shows only when the market has selections and SportIcons does not mark
        // its type as special.
        boolean showMarketName = mainMarket != null && mainMarket.getMarket() != null
                && AppUtils.isNotEmpty(mainMarket.getSelectionItems())
                && SportIcons.getInstance().isNotSpecialMarket(mainMarket.getMarket().getType());

        if(showMarketName) {
            marketName.setVisibility(View.VISIBLE);
            marketName.setText(mainMarket.getMarket().getName());
        } else {
            marketName.setVisibility(View.GONE);
        }

        if (mainMarket != null && mainMarket.getSelectionItems() != null && !mainMarket.getSelectionItems().isEmpty()) {
            // There are exactly three slots: with two selections, slots 0 and 1 are filled and
            // slot 2 is hidden; a fourth selection is never shown.
            for (int i = 0; i < 3; i++) {
                if (i > mainMarket.getSelectionItems().size() - 1) {
                    selectionHolder.getChildAt(i).setVisibility(View.GONE);
                } else {
                    ViewGroup selectionView = (ViewGroup) selectionHolder.getChildAt(i);
                    SelectionViewModel selection = mainMarket.getSelectionItems().get(i);
                    SelectionButton selectionButton = selectionView.findViewById(R.id.sfl_selection);

                    if (selection == null) {
                        selectionView.setVisibility(View.GONE);
                    } else {
                        selectionView.setVisibility(View.VISIBLE);
                        TextView textOdds = selectionView.findViewById(R.id.tv_selection_odds);
                        TextView textTitle = selectionView.findViewById(R.id.tv_selection_title);
                        View imageSuspended = selectionView.findViewById(R.id.view_suspended);
                        selectionButton.setSelectionViewModel(selection);
                        // A new listener is set on every bind, so a click always sends this bind's
                        // selection to the adapter's betslip.
                        selectionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adapter.onAddToBetslip(selection);
                            }
                        });

                        // A null or empty formatted price makes the odds text INVISIBLE, keeping
                        // its space, and also counts as suspended in the check below.
                        boolean showOdds = selection.getFormattedPrice() != null && !selection.getFormattedPrice().equals("");
                        if (showOdds) {
                            textOdds.setVisibility(View.VISIBLE);
                            textOdds.setText(selection.getFormattedPrice());
                        } else {
                            textOdds.setVisibility(View.INVISIBLE);
                        }

                        // The suspended overlay shows if the event, the market or the selection is
                        // suspended, or if there are no odds to show.
                        if (event.isSuspended() || mainMarket.getMarket().isSuspended() || selection.getSelection().isSuspended() || !showOdds) {
                            imageSuspended.setVisibility(View.VISIBLE);
                        } else {
                            imageSuspended.setVisibility(View.GONE);
                        }

                        textTitle.setText(String.format(Locale.getDefault(), "%s", selection.getSelection().getName()));
                    }
                }
            }
        } else {
            ((View) selectionHolder.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Binds the row in its compact form. Holders with a layout of their own override it.
     */
    public void bind(LiveEventsAdapter.LiveListItem i) {
        bindCompact(i);
    }

    /**
     * The order here matters. Cards are hidden first; then, after the null guard, the view model
     * is stored, because renderParticipants, renderTime and renderSelections read the field. A
     * null item or view model returns early and leaves the rest of the row as the previous bind
     * left it.
     */
    public void bindCompact(LiveEventsAdapter.LiveListItem i) {
        cardsHolder.setVisibility(View.GONE);

        if (i == null || i.getEventViewModel() == null) {
            return;
        }

        LiveEventDto event = i.getEvent();
        this.eventViewModel = i.getEventViewModel();

        renderParticipants(event);

        if(eventViewModel.isStreamLive()) {
            streamIcon.setVisibility(View.VISIBLE);
        } else {
            streamIcon.setVisibility(View.GONE);
        }

        // Racquet sports and SNOO show serve markers, and DART shows first-thrower markers drawn
        // with the darts sport icon; every other sport hides the marker container.
        if (SportIcons.getInstance().isRacquetSport(event.getSportId()) || event.getSportId().equals("SNOO")) {
            renderServers(event);
        } else if (event.getSportId().equals("DART")) {
            serverContainer.setVisibility(View.VISIBLE);
            DartsEvrDto evr = (DartsEvrDto) event.getEvr();

            if (serverHome != null && serverAway != null && evr != null) {
                serverHome.setImageResource(SportIcons.getInstance().getSportIcon(event.getSportId()));
                serverAway.setImageResource(SportIcons.getInstance().getSportIcon(event.getSportId()));
                // A first-thrower value of 2 marks the home side and 1 marks the away side; any
                // other value hides both. With a null evr, the container is shown but the markers
                // keep their earlier state.
                if (evr.getFirstThrowerOfLeg() == 2) {
                    serverHome.setVisibility(View.VISIBLE);
                } else {
                    serverHome.setVisibility(View.INVISIBLE);
                }
                if (evr.getFirstThrowerOfLeg() == 1) {
                    serverAway.setVisibility(View.VISIBLE);
                } else {
                    serverAway.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            this.serverContainer.setVisibility(View.GONE);
        }

        renderTime(eventViewModel);

        if (scoreHolder != null) {
            // Snooker and darts are checked before ScoreSummary, so each keeps its own two-row
            // layout. An event of any other type that is not a ScoreSummary leaves the score rows
            // untouched.
            if (event instanceof LiveSnookerDto) {
                renderSnookerScore((LiveSnookerDto) event);
            } else if (event instanceof LiveDartsDto) {
                renderDartsScore((LiveDartsDto) event);
            } else if (event instanceof ScoreSummary) {
                renderScore((ScoreSummary) event);
            }
        }

        renderSelections(event, i.getSportViewModel());
    }

    /**
     * Shows one overall score row plus red cards, instead of period scores and server markers, and
     * is the only bind that registers the clock listener. The three view changes before the guard
     * run even for a null item.
     */
    public void bindDetailed(LiveEventsAdapter.LiveListItem i) {
        cardsHolder.setVisibility(View.VISIBLE);
        serverContainer.setVisibility(View.GONE);
        hideChildren(scoreHolder);

        if (i == null || i.getEventViewModel() == null) {
            return;
        }

        LiveEventDto event = i.getEvent();
        this.eventViewModel = i.getEventViewModel();
        // re-flow the subscriptions state
        eventViewModel.setSubscribed(eventViewModel.getEvent().isSubscribed());

        // hideChildren has just hidden every row, so row 0 is shown again to hold the overall
        // score. No rows are inflated here, so the layout must already contain at least one score
        // row.
        if(scoreHolder.getChildAt(0).getVisibility() != View.VISIBLE) {
            scoreHolder.getChildAt(0).setVisibility(View.VISIBLE);
        }

        ViewGroup row = (ViewGroup) scoreHolder.getChildAt(0);
        TextView participantOne = (TextView) row.getChildAt(0);
        TextView participantTwo = (TextView) row.getChildAt(1);

        // Football events with a clock get the refresh listener, so the time updates between
        // binds; detachRefreshListener undoes this.
        if(SportIcons.getInstance().isFootball(event.getSportId())
                && eventViewModel.hasClockTime()) {
            eventViewModel.register(refreshListener);
        }

        renderParticipants(event);

        // The highlight is applied right after renderParticipants wrote the names as plain text,
        // so a span from an earlier bind never carries over. Team 1 colours the first name
        // saffron, team 2 the second, and any other value colours neither; startTimeout then
        // starts the highlight's timer.
        if(i.getEventViewModel().hasScoreChanged()) {
            Spannable spannableOne = new SpannableString(this.participantOne.getText());
            Spannable spannableTwo = new SpannableString(this.participantTwo.getText());

            switch (i.getEventViewModel().getScoreChangedTeam()) {
                case 1:
                    spannableOne.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.saffron)),
                            0, this.participantOne.getText().toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.participantOne.setText(spannableOne);
                    break;
                case 2:
                    spannableTwo.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.saffron)),
                            0, this.participantTwo.getText().toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.participantTwo.setText(spannableTwo);
                    break;
            }

            i.getEventViewModel().startTimeout();
        }

        // Once the view model reports that the timeout has elapsed, both names are set back to
        // white.
        if(i.getEventViewModel().isTimeoutElapsed()) {
            this.participantOne.setTextColor(AppUtils.getColor(R.color.white));
            this.participantTwo.setTextColor(AppUtils.getColor(R.color.white));
        }

        // The overall score needs a score and at least two participants; with fewer, both score
        // cells are hidden.
        if (event.getScore() == null || event.getParticipants() == null || event.getParticipants().size() <= 1) {
            participantOne.setVisibility(View.GONE);
            participantTwo.setVisibility(View.GONE);
        } else {
            participantOne.setVisibility(View.VISIBLE);
            participantOne.setText(event.getScore().getHome());
            participantTwo.setVisibility(View.VISIBLE);
            participantTwo.setText(event.getScore().getAway());
            participantOne.setTextColor(AppUtils.getColor(R.color.saffron));
            participantTwo.setTextColor(AppUtils.getColor(R.color.saffron));
            participantOne.setAlpha(0.87f);
            participantTwo.setAlpha(0.87f);
        }

        if(eventViewModel.isStreamLive()) {
            streamIcon.setVisibility(View.VISIBLE);
        } else {
            streamIcon.setVisibility(View.GONE);
        }

        renderSelections(event, i.getSportViewModel());

        // Red cards appear only for soccer events that have evr card data; in every other case
        // both counters are removed with GONE.
        if (event.getEvr() != null) {
            if (event instanceof LiveSoccerDto) {

                LiveSoccerDto liveSoccerDto = (LiveSoccerDto) event;

                if (liveSoccerDto.getEvr().getRedCards() != null) {

                    HomeAwayDto cards = liveSoccerDto.getEvr().getRedCards();

                    // A side's count shows only when it is numeric and above zero. For example,
                    // "2" shows 2, while "0", "-" or null leaves the counter INVISIBLE so the row
                    // keeps its layout. isNumeric runs before parseInt, so the parse only sees
                    // numeric text.
                    if (cards.getHome() != null && !cards.getHome().equals("-") && AppUtils.isNumeric(cards.getHome()) && Integer.parseInt(cards.getHome()) > 0) {
                        homeCards.setVisibility(View.VISIBLE);
                        homeCards.setText(String.format("%s", cards.getHome()));
                    } else {
                        homeCards.setVisibility(View.INVISIBLE);
                    }

                    if (cards.getAway() != null && !cards.getAway().equals("-") && AppUtils.isNumeric(cards.getAway()) && Integer.parseInt(cards.getAway()) > 0) {
                        awayCards.setVisibility(View.VISIBLE);
                        awayCards.setText(String.format("%s", cards.getAway()));
                    } else {
                        awayCards.setVisibility(View.INVISIBLE);
                    }

                } else {
                    homeCards.setVisibility(View.GONE);
                    awayCards.setVisibility(View.GONE);
                }

            } else {
                homeCards.setVisibility(View.GONE);
                awayCards.setVisibility(View.GONE);
            }
        } else {
            homeCards.setVisibility(View.GONE);
            awayCards.setVisibility(View.GONE);
            extraTime.setVisibility(View.GONE);
        }

        // Time is rendered last, so it decides the final state of extraTime, including after the
        // GONE set above.
        renderTime(eventViewModel);
    }

    /**
     * Sets every child to GONE, so hidden rows give up their space; a null group is ignored.
     */
    protected void hideChildren(ViewGroup view) {
        if (view == null) return;
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates row_score_holder directly into the parent until it has count children; with two
     * existing rows and a count of five, three rows are added. Rows are never removed, so callers
     * hide the extras.
     */
    protected void ensureChildCount(ViewGroup view, int count) {
        if (view != null && view.getChildCount() < count) {
            int dif = count - view.getChildCount();
            for (int i = 0; i < dif; i++) {
                inflater.inflate(R.layout.row_score_holder, view);
            }
        }
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Forwards the message to the adapter's dispatchFilterText rather than showing it in the row.
     */
    @Override
    public void showError(String message) {
        adapter.dispatchFilterText(message);
    }

    /**
     * Passes the chosen ids and the change flag to the actions view model created by the last
     * options click.
     */
    @Override
    public void setSelectedIds(ArrayList<Integer> selectedIds, boolean hasSelectionChanged) {
        eventActionsViewModel.updatePushSubscription(selectedIds, hasSelectionChanged);
    }

    /**
     * When the popup is dismissed, the actions view model reloads its notifications.
     */
    @Override
    public void onDismiss() {
        eventActionsViewModel.loadNotifications();
    }

    /**
     * The row id and the view-more id both open the event screen for the bound event; the options
     * id builds the actions menu.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cfl_live_event:
            case R.id.cfl_view_more:

                // Clicks that arrive before the first bind are ignored.
                if( this.eventViewModel == null) {
                    return;
                }
                adapter.openEvent(this.eventViewModel.getEvent().getEventId(), this.eventViewModel.getEvent().getEventName(), this.eventViewModel.getEvent().getSportId(), this.eventViewModel.getEvent().isLiveNow());

                break;

            case R.id.btn_event_options:

                // A new actions view model is built on every press from the current login, clock,
                // subscription and stats URL state, so the menu reflects the latest bind; one flag
                // is passed as the literal true.
                eventActionsViewModel = new EventActionsViewModel(
                        eventActions,
                        PushNotificationHelper.getInstance(),
                        eventViewModel.getEvent().getSportId(),
                        SessionManager.getInstance().isLoggedIn(),
                        true,
                        eventViewModel.isClockEnabled(),
                        eventViewModel.isSubscribed(),
                        eventViewModel.getEvent().getEventId(),
                        eventViewModel.getEvent().isOutrightEvent(),
                        StatsUrlBuilder.Companion.buildStatsUrl(eventViewModel.getEvent()));
                // These four calls run right after construction, in this order, before the menu is
                // used.
                eventActionsViewModel.refreshPushEnabled();
                eventActionsViewModel.updatePushToggle();
                eventActionsViewModel.showStats();
                eventActionsViewModel.refreshEventActions();

                break;

            default:
                break;
        }
    }

    /**
     * Registers this holder for event action callbacks; detachActions removes it.
     */
    public void attachListeners() {
        eventActions.addListener(this);
    }

    /**
     * Undoes the registration made in bindDetailed; eventViewModel must already be set.
     */
    public void detachRefreshListener() {
        eventViewModel.unregister(refreshListener);
    }

    /**
     * Clock callback for football events. The sort argument is ignored, and the redraw is posted
     * to timeView so it runs on the UI thread whichever thread calls back.
     */
    private final ValueCallback refreshListener = new ValueCallback() {
        @Override
        public void onValueSelected(String sort) {
            timeView.post(this::refreshClock);
        }

        // Checks the sport and clock again when the posted task runs, because it reads the current
        // eventViewModel field, which a later bind may have replaced.
        private void refreshClock() {
            if(SportIcons.getInstance().isFootball(eventViewModel.getEvent().getSportId())
                    && eventViewModel.hasClockTime()) {
                renderTime(eventViewModel);
            }
        }
    };

    /**
     * Chooses what the time slot shows. Outright events and missing data hide it; team sports with
     * a clock show the formatted clock seconds and put any period description in extraTime; other
     * events show the period description in the time slot itself; otherwise the slot is INVISIBLE.
     */
    void renderTime(LiveEventViewModel eventVm) {
        if(eventVm == null || eventVm.getEvent() == null || eventVm.getEvent().isOutrightEvent()) {
            timeView.setVisibility(View.INVISIBLE);
            return;
        }

        // Formatted up front but used only in the team-sport branch.
        String time = SportIcons.getInstance().formatMinutesSeconds(eventVm.getClockSeconds());

        if (SportIcons.getInstance().isTeamSport(eventVm.getEvent().getSportId()) && eventVm.getEvent().getClock() != null ) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(time);

            if(AppUtils.isNonEmptyString(eventVm.getEvent().getPeriodDescription())) {
                extraTime.setVisibility(View.VISIBLE);
                extraTime.setText(eventVm.getEvent().getPeriodDescription());
            } else {
                extraTime.setVisibility(View.GONE);
            }

        } else if (eventVm.getEvent().getPeriodDescription() != null && !eventVm.getEvent().getPeriodDescription().equals("")) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(eventVm.getEvent().getPeriodDescription());
            extraTime.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.INVISIBLE);
            extraTime.setVisibility(View.GONE);
        }

        // Soccer injury time above zero overrides extraTime with the formatted positive delta,
        // even when the branch above hid it.
        if(eventVm.getEvent() instanceof LiveSoccerDto && ((LiveSoccerDto) eventVm.getEvent()).getEvr() != null && ((LiveSoccerDto) eventVm.getEvent()).getEvr().getInjuryTime() != null && ((LiveSoccerDto) eventVm.getEvent()).getEvr().getInjuryTime() > 0) {
            extraTime.setVisibility(View.VISIBLE);
            extraTime.setText(SportIcons.getInstance().formatPositiveDelta(((LiveSoccerDto) eventVm.getEvent()).getEvr().getInjuryTime()));
        }
    }

    /**
     * Sets the two name views from the participant list, or from the event name when the list is
     * empty, then colours the favourite separator.
     */
    void renderParticipants(LiveEventDto event) {
        if (AppUtils.isNotEmpty(event.getParticipants())) {
            List<ParticipantDto> participants = event.getParticipants();
            // With one participant, only the first name is written and the second view is hidden.
            if (participants.size() == 1) {
                participantOne.setText(String.format("%s", participants.get(0).getName().trim()));
                participantTwo.setVisibility(View.GONE);
            }

            if (participants.size() > 1) {
                participantTwo.setVisibility(View.VISIBLE);
                participantOne.setText(participants.get(0).getName().trim());
                participantTwo.setText(participants.get(1).getName().trim());
            }

        } else {
            // With no participant list, names come from the event name. The first name is the text
            // before the first " - ", and the second is the text after it. Without a separator,
            // the whole name is the first.
            String eventName = event.getEventName().trim();
            // For "Alpha - Beta" the separator is at index 5, giving "Alpha" and the text from
            // index 8, "Beta". Only the first " - " splits, so "A - B - C" gives "A" and "B - C".
            int separatorIndex = eventName.indexOf(" - ");
            String participantOneName = separatorIndex < 0 ? eventName : eventName.substring(0,
                    separatorIndex);
            String participantTwoName = separatorIndex < 0 ? "" : eventName.substring(separatorIndex + 3,
                    eventName.length());

            if (AppUtils.isNonEmptyString(participantOneName)) {
                participantOne.setVisibility(View.VISIBLE);
                participantOne.setText(participantOneName);
            } else {
                participantOne.setVisibility(View.GONE);
            }

            if (AppUtils.isNonEmptyString(participantTwoName)) {
                participantTwo.setVisibility(View.VISIBLE);
                participantTwo.setText(participantTwoName);
            } else {
                participantTwo.setVisibility(View.GONE);
            }
        }

        // Saffron marks events that are subscribed or have the clock enabled; colour 0 is fully
        // transparent ARGB, so unmarked rows show no line. This reads eventViewModel, which must
        // be set before the call.
        if(favouriteSeparator != null) {
            favouriteSeparator.setBackgroundColor((eventViewModel.isSubscribed() || eventViewModel.isClockEnabled())
                    ? AppUtils.getColor(R.color.saffron) : 0);
        }
    }

    /**
     * Removes this holder from the listeners added by attachListeners.
     */
    public void detachActions() {
        eventActions.removeListener(this);
    }

    /**
     * Toggles push in the actions view model, flips the view model's clock flag and reports the
     * change to the adapter with this holder's adapter position.
     */
    @Override
    public void refreshData() {
        eventActionsViewModel.togglePushEnabled();
        eventViewModel.setClockEnabled(!eventViewModel.isClockEnabled());
        adapter.onEventFavouriteChanged(eventViewModel, getAdapterPosition());
    }
}
