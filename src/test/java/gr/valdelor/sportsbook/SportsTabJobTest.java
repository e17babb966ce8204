package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.kaizengaming.betano.R;

import org.junit.Test;
import start.User;

/** S3 from the launcher by taps. */
public class SportsTabJobTest extends SportsbookJobs {
    /**
     * S3: the Sports tab opens on its Hot page (HotFragment): the bets of the day and the top events with their
     * prices, by sport; a sport's tab (SportsFragment) shows its regions and leagues, and its bar opens the sport's
     * upcoming events by span.
     * The harmless mistake: basketball has nothing within 3 or 12 hours, so those spans cannot be picked.
     */
    @Test
    public void s3_sportsTabHotAndSportPage() {
        User u = User.launch();
        u.tap("Sports");
        u.waitFor("Top events title");
        assertTrue(u.sees("Carden") && u.sees("2.41") && u.sees("3.16") && u.sees("LIVE"));
        tapTab(u, R.id.tabs_navigation, 1); // the top events of basketball
        u.waitFor("Norrland");
        assertTrue(u.sees("Saxony") && u.sees("1.53") && !u.sees("Carden"));

        u.tap("Basketball"); // the sport's tab: its page with its leagues, regions and the upcoming events' bar
        u.waitFor("Euroleague - Europe");
        assertTrue(u.sees("NBA - USA") && u.sees("Europe") && u.sees("USA"));
        u.tap("Events for next hours 24"); // the bar opens the upcoming events
        u.waitFor("Norrland");
        assertTrue(u.sees("Saxony") && u.sees("1.53") && u.sees("By time"));
        TabLayout hours = u.view(R.id.hours_tabs);
        assertFalse(hours.getTabAt(0).view.isEnabled() || hours.getTabAt(1).view.isEnabled());
        assertTrue(hours.getTabAt(2).isSelected());
    }
}
