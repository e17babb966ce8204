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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import common.helpers.SessionManager;
import gr.valdelor.sportsbook.activities.JackpotPopupActivity;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.CashoutBetsManager;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate;
import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;
import gr.valdelor.sportsbook.interfaces.BetValidator;
import gr.valdelor.sportsbook.models.betslip.rules.BetOddRule;
import gr.valdelor.sportsbook.models.betslip.rules.BetSelectionOddsRule;
import gr.valdelor.sportsbook.models.betslip.rules.BetTypeRule;
import gr.valdelor.sportsbook.models.betslip.rules.EventIDRule;
import gr.valdelor.sportsbook.models.betslip.rules.EventStatusRule;
import gr.valdelor.sportsbook.models.betslip.rules.SelectionsSportRule;
import gr.valdelor.sportsbook.models.betslip.rules.SelectionsZoneRule;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;
import start.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * B1-B9: the betslip and bets jobs as a user does them from the launcher: log in from the toolbar, tap odds on the
 * Sports and Live tabs or an event's bet builder, open the betslip from its button, stake with the keypad or the quick
 * stakes, place, use the receipt's buttons, the Bets tab, cash out, the jackpot and missions from where the app shows
 * them; each against a fresh backend stand-in, with one harmless mistake the code checks for.
 */
@RunWith(RobolectricTestRunner.class)
public class BetslipJobTest {
    private Backend server;

    @Before
    public void startBackend() {
        server = Backend.start();
        System.setProperty("app.baseUrlOverride", server.baseUrl());
    }

    /**
     * The session and the slips are process-wide: what a new process starts with for the next test. A slip request still
     * on its way when the test ends would leave the slip's request queue busy for the next test, so it is let finish.
     * The app is then closed with its delayed work and calls done (the host keeps one main looper and one request queue
     * for every test), and the bets poller forgets the bets it knew: the next test's stand-in numbers its bets from the
     * same ids, and the poller's updates would carry this test's bets into them.
     */
    @After
    public void logOutAndStopBackend() throws Exception {
        BetslipManager2.getInstance().setPollingEnabled(false);
        BetslipManager.getInstance().setPolling(false);
        java.lang.reflect.Field queue = gr.valdelor.sportsbook.helpers.BaseBetslipPlacer.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        long idleBy = System.currentTimeMillis() + 10000;
        while ((!((common.network.SerialTaskQueue) queue.get(BetslipManager2.getInstance())).isIdle()
                || !((common.network.SerialTaskQueue) queue.get(BetslipManager.getInstance())).isIdle()) && System.currentTimeMillis() < idleBy) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        User.closeAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (Object requests : new Object[] {common.network.TrackingRequestManager.getInstance(), common.network.DeferredRequestManager.getInstance()}) {
            ((com.android.volley.RequestQueue) ReflectionHelpers.callInstanceMethod(requests, "getQueue")).cancelAll(r -> true);
        }
        gr.valdelor.sportsbook.helpers.BetUpdatesSocket.getInstance().disconnectAndReset();
        SessionManager.getInstance().logout();
        long end = System.currentTimeMillis() + 10000;
        while (SessionManager.getInstance().isLoggedIn() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        BetslipManager2.getInstance().reset();
        BetslipManager.getInstance().reset();
        BetslipManager.getInstance().setMatchComboMode(false);
        CashoutBetsManager bets = CashoutBetsManager.getInstance();
        for (String field : new String[] {"currentBets", "cachedBets", "cashoutBet", "etag"}) {
            ReflectionHelpers.setField(bets, field, null);
        }
        ReflectionHelpers.setField(bets, "fetchInProgress", false);
        ReflectionHelpers.setField(bets, "reloadScheduled", false);
        ReflectionHelpers.setField(bets, "reloadAfterFetch", false);
        for (String field : new String[] {"selectedBets", "betsPerEventId", "betsIdMap"}) {
            ((java.util.Map<?, ?>) ReflectionHelpers.getField(bets, field)).clear();
        }
        System.clearProperty("app.baseUrlOverride");
        server.stop();
    }

    /**
     * From the launcher (the Live tab's first-start tutorials go as User lets them): logs in with the toolbar's log-in
     * button and closes what the log-in brings over the screen.
     */
    private static User loggedIn() {
        User user = User.launch();
        user.tap(R.id.btn_toolbar_login);
        user.type(R.id.et_username, "demo").type(R.id.et_password, "demo1234").tap(R.id.btn_login);
        user.until(() -> user.activity() instanceof MainActivity && user.sees("250.00€"), 20000).step(1000);
        // The server's satisfaction survey after a log-in: closed, as a user does before tapping on.
        for (int i = 0; i < 30 && !user.sees("How likely are you to recommend us to a friend?"); i++) {
            user.step(100);
        }
        if (user.sees("How likely are you to recommend us to a friend?")) {
            user.tap(R.id.delightedCloseButton);
        }
        return closeReminder(user);
    }

    /**
     * Closes the user record's KYC reminder with its close button: it slides in over the top of the content after the
     * log-in and again on each return to the main screen.
     */
    private static User closeReminder(User user) {
        String action = AppText.s(R.string.kyc___action_text);
        return user.until(() -> user.sees(action), 10000).step(1000).tap(R.id.ib_close).until(() -> !user.sees(action), 5000);
    }

    /** Taps a bottom tab and swipes its screen to a text of it. */
    private static User tab(User user, String tab, String shown) {
        return seek(user.tap(tab), shown);
    }

    /** Swipes the screen to each text in turn: a user sees them all. */
    private static void seesAll(User user, String... texts) {
        for (String text : texts) {
            assertTrue(text + " not on screen: " + user.texts(), user.scrollTo(text).sees(text));
        }
    }

    /** Swipes the screen to the text (its list may still be loading) and waits for it. */
    private static User seek(User user, String text) {
        return user.scrollTo(text).waitFor(text);
    }

    /**
     * Taps odds as a user does: the list is swiped first until they lie clear of the betslip and casino buttons that
     * float over the foot of the content.
     */
    private static User pick(User user, String... odds) {
        for (String o : odds) {
            inView(user, o).tap(o);
        }
        return user;
    }

    /** Swipes the lists to the text, wholly in view and clear of the floating buttons. */
    private static User inView(User user, String text) {
        user.scrollTo(text);
        for (int i = 0, way; i < 3 && (way = clear(user, user.find(text))) != 0; i++) {
            user.swipe(scroller(user.find(text)), way);
        }
        return user;
    }

    /** The list or scroll view the view lies in. */
    private static View scroller(View v) {
        View list = v;
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView || list instanceof androidx.core.widget.NestedScrollView
                || list instanceof android.widget.ScrollView)) {
            list = (View) list.getParent();
        }
        return list;
    }

    /**
     * 0 when the view is wholly in view and clear of the floating buttons, else the way to swipe its list (1: what lies
     * after comes up, -1: what lies before comes down).
     */
    private static int clear(User user, View v) {
        android.graphics.Rect at = new android.graphics.Rect(), over = new android.graphics.Rect();
        if (v == null) {
            return 0;
        }
        int[] top = new int[2];
        v.getLocationOnScreen(top);
        if (!User.onScreen(v) || !v.getGlobalVisibleRect(at) || at.height() < v.getHeight()) {
            View list = scroller(v);
            list.getGlobalVisibleRect(over);
            return top[1] < over.top ? -1 : 1;
        }
        for (int id : new int[] {R.id.fl_betslip_button_container, R.id.chip_layout_shell}) {
            View button = user.view(id);
            if (button != null && button.getGlobalVisibleRect(over) && android.graphics.Rect.intersects(at, over)) {
                return 1;
            }
        }
        return 0;
    }

    /** The betslip button opens the sheet. */
    private static User openSlip(User user) {
        return user.until(() -> user.view(R.id.fl_betslip_button_container) != null, 10000)
                .tap(R.id.fl_betslip_button_container).waitFor(AppText.PLACE);
    }

    /** Waits until the place button can be tapped (stakes sent, slip answered). */
    private static User placeable(User user) {
        return user.until(() -> user.view(R.id.btn_place_bet) != null && user.view(R.id.btn_place_bet).isEnabled(), 20000);
    }

    /** Waits until the row shows the stake and the slip holds it (the app sends a typed stake after a short pause). */
    private static User staked(User user, String rowText, String stake) {
        return placeable(user.until(() -> stake.equals(text(row(user, rowText).findViewById(R.id.tv_part_amount)))
                && !BetslipManager2.getInstance().isUpdating(), 20000));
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
        for (int i = 0, way; i < 5 && (way = clear(user, v)) != 0; i++) {
            user.swipe(scroller(v), way);
        }
        return user.tap(v);
    }

    /**
     * Types a stake with the in-sheet keypad ("." is the decimal key), once it has slid open (the sheet scrolls it into
     * view; a touch while the sheet still scrolls only stops the scroll).
     */
    private static User keys(User user, String digits) {
        user.step(600);
        for (char c : digits.toCharArray()) {
            user.tap(c == '.' ? R.id.btn_custom_keyboard_decimal : c == '<' ? R.id.btn_custom_keyboard_delete
                    : user.activity().getResources().getIdentifier("btn_custom_keyboard_" + c, "id", user.activity().getPackageName()));
        }
        return user;
    }

    /** Whether the screen shows one colour all over the view's visible part: nothing of the view is drawn there. */
    private static boolean blank(User user, View v) {
        View decor = user.activity().getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(frame));
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        for (int x = r.left; x < r.right; x++) {
            for (int y = r.top; y < r.bottom; y++) {
                if (frame.getPixel(x, y) != frame.getPixel(r.left, r.top)) {
                    return false;
                }
            }
        }
        return true;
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
        pick(user, "2.41", "1.56", "2.22");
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
            pick(user, odds);
        }
        user.until(() -> "13".equals(text(user.view(R.id.tv_betslip_badge))), 20000);
        pick(user, "2.57").waitFor(AppText.s(R.string.betslip___maximum_selection_count));
        user.tap("OK");
        assertEquals("13", text(user.view(R.id.tv_betslip_badge)));
    }

    /**
     * B1: a scorecast (the Carden event's scorer and exact score) goes into the slip as one single at the pair's odds; the
     * slip then takes no other pick: odds tapped next are refused with the app's message. The harmless mistake: a wrong
     * scorer chosen and cleared.
     */
    @Test
    public void b1_scorecastTakesNoOtherPick() {
        User user = tab(loggedIn(), "Sports", "Carden");
        seek(user.tap("Carden"), "Choose scorer").tap("Choose scorer").tap("B. Moreau");
        seek(user, AppText.s(R.string.scorecast___clear)).tap(AppText.s(R.string.scorecast___clear)).step(1000);
        seek(user, "Choose scorer").tap("Choose scorer").tap("A. Reyes").until(() -> !user.sees("Choose scorer"), 10000);
        user.tap("Choose score").tap("1-0").waitFor("Add 41.25"); // 5.50 x 7.50
        inView(user, "Add 41.25").tap("Add 41.25").until(() -> "1".equals(text(user.view(R.id.tv_betslip_badge))), 10000);
        openSlip(user).waitFor("A. Reyes, 1-0");
        assertTrue(user.texts().toString(), user.sees("41.25"));
        user.tap(R.id.simple_betslip).until(() -> user.view(R.id.fl_betslip_button_container) != null, 10000);

        pick(user, "2.41").waitFor(AppText.s(R.string.scorecast___cannot_add_to_betslip));
        user.tap("OK");
        assertEquals("1", text(user.view(R.id.tv_betslip_badge)));
    }

    /**
     * B2: on a treble of three events the keypad's stake of 0.05 is under the minimum and the slip says so; 4 is taken,
     * the treble returns 4 x 8.35 less the site's 5% fee. A banker on the first leg turns the doubles into its two lines;
     * the settings' odds-change boxes: "all" ticks "higher" too.
     */
    @Test
    public void b2_stakesReturnFeesBankersAndOddsChanges() {
        User user = tab(loggedIn(), "Sports", "Carden");
        pick(user, "2.41", "1.56", "2.22");
        openSlip(user).waitFor("Treble = 1");

        View treble = row(user, "Treble = 1");
        tapIn(user, treble, R.id.rl_part_amount_holder);
        keys(user, "0.05").waitFor("The minimum stake is 0.1.");
        keys(user, "<<<<4");
        placeable(user).until(() -> !user.sees("The minimum stake is 0.1."), 10000);
        user.tap(AppText.s(R.string.betslip___done)).scrollTo("Fees 5%");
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

    /**
     * B3: two singles, one staked with the keypad, one with a quick stake; a stake under the minimum is refused at the
     * place button with the server's message. Placed: the receipt lists both bets with their ids, the total and the
     * return after the fee; Share hands the slip's link to another app, Keep selections puts them back in the slip. A
     * live selection's bet is pending at first; the app polls it and then shows its receipt; the live event's open-bets
     * tab then lists it.
     */
    @Test
    public void b3_placeAndReceipt() {
        User user = tab(loggedIn(), "Sports", "Carden");
        pick(user, "2.41", "1.56");
        openSlip(user).waitFor("Double = 1");
        tapIn(user, row(user, "Carden - Dunmore"), R.id.rl_part_amount_holder);
        keys(user, "0.05");
        placeable(user).tap(R.id.btn_place_bet).waitFor("Stakes must be between 0.1 and 1000.0.");
        user.tap("OK");
        keys(user, "<<<<3");
        staked(user, "Carden - Dunmore", "3€");
        tapIn(user, row(user, "Elston - Fairway"), R.id.btn_speed_bet_1);
        double before = server.balanceOf("demo");
        placeable(user).tap(R.id.btn_place_bet).waitFor("Keep selections");
        assertTrue(user.texts().toString(), user.texts().containsAll(java.util.Arrays.asList(
                "3.00€ X 2.41 = 7.23€", "5.00€ X 1.56 = 7.80€", "ID: 700001", "ID: 700002", "8€", "14.28€")));
        assertEquals(before - 8, server.balanceOf("demo"), 0.001);

        user.tap("Share").until(() -> !user.outside.isEmpty(), 10000);
        Intent shared = user.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        String link = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.endsWith("/mybet/1002-1-1,1003-1-1"));
        user.tap("Keep selections").until(() -> user.view(R.id.fl_betslip_button_container) != null
                && "2".equals(text(user.view(R.id.tv_betslip_badge))), 10000);

        // A live bet: pending first, its receipt after the poll.
        openSlip(user).waitFor("Elston - Fairway").waitFor("Double = 1");
        user.tap(R.id.btn_clear).until(() -> user.view(R.id.btn_place_bet) == null, 10000);
        pick(user, "2.05").waitFor("Arlington\nBexley"); // a slip of one live selection opens by itself
        tapIn(user, row(user, "Arlington\nBexley"), R.id.btn_speed_bet_2);
        placeable(user).tap(R.id.btn_place_bet).until(() -> user.sees("ID: 700003"), 30000);
        assertTrue(user.sees("10.00€ X 2.05 = 20.50€"));
        // Closed, the receipt of a stake of 10 invites to the jackpot: not now.
        user.tap(AppText.s(R.string.generic___close)).until(() -> user.activity() instanceof JackpotPopupActivity, 10000);
        closeReminder(user.back().until(() -> user.activity() instanceof MainActivity, 10000).step(1500));
        tab(user, "Live", "Arlington").tap("Arlington").waitFor(AppText.s(R.string.bets___button_open_title));
        // The live event's open-bets tab lists the bet with its part, stake and return.
        seek(user.tap(AppText.s(R.string.bets___button_open_title)), "19.48€");
        seesAll(user, "Single", "2.05", "Match Result", "10€");
    }

    /**
     * B4: an event's bet-builder switch makes its odds a match combo: one selection is not enough (the sheet says so and
     * cannot place), two make a combined price (a third of a market already picked is refused), staked and placed as one
     * bet. A long press on odds is a speed bet: a
     * quick stake and its bet button place it at once.
     */
    @Test
    public void b4_matchComboAndSpeedBet() {
        User user = tab(loggedIn(), "Sports", "Carden");
        user.tap("Carden").waitFor("Scorecast");
        // Switched to the bet builder, the event shows only the markets that combine.
        user.tap(R.id.switchThumb).until(() -> !user.sees("Scorecast"), 10000);
        // Switched on, its thumb slides over to the right half of the switch.
        View thumb = user.view(R.id.switchThumb);
        user.until(() -> thumb.getX() + thumb.getWidth() / 2f > ((View) thumb.getParent()).getWidth() / 2f, 5000);
        pick(user, "2.41").until(() -> user.view(R.id.fl_betslip_button_container) != null, 10000);
        openSlip(user).waitFor(AppText.s(R.string.match_combo___min_selections));
        assertFalse(user.view(R.id.btn_place_bet).isEnabled());
        user.tap(R.id.mc_betslip).until(() -> user.view(R.id.btn_place_bet) == null, 10000);

        pick(user, "1.90").waitFor("3.89\n" + AppText.s(R.string.match_combo___betslip));
        // A second pick of the match result is refused by the server; the badge still counts the two parts.
        pick(user, "3.16").waitFor("Only one selection per market can be combined.").tap("OK");
        user.until(() -> "2".equals(text(user.view(R.id.tv_betslip_badge))), 10000);
        openSlip(user).waitFor("Over 2.5");
        tapIn(user, row(user, "3.89"), R.id.rl_part_amount_holder);
        keys(user, "5");
        placeable(user).tap(R.id.btn_place_bet).waitFor("5.00€ X 1 = 5€");
        assertTrue(user.sees("18.48€")); // 5 x 3.89 less the 5% fee
        user.tap(AppText.s(R.string.generic___close));

        inView(user.back(), "1.56").longPress("1.56").waitFor("+10.00€");
        user.tap(R.id.quickStakeButton2).waitFor("10.00€");
        double before = server.balanceOf("demo");
        user.tap(R.id.betButton).waitFor("10.00€ X 1.56 = 15.60€");
        assertEquals(before - 10, server.balanceOf("demo"), 0.001);
    }

    /**
     * B5: the slip's carousel offers the customer's full bets and bonus token. A full bet whose minimum odds no bet of
     * the slip reaches is refused with its condition; the other one goes to the treble, the place button says so, and
     * the bet is placed without touching the balance. The bonus token (3.00, singles) stakes one single of a new slip: a
     * stake above the token keeps Place off; 3 on it is placed as a free bet, the balance untouched again.
     */
    @Test
    public void b5_fullBetsAndTokens() {
        User user = tab(loggedIn(), "Sports", "Carden");
        pick(user, "2.41", "1.56", "2.22");
        openSlip(user).waitFor("5.00€");
        assertTrue(user.texts().toString(), user.texts().containsAll(java.util.Arrays.asList(
                "10.00€", "3.00€", AppText.s(R.string.betslip___fullbet), AppText.s(R.string.betslip___freebet))));

        user.tap("10.00€").waitFor(AppText.s(R.string.freebet___error_minimum_odds) + " 10.00");
        user.tap("OK");
        user.tap("5.00€").waitFor("Minimum odds 1.50");
        assertTrue(user.sees("Pre-match selections only")); // the full bet's second condition row
        placeable(user).waitFor(AppText.PLACE + " 5.00€ " + AppText.s(R.string.betslip___fullbet));
        double before = server.balanceOf("demo");
        user.tap(R.id.btn_place_bet).waitFor("Treble");
        assertTrue(user.sees("5.00€ X 1 = 5€"));
        assertEquals(before, server.balanceOf("demo"), 0.001);

        user.tap(AppText.s(R.string.generic___close));
        pick(user, "2.41", "1.56");
        openSlip(user).waitFor("Double = 1").tap("3.00€").waitFor("Singles at odds 1.50 or more");
        tapIn(user, row(user, "Carden - Dunmore"), R.id.rl_part_amount_holder);
        keys(user, "5").until(() -> "5€".equals(text(row(user, "Carden - Dunmore").findViewById(R.id.tv_part_amount)))
                && !BetslipManager2.getInstance().isUpdating(), 20000).step(1000);
        assertFalse("a stake above the token's 3.00", user.view(R.id.btn_place_bet).isEnabled());
        keys(user, "<3");
        staked(user, "Carden - Dunmore", "3€").waitFor(AppText.PLACE + " 3.00€ " + AppText.s(R.string.betslip___freebet));
        user.tap(R.id.btn_place_bet).waitFor("3.00€ X 2.41 = 7.23€");
        assertEquals(before, server.balanceOf("demo"), 0.001);
    }

    /** Places the slip's selections with the quick stake of the first row (5), from the Sports tab, and closes the receipt. */
    private static User placeFive(User user, String odds, String event) {
        pick(tab(user, "Sports", "Carden"), odds);
        openSlip(user).waitFor(event);
        tapIn(user, row(user, event), R.id.btn_speed_bet_1);
        return placeable(user).tap(R.id.btn_place_bet).waitFor("Keep selections").tap(AppText.s(R.string.generic___close));
    }

    /**
     * B6: two singles placed from the slip (a stake under the minimum refused first) show on the Bets tab with their
     * selection, odds, stake and cash-out offer; settled as won by the server, one moves to the settled list. While the
     * list is shown, the price of the open bet's selection drops: the bet-updates socket tells the app and the offer
     * follows; its event is suspended: the cash-out is no longer offered.
     */
    @Test
    public void b6_myBets() {
        User user = tab(loggedIn(), "Sports", "Carden");
        pick(user, "2.41", "2.22");
        openSlip(user).waitFor("Double = 1");
        tapIn(user, row(user, "Carden - Dunmore"), R.id.rl_part_amount_holder);
        keys(user, "0.05");
        placeable(user).tap(R.id.btn_place_bet).waitFor("Stakes must be between 0.1 and 1000.0.");
        user.tap("OK");
        keys(user, "<<<<4");
        staked(user, "Carden - Dunmore", "4€");
        tapIn(user, row(user, "Alcora - Benasal"), R.id.btn_speed_bet_1);
        staked(user, "Alcora - Benasal", "5.00€").tap(R.id.btn_place_bet).waitFor("Keep selections").tap(AppText.s(R.string.generic___close));
        server.settleSelection("1004-1-1", true);

        tab(user, "Bets", "Carden - Dunmore");
        seesAll(user, "Single", "2.41", "Match Result", "4€", "9.16€", "3.6€"); // cash-out offer: 4 x 0.9
        assertFalse(user.sees("Alcora - Benasal"));

        server.setOdds("1002-1-1", 2.0);
        user.waitFor("4.34€"); // 4 x 2.41 / 2.00 x 0.9
        server.suspendEvent("1002", true);
        user.waitFor(AppText.s(R.string.generic___not_available_caps));

        user.tap(AppText.s(R.string.bets___button_settled_title)).waitFor(AppText.s(R.string.bets___bet_status_won));
        assertTrue(user.texts().toString(), user.sees("Alcora") && user.sees("2.22"));
    }

    /** Under B6: the panic button in the foot of the Bets tab, held, starts the 24-hour break, and the footer says so. */
    @Test
    public void b6_betsFooterPanicButton() {
        User user = tab(loggedIn(), "Bets", AppText.s(R.string.panic_button___hold));
        user.hold(R.id.action_view, 1000);
        user.waitFor(AppText.s(R.string.panic_button___active));
    }

    /**
     * B7: while the event of an open bet is suspended its cash-out shows as not available and a tap on it opens nothing;
     * reopened, the offer is back: the cash-out button opens the confirmation with the amount, which follows the price;
     * confirmed it is accepted, the balance grows by it and the bet is settled.
     */
    @Test
    public void b7_cashOut() {
        User user = placeFive(loggedIn(), "2.41", "Carden - Dunmore");
        tab(user, "Bets", "4.5€"); // 5 x 0.9
        server.suspendEvent("1002", true);
        user.waitFor(AppText.s(R.string.generic___not_available_caps)).tap(R.id.btn_cashout_holder);
        assertFalse(user.sees(AppText.s(R.string.cashout___dialog_message) + " 4.5"));

        server.suspendEvent("1002", false);
        user.waitFor("4.5€").tap(R.id.btn_cashout_holder).waitFor(AppText.s(R.string.cashout___dialog_message) + " 4.5");
        server.setOdds("1002-1-1", 2.5);
        user.waitFor(AppText.s(R.string.cashout___dialog_message) + " 4.34"); // the offer falls: 5 x 2.41 / 2.50 x 0.9
        server.setOdds("1002-1-1", 2.41);
        user.waitFor(AppText.s(R.string.cashout___dialog_message) + " 4.5");
        double before = server.balanceOf("demo");
        user.tap(R.id.cv_modal_button).waitFor(AppText.s(R.string.cashout___succesful_title));
        assertTrue(user.sees(AppText.s(R.string.cashout___successful_message) + " 4.5"));
        user.tap("OK").waitFor(AppText.s(R.string.bets__no_open_bets)); // the bet has left the open bets
        assertEquals(before + 4.5, server.balanceOf("demo"), 0.001);
        user.tap(AppText.s(R.string.bets___button_settled_title)).waitFor("Carden");
        assertTrue(user.texts().toString(), user.sees("Cashout") && user.sees("4.50€"));
    }

    /** The jackpot pop-up's answer on the page shown (the pager keeps its neighbour pages laid out too). */
    private static void answer(User user, String text) {
        ViewPager pager = user.view(R.id.vp_container);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() != pager.getCurrentItem() * pager.getWidth()) {
                continue;
            }
            for (View v : page.getTouchables()) {
                if (v instanceof TextView && text.equals(text(v))) {
                    user.tap(v);
                    return;
                }
            }
        }
        throw new AssertionError("no answer " + text + " on the page shown: " + user.texts());
    }

    /**
     * B8: the bet of the day on the Live tab goes into the slip with a tap; a stake of 10 on it invites the customer to
     * the jackpot: closing the receipt opens the jackpot pop-up. On a question the next button stays off until an answer
     * is chosen; three answered and submitted, the entry is in. The hub's jackpot tile then opens the jackpot page, which
     * now offers the current jackpot's tab.
     */
    @Test
    public void b8_betOfTheDayAndJackpot() {
        User user = loggedIn().waitFor("1.53");
        pick(user, "1.53");
        openSlip(user).waitFor("Norrland - Saxony");
        tapIn(user, row(user, "Norrland - Saxony"), R.id.rl_part_amount_holder);
        keys(user, "10");
        placeable(user.until(() -> user.sees("10€") && !BetslipManager2.getInstance().isUpdating(), 20000));
        user.tap(R.id.btn_place_bet).waitFor("10.00€ X 1.53 = 15.30€");
        user.tap(AppText.s(R.string.generic___close)).until(() -> user.activity() instanceof JackpotPopupActivity, 20000);

        user.waitFor(AppText.s(R.string.jackpot___congratulations)).tap(AppText.s(R.string.jackpot___play_now));
        assertFalse("next is off until an answer is chosen", user.view(R.id.fl_popup_next).isEnabled());
        answer(user, "X");
        user.tap(AppText.s(R.string.jackpot___next_btn));
        answer(user, "1");
        user.tap(AppText.s(R.string.jackpot___next_btn));
        answer(user, "2");
        user.tap(AppText.s(R.string.jackpot___submit_button)).waitFor("Your jackpot entry is in.");
        // Back on the main screen, which goes back a step a second after the pop-up's result (from the Live tab's root to
        // the first tab, the special competition's).
        user.tap(AppText.s(R.string.jackpot___return)).until(() -> user.activity() instanceof MainActivity, 10000).step(1500);
        assertFalse(user.sees(AppText.s(R.string.main___dialog_exit_app_title)));
        closeReminder(user);

        tab(user, "Explore", "Premier League").tap("Betting jackpot").waitFor(AppText.s(R.string.jackpot___current_button));
        user.tap(AppText.s(R.string.jackpot___history_button)).waitFor("Question #3");
    }

    /**
     * B9: the Live tab's mission row opens its details; opted in, the app confirms it. A football bet under the mission's
     * stake does not count for it; one of 5 does: after its receipt the app polls the mission and shows its progress; the
     * details list the bet (1 of 3), whose id opens the bet's information, an opaque page. The basketball mission, joined
     * and completed by one bet, moves to the missions page's history; the user panel shows the Road to Glory points.
     */
    @Test
    public void b9_missionsAndRoadToGlory() {
        String mission = "Place 3 football bets of 5 or more";
        User user = seek(loggedIn(), mission);
        user.tap(mission).waitFor(AppText.s(R.string.mission_details___opt_in));
        user.tap(AppText.s(R.string.mission_details___opt_in)).waitFor("You have joined Football trio.");
        user.tap(AppText.s(R.string.generic___close)).waitFor(AppText.s(R.string.mission_details___in_progress));
        assertTrue(user.sees("0/"));
        seek(user.back(), mission);

        pick(tab(user, "Sports", "Carden"), "2.41");
        openSlip(user).waitFor("Carden - Dunmore");
        tapIn(user, row(user, "Carden - Dunmore"), R.id.rl_part_amount_holder);
        keys(user, "3");
        staked(user, "Carden - Dunmore", "3€").tap(R.id.btn_place_bet).waitFor("Keep selections").tap(AppText.s(R.string.generic___close));
        placeFive(user, "2.41", "Carden - Dunmore").waitFor("Football trio");
        assertTrue(user.sees(mission));
        user.tap(AppText.s(R.string.generic___close));

        tab(user, "Live", mission).tap(mission).waitFor("1/");
        assertTrue(user.sees("700002") && !user.sees("700001"));
        user.tap("700002").waitFor(AppText.s(R.string.mission_details___betid) + " 700002");
        assertTrue(user.sees("Carden - Dunmore"));
        assertFalse("no event time is known here", user.texts().toString().contains("01/01/70"));
        // The page is opaque: the bet's row of the details below it does not show through, and a finger on the page's
        // empty part there does not reach that row (which would open the bet's information once more).
        View below = user.find("700002");
        assertTrue("the page below shows through", blank(user, below));
        user.tap(below).tap(R.id.bet_info_close).waitFor("1/");
        assertNull("the tap reached the page below", user.view(R.id.bet_info_close));

        // The basketball mission joined, one bet of 2 completes it: the missions page lists it in its history.
        seek(user.back(), "Place a basketball bet of 2 or more").tap("Place a basketball bet of 2 or more");
        user.waitFor(AppText.s(R.string.mission_details___opt_in)).tap(AppText.s(R.string.mission_details___opt_in)).waitFor("You have joined Court side.");
        pick(seek(user.tap(AppText.s(R.string.generic___close)).back(), "1.53"), "1.53");
        openSlip(user).waitFor("Norrland - Saxony");
        tapIn(user, row(user, "Norrland - Saxony"), R.id.rl_part_amount_holder);
        keys(user, "2");
        staked(user, "Norrland - Saxony", "2€").tap(R.id.btn_place_bet).waitFor("Keep selections").tap(AppText.s(R.string.generic___close));
        user.waitFor("Court side").tap(AppText.s(R.string.generic___close));
        tab(user, "Explore", "Football trio").tap(AppText.s(R.string.missions___see_all)).waitFor(AppText.s(R.string.missions_home_page___mission_history));
        user.tap(AppText.s(R.string.missions_home_page___mission_history)).waitFor("Court side");
        assertTrue(user.texts().toString(), user.sees(AppText.s(R.string.missions_home_page___completed)) && !user.sees("Football trio"));

        user.tap(R.id.incl_balance).waitFor("20 " + AppText.s(R.string.rtg___balance_section_points)); // 10 a counted bet
    }

    /**
     * The slip's own classes on input no job here brings: a live part's sets score goes out under its key, beside the
     * period name; a rule with an empty value rejects a bet instead of throwing.
     */
    @Test
    public void liveSetsScoreAndEmptyRules() {
        GsonHelper gson = GsonHelper.getInstance();
        BetslipPartDto part = gson.fromJson("{\"t\":\"p1\",\"ld\":{\"p\":\"Set 2\",\"st\":[{\"h\":\"6\",\"a\":\"4\"}]}}", BetslipPartDto.class);
        JsonObject ld = JsonParser.parseString(gson.toJson(part)).getAsJsonObject().getAsJsonObject("ld");
        assertEquals("[{\"h\":\"6\",\"a\":\"4\"}]", ld.get("st").toString());
        assertEquals("Set 2", ld.get("p").getAsString());

        BetslipViewModel slip = new BetslipViewModel(gson.fromJson("{\"p\":[{\"t\":\"p1\",\"asi\":1}],\"b\":[{\"t\":\"p1\",\"tp\":\"SGL\"}]}", BetslipDto.class));
        BetslipBetToValidate bet = new BetslipBetToValidate(slip.getSelections().get(0), slip);
        assertEquals(1, bet.getBetParts().size());
        for (BetValidator rule : new BetValidator[] {new SelectionsSportRule("", "Equals"), new SelectionsZoneRule("", "Equals"),
                new EventIDRule("", "Equals"), new EventStatusRule("", "Equals"), new BetOddRule("", "Equals"),
                new BetSelectionOddsRule("", "Equals"), new BetTypeRule("", "Equals")}) {
            assertFalse(rule.toString(), rule.isValid(bet));
        }
    }
}
