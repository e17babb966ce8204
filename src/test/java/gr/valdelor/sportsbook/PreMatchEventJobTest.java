package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.kaizengaming.betano.R;

import org.junit.Test;
import start.User;

/** S6 from the launcher by taps. */
public class PreMatchEventJobTest extends SportsbookJobs {
    /**
     * S6: an upcoming event opens from its league page (PreEventFragment, v3/api/event/1002): its header, market
     * filters and markets with their prices; the Main filter (bt=1) keeps the match result only; the scorecast
     * market's scorer and exact score pickers (an away scorer, then 2-1) give the pair's odds
     * (api/betslip/getscorecastodds). The harmless mistake: adding the scorecast beside another selection, which the
     * app refuses; once the slip is empty it takes the scorecast. The header's league row shows its info icon, and its sheet
     * takes the user to another event of the league.
     */
    @Test
    public void s6_preMatchEventMarketsAndScorecast() {
        User u = User.launch();
        u.tap("Explore");
        u.scrollTo("Spain");
        u.tap("Premier League");
        u.waitFor("Carden");
        u.tap("Carden");
        u.waitFor("England - Premier League");
        assertTrue(u.texts().toString(), u.sees("Dunmore") && u.sees("Match Result") && u.sees("2.41") && u.sees("All")
                && u.sees("Main") && u.sees("Goals"));
        u.tap("Main");
        u.until(() -> !u.sees("Over/Under 2.5"), 10000);
        assertTrue(u.sees("Match Result") && u.sees("2.41") && !u.sees("Scorecast"));
        u.tap("All");
        u.scrollTo("Choose scorer");

        u.tap("Choose scorer");
        u.tap("B. Moreau");
        u.tap("Choose score");
        u.tap("2-1");
        u.waitFor("Add 58.50"); // 6.50 x 9.00

        u.scrollTo("2.41");
        u.tap("2.41");
        u.until(() -> "1".equals(badge(u)), 10000);
        u.scrollTo("Add 58.50");
        u.tap("Add 58.50");
        u.waitFor("Cannot add to betslip");
        u.tap("OK");
        u.scrollTo("2.41");
        u.tap("2.41");
        u.until(() -> !"1".equals(badge(u)) || !u.activity().findViewById(R.id.tv_betslip_badge).isShown(), 10000);
        u.scrollTo("Add 58.50");
        u.tap("Add 58.50");
        u.until(() -> "1".equals(badge(u)), 10000);
        assertEquals("1", badge(u));
        // No league is excluded (the site's list is empty): the header's league row shows its info icon.
        assertNotNull(u.view(R.id.leagueInfoIcon));
        // Its sheet lists the league's other events; taking one shows that event here.
        u.tap(R.id.leagueInfoIcon);
        u.waitFor("Elston");
        u.tap("Elston");
        u.until(() -> !u.sees("Carden"), 10000);
        assertTrue(u.texts().toString(), u.sees("Fairway"));
    }

    private static String badge(User u) {
        TextView badge = u.activity().findViewById(R.id.tv_betslip_badge);
        return badge.isShown() ? badge.getText().toString() : "";
    }
}
