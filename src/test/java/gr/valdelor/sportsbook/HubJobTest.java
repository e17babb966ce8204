package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;

import org.junit.Test;
import start.User;

/** S1 from the launcher by taps. */
public class HubJobTest extends SportsbookJobs {
    /**
     * S1: the Explore tab (HubFragment) draws the hub's sports with their top leagues; a sport's icon tab switches the
     * popular competitions; the "3 hours" card opens the upcoming sheet, which, football having nothing within 3 hours
     * (the harmless mistake), shows the next 12 hours with that span disabled; the 24-hour tab and an event of it open.
     */
    @Test
    public void s1_hubSportsAndUpcomingSheet() {
        User u = User.launch();
        u.tap("Explore");
        u.scrollTo("Spain");
        assertTrue(u.sees("Premier League") && u.sees("England") && u.sees("La Liga"));
        tapTab(u, R.id.tabs_sport, 1);
        assertTrue(u.sees("Euroleague") && u.sees("NBA") && !u.sees("La Liga"));
        tapTab(u, R.id.tabs_sport, 0);

        u.tap("Num of hours 3");
        u.waitFor("Events for next hours 12");
        assertFalse(((com.google.android.material.tabs.TabLayout) u.view(R.id.hours_tabs)).getTabAt(0).view.isEnabled());
        assertTrue(u.sees("Carden") && !u.sees("Kastri"));
        tapTab(u, R.id.hours_tabs, 2);
        u.waitFor("Events for next hours 24");
        u.tap("Elston");
        u.waitFor("England - Premier League");
        assertTrue(u.sees("Fairway") && u.sees("Over/Under 2.5"));
    }
}
