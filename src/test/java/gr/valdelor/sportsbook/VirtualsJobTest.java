package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;
import gr.valdelor.sportsbook.adapters.VirtualsAdapter;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import start.User;

import java.util.ArrayList;

/** S12 from the launcher by taps. */
public class VirtualsJobTest extends SportsbookJobs {
    /**
     * S12: the hub's Virtuals tile opens the virtuals page (VirtualsFragment, v3/api/virtuals, then the hub's
     * Virtuals<key> snapshot): a tab a virtual sport with its next events; a sport tab switches to its events; the
     * instant games tab lists the active games (v3/api/virtuals/games) with their tiles; logged in, a game opens its
     * page. A virtual event's odds tapped beside a real pick (Sports tab) are refused, and so is a real pick beside a
     * virtual one; logged in, the slip of the virtual pick alone is placed and shows on the Bets tab. The harmless
     * mistake: a game tapped while logged out, which asks for a login instead of opening it.
     */
    @Test
    public void s12_virtualsAndInstantGames() {
        User u = User.launch();
        u.tap("Sports");
        u.scrollTo("2.22");
        tapClear(u, () -> u.find("2.22")); // a real pick first (Alcora)
        u.until(() -> "1".equals(((android.widget.TextView) u.view(R.id.tv_betslip_badge)).getText().toString()), 10000);
        u.tap("Explore");
        u.waitFor("Virtuals");
        u.tap("Virtuals");
        u.waitFor("Virtual Football");
        assertTrue(u.sees("Virtual Basketball") && u.sees("Virtual Tennis") && u.sees("Arlington") && u.sees("Carden"));
        // The second virtual event's prices (its Match Result, open); one of them beside the real pick is refused.
        u.tap("Carden");
        u.waitFor("2.41");
        tapClear(u, () -> u.find("2.41"));
        u.waitFor("Combine error");
        u.tap("OK");
        // The other order: the real pick taken off (its odds tapped again), the virtual one goes in; a real pick beside
        // it is refused.
        u.tap("Sports");
        u.scrollTo("2.22");
        tapClear(u, () -> u.find("2.22"));
        u.until(() -> u.view(R.id.tv_betslip_badge) == null, 10000);
        u.tap("Explore");
        u.waitFor("2.05"); // the page back on screen loads again, on its first event (a tap before then is undone)
        u.tap("Carden");
        u.waitFor("2.41");
        tapClear(u, () -> u.find("2.41"));
        u.until(() -> "1".equals(((android.widget.TextView) u.view(R.id.tv_betslip_badge)).getText().toString()), 10000);
        u.tap("Sports");
        u.scrollTo("2.31");
        tapClear(u, () -> u.find("2.31"));
        u.waitFor("Combine error");
        u.tap("OK");
        u.tap("Explore");
        u.waitFor("2.05");

        u.tap("Virtual Basketball");
        u.waitFor("Norrland");
        assertTrue(u.sees("Tuscany") && !u.sees("Arlington"));

        u.tap("Instant sports title");
        u.waitFor("Instant games");
        RecyclerView games = u.view(R.id.rv_instant_games);
        assertEquals(4, games.getChildCount()); // the banner, the two active games (not the inactive one), the disclaimer
        assertFalse(u.sees("Norrland"));
        u.until(() -> tile(games.getChildAt(1)) != null, 10000); // the game's tile (instantgames/img) shows
        u.tap(games.getChildAt(1));
        u.until(() -> u.activity() instanceof common.activities.LoginActivity, 5000);
        u.type(R.id.et_username, "demo").type(R.id.et_password, "demo1234").tap(R.id.btn_login);
        u.until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity && u.sees("Bets"), 20000);
        u.waitFor("How likely are you to recommend us to a friend?"); // the server's survey after a log-in: closed
        u.tap(R.id.delightedCloseButton);
        // The slip of the virtual pick alone is placed and shows on the Bets tab.
        u.tap(R.id.fl_betslip_button_container);
        u.tap(R.id.btn_speed_bet_1);
        u.until(() -> u.view(R.id.btn_place_bet) != null && u.view(R.id.btn_place_bet).isEnabled(), 20000);
        u.tap(R.id.btn_place_bet).waitFor("Keep selections");
        u.tap("Close");
        u.tap("Bets").waitFor("Carden - Dunmore");

        // Logged in, the game opens: its page (v3/api/virtuals/games/keno) in the app's game view.
        u.tap("Explore");
        u.scrollTo("Virtuals");
        u.tap("Virtuals");
        u.tap("Instant sports title");
        u.waitFor("Instant games");
        u.tap(((RecyclerView) u.view(R.id.rv_instant_games)).getChildAt(1));
        // Robolectric's web view loads no page (it stays hidden behind the game's loader): the page it was given.
        u.until(() -> String.valueOf(gamePage(u)).endsWith("/instantgames/play/keno"), 10000);

        // A line with a disclaimer given its markets again (updateSelections) keeps the disclaimer last, and the rows
        // its list is told of add up.
        VirtualsAdapter adapter = new VirtualsAdapter(RuntimeEnvironment.getApplication(), position -> { }, null, null, null, null, null, null);
        adapter.setData("stream", false, "", new ArrayList<>(), new ArrayList<>(), 0, "Disclaimer", "Play responsibly.");
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { rows[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
        });
        adapter.updateSelections(new ArrayList<>(), 0);
        assertEquals(adapter.getItemCount(), rows[0]);
        assertEquals(5, adapter.getItemViewType(adapter.getItemCount() - 1));
    }

    /**
     * Under S12, narrow: the rows the virtuals list's adapter reports on a first load and on a reload of the line shown
     * (VirtualsAdapter.setData) add up to its rows, and its stream and picker rows are among those reported changed.
     */
    @Test
    public void s12_virtualsRowsReported() {
        VirtualsAdapter adapter = new VirtualsAdapter(RuntimeEnvironment.getApplication(), position -> { }, null, null, null, null, null, null);
        int[] shown = {0, -1}; // rows, lowest changed row
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { shown[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { shown[0] -= count; }
            @Override public void onItemRangeChanged(int start, int count) { shown[1] = shown[1] < 0 ? start : Math.min(shown[1], start); }
        });
        for (int load = 0; load < 2; load++) {
            shown[1] = -1;
            adapter.setData("stream", false, "", new ArrayList<>(), new ArrayList<>(), 0, "Disclaimer", "Play responsibly.");
            assertEquals(adapter.getItemCount(), shown[0]);
            assertEquals(0, shown[1]);
        }
    }

    private static android.graphics.drawable.Drawable tile(android.view.View row) {
        return ((android.widget.ImageView) row.findViewById(R.id.iv_virtual_game)).getDrawable();
    }

    private static String gamePage(User u) {
        android.webkit.WebView web = u.activity().findViewById(R.id.wv_first);
        return web == null ? null : org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
    }
}
