package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;
import org.junit.Test;
import start.User;

/** S15 (Bet Mentor) from the launcher by taps. */
public class BetMentorJobTest extends SportsbookJobs {
    /**
     * S15: the Sports tab's Bet Mentor card opens Bet Mentor (BetMentorFragment in fl_multibet_holder): a stake, then a
     * winnings range, gives a multiple of next events whose odds reach the range (api/betforecast/*); add all puts its
     * selections on the betslip, which shows them, and closes Bet Mentor. The harmless mistakes: a first stake, and then a
     * first range, changed for another.
     */
    @Test
    public void s15_betMentor() {
        User u = User.launch();
        u.tap("Sports");
        u.waitFor("Bet Mentor");
        u.tap("Bet Mentor");
        u.waitFor("Amount prompt");
        u.tap("10");
        u.waitFor("Range prompt");
        assertTrue(u.sees("20 - 50") && u.sees("200 - 1000"));
        u.tap("5"); // a second stake before a range redraws the ranges for it
        u.until(() -> u.sees("10 - 30"), 5000);
        assertTrue(u.sees("30 - 100") && u.sees("100 - 500") && !u.sees("20 - 50"));

        u.tap("100 - 500");
        u.waitFor("Events count 5");
        u.scrollTo("Akrata - Vrontou"); // the fifth event
        assertTrue(u.sees("Akrata - Vrontou"));
        u.tap("30 - 100");
        u.until(() -> u.sees("30.00 - 100.00"), 10000);
        assertTrue(u.sees("7.41") && u.sees("37.06"));
        u.scrollTo("Events count 3"); // the list, swiped down before, back to its top
        assertTrue(u.sees("Events count 3") && u.sees("Carden - Dunmore"));
        u.scrollTo("Alcora - Benasal");
        assertTrue(u.sees("Elston - Fairway") && u.sees("Alcora - Benasal"));

        u.tap(R.id.btnAccept);
        u.until(() -> !u.sees("Range prompt"), 10000);
        // Back on the Sports tab, with the three selections on the betslip.
        assertTrue(u.texts().toString(), u.sees("Hot") && !u.sees("Events count 3"));
        u.until(() -> u.view(R.id.fl_betslip_button_container) != null && u.view(R.id.fl_betslip_button_container).isShown(), 10000);
        u.tap(R.id.fl_betslip_button_container).waitFor("Carden - Dunmore");
        assertTrue(u.sees("Elston - Fairway") && u.sees("Alcora - Benasal"));
    }
}
