package gr.valdelor.sportsbook;

import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;

import org.junit.Test;
import start.User;

/** S5 from the launcher by taps. */
public class LeaguePickerJobTest extends SportsbookJobs {
    /**
     * S5: the hub's favourite leagues: adding them asks a logged-out user to log in first (the harmless mistake);
     * logged in, the league picker (LeaguePickerFragment, v3/api/sports/FOOT) takes Spain's and England's leagues,
     * saves them (POST api/liveleagues/) and the hub lists both; a favourite opens its league's events.
     */
    @Test
    public void s5_favouriteLeaguesFromThePicker() {
        User u = start();
        u.tap("Explore");
        u.waitFor("Favourite leagues");
        u.tap(R.id.img_favorites_add);
        u.until(() -> u.activity() instanceof common.activities.LoginActivity, 10000);
        u.type(R.id.et_username, "demo");
        u.type(R.id.et_password, "demo1234");
        android.widget.CompoundButton stay = u.view(R.id.switch_keep_logged_in);
        if (stay != null && stay.isChecked()) u.tap(stay);
        u.tap(R.id.btn_login);
        u.until(() -> u.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity && u.sees("Bets"), 20000).waitFor("Arlington");

        u.tap("Explore");
        u.waitFor("Favourite leagues");
        u.tap(R.id.img_favorites_add);
        u.waitFor("Favourite leagues title");
        u.waitFor("Spain");
        u.tap("Spain");
        u.tap("England");
        assertTrue(u.sees("La Liga") && u.sees("Premier League"));
        u.tap("SAVE");
        u.waitFor("(2)");
        u.tap(R.id.img_favorites_toggle);
        tapIn(u, R.id.ll_favorites_content_holder, "La Liga");
        u.waitFor("Alcora");
        assertTrue(u.sees("Cortes") && u.sees("2.22") && !u.sees("Carden"));
    }
}
