package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;
import org.junit.Test;
import start.User;

/** S12 from the launcher by taps. */
public class VirtualsJobTest extends SportsbookJobs {
    /**
     * S12: the hub's Virtuals tile opens the virtuals page (VirtualsFragment, v3/api/virtuals, then the hub's
     * Virtuals<key> snapshot): a tab a virtual sport with its next events; a sport tab switches to its events; the
     * instant games tab lists the active games (v3/api/virtuals/games). The harmless mistake: a game tapped while
     * logged out, which asks for a login instead of opening it.
     */
    @Test
    public void s12_virtualsAndInstantGames() {
        User u = start();
        u.tap("Explore");
        u.waitFor("Virtuals");
        u.tap("Virtuals");
        u.waitFor("Virtual Football");
        assertTrue(u.sees("Virtual Basketball") && u.sees("Virtual Tennis") && u.sees("Arlington") && u.sees("Carden"));

        u.tap("Virtual Basketball");
        u.waitFor("Norrland");
        assertTrue(u.sees("Tuscany") && !u.sees("Arlington"));

        u.tap("Instant sports title");
        u.waitFor("Instant games");
        RecyclerView games = u.view(R.id.rv_instant_games);
        assertEquals(4, games.getChildCount()); // the banner, the two active games (not the inactive one), the disclaimer
        assertFalse(u.sees("Norrland"));
        u.tap(games.getChildAt(1));
        u.until(() -> u.activity() instanceof common.activities.LoginActivity, 5000);
    }
}
