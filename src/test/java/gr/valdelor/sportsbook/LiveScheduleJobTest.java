package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;

import java.util.List;

import org.junit.Test;
import start.User;

/** S9 from the launcher by taps. */
public class LiveScheduleJobTest extends SportsbookJobs {
    /**
     * S9: the hub's calendar card opens the live schedule (LiveScheduleActivity, api/livecalendar): the live events
     * first, then the upcoming ones by start time; the streaming tab keeps the events with a stream. A tapped event
     * opens in Main on the tab the schedule was opened from, and back returns to that tab's page. The harmless
     * mistake: looking for an event without a stream in the streaming tab.
     */
    @Test
    public void s9_liveScheduleOpensAnEvent() {
        User u = User.launch();
        u.tap("Explore");
        u.waitFor("Num of hours 3");
        tapClear(u, () -> u.view(R.id.fl_calendar));
        u.until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.LiveScheduleActivity, 10000).waitFor("Arlington");
        List<String> all = u.texts();
        assertTrue(all.toString(), all.indexOf("Arlington") < all.indexOf("Zafra") && all.indexOf("Zafra") < all.indexOf("Carden")
                && all.indexOf("Carden") < all.indexOf("Elston") && all.indexOf("Harbor City") < all.indexOf("Carden"));

        u.tap("LIVE STREAMING");
        u.waitFor("Harbor City");
        assertFalse(u.sees("Carden"));
        assertTrue(u.sees("Arlington"));

        u.tap("ALL");
        u.waitFor("Carden");
        u.tap("Carden");
        u.until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity, 10000).waitFor("Choose scorer");
        assertTrue(u.sees("England - Premier League") && u.sees("Dunmore") && u.sees("2.41"));
        u.back();
        u.waitFor("Num of hours 3");
        u.scrollTo("Favourite leagues");
        assertTrue(u.sees("Favourite leagues"));
    }
}
