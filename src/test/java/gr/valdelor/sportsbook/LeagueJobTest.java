package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;

import org.junit.Test;
import start.User;

/** S4 from the launcher by taps. */
public class LeagueJobTest extends SportsbookJobs {
    /**
     * S4: the Sports tab's football page offers its leagues to pick (LeagueFragment's picker); two picked leagues
     * open their league page (v3/api/league/FOOT?id=...) with the events of both, live and upcoming, and their
     * prices. The harmless mistake: "Show events" with no league picked does nothing until one is.
     */
    @Test
    public void s4_leaguePageOfPickedLeagues() {
        User u = start();
        u.tap("Sports");
        u.waitFor("Top events title");
        u.tap("Football");
        u.waitFor("Premier League - England");
        assertTrue(u.sees("La Liga - Spain") && u.sees("Super League - Greece") && u.sees("Show events"));
        assertFalse(u.view(R.id.confirmButton).isEnabled());

        u.tap("Premier League - England");
        u.tap("La Liga - Spain");
        u.tap("Show events");
        u.waitFor("Arlington");
        assertTrue(u.texts().toString(), u.sees("Carden") && u.sees("Elston") && u.sees("2.41") && u.sees("Over/Under 2.5"));
        u.scrollTo("Alcora");
        assertTrue(u.texts().toString(), u.sees("Alcora"));
        u.scrollTo("Zafra");
        assertTrue(u.texts().toString(), u.sees("Zafra"));
        u.scrollTo("Akrata"); // Super League was not picked
        assertFalse(u.sees("Akrata"));
    }
}
