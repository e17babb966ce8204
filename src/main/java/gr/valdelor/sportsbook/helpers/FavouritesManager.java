/*
 * Keeps the user's favourites as an in-memory map from SettingItem index ids to SettingItems,
 * stored as one JSON string under the USER_FAVOURITES default preference. refreshFavourites
 * reloads and prunes that map on a background thread. Each add, remove and is-favourite method
 * pairs an id with a fixed integer type code, looks up the combined index id and, after any
 * change, writes the whole map back. The same singleton also holds a league list whose replacement
 * notifies Observable observers, the last selected tab name and a visibility flag.
 */
package gr.valdelor.sportsbook.helpers;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.models.SettingItem;

import gr.valdelor.sportsbook.models.LeagueDescriptionDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Singleton to manage favourites of a user. The stored favourites are loaded when the singleton is refreshed.
 * The singleton also contains method to check whether a value is favorite or not
 */
public class FavouritesManager extends Observable {

    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it.
     */
    private static FavouritesManager instance = new FavouritesManager();
	/**
	 * Starts empty and is replaced by the background load in loadFavourites; every access is
	 * synchronized on this instance.
	 */
	private HashMap<String, SettingItem> favourites = new HashMap<String, SettingItem>();
	/**
	 * Null until setLeagues is called; getLeagues and getLeagueIds handle that null differently.
	 */
	private List<LeagueDescriptionDto> leagues;
	private Boolean visible = false;

    private FavouritesManager() {
    }

    public static FavouritesManager getInstance() {
        return instance;
    }

	/**
	 * The reload is asynchronous, so lookups made right after this returns may still see the
	 * previous map.
	 */
	public void refreshFavourites() {
		loadFavourites();
	}

	private void loadFavourites() {
		// AsyncTask.execute runs the runnable on AsyncTask's shared serial executor, keeping the
		// preference read and the JSON parsing off the calling thread.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
				// The string is read before the lock is taken, so the lock covers only the swap
				// and the pruning of the map.
				String str = prefs.getString("USER_FAVOURITES", null);
				// This is the same lock the synchronized methods hold, so no add, remove or lookup
				// sees a half-replaced or half-pruned map.
				synchronized (FavouritesManager.this) {
				if (str != null) {
					try {
						Gson gson = new Gson();
						Type type = new TypeToken<HashMap<String, SettingItem>>() {
						}.getType();
						// On a parse exception the previous map is kept and the error is only
						// logged.
						favourites = gson.fromJson(str, type);
					} catch (Exception ex) {
						AppUtils.logException(ex);
					}
				}

				// Gson yields null for a stored JSON null, so this check gives the pruning loop
				// and every later caller a non-null map.
				if (favourites == null) {
					favourites = new HashMap<String, SettingItem>();
				}

				Calendar calendar;
				// The short-lived cutoff is one day before now: at 10:00 on the 5th it is 10:00 on
				// the 4th.
				calendar = new GregorianCalendar();
				calendar.add(Calendar.DATE, -1);

				Calendar c = new GregorianCalendar();
				// roll moves only the year field, giving the same date and time one year earlier
				// as the cutoff for long-lived items.
				c.roll(Calendar.YEAR, -1);

				// Regular favourites expire after a day, long-lived ones after a year
				ArrayList<String> removeList = new ArrayList<>();
				// Keys are collected first and removed afterwards, because removing from a HashMap
				// while iterating its entrySet throws ConcurrentModificationException.
				for (Map.Entry<String, SettingItem> entry : favourites.entrySet()) {
					SettingItem item = entry.getValue();
					// Items without a timestamp never expire.
					if (item.getTime() == null) {
						continue;
					}

					// && binds tighter than ||, so this reads as "short-lived and older than a
					// day, or long-lived and older than a year". An item added two days ago with
					// stayLong true survives.
					if (item.getTime().before(calendar.getTime()) && !item.isStayLong() || item.getTime().before(c.getTime()) && item.isStayLong()) {
						removeList.add(entry.getKey());
					}
				}

				for (String key : removeList) {
					favourites.remove(key);
				}
				}
			}
		});
	}

	/**
	 * Serialises the whole map and stores it with apply, which updates the in-memory preferences
	 * at once and writes to disk in the background. Every caller holds the instance lock, so the
	 * map cannot change during serialisation.
	 */
	private void saveFavourites() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        SharedPreferences.Editor edit = prefs.edit();
		Gson gson = new Gson();
		String str = gson.toJson(favourites);
		edit.putString("USER_FAVOURITES", str);
        edit.apply();
    }

    /**
     * Only si's id and the given type form the key. Like putItem, this must run with the lock
     * held, as every caller here does.
     */
    private void removeItem(SettingItem si, int type) {
		favourites.remove(SettingItem.getIndexId(si.getId(), type));
		saveFavourites();
	}

	/**
	 * The SettingItem built here only supplies its id. The containsKey check skips the save when
	 * nothing is stored.
	 */
	private synchronized void removeFavourite(String id, int type) {
		SettingItem si = new SettingItem(id, type, new Date(), false);

		if (favourites.containsKey(SettingItem.getIndexId(id, type))) {
			removeItem(si, type);
		}
	}

    private void putItem(SettingItem si, int type) {
		favourites.put(SettingItem.getIndexId(si.getId(), type), si);
		saveFavourites();
	}

	/**
	 * An existing entry is left untouched, so re-adding does not refresh the timestamp that drives
	 * expiry.
	 */
	private synchronized void addFavourite(String id, int type) {
		SettingItem si = new SettingItem(id, type, new Date(), false);

		if (favourites.containsKey(SettingItem.getIndexId(id, type))) {
			return;
		}
		putItem(si, type);

		saveFavourites();
	}

	private synchronized boolean containsItem(String id, int type) {
		boolean ret = favourites.containsKey(SettingItem.getIndexId(id, type));
		return ret;
	}

	public synchronized void removeFavouriteSport(String sportId) {
		SettingItem si = new SettingItem(sportId, 0, new Date(), false);

		if (favourites.containsKey(SettingItem.getIndexId(sportId, 0))) {
			removeItem(si, 0);
		}
	}

	public synchronized void removeFavouriteRegion(String regionId) {
		SettingItem si = new SettingItem(regionId, 1);

		if (favourites.containsKey(SettingItem.getIndexId(regionId, 1))) {
			removeItem(si, 1);
		}
	}

	public synchronized void removeFavouriteTournament(String leagueId) {
		SettingItem si = new SettingItem(leagueId, 2, new Date(), true);

		if (favourites.containsKey(SettingItem.getIndexId(leagueId, 2))) {
			removeItem(si, 2);
		}
	}

	public synchronized void removeFavouriteEvent(String eventId) {
		SettingItem si = new SettingItem(eventId, 7, new Date(), false);

		if (favourites.containsKey(SettingItem.getIndexId(eventId, 7))) {
			removeItem(si, 7);
		}
	}

	public synchronized void removeFavouritePlayer(String participantId) {
		SettingItem si = new SettingItem(participantId, 8, new Date(), false);

		if (favourites.containsKey(SettingItem.getIndexId(participantId, 8))) {
			removeItem(si, 8);
		}
	}

	public synchronized void removeFavouriteMatch(String leagueId) {
		SettingItem si = new SettingItem(leagueId, 9, new Date(), false);

		if (favourites.containsKey(SettingItem.getIndexId(leagueId, 9))) {
			removeItem(si, 9);
		}

        // The same id is also cleared under type 10, the code addFavouriteOutright uses, so one
        // call removes both the match entry and the outright entry.
        if (favourites.containsKey(SettingItem.getIndexId(leagueId, 10))) {
            removeItem(si, 10);
        }
	}

	public synchronized void removeFavouriteMarket(String eventId, String marketId) {
		// The market key joins both ids with a hyphen: event "E1" and market "M2" give "E1-M2".
		// addFavouriteMarket and isFavouriteMarket build the same format.
		String id = String.format("%s-%s", eventId, marketId);
		SettingItem si = new SettingItem(id, 4, new Date(), false);

		if (favourites.containsKey(SettingItem.getIndexId(id, 4))) {
			removeItem(si, 4);
		}
	}

	/**
	 * This wrapper needs no synchronized modifier because removeFavourite takes the lock itself.
	 */
	public void removeFavouriteTeam(String participantId) {
		removeFavourite(participantId, 11);
	}

	public void removeFavouriteCompetition(String participantId) {
		removeFavourite(participantId, 3);
	}

	public synchronized void addFavouriteTournament(String leagueId) {
		// Tournaments pass stayLong true, so load-time pruning keeps them for a year rather than a
		// day.
		SettingItem si = new SettingItem(leagueId, 2, new Date(), true);
		if (favourites.containsKey(SettingItem.getIndexId(leagueId, 2))) {
			return;
		}
		putItem(si, 2);

		saveFavourites();
	}

	public synchronized void addFavouriteRegion(String regionId) {
		SettingItem si = new SettingItem(regionId, 1);
		if (favourites.containsKey(SettingItem.getIndexId(regionId, 1))) {
			return;
		}
		putItem(si, 1);

		saveFavourites();
	}

	public synchronized void addFavouriteSport(String sportId) {
		SettingItem si = new SettingItem(sportId, 0, new Date(), false);
		if (favourites.containsKey(SettingItem.getIndexId(sportId, 0))) {
			return;
		}
		putItem(si, 0);

		saveFavourites();
	}

	public synchronized void addFavouriteEvent(String eventId) {
		SettingItem si = new SettingItem(eventId, 7, new Date(), false);
		if (favourites.containsKey(SettingItem.getIndexId(eventId, 7))) {
			return;
		}
		putItem(si, 7);

		saveFavourites();
	}

	public synchronized void addFavouritePlayer(String participantId) {
		SettingItem si = new SettingItem(participantId, 8, new Date(), false);
		if (favourites.containsKey(SettingItem.getIndexId(participantId, 8))) {
			return;
		}
		putItem(si, 8);

		saveFavourites();
	}

	public synchronized void addFavouriteMatch(String leagueId) {
		SettingItem si = new SettingItem(leagueId, 9, new Date(), false);
		if (favourites.containsKey(SettingItem.getIndexId(leagueId, 9))) {
			return;
		}
		putItem(si, 9);

		saveFavourites();
	}

    public synchronized void addFavouriteOutright(String leagueId) {
        SettingItem si = new SettingItem(leagueId, 10, new Date(), false);

        if (favourites.containsKey(SettingItem.getIndexId(leagueId, 10))) {
            return;
        }

        putItem(si, 10);
        saveFavourites();
    }

	public synchronized void addFavouriteMarket(String eventId, String marketId) {
		String id = String.format("%s-%s", eventId, marketId);
		SettingItem si = new SettingItem(id, 4, new Date(), false);
		if (favourites.containsKey(SettingItem.getIndexId(id, 4))) {
			return;
		}

		putItem(si, 4);
		saveFavourites();
	}

	public void addFavouriteTeam(String participantId) {
		addFavourite(participantId, 11);
	}

	public void addFavouriteCompetition(String participantId) {
		addFavourite(participantId, 3);
	}

	public synchronized boolean isFavouriteTournament(String leagueId) {
		return favourites.containsKey(SettingItem.getIndexId(leagueId, 2));
	}

	public synchronized boolean isFavouriteRegion(String regionId) {
		return favourites.containsKey(SettingItem.getIndexId(regionId, 1));
	}

	public synchronized boolean isFavouriteSport(String sportId) {
		return favourites.containsKey(SettingItem.getIndexId(sportId, 0));
	}

	public synchronized boolean isFavouriteMatch(String eventId) { return favourites.containsKey(SettingItem.getIndexId(eventId, 9)); }

    public synchronized boolean isFavouriteOutright(String leagueId) { return favourites.containsKey(SettingItem.getIndexId(leagueId, 10)); }

	public synchronized boolean isFavouriteMarket(String eventId, String marketId) {
		String id = String.format("%s-%s", eventId, marketId);
		return favourites.containsKey(SettingItem.getIndexId(id, 4));
	}

	public boolean isFavouriteTeam(String participantId) {
		return containsItem(participantId, 11);
	}

	public boolean isFavouriteCompetition(String participantId) {
		return containsItem(participantId, 3);
	}

	public void setLeagues(List<LeagueDescriptionDto> leagues) {
		this.leagues = leagues;
		// setChanged must come before notifyObservers, or Observable skips the notification.
		// Observers receive a null argument.
		setChanged();
		notifyObservers();
	}

	/**
	 * Returns the stored list itself, or a new empty list when none was set.
	 */
	public List<LeagueDescriptionDto> getLeagues() {
		if (leagues == null) {
			return new ArrayList<>();
		}
		return leagues;
	}

	/**
	 * Unlike getLeagues, this returns null when no leagues were set, so callers must tell null
	 * apart from an empty list.
	 */
	public ArrayList<String> getLeagueIds() {
		if (leagues == null) {
			return null;
		}

		ArrayList<String> arr = new ArrayList<>();
		for (LeagueDescriptionDto dto : leagues) {
			arr.add(dto.getLeagueId());
		}

		return arr;
	}

	public void saveLastTab(String tabName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		try {
			editor.putString("LAST_TAB_SELECTED", tabName);
			editor.apply();
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}
	}

	/**
	 * Falls back to the localised league_picker___all string when saveLastTab has never stored a
	 * tab.
	 */
	public String getLastTab() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
		return prefs.getString("LAST_TAB_SELECTED", AppUtils.getString(R.string.league_picker___all));
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
