package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import start.User;

/** S11 from the launcher by taps. */
public class SpecialCompetitionJobTest extends SportsbookJobs {
    /**
     * S11: the special competition's bottom tab (SpecialCompetitionFragment, its sections from
     * api/specialcompetition/champions/sections): hot matches, a group's matches, the teams with a team's page,
     * and the offers. The harmless mistake: the back key on a section, which asks whether to leave, and then returns
     * to the first section rather than leaving the competition.
     */
    @Test
    public void s11_specialCompetitionSections() {
        User u = User.launch();
        u.tap("Champions Cup");
        u.waitFor("Arlington");
        assertTrue(u.sees("Hot") && u.sees("Matches") && u.sees("Teams") && u.sees("Offers"));
        u.scrollTo("Carden");
        assertTrue(u.sees("Carden"));
        u.scrollTo("Zafra");
        assertTrue(u.sees("Zafra"));

        u.tap("Group B");
        u.waitFor("Alcora");
        assertTrue(u.sees("Cortes") && !u.sees("Carden"));
        u.back(); // at the first tab's root, back asks first; going on returns to the first section
        u.tap("YES");
        u.waitFor("Zafra");
        assertTrue(u.sees("Hot") && !u.sees("Alcora"));

        u.tap("Teams");
        u.waitFor("Lefkes");
        u.tap("Cortes");
        u.waitFor("Matches to play");
        assertTrue(u.sees("Home") && u.sees("Away") && u.sees("Denia") && !u.sees("Group A"));
        u.back();
        u.waitFor("Group A");

        u.tap("Offers");
        u.waitFor("Deposit bonus");
        assertTrue(u.sees("Get a 100% bonus up to 50"));
        assertFalse(u.sees("Free spins")); // a casino offer
    }
}
