package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.kaizengaming.betano.R;

import org.junit.Test;
import start.User;

/** S7 from the launcher by taps. */
public class LiveEventJobTest extends SportsbookJobs {
    /**
     * S7: a tapped live row opens the live event (LiveEventFragment): its scoreboard, markets with their filter chips
     * and prices; a score pushed over the hub shows on the scoreboard. The harmless mistake: a market filter that
     * leaves out the market the user looked at, undone by the "All" chip.
     */
    @Test
    public void s7_liveEventFromTappedLiveRow() {
        User u = start();
        u.tap("Arlington");
        u.waitFor("England - Premier League");
        assertTrue(u.texts().toString(), u.sees("Bexley") && u.sees("Match Result") && u.sees("Over/Under 2.5") && u.sees("3.63"));
        u.tap("Over/Under 2.5");
        assertFalse(u.sees("3.63"));
        assertTrue(u.sees("Under 2.5"));
        u.tap("All");
        assertTrue(u.sees("3.63"));

        backend.setLiveScore("1001", 2, 1);
        TextView home = u.view(R.id.tv_home_score);
        u.until(() -> "2".equals(home.getText().toString()), 20000);
        assertEquals("1", ((TextView) u.view(R.id.tv_away_score)).getText().toString());
    }
}
