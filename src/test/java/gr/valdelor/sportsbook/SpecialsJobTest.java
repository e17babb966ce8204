package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import start.User;

/** S10 from the launcher by taps. */
public class SpecialsJobTest extends SportsbookJobs {
    /**
     * S10: the hub's special-bet tiles open the specials page (SpecialsFragment, api/league/specials/FOOT) and the
     * competition winners page (CompetitionWinnersFragment, api/league/competitionwinners/...), each with its sport
     * tabs; a sport tab reloads the page for that sport. The harmless mistake: the Specials tile first, left by the
     * back key for Winners.
     */
    @Test
    public void s10_specialsAndCompetitionWinners() {
        User u = start();
        u.tap("Explore");
        u.waitFor("Specials");
        u.tap("Specials");
        u.waitFor("Special bet title");
        assertTrue(u.sees("Football") && u.sees("Basketball") && u.sees("Tennis") && u.sees("Arlington") && u.sees("2.41"));
        u.back();
        u.waitFor("Winners");

        u.tap("Winners");
        u.waitFor("Competition winners");
        assertTrue(u.sees("Carden"));
        u.tap("Basketball");
        u.waitFor("Norrland");
        assertTrue(u.sees("Saxony") && u.sees("1.53") && !u.sees("Carden"));
    }
}
