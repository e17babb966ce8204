package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.kaizengaming.betano.R;

import org.junit.Test;
import start.User;

/** S6 from the launcher by taps. */
public class PreMatchEventJobTest extends SportsbookJobs {
    /**
     * S6: an upcoming event opens from its league page (PreEventFragment, v3/api/event/1002): its header, market
     * filters and markets with their prices, and the scorecast market, whose scorer and exact score pickers give the
     * pair's odds (api/betslip/getscorecastodds). The harmless mistake: adding the scorecast beside another selection,
     * which the app refuses; once the slip is empty it takes the scorecast.
     */
    @Test
    public void s6_preMatchEventMarketsAndScorecast() {
        User u = start();
        u.tap("Explore");
        u.tap("Premier League");
        u.tap("Carden");
        u.waitFor("Scorecast");
        assertTrue(u.sees("England - Premier League") && u.sees("Dunmore") && u.sees("Match Result") && u.sees("Over/Under 2.5")
                && u.sees("2.41") && u.sees("1.91") && u.sees("All") && u.sees("Main"));

        u.tap("Choose scorer");
        u.tap("B. Moreau");
        u.tap("Choose score");
        u.tap("0-1");
        u.waitFor("Add 65.00"); // 6.50 x 10.00

        u.tap("2.41");
        u.until(() -> "1".equals(badge(u)), 10000);
        u.tap("Add 65.00");
        u.waitFor("Cannot add to betslip");
        u.tap("OK");
        u.tap("2.41");
        u.until(() -> !"1".equals(badge(u)) || !u.activity().findViewById(R.id.tv_betslip_badge).isShown(), 10000);
        u.tap("Add 65.00");
        u.until(() -> "1".equals(badge(u)), 10000);
        assertEquals("1", badge(u));
    }

    private static String badge(User u) {
        TextView badge = u.activity().findViewById(R.id.tv_betslip_badge);
        return badge.isShown() ? badge.getText().toString() : "";
    }
}
