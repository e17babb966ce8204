package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.kaizengaming.betano.R;
import org.junit.Test;
import start.User;

/** S16 from the launcher by taps. */
public class LiveUpdatesJobTest extends SportsbookJobs {
    /**
     * S16: on an opened live event the hub client (SignalRClient) applies the event's pushes through SignalRDataStore
     * (BaseModelDto patches): a score, a market's selections trading places with a new price, the market deleted;
     * each shows on screen. The harmless mistake: a push out of sequence (a stale score), which is dropped.
     */
    @Test
    public void s16_livePushesOnTheLiveEvent() {
        User u = User.launch();
        u.tap("Arlington");
        u.waitFor("England - Premier League");
        assertTrue(u.sees("2.05") && u.sees("3.01") && u.sees("3.63"));

        backend.push("pushLiveEvent1001", "{\"s\":500,\"r\":{\"e\":{\"livedata\":{\"sc\":{\"h\":\"9\",\"a\":\"9\"}}}}}");
        TextView home = u.view(R.id.tv_home_score);
        u.step(2000);
        assertEquals("0", home.getText().toString());
        backend.setLiveScore("1001", 1, 0);
        u.until(() -> "1".equals(home.getText().toString()), 20000);
        assertEquals("0", ((TextView) u.view(R.id.tv_away_score)).getText().toString());

        // Market 0's first two selections trade places and the new first one gets 4.5.
        backend.push("pushLiveEvent1001", "{\"s\":2,\"r\":{\"e\":{\"o\":{\"_\":0,\"_0\":[1,{\"sl\":{\"_\":0,\"_0\":[3,1],\"_1\":[3,0,{\"r\":4.5}]}}]}}}}");
        u.waitFor("4.50");
        assertTrue(u.sees("2.05") && !u.sees("3.01") && u.sees("Match Result"));

        backend.push("pushLiveEvent1001", "{\"s\":3,\"r\":{\"e\":{\"o\":{\"_\":0,\"_0\":[\"~D\"]}}}}");
        u.until(() -> !u.sees("4.50"), 20000);
        assertFalse(u.sees("2.05"));
        assertTrue(u.sees("Over/Under 2.5"));
    }
}
