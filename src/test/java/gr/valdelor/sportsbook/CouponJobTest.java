package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;
import org.junit.Test;
import start.User;

/** S14 from the launcher by taps. */
public class CouponJobTest extends SportsbookJobs {
    /**
     * S14: the Coupon tab, logged out (CouponFragment): the full coupon's next football events of every league by start
     * time; the Favorite tab (api/frontrunners/) lists events by their favourite's price range, per sport. The harmless
     * mistake: a range no football favourite falls in (the first, 1.00 - 1.50), which shows no events.
     */
    @Test
    public void s14_couponAndFavourites() {
        User u = User.launch();
        u.tap("Coupon");
        u.waitFor("Carden");
        assertTrue(u.sees("Football") && u.sees("Dunmore"));
        u.scrollTo("Alcora"); // La Liga's, after Premier League's
        u.scrollTo("Akrata"); // and Super League's
        assertTrue(u.sees("Vrontou"));

        u.scrollTo("Favorite");
        u.tap("Favorite");
        u.waitFor("1.00 - 1.50");
        assertTrue(u.sees("Football") && !u.sees("Carden") && !u.sees("Elston"));

        u.scrollTo("Favorite"); // the filters above the list
        u.tap(R.id.sp_frontrunner_odds);
        u.tap("2.00 +");
        u.waitFor("Carden");
        assertTrue(u.sees("Alcora") && !u.sees("Elston"));
        u.scrollTo("Akrata");

        u.scrollTo("Favorite"); // the filters above the list
        u.tap(R.id.sp_frontrunner_odds);
        u.tap("1.50 - 2.00");
        u.waitFor("Elston");
        assertTrue(u.sees("Kastri") && !u.sees("Carden"));

        u.scrollTo("Favorite");
        u.tap(R.id.sp_frontrunner_sport);
        u.tap("Tennis");
        u.waitFor("C. Varga");
        assertTrue(u.sees("1.00 - 1.50") && !u.sees("Elston"));
    }
}
