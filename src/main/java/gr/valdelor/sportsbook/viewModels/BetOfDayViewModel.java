/*
 * Drives a bet-of-the-day card: it wraps a BetOfDayDto, builds a MarketViewModel for its market
 * and a two-entry home/away participant list, and runs a once-per-second tick on an Android
 * Handler. For live football with clock data the tick counts up and resyncs to the server clock;
 * for countdown cards (bet ad type 5) it counts down from the time remaining; any other card gets
 * no tick. Each tick pushes formatted text to the ValueCallback listeners added through register.
 * isSameMarket lets a caller skip rebuilding when an update leaves the market unchanged.
 */
package gr.valdelor.sportsbook.viewModels;

import android.os.Handler;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.interfaces.EventParticipantsInfo;
import gr.valdelor.sportsbook.interfaces.Registrable;
import gr.valdelor.sportsbook.interfaces.ValueCallback;
import gr.valdelor.sportsbook.models.BetOfDayDto;
import gr.valdelor.sportsbook.models.ParticipantDto;
import gr.valdelor.sportsbook.models.SelectionDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class BetOfDayViewModel extends BaseViewModel implements
        Registrable, EventParticipantsInfo {
    private BetOfDayDto betOfDay;
    private Handler handler;
    private Runnable clockRunnable;
    /**
     * Shared by both tick modes: seconds elapsed for the live clock, seconds left for the
     * countdown.
     */
    private int clockSeconds = 0;
    private ArrayList<ParticipantDto> teams;
    private HashSet<ValueCallback> listeners;
    private MarketViewModel marketViewModel;
    private boolean live;
    /**
     * Signature from the previous isSameMarket call; null until the first call.
     */
    private String lastMarketSignature;

    public BetOfDayViewModel(BetOfDayDto boad, Handler handler) {
        // A null DTO leaves every field unset, including listeners, which is why register and
        // unregister check for null.
        if (boad == null) return;
        this.listeners = new HashSet<>();
        // Called before betOfDay is assigned; its body in this class is empty.
        this.setTeamsFlag(SportIcons.getInstance().isRacquetSport(boad.getSportId()));
        this.betOfDay = boad;
        this.marketViewModel = new MarketViewModel(this.betOfDay, this.betOfDay.getMarket());
        this.setLive(isLiveNow());
        // Must run after betOfDay is set, since startTimer reads its sport, live data and ad type.
        startTimer(handler);

        teams = new ArrayList<>();
        // Names come from the home and away name getters, not from the team list; the list only
        // needs more than one entry, otherwise participants stay empty.
        if (AppUtils.isNotEmpty(this.betOfDay.getTeams()) && this.betOfDay.getTeams().size() > 1) {
            ParticipantDto home = new ParticipantDto();
            ParticipantDto away = new ParticipantDto();
            home.setName(this.betOfDay.getHomeTeamName());
            away.setName(this.betOfDay.getAwayTeamName());
            this.teams.add(home);
            this.teams.add(away);
        }
    }

    private void startCountdown() {
        if (handler == null) return;
        clockRunnable = BetOfDayViewModel.this::tickCountdown;
        handler.post(clockRunnable);
    }

    private void startClock() {
        if (handler == null) return;
        clockRunnable = BetOfDayViewModel.this::tickClock;
        handler.post(clockRunnable);
    }

    /**
     * Concatenates, without separators, the market id and suspended flag, then each selection's
     * bet ref and suspended flag; e.g. an open market "M1" with an open selection "A" and a
     * suspended selection "B" gives "M1falseAfalseBtrue". No market gives "".
     */
    private String buildMarketSignature(BetOfDayDto boad) {
        StringBuilder signature = new StringBuilder();
        if (boad.getMarket() != null) {
            signature.append(boad.getMarket().getId()).append(boad.getMarket().isSuspended());
            if (AppUtils.isNotEmpty(boad.getMarket().getSelections())) {
                for (SelectionDto selection : boad.getMarket().getSelections()) {
                    signature.append(selection.getBetRef()).append(selection.isSuspended());
                }
            }
        }
        return signature.toString();
    }

    private void tickCountdown() {
        try {
            // Decrements before formatting, so the first post shows one second less than the
            // seeded time remaining.
            clockSeconds--;

            if (listeners != null) {
                for (ValueCallback listener : listeners) {
                    // At or below zero this shows "-"; from one hour up it formats hours itself,
                    // e.g. 3725 gives "-1:02:05"; below an hour it passes milliseconds to the
                    // "-mm:ss" pattern.
                    String cdText = clockSeconds <= 0 ? "-" : clockSeconds >= 3600
                            ? String.format(Locale.US, "-%d:%02d:%02d", clockSeconds / 3600, (clockSeconds / 60) % 60, clockSeconds % 60)
                            : AppUtils.formatTimestamp(clockSeconds * 1000, "-mm:ss");
                    listener.onValueSelected(cdText);
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Reposted outside the try, so a listener exception does not stop the countdown; it keeps
        // ticking past zero and then shows "-".
        handler.postDelayed(clockRunnable, 1000);
    }

    private void tickClock() {
        try {
            // Without clock data this tick shows nothing; the finally block still reposts, so the
            // clock goes on once the data comes back.
            if (getBetOfDay().getLiveData() ==  null || getBetOfDay().getLiveData().getClockTime() == null)
                return;

            // if time diff is more than 8 seconds we seek
            if (Math.abs(clockSeconds - getBetOfDay().getLiveData().getClockTime().getSeconds()) > 8 ||
                    (getBetOfDay().getLiveData().getClockTime().getClockStopped() != null
                            && getBetOfDay().getLiveData().getClockTime().getClockStopped() == true)) {
                // Example: a local 100 against a server 110 differs by 10, so it snaps to 110;
                // against a server 105 it only advances to 101. A stopped clock always copies the
                // server value.
                clockSeconds = getBetOfDay().getLiveData().getClockTime().getSeconds();
            } else {
                clockSeconds++;
            }


            if (listeners != null) {
                for (ValueCallback listener : listeners) {
                    listener.onValueSelected(SportIcons.getInstance().formatMinutesSeconds(getClockSeconds()));
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        } finally {
            handler.postDelayed(clockRunnable, 1000);
        }
    }

    void setTeamsFlag(boolean isRacquet) {
    };

    void changeHandler(Handler handler) {
        // Only a different handler triggers work: the pending tick is removed from the old handler
        // and a tick is posted on the new one. Passing null stops ticking, since the start methods
        // return on a null handler. clockSeconds is not reseeded, and the non-countdown branch
        // posts the clock tick for any sport, which then shows nothing without clock data.
        if (this.handler != handler) {
            if (this.handler != null) this.handler.removeCallbacks(clockRunnable);
            this.handler = handler;
            if (isCountdown()) {
                startCountdown();
            } else {
                startClock();
            }
        }
    }

    public void startTimer(Handler handler) {
        // The handler is stored only in these two branches, so for other cards it stays null and
        // no tick is ever posted.
        if (SportIcons.getInstance().isFootball(getBetOfDay().getSportId()) && hasLiveData()
                && getBetOfDay().getLiveData().getClockTime() != null) {
            this.handler = handler;
            clockSeconds = getBetOfDay().getLiveData().getClockTime().getSeconds();
            startClock();
        } else if (isCountdown()) {
            this.handler = handler;
            clockSeconds = getTimeRemaining();
            startCountdown();
        }
    }

    public void setBetOfDay(BaseModelDto boad) {
        this.betOfDay = (BetOfDayDto) boad;
        // Replacing the DTO rebuilds the market view model, dropping its flags, and recomputes
        // live, but keeps the teams list and the running tick. The tick reads getBetOfDay each
        // second, so it follows the new live data.
        this.marketViewModel = new MarketViewModel(this.betOfDay, this.betOfDay.getMarket());
        this.setLive(isLiveNow());
    }

    public void setLive(boolean isLive) {
        this.live = isLive;
    }

    @Override
    public String getEventName() {
        // Falls back to the first entry of the team list, then to "".
        return betOfDay.getEventName() != null ? betOfDay.getEventName() :
                AppUtils.isNotEmpty(betOfDay.getTeams()) ? betOfDay.getTeams().get(0) : "";
    }

    @Override
    public String getEventId() {
        return "";
    }

    @Override
    public String getSportName() {
        return betOfDay.getSportId();
    }

    @Override
    public String getCompetitionName() {
        return "";
    }

    @Override
    public ArrayList<ParticipantDto> getParticipants() {
        return teams;
    }

    @Override
    public String getLabel() {
        return SportIcons.getInstance().formatMinutesSeconds(getClockSeconds());
    }

    @Override
    public void register(ValueCallback callback) {
        if (listeners != null) listeners.add(callback);
    }

    @Override
    public void unregister(ValueCallback callback) {
        if (listeners != null) listeners.remove(callback);
    }

    public int getClockSeconds() {
        // Live football and countdown cards use the local counter; others read the server seconds
        // directly, and any missing part of the live data is caught and returned as -1.
        if ((SportIcons.getInstance().isFootball(betOfDay.getSportId()) && isLiveNow()) || isCountdown()) {
            return clockSeconds;
        } else {
            try {
                return betOfDay.getLiveData().getClockTime().getSeconds();
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public MarketViewModel getMarketViewModel() {
        return marketViewModel;
    }

    @Override
    public BaseModelDto getModel() {
        return getBetOfDay();
    }

    public BetOfDayDto getBetOfDay() {
        return betOfDay;
    }

    public int getTimeRemaining() {
        return betOfDay.getTimeRemaining();
    }

    public String getSubKey() {
        return betOfDay.getSubKey();
    }

    public boolean hasLiveData() {
        // Unlike isLiveNow, this also requires live data to be present.
        return getBetOfDay() != null && getBetOfDay().getLiveData() != null
                && AppUtils.isTrue(getBetOfDay().isLiveNow());
    }

    public boolean isLiveNow() {
        return getBetOfDay() != null && AppUtils.isTrue(getBetOfDay().isLiveNow());
    }

    public boolean isLive() {
        return live;
    }

    /*
    Compares the market id and suspended state plus each selection's bet ref and suspended state
    with the ones of the previous call
     */
    public boolean isSameMarket(BetOfDayDto updated) {
        // The first call and any update without a market return false, since the stored signature
        // is then null or empty. The stored signature is always replaced, so each call compares
        // with the one before.
        boolean sameMarketId = AppUtils.isNonEmptyString(this.lastMarketSignature) && this.lastMarketSignature.equals(buildMarketSignature(updated));
        this.lastMarketSignature = buildMarketSignature(updated);
        return sameMarketId;
    }

    public boolean isCountdown() {
        return this.betOfDay.getBetAdType() == 5;
    };
}
