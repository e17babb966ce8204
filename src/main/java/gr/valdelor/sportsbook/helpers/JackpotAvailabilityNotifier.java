/*
 * Holds one jackpot-enabled flag and reports each change to java.util.Observable observers.
 * fetchJackpotAvailability asks the remote API, with two method references as its callbacks. On
 * success the flag reported in the response is stored; on error it is set to false. Both paths go
 * through setJackpotEnabled, which notifies observers, and observers then read isJackpotEnabled.
 */
package gr.valdelor.sportsbook.helpers;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;

import gr.valdelor.sportsbook.interfaces.RemoteApi;
import gr.valdelor.sportsbook.models.JackPotAvailabilityDto;

import java.util.Observable;

public class JackpotAvailabilityNotifier extends Observable {
    private final RemoteApi jackpotService;
    private boolean jackpotEnabled;

    public JackpotAvailabilityNotifier(RemoteApi jackpotService, SharedPreferences sharedPreferences) {
        this.jackpotService = jackpotService;
    }

    private kotlin.Unit onJackpotAvailable(JackPotAvailabilityDto response) {
        setJackpotEnabled(response.isJackpotEnalbled());
        return null;
    }

    private kotlin.Unit onJackpotError(VolleyError error) {
        setJackpotEnabled(false);
        return null;
    }

    private void setJackpotEnabled(boolean jackpotEnabled) {
        this.jackpotEnabled = jackpotEnabled;
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // changed flag is set. Observers are notified even when the value stays the same.
        setChanged();
        notifyObservers();
    }

    public boolean isJackpotEnabled() {
        return jackpotEnabled;
    }

    public void fetchJackpotAvailability() {
        this.jackpotService.fetchJackpotAvailability(this::onJackpotAvailable, this::onJackpotError);
    }
}
