package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import start.User;

/** S10 from the launcher by taps. */
public class SpecialsJobTest extends SportsbookJobs {
    /**
     * S10: the hub's special-bet tiles open the specials page (SpecialsFragment, api/league/specials/FOOT) and the
     * competition winners page (CompetitionWinnersFragment, api/league/competitionwinners/...), each with the tabs of
     * the sports that have such bets; a market opens its selections with their prices; a sport tab reloads the page
     * for that sport. The harmless mistake: the Specials tile first, left by the back key for Winners.
     */
    @Test
    public void s10_specialsAndCompetitionWinners() {
        User u = User.launch();
        u.tap("Explore");
        u.scrollTo("Specials");
        u.tap("Specials");
        u.waitFor("Special bet title");
        assertTrue(u.sees("Football") && u.sees("Basketball") && !u.sees("Tennis") && u.sees("Premier League - Specials"));
        u.tap("Top scorer");
        u.waitFor("A. Reyes");
        assertTrue(u.sees("4.00") && u.sees("B. Moreau") && u.sees("5.50") && u.sees("A hat-trick this round"));
        u.back();
        u.scrollTo("Winners");

        u.tap("Winners");
        u.waitFor("Premier League - Winner");
        assertTrue(u.sees("La Liga - Winner") && u.sees("Tennis"));
        u.tap("Basketball");
        u.waitFor("Euroleague - Winner");
        assertFalse(u.sees("Premier League - Winner"));
        u.tap("Winner");
        u.waitFor("Norrland");
        assertTrue(u.sees("2.90") && u.sees("Saxony") && u.sees("4.20"));
    }
}
