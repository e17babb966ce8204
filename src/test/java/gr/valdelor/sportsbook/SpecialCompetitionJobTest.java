package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import start.User;

/** S11 from the launcher by taps. */
public class SpecialCompetitionJobTest extends SportsbookJobs {
    /**
     * S11: the special competition's bottom tab (SpecialCompetitionFragment, its sections from
     * api/specialcompetition/champions/sections): hot matches, a group's matches, the teams with a team's page, the
     * specials and the players' markets with their prices, and the offers. The harmless mistakes: the back key on a
     * section, which asks whether to leave, and then returns to the first section rather than leaving the
     * competition; the top scorer looked for among the specials.
     */
    @Test
    public void s11_specialCompetitionSections() {
        User u = User.launch();
        u.tap("Champions Cup");
        u.waitFor("Arlington");
        assertTrue(u.sees("Hot") && u.sees("Matches") && u.sees("Teams") && u.sees("Players"));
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
        u.waitFor("Lefkes");

        u.tap("Specials"); // the top scorer looked for among the specials first
        u.waitFor("A hat-trick this round");
        assertFalse(u.sees("Top scorer"));
        u.tap("A hat-trick this round");
        u.waitFor("Yes");
        assertTrue(u.sees("3.10") && u.sees("No") && u.sees("1.33"));
        u.tap("Players");
        u.waitFor("Top scorer");
        assertFalse(u.sees("A hat-trick this round"));
        u.tap("Top scorer");
        u.waitFor("A. Reyes");
        assertTrue(u.sees("4.00") && u.sees("B. Moreau") && u.sees("5.50"));

        u.tap("Offers");
        u.waitFor("Deposit bonus");
        assertTrue(u.sees("Get a 100% bonus up to 50"));
        assertFalse(u.sees("Free spins")); // a casino offer
    }
}
