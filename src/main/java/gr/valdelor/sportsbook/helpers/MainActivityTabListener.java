/*
 * Implements SportsbookBaseFragment.ResultCallback as a no-op: the constructor ignores the given
 * MainActivity, and onResult discards its string and its loading flag.
 */
package gr.valdelor.sportsbook.helpers;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment;

public class MainActivityTabListener implements SportsbookBaseFragment.ResultCallback {

    public MainActivityTabListener(MainActivity mainActivity) {
    }

    @Override
    public void onResult(String s, boolean isLoading) {

    }
}
