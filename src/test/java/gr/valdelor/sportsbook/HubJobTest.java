package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import start.User;

/**
 * S1 from the launcher by taps. The requests' cache keeps its times in System.currentTimeMillis():
 * instrumentedPackages routes that to the app's clock, so a cached answer ages as the app's time passes.
 */
@Config(instrumentedPackages = {"com.android.volley.Cache", "common.network.GzipJsonRequest"})
public class HubJobTest extends SportsbookJobs {
    /**
     * S1: the Explore tab (HubFragment) draws the hub's sports with their top leagues; a sport's icon tab switches the
     * popular competitions; the "3 hours" card opens the upcoming sheet, which, football having nothing within 3 hours
     * (the harmless mistake), shows the next 12 hours with that span disabled; the 24-hour tab and an event of it open.
     */
    @Test
    public void s1_hubSportsAndUpcomingSheet() throws Exception {
        User u = User.launch();
        u.tap("Explore");
        u.scrollTo("Spain");
        assertTrue(u.sees("Premier League") && u.sees("England") && u.sees("La Liga"));
        tapTab(u, R.id.tabs_sport, 1);
        assertTrue(u.sees("Euroleague") && u.sees("NBA") && !u.sees("La Liga"));
        tapTab(u, R.id.tabs_sport, 0);
        // Past the hub content's two cached minutes, a pull to refresh brings the server's new sports data into the card.
        // Robolectric runs the spinner's animation without the draw that ends it on a phone (View.onAnimationEnd, where
        // the layout starts its refresh): the test ends it as that draw does.
        backend.renameLeague("1636", "LaLiga EA");
        u.step(120_000);
        RecyclerView hub = u.view(R.id.rv_hub_content);
        while (hub.canScrollVertically(-1)) u.swipe(hub, -1);
        u.swipe(hub, -1);
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(((ViewGroup) u.view(R.id.srl_refresh)).getChildAt(1));
        u.scrollTo("LaLiga EA");
        assertTrue(u.sees("LaLiga EA") && !u.sees("La Liga"));

        u.tap("Num of hours 3");
        u.waitFor("Events for next hours 12");
        assertFalse(((com.google.android.material.tabs.TabLayout) u.view(R.id.hours_tabs)).getTabAt(0).view.isEnabled());
        assertTrue(u.sees("Carden") && !u.sees("Kastri"));
        tapTab(u, R.id.hours_tabs, 2);
        u.waitFor("Events for next hours 24");
        u.tap("Elston");
        u.waitFor("England - Premier League");
        assertTrue(u.sees("Fairway") && u.sees("Over/Under 2.5"));
    }
}
