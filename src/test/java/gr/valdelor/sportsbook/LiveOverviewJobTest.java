package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kaizengaming.betano.R;
import common.activities.UnifiedOffersActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import start.User;

/** S2 from the launcher by taps. */
public class LiveOverviewJobTest extends SportsbookJobs {
    /**
     * S2: the Live tab (LiveOverviewFragment) lists the live events by sport with their prices; a score pushed over
     * the hub shows in its row; the sort dialog orders the events Z-A and A-Z; the live football bet-of-the-day card's
     * clock goes on after an update that briefly lacked it; the bet-of-the-day card opens its event.
     * The top banner (api/promobannerconfig) shows its picture on All and opens its page, the offers. The harmless
     * mistakes: "My live" with no favourites shows its hint and nothing else; a sport's tab, which shows no banner.
     */
    @Test
    public void s2_liveOverviewScoresSortAndBetOfDay() throws Exception {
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
        // A live update of the football card briefly without its clock, then with it again: the card's clock goes on.
        JsonArray bod = JsonParser.parseString(new String(new URL(backend.baseUrl() + "v3/api/live/betofday").openStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("d").getAsJsonObject("r").getAsJsonArray("bod");
        JsonObject live = bod.get(0).getAsJsonObject().getAsJsonObject("ld"), clock = live.remove("t").getAsJsonObject();
        backend.push("pushBetOfDay", "{\"s\":1,\"r\":{\"bod\":" + bod + "}}");
        u.step(3000);
        clock.addProperty("s", 2400);
        clock.addProperty("st", false);
        live.add("t", clock);
        backend.push("pushBetOfDay", "{\"s\":2,\"r\":{\"bod\":" + bod + "}}");
        u.until(() -> within(u, "Norrland", R.id.fl_betofday_holder).contains("40:02"), 10000);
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
