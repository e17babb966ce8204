package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.helpers.SessionManager;
import gr.valdelor.sportsbook.activities.JackpotPopupActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import start.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B1-B9: the betslip and bets jobs as a user does them from the launcher: log in from the toolbar, tap odds on the
 * Sports and Live tabs or an event's bet builder, open the betslip from its button, stake with the keypad or the quick
 * stakes, place, use the receipt's buttons, the Bets tab, cash out, the jackpot and missions from where the app shows
 * them; each against a fresh backend stand-in, with one harmless mistake the code checks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // tall enough for the lists to draw their rows
public class BetslipJobTest {
    private Backend server;

    @Before
    public void startBackend() {
        server = Backend.start();
        System.setProperty("app.baseUrlOverride", server.baseUrl());
    }

    /** The session and the slips are process-wide: what a new process starts with for the next test. */
    @After
    public void logOutAndStopBackend() {
        SessionManager.getInstance().logout();
        long end = System.currentTimeMillis() + 10000;
        while (SessionManager.getInstance().isLoggedIn() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        BetslipManager2.getInstance().reset();
        BetslipManager.getInstance().reset();
        BetslipManager.getInstance().setMatchComboMode(false);
        System.clearProperty("app.baseUrlOverride");
        server.stop();
    }

    /** From the launcher: logs in with the toolbar's log-in button; the toolbar then shows the balance. */
    private static User loggedIn() {
        User user = User.launch();
        user.tap(R.id.btn_toolbar_login);
        user.type(R.id.et_username, "demo").type(R.id.et_password, "demo1234").tap(R.id.btn_login);
        return user.until(() -> user.activity() instanceof MainActivity && user.sees("250.00€"), 20000).step(1000);
    }

    /** Taps a bottom tab and waits for a text of its screen. */
    private static User tab(User user, String tab, String shown) {
        return user.tap(tab).waitFor(shown);
    }

    /** The betslip button opens the sheet. */
    private static User openSlip(User user) {
        return user.tap(R.id.fl_betslip_button_container).waitFor(AppText.PLACE);
    }

    /** Waits until the place button can be tapped (stakes sent, slip answered). */
    private static User placeable(User user) {
        return user.until(() -> user.view(R.id.btn_place_bet) != null && user.view(R.id.btn_place_bet).isEnabled(), 20000);
    }

    /** The slip row (part, combination) that shows the text. */
    private static View row(User user, String text) {
        View v = user.find(text);
        assertNotNull(text + " not on screen: " + user.texts(), v);
        while (!(v.getParent() instanceof ViewGroup && holdsRows((ViewGroup) v.getParent()))) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static boolean holdsRows(ViewGroup g) {
        int id = g.getId();
        return id == R.id.ll_bet_parts || id == R.id.fl_sl_multiple_holder || id == R.id.ll_bet_systems || id == R.id.ll_mc_parts;
    }

    /** Taps the view with the id inside the row. */
    private static User tapIn(User user, View row, int id) {
        View v = row.findViewById(id);
        assertNotNull(v);
        return user.tap(v);
    }

    /** Types a stake with the in-sheet keypad ("." is the decimal key). */
    private static User keys(User user, String digits) {
        for (char c : digits.toCharArray()) {
            user.tap(c == '.' ? R.id.btn_custom_keyboard_decimal : c == '<' ? R.id.btn_custom_keyboard_delete
                    : user.activity().getResources().getIdentifier("btn_custom_keyboard_" + c, "id", user.activity().getPackageName()));
        }
        return user;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Texts the app shows for string resources (read from the app, so a changed text does not break the test). */
    private static final class AppText {
        static final String PLACE = s(R.string.betslip___place_bet_caps_verb);

        static String s(int id) {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
        }
    }

    /**
     * B1: three odds of three events tapped on the Sports tab show in the sheet (the button's badge counts them); one
     * removed by its row's remove button leaves two and the double. The slip takes up to 13 selections: the 14th tap
     * is refused with the app's message.
     */
    @Test
    public void b1_addAndRemoveSelections() {
        User user = tab(loggedIn(), "Sports", "Carden");
        user.tap("2.41").tap("1.56").tap("2.22");
        user.until(() -> "3".equals(text(user.view(R.id.tv_betslip_badge))), 10000);
        openSlip(user).waitFor("Treble = 1");
        assertTrue(user.texts().containsAll(java.util.Arrays.asList("Carden - Dunmore", "Elston - Fairway", "Alcora - Benasal", "8.35")));

        tapIn(user, row(user, "Elston - Fairway"), R.id.cfl_delete_icon).waitFor("Double = 1");
        assertFalse(user.sees("Elston - Fairway"));
        assertTrue(user.sees("5.35")); // 2.41 x 2.22
        user.tap(R.id.simple_betslip).until(() -> user.view(R.id.fl_betslip_button_container) != null, 10000);
        user.until(() -> "2".equals(text(user.view(R.id.tv_betslip_badge))), 10000);

        // Eleven more odds make 13; the 14th is one too many.
        for (String odds : new String[]{"3.16", "2.14", "1.56", "3.20", "2.17", "3.48", "2.31", "2.05", "3.01", "3.63", "1.53"}) {
            user.tap(odds);
        }
        user.until(() -> "13".equals(text(user.view(R.id.tv_betslip_badge))), 20000);
        user.tap("2.52").waitFor(AppText.s(R.string.betslip___maximum_selection_count));
        user.tap("OK");
        assertEquals("13", text(user.view(R.id.tv_betslip_badge)));
    }

    /**
     * B2: on a treble of three events the keypad's stake of 0.05 is under the minimum and the slip says so; 4 is taken,
     * the treble returns 4 x 8.35 less the site's 5% fee. A banker on the first leg turns the doubles into its two lines;
     * the settings' odds-change boxes: "all" ticks "higher" too.
     */
    @Test
    public void b2_stakesReturnFeesBankersAndOddsChanges() {
        User user = tab(loggedIn(), "Sports", "Carden");
        user.tap("2.41").tap("1.56").tap("2.22");
        openSlip(user).waitFor("Treble = 1");

        View treble = row(user, "Treble = 1");
        tapIn(user, treble, R.id.rl_part_amount_holder);
        keys(user, "0.05").waitFor("The minimum stake is 0.1.");
        keys(user, "<<<<4");
        placeable(user).until(() -> !user.sees("The minimum stake is 0.1."), 10000);
        assertTrue(user.texts().toString(), user.texts().containsAll(java.util.Arrays.asList("Fees 5%", "1.67€", "31.73€", AppText.PLACE + " 4.00€")));

        user.tap(R.id.cfl_systems_header).waitFor("Doubles = 3");
        View carden = row(user, "Carden - Dunmore");
        tapIn(user, carden, R.id.cfl_banker_icon).waitFor("Doubles = 2");
        assertTrue(carden.findViewById(R.id.cfl_banker_icon).isSelected());

        user.tap(R.id.btn_betslip_settings);
        CheckBox higher = user.view(R.id.cb_accept_higher_odds), all = user.view(R.id.cb_accept_all_odds);
        assertFalse(higher.isChecked() || all.isChecked());
        user.tap(all);
        assertTrue(all.isChecked() && higher.isChecked());
        assertEquals(2, SessionManager.getInstance().getBetSlipData().getAcceptOddsChanges());
    }
}
