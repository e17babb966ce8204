package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import org.junit.Test;
import start.User;

/** S7 from the launcher by taps. */
public class LiveEventJobTest extends SportsbookJobs {
    /**
     * S7: a tapped live row opens the live event (LiveEventFragment): its scoreboard, markets with their filter chips
     * and prices, the stream button of a streamed event and its stats provider, which opens the match statistics; a
     * score pushed over the hub shows on the scoreboard. The harmless mistake: a market filter that leaves out the
     * market the user looked at, undone by the "All" chip.
     */
    @Test
    public void s7_liveEventFromTappedLiveRow() {
        User u = User.launch();
        u.scrollTo("Arlington");
        u.tap("Arlington");
        u.waitFor("England - Premier League");
        assertTrue(u.texts().toString(), u.sees("Bexley") && u.sees("Match Result") && u.sees("Over/Under 2.5") && u.sees("3.63"));

        u.tap("Over/Under 2.5");
        assertFalse(u.sees("3.63"));
        assertTrue(u.sees("Under 2.5"));
        u.tap("All");
        assertTrue(u.sees("3.63"));
        assertNotNull(u.view(R.id.btn_live_stream));
        u.tap(R.id.btn_overview_provider);
        // The stats panel opens with the match page; Robolectric's web view draws no page (0 px high), so its address is read.
        u.until(() -> u.view(R.id.fl_stats_holder) != null
                && String.valueOf(((WebView) u.activity().findViewById(R.id.wv_stats)).getUrl()).contains("/stats/match/"), 10000);

        backend.setLiveScore("1001", 2, 1);
        TextView home = u.view(R.id.tv_home_score);
        u.until(() -> "2".equals(home.getText().toString()), 20000);
        assertEquals("1", ((TextView) u.view(R.id.tv_away_score)).getText().toString());
    }

    /** Under S7: the mini summary opens the picker of the sport's live events; a tap on the other one swaps to it. */
    @Test
    public void s7_miniSummaryPicksOtherLiveEvent() {
        User u = User.launch();
        u.scrollTo("Arlington");
        u.tap("Arlington");
        u.waitFor("England - Premier League");
        assertFalse(u.sees("Zafra"));
        u.tap(R.id.ll_mini_summary);
        u.waitFor("Zafra");
        u.tap("Zafra");
        u.waitFor("Spain - La Liga");
        assertTrue(u.texts().toString(), u.sees("Ubeda") && !u.sees("Bexley"));
    }

    /** Under S7: a live basketball and a live tennis event open with their sport's scoreboard (quarters; sets and games). */
    @Test
    public void s7_basketballAndTennisScoreboards() {
        User u = User.launch();
        u.scrollTo("Harbor City");
        u.tap("Harbor City");
        u.waitFor("USA - NBA");
        assertTrue(u.texts().toString(), u.sees("Pine Valley") && u.sees("Q2") && u.sees("24") && u.sees("20"));
        u.back();
        u.scrollTo("A. Marten");
        u.tap("A. Marten");
        u.waitFor("International - ATP Vienna");
        assertTrue(u.texts().toString(), u.sees("B. Holm") && u.sees("Sets incident 1 - 0") && u.sees("Games incident 2 - 3")
                && u.sees("15") && u.sees("30"));
    }
}
