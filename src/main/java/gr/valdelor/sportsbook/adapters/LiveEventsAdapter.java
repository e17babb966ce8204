/*
 * Feeds a RecyclerView of live betting events, made of sport header, league header and event rows
 * plus optional bet-of-the-day, missions, upcoming-events, no-events and footer rows. setSports
 * turns the incoming sports into one ordered model list (allItems) and several lookup maps,
 * reusing row objects across refreshes. setViewMode then copies into visibleRows the rows the
 * selected tab shows, and getItemCount and onBindViewHolder read that list. Collapsing and
 * expanding sports and leagues edits visibleRows in place with targeted notify calls, and the
 * collapsed state is saved through FavouritesManager so new rows start in the same state.
 * setSports must run before any tab or toggle work, since most paths read allItems and the maps it
 * fills.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.activities.MyAccountActivity;
import common.activities.WebViewActivity;
import common.helpers.AppUtils;
import common.helpers.ExternalLinkHelper;
import common.helpers.ParamsCallback;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.image_processing.ImageLoader;
import common.models.BaseResponse;
import common.models.FooterDto;
import common.operation.footer.FooterOperation;
import common.views.footer.FooterContract;
import common.views.selfexclusion.interfaces.SelfExclusionView;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;
import common.views.upcomingevents.UpcomingEventsViewBase;

import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.factories.SportsDataManager;
import gr.valdelor.sportsbook.helpers.BetOfDaySnapHelper;
import gr.valdelor.sportsbook.helpers.EventSortComparator;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.MissionManager;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.helpers.TutorialHelper;
import gr.valdelor.sportsbook.helpers.UserSettings;
import gr.valdelor.sportsbook.models.BetAdDto;
import gr.valdelor.sportsbook.models.CountryFlagDto;
import gr.valdelor.sportsbook.models.LeagueDescriptionDto;
import gr.valdelor.sportsbook.models.MarketSortDto;
import gr.valdelor.sportsbook.models.MissionDto;
import gr.valdelor.sportsbook.models.SportDto;
import gr.valdelor.sportsbook.models.TutorialModel;
import gr.valdelor.sportsbook.models.TutorialSequence;
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.HighlightSportWithEventsDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.models.missions.MissionModel;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;
import gr.valdelor.sportsbook.viewModels.BetOfDayViewModel;
import gr.valdelor.sportsbook.viewModels.LiveEventViewModel;
import gr.valdelor.sportsbook.viewModels.SportMarketSortViewModel;
import gr.valdelor.sportsbook.viewholders.live_event.LeagueViewHolder;
import gr.valdelor.sportsbook.viewholders.live_event.LiveEventViewHolder;
import gr.valdelor.sportsbook.viewholders.live_event.ParticipantsViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rows are told apart by LiveListItem.viewType: 1 bet of the day, 2 upcoming events, 3 sport
 * header, 4 event, 6 footer, 7 my live footer, 8 missions, 10 event with more selections, 11 no
 * events and 12 league header. A sport or league row whose expanded (or highlightsExpanded) flag
 * is true has its rows hidden: collapseRows and toggleLeague set the flag when hiding and
 * expandRows clears it when showing, so the flag reads as collapsed.
 */
public class LiveEventsAdapter extends EventListAdapter implements FooterContract.LinkListener, FooterContract.UpcomingEventsListener, UpcomingEventsViewBase.EventClickListener, FooterOperation.FooterListener, LeagueViewHolder.LeagueExpandListener, SelfExclusionView.StateListener {
    /**
     * In sortMode 4, setSports builds league rows inline while reading the events. Any other value
     * sorts each sport's events with EventSortComparator and adds league rows afterwards in
     * regroupRows. League rows can only start collapsed in mode 4, and the leagues toggle is only
     * shown in mode 4.
     */
    private int sortMode = 4;
    /**
     * Keys are SportDto and EventDto instances matched by equals/hashCode, so an event that comes
     * back equal in the next response keeps its LiveListItem, its view model and its collapsed
     * flags.
     */
    private HashMap<Object, LiveListItem> rowsByKey;
    /**
     * Snapshot of rowsByKey taken at the end of setSports; the next setSports that is not a first
     * load copies it back into the cleared rowsByKey before building.
     */
    private HashMap<Object, LiveListItem> rowCache;  // cache kept between refreshes
    /**
     * The rows currently shown. getItemCount, getItemViewType and onBindViewHolder index into it,
     * so each change to it needs a matching RecyclerView notify call.
     */
    private ArrayList<LiveListItem> visibleRows;
    /**
     * Full model in display order for the whole response: each sport row followed by its league
     * rows and event rows, whatever the tab or collapse state.
     */
    private ArrayList<LiveListItem> allItems;
    /**
     * Event id to the row of each event marked favourite. These rows form their own block ahead of
     * the other rows, and buildRows, addSportRows and the highlight rows skip favourite events.
     */
    private HashMap<String, LiveListItem> favouriteEvents;
    /**
     * Holds only sports with at least one event whose stream is live, mapped to those event rows;
     * the streamed-events tab reads it.
     */
    private HashMap<SportDto, ArrayList<LiveListItem>> liveEventsBySport;
    // place of the starting row for every sport
    private ArrayList<Integer> sportPositions;
    /**
     * Sport to its league and event rows in order; filled in setSports for mode 4 and by
     * regroupRows otherwise.
     */
    private HashMap<SportDto, ArrayList<LiveListItem>> sportEventRows;
    private ArrayList<HighlightSportWithEventsDto> highlightSports = new ArrayList<>();
    /**
     * League id to a league header row that has at least one event with a stream available; the
     * streamed tab shows only these leagues.
     */
    private HashMap<String, LiveListItem> streamLeagueRows;
    /**
     * League id to a list whose index 0 is the league header and whose other entries are its
     * non-favourite event rows. getOrCreateLeagueRow and the toggles read index 0 as the header
     * for that league.
     */
    private HashMap<String, ArrayList<LiveListItem>> leagueRowsById;
    /**
     * Same shape as leagueRowsById, but filled only for leagues reached through highlight event
     * ids.
     */
    private HashMap<String, ArrayList<LiveListItem>> highlightLeagueRows;
    /**
     * Sport id to true when every league row under that sport header is collapsed; new league rows
     * for that sport then start collapsed in mode 4.
     */
    private HashMap<String, Boolean> sportExpanded;
    private ArrayList<SportDto> sports;

    private final ImageLoader imageLoader;
    private final ParamsCallback resourceHelper;
    /**
     * Region name to flag URL. An empty string is stored before the request, so each region is
     * asked for once, and it stays empty if the request fails.
     */
    private HashMap<String, String> countryFlagUrls;

    private FooterOperation footerOperator;
    private LayoutInflater inflater;
    private RecyclerView.LayoutManager layoutManager;
    private ActionListener actionListener;

    //viewModel refreshing
    private Handler handler;

    private UpcomingEventsCallback upcomingCallback;
    private ArrayList<EventDto> upcomingEvents;

    /**
     * Selected tab index; setViewMode and getHeaderCount define how it maps to overview,
     * highlights, my live, each sport and the streamed tab.
     */
    private int viewMode;

    private LiveStateListener liveStateListener;

    private TutorialHelper tutorialController;
    /**
     * Bet-of-the-day row, kept across rebuilds so rebuildRows can leave it as the first row
     * instead of replacing it.
     */
    private LiveListItem betAdRow;
    private FooterDto footerDto;
    /**
     * Kept when created so refreshBetOfDay, bindBetAds and the type 1 bind can reach the single
     * bet-of-day holder.
     */
    private BetOfDayViewHolder betOfDayHolder;
    private MyLiveListener myLiveListener;
    /**
     * Set when the footer holder is created; onFooterLoaded rebinds the footer through it.
     */
    private Refreshable footerHolder;
    /**
     * Set when the upcoming holder is created; refreshFooter re-shows upcoming events through it.
     */
    private Refreshable upcomingHolder;
    private BaseBettingActivity activity;
    /**
     * When true, footer binding is postponed and retried; set by onStateChanged.
     */
    private boolean deferFooterBind;

    public LiveEventsAdapter(BaseBettingActivity activity, RecyclerView.LayoutManager layoutManager, Handler handler, LiveStateListener stateListener, SelfExclusionViewModel viewModel, SelfExclusionView.ActionListener listener, ImageLoader imageLoader, ParamsCallback resourceHelper) {
        super(activity);
        // The footer operation loads footer data on request and reports it back through
        // onFooterLoaded once the adapter is registered as its listener.
        footerOperator = activity.getDependencyContainer().provideFooterOperation(new SportsbookApi<>());
        this.imageLoader = imageLoader;
        this.resourceHelper = resourceHelper;
        this.layoutManager = layoutManager;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
        this.visibleRows = new ArrayList<>();
        this.countryFlagUrls = new HashMap<>();
        this.sportExpanded = new HashMap<>();
        this.liveStateListener = stateListener;
        this.selfExclusionViewModel = viewModel;
        this.selfExclusionListener = listener;
        this.activity = activity;
        this.tutorialController = new TutorialHelper(this.activity);
    }

    /**
     * Forwards to actionListener without a check, so setActionListener must have been called
     * first.
     */
    public void dispatchFilterText(String filteredText) {
        actionListener.onLeagueFilter(filteredText);
    }

    /**
     * True only when the personalisation config exists and its highlights section is enabled; the
     * other three config checks below follow the same pattern for popularity and upcoming events.
     */
    private boolean isHighlightsLiveEnabled() {
        return SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig() != null && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getHighlightsLiveEventConfig().isEnabled();
    }

    private boolean isHighlightsPopularityEnabled() {
        return SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig() != null && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getHighlightsLiveEventConfig().isPopularityEnabled();
    }

    /**
     * An event counts as subscribed only when the live event map in SignalRDataStore is non-empty
     * and holds its id. With an empty or missing map no event is subscribed, so
     * removeUnsubscribedFavourites then drops every favourite.
     */
    private boolean isEventSubscribed(LiveListItem item) {
        if (SignalRDataStore.getInstance().getLiveEventsById() != null && !SignalRDataStore.getInstance().getLiveEventsById().isEmpty()) {
            return SignalRDataStore.getInstance().getLiveEventsById().containsKey(item.getEvent().getEventId());
        } else {
            return false;
        }

    }

    private boolean isUpcomingLiveEnabled() {
        return SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig() != null && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getUpcomingLiveEventsConfig().isEnabled();
    }

    private boolean isUpcomingPopularityEnabled() {
        return SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig() != null && SiteConfigManager.getInstance().getServerConfig().getSportsbookPersonalisationConfig().getUpcomingLiveEventsConfig().isPopularityEnabled();
    }

    /**
     * Also re-entered from the delayed post in bindFooterOrDelay, so each call reads the current
     * deferFooterBind.
     */
    private void bindFooter(RecyclerView.ViewHolder viewHolder) {
        bindFooterOrDelay(viewHolder, deferFooterBind);
    }

    private void openMyAccount(String url) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MyAccountActivity.class);
        // The extra is the site's my-account base URL with the given path appended.
        intent.putExtra("url", String.format("%s%s", SiteConfigManager.getInstance().getMyAccountUrl(), url));
        intent.putExtra("canClose", true);
        context.startActivity(intent);
    }

    private void openWebView(String url) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // The web view screen is told to enable JavaScript through this extra.
        intent.putExtra("javascriptEnabled", true);
        context.startActivity(intent);
    }

    /**
     * Keeps one bet-ad row and updates its ad list in place. The row goes into visibleRows only on
     * tab 0. It is inserted at index 0 with a scroll to the top when it is not already first and
     * there are ads, and it is appended when nothing is shown yet. On tab 0 the ads are then
     * pushed to the bet-of-day holder, which hides itself for an empty list.
     */
    public void setBetAds(ArrayList<BetAdDto> betAds) {
        if (!UserSettings.isShowBetOfDay()) {
            return;
        }

        if (betAdRow == null) {
            betAdRow = new LiveListItem(betAds);
        } else {
            betAdRow.setBetAds(betAds);
        }

        if (visibleRows == null) {
            visibleRows = new ArrayList<>();
        }

        if (viewMode != 0) {
            return;
        }

        if (visibleRows.size() > 0) {
            // LiveListItem doesn't override equals, so this is an identity check: when the row is
            // already first, a repeat call only rebinds the ads.
            if (!visibleRows.get(0).equals(betAdRow) && AppUtils.isNotEmpty(betAds)) {
                visibleRows.add(0, betAdRow);
                notifyItemInserted(0);
                if (layoutManager != null)
                    layoutManager.scrollToPosition(0);
            }
        } else if (AppUtils.isNotEmpty(betAds)) {
            visibleRows.add(betAdRow);
            notifyItemInserted(0);
        }

        bindBetAds(betAds);
    }

    /**
     * Replaces the highlight list and rebuilds the current tab. hasHighlights and getHeaderCount
     * read this list, so the tab indexes of the sports and of the streamed tab move by one when it
     * becomes empty or non-empty.
     */
    public void setHighlightSports(ArrayList<HighlightSportWithEventsDto> sports) {
        highlightSports = sports;
        rebuildFromMode();
    }

    /**
     * Rebuilds the whole model for a new response. The per-response maps are cleared, but
     * rowCache, favouriteEvents, sportExpanded and countryFlagUrls survive; on a later load
     * rowsByKey is seeded from rowCache so matching sports and events keep their row objects.
     * Afterwards it snapshots the rows, checks football scores, drops unsubscribed favourites,
     * rebuilds the current tab and reports the count. An exception is logged and leaves the model
     * as far as it got.
     */
    public void setSports(ArrayList<SportDto> inSports, boolean isFirstLoad, int sortMode) {
        this.sortMode = sortMode;
        if (inSports == null) {
            inSports = new ArrayList<>();
        }

        try {
            if (allItems == null) {
                allItems = new ArrayList<>();
            } else {
                allItems.clear();
            }

            if (rowsByKey == null) {
                rowsByKey = new HashMap<>();
            } else {
                rowsByKey.clear();
            }

            if (sportEventRows == null) {
                sportEventRows = new HashMap<>();
            } else {
                sportEventRows.clear();
            }

            if (liveEventsBySport == null) {
                liveEventsBySport = new HashMap<>();
            } else {
                liveEventsBySport.clear();
            }

            if (streamLeagueRows == null) {
                streamLeagueRows = new HashMap<>();
            } else {
                streamLeagueRows.clear();
            }

            if (rowCache == null) {
                rowCache = new HashMap<>();
            }

            if (favouriteEvents == null) {
                favouriteEvents = new HashMap<>();
            }

            if (leagueRowsById == null) {
                leagueRowsById = new HashMap<>();
            } else {
                leagueRowsById.clear();
            }

            if (highlightLeagueRows == null) {
                highlightLeagueRows = new HashMap<>();
            } else {
                highlightLeagueRows.clear();
            }
            //fill from cache to keep it if the response has changed
            if (!isFirstLoad) {
                rowsByKey.putAll(rowCache);
            }

            //clear cache after
            rowCache.clear();

            // Copy of the incoming list; addSportRows maps sport tabs onto indexes of this copy.
            sports = new ArrayList<>();
            sports.addAll(inSports);

            if (sportPositions != null) {
                sportPositions.clear();
            } else {
                sportPositions = new ArrayList<>();
            }

            ArrayList<LiveListItem> localSportCompetitions;
            for (SportDto sport : sports) {
                // Sports without events get no rows and no sportPositions entry, and a sport tab
                // for one shows nothing.
                if (sport == null || sport.getEvents() == null || sport.getEvents().isEmpty()) {
                    continue;
                }

                // same instance if exists
                LiveListItem newSport = rowsByKey.containsKey(sport)
                        ? rowsByKey.get(sport)
                        : new LiveListItem(sport);

                if (!rowsByKey.containsKey(sport)) {
                    rowsByKey.put(sport, newSport);
                }

                allItems.add(newSport);
                // Index of the sport row just appended. sortSportEvents uses consecutive entries
                // as the bounds of each sport's event block; sport rows at 0 and 6 mean its events
                // sit at 1 to 5.
                sportPositions.add(allItems.size() - 1);

                localSportCompetitions = new ArrayList<>();
                ArrayList<LiveListItem> sportLiveCompetitions = new ArrayList<>();
                LiveListItem liveEvent;

                // An empty id means no league row yet for this sport, and getOrCreateLeagueRow
                // then always makes a new header.
                String currentLeagueId = "";
                LiveEventDto currentLiveEvent;
                LiveListItem currentLeagueRow;
                boolean isSportLive = false;
                for (EventDto event : sport.getEvents()) {
                    // The cast runs before the null check, which is fine for a null element; it is
                    // then skipped.
                    currentLiveEvent = (LiveEventDto) event;
                    if (event == null) {
                        continue;
                    }

                    // The subscribed state is refreshed only for sports that push notifications
                    // support. It is true only for a logged-in user with a subscription to this
                    // event.
                    if (PushNotificationHelper.getInstance().isSportAvailable(currentLiveEvent.getSportId())) {
                        currentLiveEvent.setSubscribed(SessionManager.getInstance().isLoggedIn() && PushNotificationHelper.getInstance().hasEventSubscription(currentLiveEvent.getEventId()));
                    }

                    //request country flags only the first time
                    if (isFirstLoad && !countryFlagUrls.containsKey(event.getRegionName())) {
                        // The placeholder marks the region as requested before the async reply, so
                        // later events of the same region in this loop skip the request.
                        countryFlagUrls.put(event.getRegionName(), "");
                        loadCountryFlag(event.getRegionName(), event.getSportId(), event.getRegionId());
                    }

                    // Reuses the cached row for an equal event or creates one. A new row's
                    // constructor also registers it in favouriteEvents when its view model says
                    // favourite.
                    if (rowsByKey.containsKey(event)) {
                        liveEvent = rowsByKey.get(event);
                    } else {
                        liveEvent = new LiveListItem(newSport.getSportViewModel(), currentLiveEvent);
                        rowsByKey.put(event, liveEvent);
                    }

                    // Pushes the fresh event data into the existing view model, so a reused row
                    // shows the new data.
                    liveEvent.getEventViewModel().updateEvent(currentLiveEvent, handler);
                    liveEvent.getEventViewModel().setSubscribed(currentLiveEvent.isSubscribed());

                    if (sortMode == 4) {
                        // An event in the same league as the previous one gets the existing
                        // header; a changed league gives a new header, appended to both allItems
                        // and this sport's list. Events are grouped only when they arrive next to
                        // each other: leagues A, B, A give three header rows.
                        currentLeagueRow = getOrCreateLeagueRow(currentLeagueId, currentLiveEvent);
                        if (!currentLeagueId.equals(currentLeagueRow.leagueId)) {
                            addToBothLists(currentLeagueRow, allItems, localSportCompetitions, allItems.size(), localSportCompetitions.size());
                            currentLeagueId = currentLeagueRow.leagueId;
                        }

                        // Records the event under its league, unless it is a favourite. Only the
                        // first header seen for a league id is stored at index 0.
                        addToLeagueMap(currentLeagueId, currentLeagueRow, liveEvent, leagueRowsById);
                        if (event.isStreamAvailable()) {
                            streamLeagueRows.put(currentLeagueRow.leagueId, currentLeagueRow);
                        }

                        // add the selection to the ArrayList for the current league
                        localSportCompetitions.add(liveEvent);
                    }
                    // Events go into allItems in every sort mode; in mode 4 they follow their
                    // league header.
                    allItems.add(liveEvent);

                    // isStreamLive decides whether the event is in the streamed-events tab, which
                    // reads liveEventsBySport.
                    if (liveEvent.getEventViewModel().isStreamLive()) {
                        sportLiveCompetitions.add(liveEvent);
                        isSportLive = true;
                    }
                }

                if (sortMode == 4) {
                    sportEventRows.put(sport, localSportCompetitions);
                }

                if (isSportLive) {
                    liveEventsBySport.put(sport, sportLiveCompetitions);
                }
            }

            // In the other sort modes allItems holds only sport and event rows at this point;
            // sortSportEvents orders each sport's events and regroupRows adds the league rows.
            if (sortMode != 4) {
                sortSportEvents();
            }

            // store the elements in cache for refreshing
            rowCache.putAll(rowsByKey);

            // Runs over the rows still shown from the previous build, since setViewMode below
            // replaces visibleRows.
            updateFootballState();
            removeUnsubscribedFavourites();

            // Rebuilds visibleRows for the tab already selected, from the fresh model.
            setViewMode(viewMode);
            if (actionListener != null) {
                // The count sent is the number of favourites plus the events of saved favourite
                // leagues; 2 favourites and 5 league events give 7.
                actionListener.onCountChanged((favouriteEvents != null ? favouriteEvents.size() : 0) + countLiveEvents(false));
            }

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Sends the request and doesn't wait for it. On success the region's placeholder is replaced,
     * and league rows bound later show the flag; rows already bound keep the empty URL until
     * rebound, since no notify is sent. Errors are ignored.
     */
    private void loadCountryFlag(String regionName, String sportId, String regionId) {
        new SportsbookApi<CountryFlagDto>().getCountryFlag(sportId, regionId, new SuccessCallback<BaseResponse<CountryFlagDto>>() {
            @Override
            public void accept(BaseResponse<CountryFlagDto> response) {
                countryFlagUrls.put(regionName, response.getData().getCountryFlagUrl());
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError error) {
            }
        });
    }

    /**
     * Does nothing when no bet listener is set.
     */
    public void openEvent(String selectionId, String outcomeType, String isAPreBetBoost, boolean isEventLive) {
        if (betSelectedListener == null) {
            return;
        }

        betSelectedListener.onBetSelected(selectionId, outcomeType, isAPreBetBoost, isEventLive);
    }

    /**
     * Refreshes the changed row, then adds or removes its row in favouriteEvents by event id,
     * rebuilds the tab so the event moves into or out of the favourites block, saves the choice
     * under the event id through FavouritesManager and reports the new count. Only events known to
     * rowsByKey change the map.
     */
    public void onEventFavouriteChanged(LiveEventViewModel viewModel, int newPosition) {
        boolean isFavourite = viewModel.isFavorite();
        notifyItemChanged(newPosition);

        // favourite events are listed before the other rows
        if (rowsByKey != null && rowsByKey.containsKey(viewModel.getEvent())) {
            LiveListItem item = rowsByKey.get(viewModel.getEvent());
            if (favouriteEvents == null) {
                favouriteEvents = new HashMap<>();
            }

            if (isFavourite) {
                favouriteEvents.put(viewModel.getEvent().getEventId(), item);
            } else if (favouriteEvents.containsKey(viewModel.getEvent().getEventId())) {
                favouriteEvents.remove(viewModel.getEvent().getEventId());
            }
        }

        setViewMode(viewMode);

        if (isFavourite) {
            FavouritesManager.getInstance().addFavouriteSport(viewModel.getEvent().getEventId());
        } else {
            FavouritesManager.getInstance().removeFavouriteSport(viewModel.getEvent().getEventId());
        }

        if (actionListener != null) {
            actionListener.onCountChanged((favouriteEvents != null ? favouriteEvents.size() : 0) + countLiveEvents(false));
        }
    }

    public void refreshBetOfDay() {
        if (betOfDayHolder != null && betOfDayHolder.betOfDayAdapter != null) {
            betOfDayHolder.betOfDayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only the first missions row; addMissionsRow adds at most one per rebuild.
     */
    public void refreshMissions() {
        if (visibleRows == null) {
            return;
        }

        for (int index = 0; index < visibleRows.size(); index++) {
            LiveListItem item = visibleRows.get(index);
            if (item.viewType == 8) {
                notifyItemChanged(index);
                break;
            }
        }
    }

    /**
     * Re-shows upcomingEvents in the upcoming-events row; does nothing until that holder has been
     * created.
     */
    public void refreshFooter() {
        if (upcomingHolder != null) {
            upcomingHolder.refresh();
        }
    }

    public void rebuildFromMode() {
        setViewMode(viewMode);
    }

    // viewMode is the selected tab: 0 is the overview, the last one the streamed events,
    // the others highlights, my live or a single sport
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        // Tab 0 is the overview. The streamed tab is the last index, sports.size() +
        // getHeaderCount() - 1; with 5 sports and highlights that is 5 + 4 - 1 = 8.
        if (viewMode == 0) {
            rebuildRows();
        } else if (sports != null && viewMode == sports.size() + getHeaderCount() - 1) {
            rebuildSortedRows();
        } else {
            // create or clear the model array
            if (visibleRows == null) {
                visibleRows = new ArrayList<>();
            } else {
                visibleRows.clear();
            }

            // Highlights tab with highlights available: favourites, then each highlighted sport
            // with its rows.
            if (isHighlightsMode() && hasHighlights()) {
                addFavouriteAndHighlights();
            } else if ((viewMode == 2 && hasHighlights()) || (isHighlightsMode() && !hasHighlights())) {
                addMyLiveRows();
            } else {
                // A sport tab with nothing to show returns here, without the footer row and
                // without notifying.
                if (addSportRows(viewMode)) return;
            }

            // The footer closes these tabs; collapseRows and findNextSectionIndex stop when they
            // reach it.
            visibleRows.add(new LiveListItem(6));
            notifyDataSetChanged();
        }
    }

    public void setMyLiveListener(MyLiveListener myLiveListener) {
        this.myLiveListener = myLiveListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Empties the model caches, the visible list and the bet-of-day items without notifying the
     * RecyclerView. The next setSports then finds rowCache empty and builds new row objects.
     */
    public void clearRows() {
        if (rowsByKey != null) rowsByKey.clear();
        if (rowCache != null) rowCache.clear();
        if (visibleRows != null && !visibleRows.isEmpty()) visibleRows.clear();
        if (betOfDayHolder != null) betOfDayHolder.betOfDayAdapter.setItems(null);
        if (upcomingEvents != null) {
            upcomingEvents.clear();
            upcomingEvents = null;
        }
    }

    public void updateBetOfDayWidth() {
        if (betOfDayHolder != null && betOfDayHolder.betOfDayAdapter != null) {
            // The column width is the screen width from AppUtils.getScreenSize, index 0.
            betOfDayHolder.betOfDayAdapter.setColumnWidth(AppUtils.getScreenSize(activity)[0]);
        }
    }

    @Override
    public void openAccountPage(String url) {
        openMyAccount(url);
    }

    /**
     * Tab 1 is the highlights tab only when hasHighlights is true; otherwise tab 1 is my live, so
     * callers pair this with hasHighlights.
     */
    public boolean isHighlightsMode() {
        return viewMode == 1;
    }

    public void setUpcomingCallback(UpcomingEventsCallback callback) {
        upcomingCallback = callback;
    }

    public void setUpcomingEvents(ArrayList<EventDto> upcomingEvents) {
        this.upcomingEvents = upcomingEvents;
    }

    @Override
    public void onUpcomingEventsClick() {
        if (myLiveListener != null) {
            myLiveListener.onMyLiveRefresh();
        }
    }

    /**
     * Needs a non-empty highlight list and the config switch for the user's state: the live switch
     * when logged in, the popularity switch when not.
     */
    public boolean hasHighlights() {
        return !highlightSports.isEmpty() && ((SessionManager.getInstance().isLoggedIn() && isHighlightsLiveEnabled()) || (!SessionManager.getInstance().isLoggedIn() && isHighlightsPopularityEnabled()));
    }

    @Override
    public void openLink(String url) {
        openWebView(url);
    }

    @Override
    public void onEventClicked(EventDto event) {
        // Calls actionListener without a check; it must be set before an upcoming event can be
        // tapped.
        actionListener.onEventSelected(event);
    }

    /**
     * Same rule as hasHighlights, but for the upcoming-events config and without a list check.
     */
    public boolean hasUpcomingEnabled() {
        return (SessionManager.getInstance().isLoggedIn() && isUpcomingLiveEnabled()) || (!SessionManager.getInstance().isLoggedIn() && isUpcomingPopularityEnabled());
    }

    /**
     * Builds tab 0 in this order: bet-of-day row, missions, upcoming events, favourites, the
     * sport, league and event rows from buildRows (or a no-events row), then the footer. When the
     * bet-of-day row is already first it stays in place and only the rows after it are notified,
     * so its horizontal list is not rebound.
     */
    private void rebuildRows() {
        if (visibleRows == null) visibleRows = new ArrayList<>();

        boolean keepBetOfDay = visibleRows.size() > 0 && visibleRows.get(0).getViewType() == 1 && viewMode == 0;
        int previousCount = visibleRows.size();
        if (keepBetOfDay) {
            // Clears everything after index 0 in one call through the subList view.
            visibleRows.subList(1, visibleRows.size()).clear();
        } else {
            visibleRows.clear();

            if (betAdRow != null && AppUtils.isNotEmpty(betAdRow.betAds) && viewMode == 0) {
                visibleRows.add(betAdRow);
            }
        }

        addMissionsRow();

        if (hasUpcomingEnabled()) {
            visibleRows.add(new LiveListItem(2));
        }

        if (favouriteEvents != null && !favouriteEvents.isEmpty()) {
            visibleRows.addAll(favouriteEvents.values());
        }

        if (AppUtils.isNotEmpty(allItems)) {
            buildRows(false);
        } else {
            LiveListItem liveListItem = new LiveListItem(11);
            visibleRows.add(liveListItem);
        }

        visibleRows.add(new LiveListItem(6));

        // The tail is notified by size. 9 rows after the ad before and 12 now give a change of
        // rows 1 to 9 and an insert of 3 at 10; 12 before and 9 now give a change of 9 rows and a
        // removal of 3 at 10.
        if (keepBetOfDay) {
            int previousRest = previousCount - 1;
            int currentRest = visibleRows.size() - 1;
            notifyItemRangeChanged(1, Math.min(previousRest, currentRest));
            if (currentRest > previousRest) {
                notifyItemRangeInserted(1 + previousRest, currentRest - previousRest);
            } else if (previousRest > currentRest) {
                notifyItemRangeRemoved(1 + currentRest, previousRest - currentRest);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the missions row only when the user has opted-in missions; its holder loads the
     * missions itself.
     */
    private void addMissionsRow() {
        ArrayList<MissionDto> missions = MissionManager.getInstance().getOptedInMissions();
        if (missions != null && !missions.isEmpty()) {
            if (visibleRows == null) {
                visibleRows = new ArrayList<>();
            }

            LiveListItem missionsItem = new LiveListItem(8);
            visibleRows.add(missionsItem);
        }
    }

    /**
     * Favourites first, then for each highlight in list order the matching sport row and its
     * highlighted events; a highlight whose sport has no row adds nothing.
     */
    private void addFavouriteAndHighlights() {
        if (favouriteEvents != null && !favouriteEvents.isEmpty()) {
            visibleRows.addAll(favouriteEvents.values());
        }

        for (HighlightSportWithEventsDto highlight : highlightSports) {
            addHighlightSport(highlight);
        }
    }

    /**
     * My live shows favourites, then every non-favourite event of the leagues saved as favourites
     * (countLiveEvents with adding on), then the my-live footer row; setViewMode appends the
     * general footer after it.
     */
    private void addMyLiveRows() {
        if (favouriteEvents != null && !favouriteEvents.isEmpty()) {
            visibleRows.addAll(favouriteEvents.values());
        }

        countLiveEvents(true);
        visibleRows.add(new LiveListItem(7));
    }

    /**
     * Returns true when nothing was shown (no sports, a tab outside the sport range, a null sport
     * or a sport without rows), which makes setViewMode skip the footer and the notify. Otherwise
     * it adds favourites, the sport row and its league and event rows, leaving out favourite
     * events, leagues with no visible events and the events of collapsed leagues.
     */
    private boolean addSportRows(int viewMode) {
        if (sports == null) {
            return true; // return to skip footer
        }

        //calculate sport offset from menu options
        viewMode = viewMode - (getHeaderCount() - 1);
        // Tab 4 with no highlights (header count 3) gives sport index 2.
        if (viewMode < 0 || viewMode > sports.size() - 1) {
            return true;
        }

        SportDto sport = sports.get(viewMode);
        if (sport == null) {
            return true;
        }

        LiveListItem sportItem = rowsByKey.get(sport);
        ArrayList<LiveListItem> sportRows = sportEventRows.get(sport);

        if (favouriteEvents != null && !favouriteEvents.isEmpty()) {
            visibleRows.addAll(favouriteEvents.values());
        }

        if (sportItem != null && sportRows != null && !sportRows.isEmpty()) {
            visibleRows.add(sportItem);
            // Holds the collapsed flag of the last league header passed, which decides whether the
            // events below it are shown.
            boolean leagueExpanded = false;
            for (LiveListItem item : sportRows) {
                if (item.getViewType() == 12) {
                    leagueExpanded = item.expanded;
                }
                if ((item.getViewType() == 12 && !allLeagueRowsHidden(item.leagueId, false, leagueRowsById))
                        || (item.getEventViewModel() != null && !item.getEventViewModel().isFavorite() && !leagueExpanded)) {
                    visibleRows.add(item);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Streamed tab: favourites, then through buildRows(true) only sports with live streams,
     * leagues in streamLeagueRows and stream-live events, then the footer. The whole list,
     * favourites and footer included, is then ordered by EventSortComparator for the current mode.
     * With allItems null only favourites are added and no notify is sent.
     */
    private void rebuildSortedRows() {
        if (visibleRows == null) visibleRows = new ArrayList<>();
        else visibleRows.clear();

        if (favouriteEvents != null && !favouriteEvents.isEmpty()) {
            visibleRows.addAll(favouriteEvents.values());
        }

        if (allItems != null) {
            buildRows(true);
            visibleRows.add(new LiveListItem(6));

            Collections.sort(visibleRows, EventSortComparator.forSortType(sortMode));
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts each sport's events in place inside allItems, using the bounds in sportPositions, and
     * copies the sport row plus its sorted events into a new list. allItems is then rebuilt from
     * that list with league rows through regroupRows. It must run before allItems holds league
     * rows, because sportPositions indexes the list without them.
     */
    private void sortSportEvents() {
        if (sortMode == 4) {
            return;
        }
        // sort the events of every sport and rebuild all the data
        ArrayList<LiveListItem> allItemsLocal = new ArrayList<>();
        ArrayList<LiveListItem> sportCompetition;
        int startIndex;
        int endIndex;
        for (int positionIndex = 0; positionIndex < sportPositions.size(); positionIndex++) {
            sportCompetition = new ArrayList<>();

            // add the sport row
            sportCompetition.add(allItems.get(sportPositions.get(positionIndex)));
            startIndex = sportPositions.get(positionIndex) + 1;

            // the last sport runs to the end of the list
            if (positionIndex + 1 < sportPositions.size()) {
                endIndex = sportPositions.get(positionIndex + 1);
            } else {
                endIndex = allItems.size();
            }
            // a single event needs no sorting
            if (startIndex == endIndex - 1) {
                sportCompetition.add(allItems.get(startIndex));
            } else {
                // Sorting the subList view reorders that range of allItems itself; the copy is
                // taken before allItems is cleared below.
                Collections.sort(allItems.subList(startIndex, endIndex), EventSortComparator.forSortType(sortMode));
                sportCompetition.addAll(new ArrayList<>(allItems.subList(startIndex, endIndex)));
            }
            allItemsLocal.addAll(sportCompetition);

        }

        allItems.clear();
        regroupRows(allItemsLocal, allItems);
    }

    /**
     * Walks sport and event rows in order and adds a league header each time the league id differs
     * from the previous event's. Each sport's rows are flushed into sportEventRows when the next
     * sport starts and once more at the end. After sorting, one league can come in several runs:
     * leagues A, B, A give three headers, while leagueRowsById keeps the first A header at index 0
     * and lists the events of both A runs.
     */
    private void regroupRows(List<LiveListItem> source, ArrayList<LiveListItem> target) {
        ArrayList<LiveListItem> sportRows = new ArrayList<>();
        String currentLeagueId = "";
        LiveListItem currentLeagueRow;
        SportDto currentSport = null;
        for (LiveListItem row : source) {
            if (row.getViewType() == 3) {
                storeSportRows(currentSport, sportRows);
                currentSport = row.sport;

                target.add(row);
            } else {
                currentLeagueRow = getOrCreateLeagueRow(currentLeagueId, row.event);
                if (!currentLeagueRow.leagueId.equals(currentLeagueId)) {
                    addToBothLists(currentLeagueRow, target, sportRows, target.size(), sportRows.size());
                    currentLeagueId = currentLeagueRow.leagueId;
                }

                target.add(row);
                // map each selection with the league
                addToLeagueMap(currentLeagueId, currentLeagueRow, row, leagueRowsById);

                if (row.getEvent().isStreamAvailable()) {
                    streamLeagueRows.put(currentLeagueRow.leagueId, currentLeagueRow);
                }
                sportRows.add(row);
            }
        }

        storeSportRows(currentSport, sportRows);
    }

    /**
     * Stores a copy because the same list object is cleared and refilled for the next sport; the
     * null check skips the flush before the first sport row.
     */
    private void storeSportRows(SportDto currentSport, ArrayList<LiveListItem> sportRows) {
        if (currentSport != null) {
            sportEventRows.put(currentSport, new ArrayList<>(sportRows));
            sportRows.clear();
        }
    }

    /**
     * The first call for a league id creates its list with the header at index 0. Each call
     * appends the event unless it is a favourite, and a null header for an existing id only
     * appends.
     */
    private void addToLeagueMap(String leagueId, LiveListItem leagueRow, LiveListItem event, HashMap<String, ArrayList<LiveListItem>> leagueRowsMap) {
        if (!leagueRowsMap.containsKey(leagueId)) {
            leagueRowsMap.put(leagueId, new ArrayList<>());
            leagueRowsMap.get(leagueId).add(leagueRow);
        }
        if (leagueRowsMap.get(leagueId) != null && !event.getEventViewModel().isFavorite())
            leagueRowsMap.get(leagueId).add(event);
    }

    /**
     * Adds a new league header to the model list and to the sport's own list at once; callers pass
     * the current sizes, so both adds append.
     */
    private void addToBothLists(LiveListItem item, ArrayList<LiveListItem> listOne, ArrayList<LiveListItem> listTwo, int startPosition, int secondPosition) {
        listOne.add(startPosition, item);
        listTwo.add(secondPosition, item);
    }

    /**
     * Returns a new header when no league is current (empty id) or the event's league differs,
     * otherwise the header at index 0 of leagueRowsById. That last branch needs the current league
     * already in leagueRowsById, which holds because callers call addToLeagueMap right after
     * getting a new header.
     */
    private LiveListItem getOrCreateLeagueRow(String currentLeagueId, LiveEventDto currentLiveEvent) {
        LiveListItem currentLeagueRow;
        if (currentLeagueId.equals("")) {
            currentLeagueRow = new LiveListItem(currentLiveEvent.getRegionName(), currentLiveEvent.getLeagueId(), currentLiveEvent.getLeagueDescription(), currentLiveEvent.getSportId());
        } else if (!currentLeagueId.equals(currentLiveEvent.getLeagueId())) {
            currentLeagueRow = new LiveListItem(currentLiveEvent.getRegionName(), currentLiveEvent.getLeagueId(), currentLiveEvent.getLeagueDescription(), currentLiveEvent.getSportId());
        } else {
            currentLeagueRow = leagueRowsById.get(currentLeagueId).get(0);
        }
        return currentLeagueRow;
    }

    public List<Pair<Integer, Integer>> getDisplayLimits() {
        List<Pair<Integer, Integer>> list = new ArrayList<>();
        // Pairs view type 4 (event) with 20 and view type 3 (sport header) with 15 for the caller.
        list.add(new Pair<>(4, 20));
        list.add(new Pair<>(3, 15));

        return list;
    }

    @Override
    public void openExternalLink(String link) {
        if (context != null) {
            ExternalLinkHelper.open(context, link);
        }
    }

    /**
     * The footer, bet-of-day and upcoming holders are kept in fields when created, so
     * onFooterLoaded, refreshBetOfDay, refreshFooter and onBindViewHolder can reach them. Creating
     * a footer also registers the adapter as listener on the footer view and on footerOperator.
     * Unknown view types fall back to a plain event holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserSettings.isUserVisibilitySetting();
        switch (viewType) {
            case 6: // footer
                FooterContract footer = activity.getDependencyContainer().getViewFactory().createFooterView(parent, selfExclusionViewModel, imageLoader);
                footer.addListener(this);
                footer.addSbOnlyListener(this);
                footerOperator.addListener(this);
                FooterViewHolder viewHolder = new FooterViewHolder(footer);
                footerHolder = viewHolder;
                return viewHolder;

            case 12: // league
                return new LeagueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_overview_league, parent, false),
                        imageLoader, sortMode, this);

            case 3: // sport
                return new SportHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sport_header, parent, false));

            case 4: // event
                return new LiveEventViewHolder(this, this.activity.getDependencyContainer().getViewFactory(), inflater, LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_event_item_dark_simple, parent, false));

            case 10: // event with more selections
                return new ParticipantsViewHolder(this, this.activity.getDependencyContainer().getViewFactory(), inflater, LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_event_item_dark_more_selections, parent, false));

            case 11: // no events
                return new PreEventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_no_events, parent, false));

            case 1: // bet of the day
                View betOfDayView = LayoutInflater.from(parent.getContext()).inflate(R.layout.betofday_container, parent, false);
                betOfDayHolder = new BetOfDayViewHolder(betOfDayView);
                return betOfDayHolder;

            case 7: // my live footer
                return new MyLiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_my_live, parent, false));

            case 2: // upcoming events
                UpcomingEventsViewBase view = this.activity.getDependencyContainer().getViewFactory().createUpcomingEventsView(parent);
                view.addListener(this);
                UpcomingViewHolder upcomingViewHolder = new UpcomingViewHolder(view);
                upcomingHolder = upcomingViewHolder;
                return upcomingViewHolder;

            case 8:
                //missions
                return new MissionsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.missions_container, parent, false));
        }

        return new LiveEventViewHolder(this, activity.getDependencyContainer().getViewFactory(), inflater, LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_event_item_dark_simple, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (visibleRows.get(position).getViewType()) {
            case 3: // sport
                SportHeaderViewHolder headerHolder = (SportHeaderViewHolder) holder;
                headerHolder.bindHeader();
                break;

            case 4: // event
                // Event rows with variant 44 use the detailed bind and the other event rows the
                // compact one.
                if (visibleRows.get(position).variant == 44) {
                    LiveEventViewHolder eventViewHolder = (LiveEventViewHolder) holder;
                    eventViewHolder.bindDetailed(visibleRows.get(position));
                } else {
                    LiveEventViewHolder eventViewHolder = (LiveEventViewHolder) holder;
                    eventViewHolder.bindCompact(visibleRows.get(position));
                }
                break;

            case 12: // league
                LiveListItem item = visibleRows.get(position);
                LeagueViewHolder leagueViewHolder = (LeagueViewHolder) holder;
                // The league holder gets the shown state, the inverse of the collapsed flag, from
                // highlightsExpanded on the highlights tab and from expanded elsewhere; the flag
                // URL is empty until loadCountryFlag succeeds.
                leagueViewHolder.bind(item.regionName, item.leagueDescription, item.leagueId, hasHighlights() && viewMode == 1 ? !item.highlightsExpanded : !item.expanded, countryFlagUrls.containsKey(item.regionName) ? countryFlagUrls.get(item.regionName) : "", sortMode);
                break;

            case 10: // event with more selections
                ParticipantsViewHolder participantsViewHolder = (ParticipantsViewHolder) holder;
                participantsViewHolder.bind(visibleRows.get(position));
                break;
            case 6: // footer
                bindFooter(holder);
                break;

            case 7: // my live footer
                MyLiveViewHolder mvh = (MyLiveViewHolder) holder;
                mvh.infoText.setText(String.format(AppUtils.getString(R.string.my_live__info_text), context.getString(net.ossrs.yasea.R.string.app_name)));
                break;

            case 2: // upcoming events
                final UpcomingViewHolder upcomingHolder = (UpcomingViewHolder) holder;
                upcomingHolder.upcomingView.showEvents(upcomingEvents);

                // The tutorial is scheduled once per holder, and only when at least
                // MIN_EVENT_COUNT upcoming events are shown.
                if (!upcomingHolder.tutorialShown && upcomingEvents != null && upcomingEvents.size() >= UpcomingEventsViewBase.Constants.MIN_EVENT_COUNT) {
                    upcomingHolder.scheduleTutorial();
                }
                break;

            case 1: // bet of the day
                // A holder created while bet of the day was off has no adapter, so one is made on
                // the first bind; the ads come from SportsDataManager rather than from betAdRow.
                if (betOfDayHolder.betOfDayAdapter == null) {
                    betOfDayHolder.createAdapter();
                }
                ArrayList<BetAdDto> betAds = SportsDataManager.getInstance().getBetAds();
                bindBetAds(betAds);
                break;

            case 8: // missions
                ((MissionsViewHolder) holder).refreshMissions();
                break;
        }
    }

    /**
     * Event holders attach their listeners only while on screen, and the footer gets the
     * self-exclusion listeners; onViewDetachedFromWindow undoes both.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        boolean isVisible = false;
        if (holder instanceof BetOfDayViewHolder) {
            isVisible = true;
        }

        if (holder instanceof LiveEventViewHolder) {
            ((LiveEventViewHolder) holder).attachListeners();
        }

        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindSelfExclusion(selfExclusionListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        boolean isVisible = false;
        if (holder instanceof BetOfDayViewHolder) {
            isVisible = true;
        }

        // The refresh listener is always removed, while actions are detached only when the adapter
        // isn't paused (isPaused from the base class).
        if (holder instanceof LiveEventViewHolder) {
            LiveEventViewHolder viewHolder = (LiveEventViewHolder) holder;
            viewHolder.detachRefreshListener();
            if (!isPaused) {
                viewHolder.detachActions();
            }
        }

        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).unbindSelfExclusion(selfExclusionListener);
        }
    }

    /**
     * While deferHide is true, footer binds wait and retry in bindFooterOrDelay until it is set
     * back to false.
     */
    @Override
    public void onStateChanged(boolean deferHide) {
        deferFooterBind = deferHide;
    }

    /**
     * Called with a league row's position. On the highlights tab, with highlights, the highlights
     * flag is toggled; otherwise the normal league flag.
     */
    @Override
    public void onExpandToggled(int position) {
        LiveListItem item = visibleRows.get(position);
        if (hasHighlights() && isHighlightsMode()) {
            toggleHighlights(item, position);
        } else {
            toggleLeague(item, position);
        }
    }

    public ArrayList<EventDto> getUpcomingEvents() {
        return upcomingEvents;
    }

    /**
     * Counts the fixed tabs around the sport tabs: overview, my live and the streamed tab, plus
     * highlights when present. With 5 sports and no highlights the sports are tabs 2 to 6 and the
     * streamed tab is 5 + 3 - 1 = 7.
     */
    private int getHeaderCount() {
        return 3 + (hasHighlights() ? 1 : 0);
    }

    /**
     * footerHolder is set here, because the adapter registers with footerOperator while creating
     * the footer holder, which also fills footerHolder; the refresh rebinds the row with the new
     * data.
     */
    @Override
    public void onFooterLoaded(FooterDto footerDto) {
        this.footerDto = footerDto;
        footerHolder.refresh();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleRows.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return visibleRows != null ? visibleRows.size() : 0;
    }

    /**
     * With the delay flag it re-posts bindFooter after 3000 ms, which checks deferFooterBind
     * again, so binding retries every 3 seconds while the flag stays set. Without footer data it
     * asks footerOperator for it and onFooterLoaded later rebinds the row; otherwise it binds the
     * data with the panic button state.
     */
    private void bindFooterOrDelay(RecyclerView.ViewHolder viewHolder, boolean forceDelay) {
        if (forceDelay) {
            handler.postDelayed(() -> bindFooter(viewHolder), 3000);
        } else if (footerDto == null) {
            footerOperator.refreshFooter(-1);
        } else {
            ((FooterViewHolder) viewHolder).footer.bindData(footerDto, isPanicButtonVisible());
        }
    }

    /**
     * Removes the rows between a header at index and the next sport or league header, or the
     * footer. League at 4, events at 5 and 6, footer at 7: the next index is 7, rows 6 and 5 are
     * removed from the back and notifyItemRangeRemoved(5, 2) is sent.
     */
    private void collapseLeagueRows(int index) {
        int position = findNextSectionIndex(index, visibleRows, false);
        for (int i = position - 1; i >= index + 1; i--) {
            visibleRows.remove(i);
        }
        notifyItemRangeRemoved((index + 1), position - (index + 1));
    }

    /**
     * Marks the sport collapsed and saves that, then removes the rows right after the header one
     * by one while they are event, multi-selection event or league rows; a sport row or the footer
     * stops it.
     */
    private void collapseRows(LiveListItem item, boolean isHighlights, int index) {
        setRowExpanded(isHighlights, item, true);
        removeSportNotification(isHighlights, item);
        index++;
        while (index < visibleRows.size() && index <= visibleRows.size() - 1 && visibleRows.get(index).getViewType() != 3 && (visibleRows.get(index).getViewType() == 4 || visibleRows.get(index).getViewType() == 12 || visibleRows.get(index).getViewType() == 10)) {
            visibleRows.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Marks the sport shown, clears the saved collapsed mark and inserts its rows after the
     * header. On tab 0 the rows come from allItems up to the next sport: league headers always,
     * non-favourite events only when their league is not collapsed. On the highlights tab
     * insertHighlightRows inserts and counts directly. Elsewhere, on the streamed tab, rows come
     * from liveEventsBySport with a header at each league change.
     */
    private void expandRows(LiveListItem item, boolean isHighlights, int index) {
        setRowExpanded(isHighlights, item, false);
        addSportNotification(isHighlights, item);

        // Position of the sport row in the full model; the scan starts just after it.
        int offset = allItems.indexOf(item) + 1;

        LiveListItem sportItem;

        List<LiveListItem> currentSport = new ArrayList<>();

        if (viewMode == 0) {
            boolean isLeagueHighlightsExpanded;
            while (offset < allItems.size() && allItems.get(offset).getViewType() != 3) {
                if (allItems.get(offset).getViewType() != 12 &&
                        allItems.get(offset).getEvent() != null &&
                        leagueRowsById.get(allItems.get(offset).getEvent().getLeagueId()) != null &&
                        leagueRowsById.get(allItems.get(offset).getEvent().getLeagueId()).get(0).expanded) {
                    isLeagueHighlightsExpanded = true;
                } else {
                    isLeagueHighlightsExpanded = false;
                }

                if ((allItems.get(offset).getEventViewModel() != null && !allItems.get(offset).getEventViewModel().isFavorite() && !isLeagueHighlightsExpanded)
                    || allItems.get(offset).getViewType() == 12) {
                    currentSport.add(allItems.get(offset));
                }
                offset++;
            }
        } else if (isHighlights) {
            for (HighlightSportWithEventsDto highlight : highlightSports) {
                if (!highlight.getSport().equals(item.sport.getSportId())) {
                    continue;
                }

                int startIndex = index + 1;
                int itemsCount = insertHighlightRows(highlight, false, "", startIndex, true);
                notifyItemRangeInserted(startIndex, itemsCount);
                break;
            }
            return;
        } else {
            sportItem = item;
            SportDto sport = sportItem.getSport();
            if (sport == null || !liveEventsBySport.containsKey(sport)) {
                return;
            }

            String compId = "";
            for (LiveListItem data : liveEventsBySport.get(sport)) {
                if (!data.getEvent().getLeagueId().equals(compId)) {
                    compId = data.getEvent().getLeagueId();
                    currentSport.add(leagueRowsById.get(compId).get(0));
                }

                if (!leagueRowsById.get(compId).get(0).isExpanded()) {
                    currentSport.add(data);
                }
            }
        }

        if (currentSport.isEmpty()) {
            return;
        }

        // With rows L, e1, e2 and the header at 4, inserting e2, e1 and then L, each at 5, leaves
        // L at 5, e1 at 6 and e2 at 7.
        index = index + 1;
        // go backwards since it's always insert at same index
        for (int i = currentSport.size() - 1; i >= 0; i--) {
            visibleRows.add(index, currentSport.get(i));
            notifyItemInserted(index);
        }
    }

    private void setRowExpanded(boolean isHighlights, LiveListItem item, boolean value) {
        if (isHighlights) {
            item.setHighlightsExpanded(value);
        } else {
            item.setExpanded(value);
        }
    }

    /**
     * Saves a sport's collapsed state through FavouritesManager's team list under the sport id,
     * with "_highlights" appended on the highlights tab; the sport row constructor reads the same
     * keys back. Sports without an id are not saved.
     */
    private void removeSportNotification(boolean isHighlights, LiveListItem item) {
        if (item.getSport() == null || !AppUtils.isNonEmptyString(item.getSport().getSportId())) {
            return;
        }

        if (isHighlights) {
            FavouritesManager.getInstance().addFavouriteTeam(item.getSport().getSportId() + "_highlights");
        } else {
            FavouritesManager.getInstance().addFavouriteTeam(item.getSport().getSportId());
        }
    }

    /**
     * Removes that saved mark when the sport is shown again.
     */
    private void addSportNotification(boolean isHighlights, LiveListItem item) {
        if (item.getSport() == null || !AppUtils.isNonEmptyString(item.getSport().getSportId())) {
            return;
        }

        if (isHighlights) {
            FavouritesManager.getInstance().removeFavouriteTeam(item.getSport().getSportId() + "_highlights");
        } else {
            FavouritesManager.getInstance().removeFavouriteTeam(item.getSport().getSportId());
        }
    }

    /**
     * Adds the rows of one highlighted sport in the order of its event ids, using the first
     * matching event row in allItems for each. Without a league filter, a league change adds that
     * league's stored header (unless insertNextIndex is set) and notes whether it is collapsed on
     * the highlights tab. Events are skipped when favourite, when insertNextIndex is set or when
     * their league is collapsed. shouldInsert puts rows at position and counts them; otherwise
     * they are appended. Returns the count minus the headers removed at the end.
     */
    private int insertHighlightRows(HighlightSportWithEventsDto highlightSportWithEvents, boolean insertNextIndex, String filteredLeague, int position, boolean shouldInsert) {
        String leagueId = "";
        int count = 0;
        LiveListItem leagueItem = null;
        boolean isLeagueHightlightExpanded = false;
        for (String eventId : highlightSportWithEvents.getEventIds()) {
            // check all selection for that sport for a matching highlight eventId
            for (LiveListItem listItem : allItems) {
                if (listItem.getEvent() != null && eventId.equals(listItem.getEvent().getEventId())) {
                    if (!listItem.getEvent().getLeagueId().equals(leagueId) && filteredLeague.isEmpty()) {
                        leagueId = listItem.getEvent().getLeagueId();
                        leagueItem = leagueRowsById.get(leagueId).get(0);
                        isLeagueHightlightExpanded = leagueItem.isHighlightsExpanded();

                        addToLeagueMap(leagueId, leagueItem, listItem, highlightLeagueRows);
                        if (!insertNextIndex) {
                            if (shouldInsert) {
                                count++;
                                visibleRows.add(position, leagueItem);
                                position++;
                            } else {
                                visibleRows.add(leagueItem);
                            }
                        }
                    }

                    // insertNextIndex carries the sport row's collapsed flag from
                    // addHighlightRows, so a collapsed sport gets neither headers nor events.
                    if (favouriteEvents.containsKey(listItem.getEvent().getEventId()) || insertNextIndex || isLeagueHightlightExpanded) {
                        continue;
                    }

                    // With a league filter only events of that league are inserted, at position,
                    // and the scan for this event id ends either way.
                    if (!filteredLeague.isEmpty()) {
                        if (!listItem.getEvent().getLeagueId().equals(filteredLeague)) {
                            break;
                        }
                        if (!listItem.getEventViewModel().isFavorite()) {
                            visibleRows.add(position, listItem);
                            position++;
                            count++;
                        }
                        break;
                    }

                    if (!listItem.getEventViewModel().isFavorite()) {
                        if (shouldInsert) {
                            count++;
                            visibleRows.add(position, listItem);
                            position++;
                        } else {
                            addToLeagueMap(listItem.getEvent().getLeagueId(), null, listItem, highlightLeagueRows);
                            visibleRows.add(listItem);
                        }
                    }
                    break;
                }
            }
        }

        // remove league headers left without any visible events
        int headersCount = 0;
        // Checks every league recorded for highlights so far, not only this sport's, and removes
        // the first shown copy of any header whose events are all hidden; each such removal lowers
        // the returned count.
        for (String key : highlightLeagueRows.keySet()) {
            if (allLeagueRowsHidden(key, false, highlightLeagueRows)) {
                if (visibleRows.remove(leagueRowsById.get(key).get(0))) {
                    headersCount++;
                }
            }
        }
        return count - headersCount;
    }

    /**
     * For each shown variant 44 event row with sport id "FOOT", asks the view model to check for a
     * score change. The first favourite among them whose score changed triggers
     * liveStateListener.onCurrentEventChanged, once per call.
     */
    private void updateFootballState() {
        boolean hasSent = false;
        for (LiveListItem item : visibleRows) {
            if (item.getViewType() == 4
                    && item.variant == 44
                    && item.getEvent().getSportId().equals("FOOT")) {

                item.getEventViewModel().checkScoreChange();

                if (favouriteEvents.containsKey(item.getEvent().getEventId())
                        && item.getEventViewModel().hasScoreChanged()
                        && !hasSent) {
                    hasSent = true;
                    liveStateListener.onCurrentEventChanged();
                }
            }
        }
    }

    /**
     * True on tab 0, or on tab 1 when tab 1 is the highlights tab.
     */
    private boolean isOverviewMode() {
        return this.viewMode == 0 || (hasHighlights() && this.viewMode == 1);
    }

    /**
     * insertNextIndex receives the sport's collapsed flag and the rows are appended, so position
     * -1 is not read.
     */
    private void addHighlightRows(HighlightSportWithEventsDto highlight, boolean rowExpanded) {
        insertHighlightRows(highlight, rowExpanded, "", -1, false);
    }

    /**
     * Flips the league's collapsed flag, saves it as a favourite competition under the league id
     * (added when collapsed, removed when shown) and refreshes the league row. It then removes or
     * restores the league's rows and refreshes the sport header above, so the header's toggles
     * follow the new state.
     */
    private void toggleLeague(LiveListItem item, int position) {
        item.expanded = !item.expanded;
        updateSubscriptionState(item.expanded, item.leagueId, position);

        if (item.expanded) {
            collapseLeagueRows(position);
        } else {
            expandLeagueRows(item, position);
        }

        notifyItemChanged(findPreviousHeaderIndex(position));
    }

    /**
     * success is the new collapsed flag. The id is a league id, with "_highlights" appended on the
     * highlights tab, the same key the league row constructor reads.
     */
    private void updateSubscriptionState(boolean success, String id, int position) {
        if (success) {
            FavouritesManager.getInstance().addFavouriteCompetition(id);
        } else {
            FavouritesManager.getInstance().removeFavouriteCompetition(id);
        }

        notifyItemChanged(position);
    }

    /**
     * Highlights-tab version of toggleLeague. Showing a league marks its sport as not fully
     * collapsed and inserts only that league's highlighted events after the header, through the
     * league filter of insertHighlightRows. Hiding marks the sport as collapsed and removes the
     * rows up to the next header.
     */
    private void toggleHighlights(LiveListItem item, int position) {
        item.highlightsExpanded = !item.highlightsExpanded;
        updateSubscriptionState(item.highlightsExpanded, item.leagueId + "_highlights", position);

        if (!item.isHighlightsExpanded()) {
            sportExpanded.put(item.getSportKey(), false);
            for (HighlightSportWithEventsDto sport : highlightSports) {
                if (sport.getSport() != null && sport.getSport().equals(item.sportKey)) {
                    int startIndex = position + 1;
                    String leagueId = item.leagueId;
                    int itemsAdded = insertHighlightRows(sport, false, leagueId, startIndex, false);
                    notifyItemRangeInserted(startIndex, itemsAdded);
                    return;
                }
            }
        } else {
            sportExpanded.put(item.getSportKey(), true);
            collapseLeagueRows(position);
        }
    }

    /**
     * Adds the first sport row in allItems whose id matches the highlight, then its highlight
     * rows.
     */
    private void addHighlightSport(HighlightSportWithEventsDto highlight) {
        SportDto sport;
        for (LiveListItem listItem : allItems) {
            sport = listItem.sport;
            if (sport != null && sport.getSportId().equals(highlight.getSport())) {
                boolean expanded = listItem.isHighlightsExpanded();
                visibleRows.add(listItem);
                addHighlightRows(highlight, expanded);
                break;
            }
        }
    }

    /**
     * Restores the rows under a league header. On the streamed tab, insertLiveRows inserts and
     * counts only stream-live, non-favourite events. Elsewhere the range runs to the next header
     * in allItems and favourites are skipped: with the header at 10, the next header at 15 and one
     * favourite among 11 to 14, 15 - 11 - 1 = 3 rows go in at position + 1.
     */
    private void expandLeagueRows(LiveListItem item, int position) {
        boolean isRowExpanded = false;
        int offset = allItems.indexOf(item);
        if (sports != null && viewMode == sports.size() + getHeaderCount() - 1) {
            isRowExpanded = true;
        }

        int startIndex = position + 1;
        int endIndex;
        if (isRowExpanded) {
            endIndex = insertLiveRows(offset, allItems, position);
        } else {
            endIndex = findNextSectionIndex(offset, allItems, true);
        }
        if (!isRowExpanded) {
            offset = offset + 1;
            notifyItemRangeInserted(startIndex, (endIndex - offset) - addNonFavouriteRows(offset, endIndex, startIndex));
        } else {
            // Here endIndex holds the count returned by insertLiveRows, not an index.
            notifyItemRangeInserted(startIndex, endIndex);
        }
    }

    /**
     * Inserts the non-favourite rows of allItems[start, end) one after another from position and
     * returns how many favourites were skipped, from which the caller works out the inserted
     * count.
     */
    private int addNonFavouriteRows(int startPosition, int endPosition, int position) {
        int favourites = 0;
        LiveListItem listItem;
        for (int index = startPosition; index < endPosition; index++) {
            listItem = allItems.get(index);
            if (listItem.getEventViewModel() != null && listItem.getEventViewModel().isFavorite()) {
                favourites++;
                continue;
            }
            visibleRows.add(position, listItem);
            position++;
        }

        return favourites;
    }

    /**
     * Scans from the row after startIndex until a sport, league or footer row and inserts each
     * stream-live, non-favourite event after position; position is raised before each insert, so
     * the first goes to position + 1. Returns the number inserted.
     */
    private int insertLiveRows(int startIndex, ArrayList<LiveListItem> rows, int position) {
        int selections = 0;
        for (int index = startIndex + 1; index < rows.size()
                && rows.get(index).getViewType() != 3
                && rows.get(index).getViewType() != 12
                && rows.get(index).getViewType() != 6; index++) {
            if (rows.get(index).getEventViewModel() != null && rows.get(index).getEventViewModel().isStreamLive() && !rows.get(index).getEventViewModel().isFavorite()) {
                position++;
                selections++;
                visibleRows.add(position, allItems.get(index));
            }
        }

        return selections;
    }

    /**
     * Returns the index of the next sport or league row after offset. At the footer or the last
     * row it returns that row's index, plus one when expanding: allItems has no footer, so the
     * extra one keeps its last event in the range. Returns 0 when offset is already the last row.
     */
    private int findNextSectionIndex(int offset, ArrayList<LiveListItem> rows, boolean isExpanding) {
        offset++;
        while (offset < rows.size()) {
            if (rows.get(offset).getViewType() == 3 || rows.get(offset).getViewType() == 12) {
                return offset;
            }

            if (offset == rows.size() - 1 || rows.get(offset).getViewType() == 6) {
                return isExpanding ? offset + 1 : offset;
            }

            offset++;
        }

        return 0;
    }

    /**
     * Walks up from position to the nearest sport row; -1 when none is above.
     */
    private int findPreviousHeaderIndex(int position) {
        for (int offset = position; offset >= 0; offset--) {
            if (visibleRows.get(offset).getViewType() == 3) {
                return offset;
            }
        }
        return -1;
    }

    /**
     * Counts non-favourite events in the leagues saved through FavouritesManager.getLeagues,
     * matching sport id then league id within sportEventRows, and with onlyAdd also appends them
     * to visibleRows. Two saved leagues with 3 and 2 such events give 5. An exception is logged
     * and the count reached so far is returned.
     */
    private int countLiveEvents(boolean onlyAdd) {
        int count = 0;
        try {
            List<LeagueDescriptionDto> leagues = FavouritesManager.getInstance().getLeagues();
            if (leagues == null || leagues.isEmpty()) {
                return 0;
            }

            for (LeagueDescriptionDto league : leagues) {
                for (Map.Entry<SportDto, ArrayList<LiveListItem>> entry : sportEventRows.entrySet()) {
                    if (entry.getKey() == null || !entry.getKey().getSportId().equals(league.getSportId())) {
                        continue;
                    }

                    for (LiveListItem event : entry.getValue()) {
                        if (event.getViewType() != 12 && event.getEvent().getLeagueId().equals(league.getLeagueId()) && !event.getEventViewModel().isFavorite()) {
                            count++;
                            if (onlyAdd)
                                visibleRows.add(event);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logDebug(e.getMessage());
        }

        return count;
    }

    /**
     * Shows the bet-of-day holder with the ads and refits its column width, or hides it for null
     * or empty ads; nothing happens until the holder and its adapter exist.
     */
    private void bindBetAds(ArrayList<BetAdDto> betAdDtos) {
        if (betOfDayHolder != null && betOfDayHolder.betOfDayAdapter != null) {
            if (betAdDtos != null && !betAdDtos.isEmpty()) {
                betOfDayHolder.itemView.setVisibility(View.VISIBLE);
                betOfDayHolder.betOfDayAdapter.setItems(betAdDtos);
                updateBetOfDayWidth();
            } else {
                betOfDayHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Iterator.remove deletes through the map's values view, so entries can leave favouriteEvents
     * during the loop without a ConcurrentModificationException.
     */
    private void removeUnsubscribedFavourites() {
        Iterator<LiveListItem> iterator = favouriteEvents.values().iterator();
        while (iterator.hasNext()) {
            LiveListItem current = iterator.next();
            if (!isEventSubscribed(current)) {
                iterator.remove();
            }
        }
    }

    /**
     * True when the league has no list or none of its rows is a non-favourite event with a view
     * model; with isLive the event must also have a live stream. The header at index 0 never
     * counts.
     */
    private boolean allLeagueRowsHidden(String leagueId, boolean isLive, HashMap<String, ArrayList<LiveListItem>> leagueMap) {
        if (leagueMap.get(leagueId) == null) {
            return true;
        }
        for (LiveListItem row : leagueMap.get(leagueId)) {
            // if at least one selection | event listItem is visible the league header should be visible
            if (row.getViewType() != 12 && row.getEventViewModel() != null && !row.getEventViewModel().isFavorite() && (!isLive || row.getEventViewModel().isStreamLive())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends the rows of allItems that tab 0 (isSorted false) or the streamed tab (isSorted true)
     * shows, tracking the collapsed flags of the last sport and league headers passed. A sport row
     * is shown unless, on the streamed tab, it has no stream-live events. A league row needs a
     * shown, uncollapsed sport, a visible event and, when sorted, a streamLeagueRows entry. An
     * event needs no collapsed header above it, a view model and no favourite mark, plus a live
     * stream when sorted.
     */
    private void buildRows(boolean isSorted) {
        boolean sportExpanded = false, leagueExpanded = false;
        boolean sportHasActiveEvents = false, leagueHasActiveEvents = false;
        boolean isSportRow, isLeagueRow, matchesFilter = false;

        for (LiveListItem item : allItems) {
            int viewType = item.getViewType();

            if (viewType == 3) {
                sportExpanded = item.isExpanded();
                sportHasActiveEvents = isSorted ? liveEventsBySport.containsKey(item.getSport()) : true;
            } else if (viewType == 12) {
                leagueExpanded = item.expanded;
                leagueHasActiveEvents = !allLeagueRowsHidden(item.leagueId, isSorted, leagueRowsById);
            }

            // leagueExpanded keeps the previous league's value until the next league header, so
            // each row is judged by the nearest headers above it.
            boolean isCollapsedContext = sportExpanded || leagueExpanded;

            isSportRow = viewType == 3 && sportHasActiveEvents;

            isLeagueRow = viewType == 12
                    && !sportExpanded
                    && sportHasActiveEvents
                    && leagueHasActiveEvents
                    && (!isSorted || streamLeagueRows.containsKey(item.leagueId));

            matchesFilter = (viewType == 4 || viewType == 10) && (isSorted
                    ? !isCollapsedContext && item.getEventViewModel() != null && !item.getEventViewModel().isFavorite() && item.getEventViewModel().isStreamLive()
                    : !isCollapsedContext && item.getEventViewModel() != null && !item.getEventViewModel().isFavorite());

            if (isSportRow || isLeagueRow || matchesFilter) {
                visibleRows.add(item);
            }
        }
    }

    /**
     * On the highlights tab the count is the number of highlighted event ids for the sport;
     * otherwise it is the count the sport carries.
     */
    private int getEventCount(SportDto sport) {
        if (isHighlightsMode() && hasHighlights()) {
            for (HighlightSportWithEventsDto highlight : highlightSports) {
                if (highlight.getSport().equals(sport.getSportId())) {
                    return highlight.getEventIds().size();
                }
            }
        }

        return sport.getNumOfEvents();
    }

    /**
     * Callbacks to the screen that hosts the list. onEventSelected, onLeagueFilter and
     * onNewsClicked are called without checking for a listener, so one must be set before those
     * paths run.
     */
    public interface ActionListener {
        void onMissionClicked(MissionModel model);

        void onBetOfDayClosed();

        void onPreEventClicked();

        void onCountChanged(int count);

        void onLeagueFilter(String filter);

        void onEventSelected(EventDto event);

        void onOfferAction(UnifiedOfferActionDto action, String url);

        void onNewsClicked(String url);

        void onBannerClicked(String url);
    }

    public ArrayList<HighlightSportWithEventsDto> getHighlightSports() {
        return highlightSports;
    }

    public int getViewMode() {
        return viewMode;
    }

    public interface UpcomingEventsCallback {
        void onUpcomingReady();
    }

    public interface MyLiveListener {
        void onManageFavourites();

        void onMyLiveRefresh();
    }

    public interface LiveStateListener {
        void onCurrentEventChanged();
    }

    /**
     * Implemented by the footer and upcoming holders so the adapter can refresh them without
     * tracking their positions.
     */
    private interface Refreshable {
        void refresh();
    }

    /**
     * One row of any kind. Which fields are set depends on the constructor, and viewType picks the
     * holder. As an inner class its constructors read adapter state (sortMode, sportExpanded,
     * favouriteEvents, handler), and its timer callback notifies the adapter.
     */
    public class LiveListItem {
        // sport events raw data
        SportDto sport;
        SportMarketSortViewModel sportViewModel;
        boolean expanded;
        boolean highlightsExpanded;

        // event data
        LiveEventDto event;
        LiveEventViewModel eventViewModel;
        int viewType;
        /**
         * Set only on event rows: 44 binds through bindDetailed and 55 through bindCompact, and
         * updateFootballState looks only at 44.
         */
        int variant;
        String regionName;
        String leagueId;
        String leagueDescription;
        /**
         * Sport id of the event that created a league row; it is the key into sportExpanded.
         */
        String sportKey;
        // bet ad data
        ArrayList<BetAdDto> betAds;

        /**
         * League header row. In mode 4 it starts collapsed when sportExpanded marks its sport as
         * fully collapsed, or else when the league id is saved as a favourite competition; in
         * other modes it starts shown. The highlights flag reads the league id with "_highlights"
         * appended.
         */
        LiveListItem(String regionName, String leagueId, String leagueDescription, String sportKey) {
            this.regionName = regionName;
            this.leagueId = leagueId;
            this.leagueDescription = leagueDescription;
            this.sportKey = sportKey;
            if (sportExpanded.containsKey(sportKey) && sportExpanded.get(sportKey)) {
                expanded = sortMode == 4 ? true : false;
            } else {
                expanded = FavouritesManager.getInstance().isFavouriteCompetition(leagueId) && sortMode == 4;
            }
            highlightsExpanded = FavouritesManager.getInstance().isFavouriteCompetition(leagueId + "_highlights") && sortMode == 4;
            viewType = 12;
        }

        /**
         * Sport header row; its collapsed flags come from the saved sport id marks written by
         * removeSportNotification.
         */
        LiveListItem(SportDto sport) {
            this.sport = sport;
            this.sportViewModel = new SportMarketSortViewModel(sport);
            viewType = 3;
            expanded = sport != null ? FavouritesManager.getInstance().isFavouriteTeam(sport.getSportId()) : false;
            highlightsExpanded = sport != null ? FavouritesManager.getInstance().isFavouriteTeam(sport.getSportId() + "_highlights") : false;
        }

        /**
         * Event row with its own view model. Favourite events register themselves in
         * favouriteEvents here, so that map must exist first, as setSports ensures. The row is
         * type 10 only when it has markets and is a view-more or outright event or its first
         * market has type "X086". Otherwise it is type 4, with variant 55 for racquet sports and
         * the "SNOO" and "DART" ids and 44 for the rest.
         */
        LiveListItem(SportMarketSortViewModel sportViewModel, LiveEventDto event) {
            this.event = event;
            eventViewModel = new LiveEventViewModel(event, handler, new LiveEventViewModel.TimeoutCallback() {
                @Override
                public void onTimerFinished() {
                    if (event != null) {
                        // Looks the row up by identity when the timer fires, since its position
                        // may have changed; rows no longer shown are skipped.
                        int index = visibleRows.indexOf(LiveListItem.this);
                        if (index != -1) {
                            notifyItemChanged(index);
                        }
                    }
                }
            });
            this.sportViewModel = sportViewModel;
            if (this.eventViewModel.isFavorite()) {
                favouriteEvents.put(event.getEventId(), this);
            }

            if (event.getMarkets() == null
                    || event.getMarkets().isEmpty()
                    || (!event.isAViewMoreSelection() && !event.isOutrightEvent() && !event.getMarkets().get(0).getType().equals("X086"))) {
                if (SportIcons.getInstance().isRacquetSport(event.getSportId()) || event.getSportId().equals("SNOO") || event.getSportId().equals("DART")) {
                    viewType = 4;
                    variant = 55;
                } else {
                    viewType = 4;
                    variant = 44;
                }
            } else {
                viewType = 10;
            }
        }

        LiveListItem(ArrayList<BetAdDto> betAds) {
            // Null becomes an empty list so the ad checks start from a list.
            this.betAds = betAds == null ? new ArrayList<>() : betAds;
            viewType = 1;
        }

        /**
         * Rows that carry no data: upcoming events, footer, my live footer, missions and no
         * events.
         */
        LiveListItem(int viewType) {
            this.viewType = viewType;
        }

        void setExpanded(boolean value) {
            expanded = value;
        }

        void setHighlightsExpanded(boolean value) {
            highlightsExpanded = value;
        }

        boolean isExpanded() {
            return expanded;
        }

        boolean isHighlightsExpanded() {
            return highlightsExpanded;
        }

        public LiveEventDto getEvent() {
            return event;
        }

        public LiveEventViewModel getEventViewModel() {
            return eventViewModel;
        }

        public SportDto getSport() {
            return sport;
        }

        public String getSportKey() {
            return sportKey;
        }

        public SportMarketSortViewModel getSportViewModel() {
            return sportViewModel;
        }

        public int getViewType() {
            return viewType;
        }

        final LiveEventsAdapter getAdapter() {
            return LiveEventsAdapter.this;
        }

        void setBetAds(ArrayList<BetAdDto> betAds) {
            this.betAds = betAds;
        }
    }

    /**
     * Binds a sport header and handles its three controls. Tapping the header shows or hides the
     * sport's rows, the leagues toggle collapses or shows all its leagues, and the filter button
     * picks a market sort for the sport. item is set on each bind, and all handlers act on it.
     */
    class SportHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView leaguesToggle;
        TextView title;
        ImageView sportIcon;
        ImageView toggle;
        FrameLayout headerLayout;
        LiveListItem item;
        ImageButton filterButton;

        SportHeaderViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_header);
            this.sportIcon = itemView.findViewById(R.id.iv_sport_icon);
            this.toggle = itemView.findViewById(R.id.iv_sport_toggle);
            this.headerLayout = itemView.findViewById(R.id.cfl_live_events_sport_header);
            this.filterButton = itemView.findViewById(R.id.iv_sport_market_filter);
            this.leaguesToggle = itemView.findViewById(R.id.iv_leagues_toggle);

            headerLayout.setOnClickListener(this::onHeaderClick);
            leaguesToggle.setOnClickListener(this::onLeaguesToggleClick);
            bindFilter();
        }

        /**
         * Reads its row from visibleRows at the binding position. The collapse toggle and the
         * header click work only on the tab 0/highlights tabs and the streamed tab (index
         * sports.size() + 2, plus 1 with highlights, as in setViewMode).
         */
        private void bindHeader() {
            LiveListItem listitem = visibleRows.get(getBindingAdapterPosition());
            SportDto sport = listitem.getSport();
            if (sport == null) {
                return;
            }

            int id = SportIcons.getInstance().getSportIcon(sport.getSportId());
            sportIcon.setImageResource(id);
            toggle.setVisibility((isOverviewMode() || viewMode == sports.size() + 2 + (hasHighlights() ? 1 : 0)) ? View.VISIBLE : View.GONE);
            headerLayout.setClickable(isOverviewMode() || viewMode == sports.size() + 2 + (hasHighlights() ? 1 : 0));

            // The number in the title is the sport's event count. When that is 0 it is the number
            // of event rows in liveEventsBySport on the streamed tab or in sportEventRows
            // elsewhere; 4 such rows give "Tennis (4)".
            title.setText(String.format(Locale.getDefault(), "%s (%d)", sport.getSportName(),
                            getEventCount(sport) != 0 ? getEventCount(sport) : (viewMode == sports.size() + 2 + (hasHighlights() ? 1 : 0))
                                    ? countNonLeagueItems(liveEventsBySport.get(sport))
                                    : countNonLeagueItems(sportEventRows.get(sport))
                    )
            );
            setItem(visibleRows.get(getBindingAdapterPosition()));
            // Selected means not collapsed, read from the same saved marks as the sport row's
            // flags.
            headerLayout.setSelected(!FavouritesManager.getInstance().isFavouriteTeam(sport.getSportId() + (hasHighlights() && isHighlightsMode() ? "_highlights" : "")));

            updateLeaguesVisibility(isHighlightsMode() ? !listitem.isHighlightsExpanded() : !listitem.isExpanded());
            // Recomputes whether all shown leagues are collapsed, stores that in sportExpanded for
            // new league rows to read, and marks the leagues toggle selected in that case.
            boolean isLeaguesExpanded = hasPendingLeagueToggle(getBindingAdapterPosition(), isHighlightsMode());
            sportExpanded.put(sport.getSportId(), !isLeaguesExpanded);

            leaguesToggle.setSelected(!isLeaguesExpanded);
            bindFilter();
        }

        private int countNonLeagueItems(ArrayList<LiveListItem> items) {
            int count = 0;
            if (AppUtils.isNotEmpty(items)) {
                for (LiveListItem item : items) {
                    if (item.getViewType() == 12) {
                        continue;
                    }

                    count++;
                }
            }

            return count;
        }

        /**
         * Same tab rule as bindHeader; the selection flips at once, ahead of the row changes.
         */
        private void onHeaderClick(View v) {
            if (isOverviewMode() || (viewMode == (sports.size() + (hasHighlights() ? 3 : 2)))) {
                headerLayout.setSelected(!headerLayout.isSelected());
                toggleSportRows(item);
            }
        }

        private void onLeaguesToggleClick(View v) {
            toggleSport(item);
        }

        /**
         * Offers the sport's market sort names with the current choice marked. A choice stores the
         * index on the sport's view model and rebuilds the current tab.
         */
        private void onFilterClick(View v) {
            ArrayList<String> values = new ArrayList<>();
            for (MarketSortDto dto : item.getSport().getMarketSortList()) {
                values.add(dto.getName());
            }
            AppUtils.showSingleChoiceDialogAt(context, null, values, item.getSportViewModel().getSelectedIndex(),
                    new SuccessCallback<Integer>() {
                        @Override
                        public void accept(Integer selectedIndex) {
                            if (selectedIndex != null) {
                                item.getSportViewModel().setSelectedIndex(selectedIndex);
                                LiveEventsAdapter.this.rebuildFromMode();
                            }

                        }
                    }, null);
        }

        /**
         * The leagues toggle exists only in mode 4, and on the tab 0/highlights tabs it is also
         * hidden while the sport is collapsed.
         */
        private void updateLeaguesVisibility(boolean isExpanded) {
            if (!isOverviewMode()) {
                leaguesToggle.setVisibility(sortMode == 4 ? View.VISIBLE : View.GONE);
            } else {
                leaguesToggle.setVisibility(sortMode == 4 && isExpanded ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Leagues toggle handler. A collapsed sport on tab 0 or the highlights tab is first shown
         * again. Otherwise, if any league under the header is shown, all shown leagues are
         * collapsed; if all are collapsed, each is shown again. The header row is then rebound.
         */
        private void toggleSport(LiveListItem item) {
            if (!LiveEventsAdapter.this.visibleRows.contains(item)) {
                return;
            }

            if (item.expanded && isOverviewMode()) {
                sportExpanded.put(item.getSport().getSportId(), false);
                toggleSportRows(item);
                return;
            }

            boolean isHighlights = hasHighlights() && viewMode == 1;
            int position = visibleRows.indexOf(item);

            if (hasPendingLeagueToggle(position, isHighlights)) {
                leaguesToggle.setSelected(true);
                sportExpanded.put(item.getSport().getSportId(), true);
                applyLeagueExpansion(position, isHighlights);
            } else {
                leaguesToggle.setSelected(false);
                sportExpanded.put(item.getSport().getSportId(), false);
                syncLeagueState(item, isHighlights);
            }

            LiveEventsAdapter.this.notifyItemChanged(getAdapterPosition());
        }

        /**
         * Collapses each shown league row directly under the sport header through onExpandToggled.
         * Collapsing a league removes its events, which brings the next league header to index +
         * 1, so the walk goes on; it stops at the first row that is not a league header.
         */
        private void applyLeagueExpansion(int position, boolean isHighlights) {
            for (int index = position + 1; index < visibleRows.size(); index++) {
                // stop at the next sport or the first row that is not a league
                if (index > visibleRows.size() - 1 || visibleRows.get(index).getViewType() == 3) {
                    return;
                }
                if (visibleRows.get(index).getViewType() != 12) {
                    return;
                }

                LiveListItem leagueItem = visibleRows.get(index);
                if (isHighlights ? !leagueItem.highlightsExpanded : !leagueItem.expanded) {
                    onExpandToggled(index);
                }
            }
        }

        /**
         * True when any league header between this sport row and the next sport row is shown, not
         * collapsed, for the given tab.
         */
        private boolean hasPendingLeagueToggle(int startIndex, boolean isHighlights) {
            for (int index = startIndex + 1; index < visibleRows.size() && index <= visibleRows.size() - 1
                    && visibleRows.get(index).getViewType() != 3; index++) {
                if (visibleRows.get(index).getViewType() == 12) {
                    LiveListItem item = visibleRows.get(index);
                    if (isHighlights ? !item.highlightsExpanded : !item.expanded) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Finds each league header's current position in visibleRows afresh, because earlier
         * toggles shift positions, and shows each collapsed one; leagues not on screen are
         * skipped.
         */
        private void syncLeagueState(LiveListItem sportItem, boolean isHighlights) {
            // toggle the shown leagues of this sport that have the flag set
            int index = allItems.indexOf(sportItem);
            for (; index + 1 < allItems.size() && allItems.get(index + 1).getViewType() != 3; index++) {
                if (allItems.get(index + 1).getViewType() != 12) {
                    continue;
                }

                int leaguePosition = visibleRows.indexOf(allItems.get(index + 1));
                if (leaguePosition == -1) {
                    continue;
                }

                LiveListItem leagueItem = visibleRows.get(leaguePosition);
                if (isHighlights ? leagueItem.highlightsExpanded : leagueItem.expanded) {
                    LiveEventsAdapter.this.onExpandToggled(leaguePosition);
                }
            }
        }

        /**
         * Shows a collapsed sport's rows or collapses a shown sport, updating the leagues toggle
         * and sportExpanded to match, then rebinds the header.
         */
        private void toggleSportRows(LiveListItem item) {
            if (!LiveEventsAdapter.this.visibleRows.contains(item)) {
                return;
            }

            int offset = LiveEventsAdapter.this.visibleRows.indexOf(item);
            boolean isHighlights = hasHighlights() && viewMode == 1;
            if (isHighlights ? item.isHighlightsExpanded() : item.isExpanded()) {
                updateLeaguesVisibility(true);
                sportExpanded.put(item.getSport().getSportId(), false);
                expandRows(item, isHighlights, offset);
            } else {
                updateLeaguesVisibility(false);
                sportExpanded.put(item.getSport().getSportId(), true);
                collapseRows(item, isHighlights, offset);
            }
            LiveEventsAdapter.this.notifyItemChanged(getAdapterPosition());
        }

        void setItem(LiveListItem item) {
            this.item = item;
        }

        /**
         * Runs from the constructor before any item is set, which hides the button, and again on
         * each bind once setItem has run.
         */
        void bindFilter() {
            if (item == null || item.getSport() == null) {
                filterButton.setVisibility(View.GONE);
                filterButton.setOnClickListener(null);
                return;
            }

            ArrayList<MarketSortDto> marketSort = item.getSport().getMarketSortList();
            if (marketSort == null || marketSort.isEmpty()) {
                filterButton.setVisibility(View.GONE);
                filterButton.setOnClickListener(null);
                return;
            }

            filterButton.setSelected(item.getSportViewModel().getSelectedMarketSort() != null && AppUtils.isNonEmptyString(item.getSportViewModel().getSelectedMarketSort().getType()));
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(this::onFilterClick);
        }
    }

    /**
     * When bet of the day is off at creation the content is hidden and no adapter is made;
     * onBindViewHolder creates it on the first bind.
     */
    private class BetOfDayViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        FrameLayout holder;
        BetAdListAdapter betOfDayAdapter;

        BetOfDayViewHolder(View itemView) {
            super(itemView);
            this.recycler = itemView.findViewById(R.id.vp_container);
            this.holder = itemView.findViewById(R.id.fl_betofday_holder);

            if (!UserSettings.isShowBetOfDay()) {
                holder.setVisibility(View.GONE);
                return;
            }

            createAdapter();
        }

        /**
         * Sets up a horizontal, snapping list and forwards ad actions to actionListener or
         * betSelectedListener. onCustomDataClicked calls actionListener without a check, so one
         * must be set.
         */
        void createAdapter() {
            betOfDayAdapter = new BetAdListAdapter(activity, imageLoader, resourceHelper, handler);
            BetOfDaySnapHelper betOfDaySnapHelper = new BetOfDaySnapHelper();
            betOfDaySnapHelper.attachToRecyclerView(recycler);

            recycler.setItemAnimator(new ChangeAnimationsItemAnimator(false));
            betOfDayAdapter.setActionListener(new BetAdListAdapter.BetAdActionListener() {
                @Override
                public void onActionClicked(UnifiedOfferActionDto action, String offerId) {
                    if (actionListener != null) {
                        actionListener.onOfferAction(action, offerId);
                    }
                }

                @Override
                public void onLoginRequired() {
                    if (actionListener != null) {
                        actionListener.onBetOfDayClosed();
                    }
                }

                @Override
                public void onSelectionPicked(BetOfDayViewModel betOfDay) {
                    if (betOfDay != null && betSelectedListener != null) {
                        // A null live flag counts as not live.
                        boolean isLive = betOfDay.getBetOfDay().isLiveNow() != null && betOfDay.getBetOfDay().isLiveNow();
                        betSelectedListener.onBetSelected(betOfDay.getBetOfDay().getEventId(), betOfDay.getBetOfDay().getEventName(), betOfDay.getBetOfDay().getSportId(), isLive);
                    }
                }

                @Override
                public void onLinkClicked(String link) {
                    if (actionListener != null) {
                        actionListener.onBannerClicked(link);
                    }
                }

                @Override
                public void onCustomDataClicked(String url) {
                    actionListener.onNewsClicked(url);
                }
            });

            recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recycler.setAdapter(betOfDayAdapter);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder implements Refreshable {
        private final FooterContract footer;

        FooterViewHolder(FooterContract footer) {
            super(footer.getRootView());
            this.footer = footer;
        }

        void bindSelfExclusion(SelfExclusionView.ActionListener listener) {
            this.footer.addDialogListener(listener);
            this.footer.addEventListener(LiveEventsAdapter.this);
        }

        void unbindSelfExclusion(SelfExclusionView.ActionListener listener) {
            this.footer.removeDialogListener(listener);
            this.footer.removeEventListener(LiveEventsAdapter.this);
        }

        /**
         * Rebinds its own row only while it has an adapter position; the bind then goes through
         * bindFooter.
         */
        @Override
        public void refresh() {
            if (getAdapterPosition() > -1) notifyItemChanged(getAdapterPosition());
        }
    }

    private class UpcomingViewHolder extends RecyclerView.ViewHolder implements Refreshable {
        private final UpcomingEventsViewBase upcomingView;
        /**
         * Stops scheduleTutorial from posting again for this holder; showTutorial clears it when
         * the view was detached in the meantime.
         */
        boolean tutorialShown = false;

        UpcomingViewHolder(UpcomingEventsViewBase view) {
            super(view.getRootView());
            this.upcomingView = view;
        }

        @Override
        public void refresh() {
            this.upcomingView.showEvents(upcomingEvents);
        }

        /**
         * The tutorial is skipped only when the saved territory's country is "BR" and virtuals or
         * instant games are enabled. Otherwise it is marked shown and posted one second later on
         * the view.
         */
        private void scheduleTutorial() {
            boolean isHomeVisible = SiteConfigManager.getInstance().getServerConfig().isVirtualsEnabled() || SiteConfigManager.getInstance().getServerConfig().isInstantGamesEnabled();
            if (!SiteConfigManager.getInstance().getSavedTerritory().getCountry().equalsIgnoreCase("BR") || !isHomeVisible) {
                tutorialShown = true;
                upcomingView.getRootView().postDelayed(this::showTutorial, 1000);
            }
        }

        private void showTutorial() {
            // A holder the list let go of meanwhile (an item change binds a new one, which schedules its own) has no
            // laid-out title: its tutorial would wait for it over the whole screen, taking every tap.
            if (!upcomingView.getRootView().isAttachedToWindow()) {
                tutorialShown = false;
                return;
            }
            // Points the tutorial at the title view of the upcoming block. Completion reports
            // through upcomingCallback, which must be set by then.
            List<TutorialModel> models = new ArrayList<>();
            models.add(new TutorialModel(this.upcomingView.getRootView().findViewById(R.id.upcoming_events_title),
                    AppUtils.getString(R.string.personalization_tutorial_upcoming_title),
                    AppUtils.getString(R.string.personalization_tutorial_upcoming), null, true));

            tutorialController.showTutorialsWithSkip(
                    new TutorialSequence(models, "personalization_upcoming_events_tutorial"),
                    76,
                    null,
                    this::onTutorialCompleted
            );
        }

        private void onTutorialCompleted() {
            upcomingCallback.onUpcomingReady();
        }
    }

    /**
     * Horizontal missions list sized to the screen width. Its onRefresh rebuilds the current tab,
     * and refreshMissions reloads the missions it shows.
     */
    private class MissionsViewHolder extends RecyclerView.ViewHolder {
        RecyclerView missionsRecycler;
        MissionAdapter missionsAdapter;

        MissionsViewHolder(View itemView) {
            super(itemView);

            FrameLayout parent = (FrameLayout) itemView;
            this.missionsRecycler = parent.findViewById(R.id.missionsRecycler);

            missionsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            missionsRecycler.setHasFixedSize(false);
            missionsAdapter = new MissionAdapter(activity.getDependencyContainer().getViewFactory(), AppUtils.getScreenSize(activity)[0], true, new MissionAdapter.OnMissionActionListener() {
                @Override
                public void onMissionSelected(MissionModel model) {
                    if (actionListener != null) {
                        actionListener.onMissionClicked(model);
                    }
                }

                @Override
                public void onRefresh() {
                    rebuildFromMode();
                }
            });
            missionsRecycler.setAdapter(missionsAdapter);
        }

        void refreshMissions() {
            missionsAdapter.reloadVisibleMissions();
        }
    }

    /**
     * Button on the no-events row; forwards the tap to actionListener when one is set.
     */
    private class PreEventViewHolder extends RecyclerView.ViewHolder {
        private AppCompatButton preEventButton;

        public PreEventViewHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.VISIBLE);
            preEventButton = itemView.findViewById(R.id.btn_preevent);
            preEventButton.setOnClickListener(this::onPreEventClick);
        }

        private void onPreEventClick(View v) {
            if (actionListener != null) {
                actionListener.onPreEventClicked();
            }
        }
    }

    /**
     * Footer of the my live tab; its card forwards taps to myLiveListener when one is set.
     */
    private class MyLiveViewHolder extends RecyclerView.ViewHolder {
        private TextView infoText;
        private ViewGroup manageFavouritesCard;

        public MyLiveViewHolder(View itemView) {
            super(itemView);
            this.infoText = itemView.findViewById(R.id.tv_my_live_info);
            this.manageFavouritesCard = itemView.findViewById(R.id.cv_manage_favourites);
            this.manageFavouritesCard.setOnClickListener(this::onManageFavouritesClick);
        }

        private void onManageFavouritesClick(View v) {
            if (myLiveListener != null) {
                myLiveListener.onManageFavourites();
            }
        }
    }
}
