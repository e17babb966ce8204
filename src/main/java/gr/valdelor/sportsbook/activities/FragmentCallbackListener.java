/*
 * Handles league picker outcomes for the main activity. Closing clears its fetching flag,
 * cancelling also navigates back, and saving navigates back before storing the favourite leagues.
 */
package gr.valdelor.sportsbook.activities;

import gr.valdelor.sportsbook.fragments.LeaguePickerFragment;

import java.util.ArrayList;
import java.util.List;

class FragmentCallbackListener implements LeaguePickerFragment.LeaguePickerListener {

    final MainActivity activity;

    FragmentCallbackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickerClosed() {
        activity.isFetching = false;
    }

    @Override
    public void onLeaguesSaved(List<String> leaguesIds) {
        activity.navigation.navigateBack();
        // The current fragment is refreshed only from the completion callback, after the
        // favourites have been saved.
        activity.leagueFavouritesController.saveFavouriteLeagues(leaguesIds, () -> activity.refreshCurrentFragment());
    }

    @Override
    public void onPickerCancelled() {
        onPickerClosed();
        activity.navigation.navigateBack();
    }

    @Override
    public void onLeagueSelected(String numericLeagueId, ArrayList<String> numericLeagueIds) {

    }

}
