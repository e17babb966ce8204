package gr.valdelor.sportsbook;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.kaizengaming.betano.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import start.User;

/** S5 from the launcher by taps. */
public class LeaguePickerJobTest extends SportsbookJobs {
    /**
     * S5: the hub's favourite leagues: adding them asks a logged-out user to log in first (the harmless mistake);
     * logged in, the league picker (LeaguePickerFragment, v3/api/sports/FOOT) shows a sport tab's regions (the
     * basketball tab loads basketball's), opens England by its arrow and takes its league and Spain's, saves them
     * (POST api/liveleagues/) and the hub lists both; a favourite opens its league's events.
     */
    @Test
    public void s5_favouriteLeaguesFromThePicker() {
        User u = User.launch();
        u.tap("Explore");
        u.scrollTo("Favourite leagues");
        u.tap(R.id.img_favorites_add);
        u.until(() -> u.activity() instanceof common.activities.LoginActivity, 10000);
        u.type(R.id.et_username, "demo");
        u.type(R.id.et_password, "demo1234");
        android.widget.CompoundButton stay = u.view(R.id.switch_keep_logged_in);
        if (stay != null && stay.isChecked()) u.tap(stay);
        u.tap(R.id.btn_login);
        u.until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity && u.sees("Bets"), 20000);
        u.waitFor("How likely are you to recommend us to a friend?"); // the server's survey after a log-in: closed
        u.tap(R.id.delightedCloseButton);

        u.tap("Explore");
        u.scrollTo("Favourite leagues");
        u.tap(R.id.img_favorites_add);
        u.waitFor("Favourite leagues title");
        u.until(() -> picker(u).contains("Spain"), 10000);
        tapTab(u, R.id.tl_sport_picker, 1); // basketball's regions
        u.until(() -> picker(u).contains("USA") && !picker(u).contains("Spain"), 10000);
        tapTab(u, R.id.tl_sport_picker, 0);
        u.until(() -> picker(u).contains("Spain"), 10000);
        // England's arrow opens the region; its league is picked alone, Spain's check box picks all of Spain's.
        View england = (View) find(u.view(R.id.rv_leagues), "England").getParent();
        u.tap(england.findViewById(R.id.iv_region_toggle));
        u.until(() -> picker(u).contains("Premier League"), 10000);
        tapIn(u, R.id.rv_leagues, "Premier League"); // the picker lies over the hub, which shows these names too
        tapIn(u, R.id.rv_leagues, "Spain");
        assertTrue(picker(u).contains("La Liga"));
        u.tap("SAVE");
        u.waitFor("(2)");
        u.tap(R.id.img_favorites_toggle);
        tapIn(u, R.id.ll_favorites_content_holder, "La Liga");
        u.waitFor("Alcora");
        assertTrue(u.sees("Cortes") && u.sees("2.22") && !u.sees("Carden"));
    }

    private static List<String> picker(User u) {
        return User.texts(u.view(R.id.rv_leagues), new ArrayList<>());
    }
}
