package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;

import org.junit.Test;
import start.User;

/** S8 from the launcher by taps. */
public class EventPreviewJobTest extends SportsbookJobs {
    /**
     * S8: the Live tab's "Starting soon" strip (upcoming events) opens an event's preview (EventPreviewFragment, its top
     * markets from api/personalization/EventTopMarkets) over the list; "All markets" opens the full event. The harmless
     * mistake: closing the preview by its cross, which brings back the live list.
     */
    @Test
    public void s8_eventPreviewFromTheUpcomingStrip() {
        User u = User.launch();
        u.waitFor("Starting soon");
        tapClear(u, () -> u.find("Carden"));
        u.waitFor("All markets");
        assertTrue(u.sees("England - Premier League") && u.sees("Dunmore") && u.sees("Match Result") && u.sees("2.41")
                && u.sees("Over/Under 2.5") && u.sees("1.91"));

        u.tap(R.id.quick_preview_close).step(1000); // the preview's holder goes 300 ms after the preview
        assertFalse(u.sees("All markets"));
        assertTrue(u.sees("Starting soon") && u.sees("Arlington"));

        tapClear(u, () -> u.find("Carden"));
        u.waitFor("All markets");
        u.tap("All markets");
        u.waitFor("Choose scorer"); // the full event page: its filters and every market
        assertTrue(u.sees("Main") && u.sees("Scorecast") && !u.sees("All markets"));
    }
}
