/*
 * Presents a live event row from the LiveEventDto kept by the base EventViewModel: scores, red
 * cards, darts and snooker sub-scores, serving side, period text and a running match clock.
 * updateEvent swaps in a new DTO, rebuilds and refreshes the markets and tries to start the clock;
 * refresh then compares scores with the last seen ones to flag which side scored. A separate
 * five-second timeout, started by startTimeout, clears that flag and notifies the TimeoutCallback.
 * For football with clock data, a Handler tick pushes formatted clock text to registered
 * ValueCallback listeners each second.
 */
package gr.valdelor.sportsbook.viewModels;

import android.os.Handler;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.helpers.StatsFilterHelper;
import gr.valdelor.sportsbook.interfaces.Registrable;
import gr.valdelor.sportsbook.interfaces.ServerStatus;
import gr.valdelor.sportsbook.interfaces.ValueCallback;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.ParticipantDto;
import gr.valdelor.sportsbook.models.StreamDto;
import gr.valdelor.sportsbook.models.events.DartsEvrDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.models.events.LiveSoccerDto;
import gr.valdelor.sportsbook.models.events.SnookerEvrDto;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LiveEventViewModel extends EventViewModel implements
        Registrable {
    private Handler handler;
    private Handler timeoutHandler;
    /**
     * Set by checkScoreChange and cleared when the timeout fires.
     */
    private boolean scoreChanged;
    /**
     * 1 for home, 2 for away, unlike getServingTeam, which uses 0 and 1.
     */
    private int scoreChangedTeam;
    private Runnable timeoutRunnable;
    private TimeoutCallback callback;
    private boolean timeoutElapsed;
    /**
     * Last seen scores; if the first event had no score, these stay null and checkScoreChange
     * never flags a change.
     */
    private String homeScore, awayScore;
    /**
     * Guards startClock so the tick is set up at most once per view model.
     */
    private boolean clockStarted = false;
    private boolean clockEnabled = false;
    private int clockSeconds = 0;
    private Runnable clockRunnable;

    private HashSet<ValueCallback> listeners = new HashSet<>();

    public LiveEventViewModel(LiveEventDto event, Handler handler, TimeoutCallback timeoutCallback) {
        super(event);
        // The initial value comes from FavouritesManager's sport favourites, checked with the
        // event id.
        this.clockEnabled = FavouritesManager.getInstance().isFavouriteSport(event.getEventId());
        this.handler = handler;
        if (event.getScore() != null) {
            homeScore = event.getScore().getHome();
            awayScore = event.getScore().getAway();
        }
        this.callback = timeoutCallback;
        // A no-argument Handler binds to the Looper of the constructing thread, so this must be
        // built on a thread that has one.
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                scoreChanged = false;
                timeoutElapsed = true;
                // The TimeoutCallback passed in must be non-null once startTimeout is used.
                callback.onTimerFinished();
            }
        };

        // The clock starts here only if a handler was given and the event is football with clock
        // data; otherwise updateEvent tries again.
        startClock();
    }

    public boolean isTimeoutElapsed() {
        return timeoutElapsed;
    }

    private boolean hasMultipleParticipants() {
        return (getEvent().getParticipants() != null
                && getEvent().getParticipants().size() > 1);
    }

    public String getParticipantName(int position, int startIndex, int endIndex) {
        String teamName = "";
        if (AppUtils.isNotEmpty(getEvent().getParticipants())) {
            List<ParticipantDto> participants = getEvent().getParticipants();
            // A position past the end of the list gives "", and the name is trimmed.
            if (participants.size() > position) {
                teamName = participants.get(position).getName().trim();
            }
        } else {
            String eventName = getTrimmedEventName();
            // Without participants, both indexes must lie within the trimmed event name, or
            // substring throws.
            teamName = eventName.substring(startIndex, endIndex);
        }
        return teamName;
    }

    private int getFirstThrower() {
        DartsEvrDto dartsEvr = (DartsEvrDto) getEvent().getEvr();
        // Leg thrower 2 maps to slot 0 and 1 maps to slot 1; any other value gives -1 (none).
        if (dartsEvr.getFirstThrowerOfLeg() == 2) {
            return 0;
        } else if (dartsEvr.getFirstThrowerOfLeg() == 1) {
            return 1;
        } else {
            return -1;
        }
    }

    private String getPeriodText() {
        return AppUtils.isNonEmptyString(getEvent().getPeriodDescription()) ?
                getEvent().getPeriodDescription() : "";
    }

    private boolean hasInjuryTime() {
        return (getEvent() instanceof LiveSoccerDto) && ((LiveSoccerDto) getEvent()).getEvr() != null
                && ((LiveSoccerDto) getEvent()).getEvr().getInjuryTime() != null
                && ((LiveSoccerDto) getEvent()).getEvr().getInjuryTime() > 0;
    }

    private boolean isPositiveNumber(String input) {
        // "-" and "0" give false and "2" gives true; the numeric check runs before parseInt.
        return input != null &&
                !input.equals("-") && AppUtils.isNumeric(input) && Integer.parseInt(input) > 0;
    }

    private boolean hasScore() {
        return getEvent() != null && getEvent().getScore() != null;
    }

    private boolean isDisplayChanged() {
        // True when the clock or period shown differs from the period or injury-time text.
        return !getPeriodDisplay().equals(getTimeText());
    }

    public boolean shouldHideClock() {
        // The && terms bind first: injury time alone hides the clock; otherwise hiding needs a
        // period description, a differing display and a non-racquet sport.
        return AppUtils.isNonEmptyString(getEvent().getPeriodDescription()) && isDisplayChanged()
                && !SportIcons.getInstance().isRacquetSport(getEvent().getSportId()) || hasInjuryTime();
    }

    public interface TimeoutCallback {
        void onTimerFinished();
    }

    public void startClock() {
        if (!clockStarted && event instanceof LiveEventDto && handler != null
                && SportIcons.getInstance().isFootball(event.getSportId()) && hasClockTime()) {
            // Seeded from the server clock; later ticks read the current event field, so DTOs
            // swapped in by updateEvent are followed.
            clockSeconds = ((LiveEventDto) event).getLiveData().getClockTime().getSeconds();
            clockStarted = true;
            if (clockRunnable == null) {
                clockRunnable = new Runnable() {
                    @Override
                    public void run() {
                        LiveEventDto liveEvent = (LiveEventDto) event;

                        // if time diff is more than 8 seconds we seek
                        if (Math.abs(clockSeconds - liveEvent.getLiveData().getClockTime().getSeconds()) > 8 ||
                                liveEvent.getLiveData().getClockTime().getClockStopped() != null
                                        && liveEvent.getLiveData().getClockTime().getClockStopped() == true) {
                            clockSeconds = liveEvent.getLiveData().getClockTime().getSeconds();
                        } else {
                            clockSeconds++;
                        }

                        if (listeners != null) {
                            for (ValueCallback listener : listeners) {
                                listener.onValueSelected(SportIcons.getInstance().formatMinutesSeconds(getClockSeconds()));
                            }
                        }
                        // Reposts on the current handler field, so after updateEvent the tick
                        // moves to the new handler.
                        handler.postDelayed(clockRunnable, 1000);
                    }
                };
                handler.post(clockRunnable);
            }
        }
    }


    public boolean hasScoreChanged() {
        return scoreChanged;
    }

    public int getScoreChangedTeam() {
        return scoreChangedTeam;
    }

    public void stopTimers() {
        // Clears every pending callback and message on both handlers, not just this model's
        // runnables; clockStarted stays set, so startClock does not post the tick again.
        handler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    public String getAwayRedCards() {
        // Needs a LiveSoccerDto whose evr and red cards are non-null, which are exactly the
        // conditions hasRedCards checks.
        HomeAwayDto redCards = ((LiveSoccerDto) getEvent()).getEvr().getRedCards();
        return isPositiveNumber(redCards.getAway()) ?
                String.format("%s", redCards.getAway()) : "";
    }

    public String getAwayLegScore() {
        DartsEvrDto dartsEvr = (DartsEvrDto) getEvent().getEvr();
        String awayLegScore = "";
        if (dartsEvr != null && dartsEvr.getLegScore() != null &&
                AppUtils.isNonEmptyString(dartsEvr.getLegScore().getAway())) {
            awayLegScore = dartsEvr.getLegScore().getAway();
        }
        return awayLegScore;
    }

    public String getAwayMatchScore() {
        DartsEvrDto dartsEvr = (DartsEvrDto) getEvent().getEvr();
        String awayMatchScore = "";
        // A darts match score is shown only when the event has sets.
        if (dartsEvr != null && dartsEvr.getMatchScore() != null && dartsEvr.hasSets() &&
                AppUtils.isNonEmptyString(dartsEvr.getMatchScore().getAway())) {
            awayMatchScore = dartsEvr.getMatchScore().getAway();
        }
        return awayMatchScore;
    }

    public String getAwayScore() {
        // Also needs more than one participant, so single-competitor events show no score.
        return (hasScore() && AppUtils.isNonEmptyString(getEvent().getScore().getAway())
                && hasMultipleParticipants())
                ? getEvent().getScore().getAway() : "";
    }

    public String getAwayFrameScore() {
        SnookerEvrDto snookerEvr = (SnookerEvrDto) getEvent().getEvr();
        String awayFrameScore = "";
        if (snookerEvr != null && snookerEvr.getFrameScore() != null &&
                AppUtils.isNonEmptyString(snookerEvr.getFrameScore().getAway())) {
            awayFrameScore = snookerEvr.getFrameScore().getAway();
        }
        return awayFrameScore;
    }

    public String getAwaySnookerMatchScore() {
        SnookerEvrDto snookerEvr = (SnookerEvrDto) getEvent().getEvr();
        String awaySnookerMatchScore = "";
        if (snookerEvr != null && snookerEvr.getMatchScore() != null &&
                AppUtils.isNonEmptyString(snookerEvr.getMatchScore().getAway())) {
            awaySnookerMatchScore = snookerEvr.getMatchScore().getAway();
        }
        return awaySnookerMatchScore;
    }

    public String getTimeText() {
        if (hasInjuryTime()) {
            // e.g. an injury time of 3 gives "+3".
            return String.format("+%s", ((LiveSoccerDto) getEvent()).getEvr().getInjuryTime());
        } else {
            return getPeriodText();
        }
    }

    public int getServingTeam() {
        // Events whose evr does not report servers give -1 (none); otherwise 0 is home and 1 is
        // away.
        if (!(getEvent().getEvr() instanceof ServerStatus)) {
            return -1;
        }

        // Darts, when its evr is a ServerStatus, uses the first thrower of the leg instead of the
        // server flags.
        if (getEvent().getSportId().equals("DART")) {
            return getFirstThrower();
        } else {
            ServerStatus serverStatus = (ServerStatus) getEvent().getEvr();
            if (serverStatus.getIsServerHomeTeam() != null && serverStatus.getIsServerHomeTeam()) {
                return 0;
            } else if (serverStatus.getIsServerAwayTeam() != null && serverStatus.getIsServerAwayTeam()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    public int getClockSeconds() {
        // Football with clock data uses the local counter; other sports read the server seconds,
        // or 0 when absent, and the cast below requires the event to be a LiveEventDto.
        if (SportIcons.getInstance().isFootball(event.getSportId()) && hasClockTime()) {
            return clockSeconds;
        } else {
            LiveEventDto liveEvent = (LiveEventDto) event;
            if (liveEvent.getLiveData() != null && liveEvent.getLiveData().getClockTime() != null)
                return liveEvent.getLiveData().getClockTime().getSeconds();
            else return 0;
        }
    }

    public String getPeriodDisplay() {
        String clockPeriod = SportIcons.getInstance().formatMinutesSeconds(getClockSeconds());
        // Team sports with clock data show the formatted clock; others show the period description
        // or "".
        if (SportIcons.getInstance().isTeamSport(getEvent().getSportId()) &&
                getEvent().getLiveData() != null && getEvent().getLiveData().getClockTime() != null) {
            return clockPeriod;
        } else if (AppUtils.isNonEmptyString(getEvent().getPeriodDescription())) {
            return getEvent().getPeriodDescription();
        } else {
            return "";
        }
    }

    public String getHomeRedCards() {
        HomeAwayDto redCards = ((LiveSoccerDto) getEvent()).getEvr().getRedCards();
        return isPositiveNumber(redCards.getHome()) ?
                String.format("%s", redCards.getHome()) : "";
    }

    public String getHomeLegScore() {
        DartsEvrDto dartsEvr = (DartsEvrDto) getEvent().getEvr();
        String homeLegScore = "";
        if (dartsEvr != null && dartsEvr.getLegScore() != null &&
                AppUtils.isNonEmptyString(dartsEvr.getLegScore().getHome())) {
            homeLegScore = dartsEvr.getLegScore().getHome();
        }
        return homeLegScore;
    }

    public String getHomeMatchScore() {
        DartsEvrDto dartsEvr = (DartsEvrDto) getEvent().getEvr();
        String homeMatchScore = "";
        if (dartsEvr != null && dartsEvr.getMatchScore() != null && dartsEvr.hasSets() &&
                AppUtils.isNonEmptyString(dartsEvr.getMatchScore().getHome())) {
            homeMatchScore = dartsEvr.getMatchScore().getHome();
        }
        return homeMatchScore;
    }

    public String getHomeScore() {
        return (hasScore() && AppUtils.isNonEmptyString(getEvent().getScore().getHome())
                && hasMultipleParticipants())
                ? getEvent().getScore().getHome() : "";
    }

    public String getHomeFrameScore() {
        SnookerEvrDto snookerEvr = (SnookerEvrDto) getEvent().getEvr();
        String homeFrameScore = "";
        if (snookerEvr != null && snookerEvr.getFrameScore() != null &&
                AppUtils.isNonEmptyString(snookerEvr.getFrameScore().getHome())) {
            homeFrameScore = snookerEvr.getFrameScore().getHome();
        }
        return homeFrameScore;
    }

    public String getHomeSnookerMatchScore() {
        SnookerEvrDto snookerEvr = (SnookerEvrDto) getEvent().getEvr();
        String homeSnookerMatchScore = "";
        if (snookerEvr != null && snookerEvr.getMatchScore() != null &&
                AppUtils.isNonEmptyString(snookerEvr.getMatchScore().getHome())) {
            homeSnookerMatchScore = snookerEvr.getMatchScore().getHome();
        }
        return homeSnookerMatchScore;
    }

    @Override
    public LiveEventDto getEvent() {
        return (LiveEventDto) event;
    }

    @Override
    public String getLabel() {
        return SportIcons.getInstance().formatMinutesSeconds(getClockSeconds());
    }

    public String getTrimmedEventName() {
        return getEvent().getEventName().trim();
    }

    @Override
    public void register(ValueCallback callback) {
        if (listeners != null) listeners.add(callback);
    }

    public boolean isStreamLive() {
        // Live only when the SignalR stream store holds a stream for this event id and
        // StatsFilterHelper marks it as primary.
        HashMap<String, StreamDto> streamStore = SignalRDataStore.getInstance().getStreamsById();
        return (streamStore != null && streamStore.containsKey(event.getEventId()) &&
                streamStore.get(event.getEventId()) != null && StatsFilterHelper.isPrimaryStream(streamStore.get(event.getEventId())));
    }

    @Override
    public void unregister(ValueCallback callback) {
        listeners.remove(callback);
    }

    public int getPeriodCount() {
        // TENN and BCHV give 0, DART gives 1, and any other sport gives 2.
        if (getEvent().getSportId().equals("TENN") || getEvent().getSportId().equals("BCHV")) {
            return 0;
        } else if (getEvent().getSportId().equals("DART")) {
            return 1;
        } else {
            return 2;
        }
    }

    public boolean hasClockTime() {
        return (getEvent() != null && getEvent().getLiveData() != null && getEvent().getLiveData().getClockTime() != null);
    }

    public boolean hasLiveClock() {
        // True for a team sport with clock data, or for any event with a period description.
        return ((SportIcons.getInstance().isTeamSport(getEvent().getSportId()) &&
                getEvent().getLiveData() != null && getEvent().getLiveData().getClockTime() != null) ||
                AppUtils.isNonEmptyString(getEvent().getPeriodDescription()));
    }

    public boolean isPeriodBased() {
        return SportIcons.getInstance().isRacquetSport(getEvent().getSportId()) ||
                getEvent().getSportId().equals("SNOO") || getEvent().getSportId().equals("DART");
    }

    public boolean isClockEnabled() {
        return clockEnabled;
    }

    /**
     * Whether push updates are on for this event: the subscription flag that the screen keeps in
     * step with the push settings, and that the event actions menu gets as its allowed state.
     */
    public boolean isLiveMode() {
        return isSubscribed();
    }

    public boolean isOutright() {
        return getEvent() != null && getEvent().isOutrightEvent();
    }

    public void updateEvent(LiveEventDto liveEvent, Handler handler) {
        // Order matters: the new event must be set before the markets are rebuilt and before
        // startClock checks its clock data.
        this.setEvent(liveEvent);
        this.handler = handler;
        this.rebuildMarkets();
        for (MarketViewModel marketViewModel : getMarkets()) {
            marketViewModel.refresh();
        }
        // Does nothing once clockStarted is set; a first successful call can start the clock for
        // an event that had no clock data until now.
        startClock();
    }

    public void checkScoreChange() {
        // Only one side is recorded per call, home first; if both changed, the away change stays
        // unrecorded and is flagged on the next call. Example: 1-0 to 2-1 flags team 1 and stores
        // home 2; the next call with 2-1 finds away 0 versus 1 and flags team 2.
        if (homeScore != null && awayScore != null && hasScore()) {
            String newHomeScore = getEvent().getScore().getHome();
            String newAwayScore = getEvent().getScore().getAway();
            if (!homeScore.equals(newHomeScore)) {
                scoreChanged = true;
                homeScore = newHomeScore;
                scoreChangedTeam = 1;
            } else if (!awayScore.equals(newAwayScore)) {
                scoreChanged = true;
                awayScore = newAwayScore;
                scoreChangedTeam = 2;
            } else {
                scoreChanged = false;
            }
        }
    }

    /**
     * Re-reads the event set by updateEvent: records which side's score changed since the last
     * update, as the live lists do on every update.
     */
    public void refresh() {
        checkScoreChange();
    }

    public void setEvent(BaseModelDto event) {
        // Throws ClassCastException unless the model is a LiveEventDto.
        this.event = (LiveEventDto) event;
    }

    public void setClockEnabled(boolean toggle) {
        this.clockEnabled = toggle;
    }

    public void startTimeout() {
        timeoutElapsed = false;
        // Each call posts another runnable without removing earlier ones, so overlapping calls
        // fire the callback more than once.
        timeoutHandler.postDelayed(timeoutRunnable, 5 * 1000);
    }

    public boolean hasRedCards() {
        return getEvent() instanceof LiveSoccerDto &&
                ((LiveSoccerDto) getEvent()).getEvr() != null &&
                ((LiveSoccerDto) getEvent()).getEvr().getRedCards() != null;
    }
}
