package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;
import common.activities.UnifiedOffersActivity;

import org.junit.Test;
import start.User;

/** S2 from the launcher by taps. */
public class LiveOverviewJobTest extends SportsbookJobs {
    /**
     * S2: the Live tab (LiveOverviewFragment) lists the live events by sport with their prices; a score pushed over
     * the hub shows in its row; the sort dialog orders the events Z-A and A-Z; the bet-of-the-day card opens its event.
     * The top banner (api/promobannerconfig) shows its picture on All and opens its page, the offers. The harmless
     * mistakes: "My live" with no favourites shows its hint and nothing else; a sport's tab, which shows no banner.
     */
    @Test
    public void s2_liveOverviewScoresSortAndBetOfDay() {
        User u = User.launch();
        u.until(() -> banner(u) != null, 10000);
        u.tap("Football");
        u.until(() -> u.view(R.id.iv_banner_image) == null, 5000);
        u.tap("All");
        u.until(() -> banner(u) != null, 5000);
        u.tap(R.id.iv_banner_image);
        u.until(() -> u.activity() instanceof UnifiedOffersActivity, 10000);
        u.waitFor("Deposit bonus");
        u.back();

        u.scrollTo("Zafra");
        assertTrue(u.sees("England - Premier League") && u.sees("Spain - La Liga") && u.sees("3.90"));
        assertTrue(u.texts().indexOf("Arlington") < u.texts().indexOf("Zafra"));

        backend.setLiveScore("1014", 2, 0);
        u.until(() -> within(u, "Zafra", R.id.cfl_live_event).contains("2"), 20000);

        u.tap(R.id.iv_sort_icon);
        u.tap("Sorting alphabetical Z A");
        u.scrollTo("Zafra");
        assertTrue(u.texts().indexOf("Zafra") < u.texts().indexOf("Arlington"));
        u.tap(R.id.iv_sort_icon);
        u.tap("Sorting alphabetical A Z");
        u.scrollTo("Arlington");
        assertTrue(u.texts().indexOf("Arlington") < u.texts().indexOf("Zafra"));

        u.tap("My live");
        u.waitFor("My live info Sportsbook");
        assertFalse(u.sees("Arlington"));
        u.tap("All");
        u.scrollTo("Norrland");
        assertTrue("the upcoming bet of the day shows its start", u.texts().stream().anyMatch(t -> t.matches("(Today|Tonight|Tomorrow) \\d\\d:\\d\\d")));
        u.tap("Norrland"); // the basketball bet of the day
        u.waitFor("Europe - Euroleague");
        assertTrue(u.sees("Norrland") && u.sees("Saxony") && u.sees("1.53"));
    }

    /** The picture the top banner shows. */
    private static android.graphics.drawable.Drawable banner(User u) {
        android.widget.ImageView image = u.view(R.id.iv_banner_image);
        return image == null ? null : image.getDrawable();
    }
}
