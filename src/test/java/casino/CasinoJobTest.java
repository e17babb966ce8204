package casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.kaizengaming.betano.R;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.User;

/**
 * C1-C9 as a user does them: from the launcher into the sportsbook, through its casino chip into the casino, then by
 * taps on the casino's bottom tabs, category headers, filters, search, game tiles, tournament cards and offers,
 * against the casino part of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CasinoJobTest {
    private static Backend server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.start();
        System.setProperty("app.baseUrlOverride", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void freshStart() {
        // Requests of an earlier test whose answers went to its (reset) main looper would stay "in flight".
        common.network.TrackingRequestManager.getInstance().reset();
    }

    @After
    public void logOut() {
        // The session is process-wide: a test's log-in ends with it, while its screens still have the site's settings
        // (logging out later lays out a former test's sportsbook lists without them).
        if (common.helpers.SessionManager.getInstance().isLoggedIn()) {
            common.helpers.SessionManager.getInstance().logout();
            long end = System.currentTimeMillis() + 10000;
            while (common.helpers.SessionManager.getInstance().isLoggedIn() && System.currentTimeMillis() < end) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        }
        // The app closed and its delayed work and calls done here, not in the next test's app (the host keeps one main
        // looper and one request queue for every test).
        User.closeAll();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        for (Object requests : new Object[] {common.network.TrackingRequestManager.getInstance(), common.network.DeferredRequestManager.getInstance()}) {
            ((com.android.volley.RequestQueue) org.robolectric.util.ReflectionHelpers.callInstanceMethod(requests, "getQueue")).cancelAll(r -> true);
        }
    }

    /**
     * From the launcher to the casino's lobby: the sportsbook's casino chip. The chip answers once the bottom tabs have
     * come in (after a log-in they are rebuilt): a tap that does nothing is tried again, as a user does.
     */
    public static User enterCasino(User user) {
        for (int i = 0; i < 3 && !(user.activity() instanceof casino.activities.MainActivity); i++) {
            user.tap(R.id.chip_layout);
            for (int t = 0; t < 30 && !(user.activity() instanceof casino.activities.MainActivity); t++) {
                user.step(100);
            }
        }
        return user.until(() -> user.activity() instanceof casino.activities.MainActivity && user.sees("Live Casino"), 20000);
    }

    /** The log-in screen the casino opened for a step that needs a customer; the survey the log-in brings is closed. */
    static User logIn(User user) {
        user.until(() -> user.activity() instanceof common.activities.LoginActivity, 10000);
        user.type(R.id.et_username, "demo").type(R.id.et_password, "demo1234").tap(R.id.btn_login);
        user.until(() -> !(user.activity() instanceof common.activities.LoginActivity), 20000);
        return common.ResponsibleGamingJobTest.closeSurvey(user);
    }

    /** The loads of the tournaments' timeline the casino part of the backend was asked for so far. */
    static long timelineLoads() {
        return server.casino().calls.stream().filter(c -> c.toLowerCase().startsWith("get casino/api/unifiedcasinotournaments/timeline")).count();
    }

    /** Whether the casino part of the backend was called with a path starting so. */
    static boolean called(String prefix) {
        return server.casino().calls.stream().anyMatch(c -> c.startsWith(prefix));
    }

    /** The rows a list on screen holds (its adapter's items). */
    static int rows(User user, int list) {
        RecyclerView rv = user.view(list);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void c1_casinoChipCountryCheckBottomTabsAndBackToSportsbook() {
        // Robolectric has no device location: the country a location lookup stores (CountryResolver.publishCountry).
        common.helpers.AppManager.getInstance().saveCountryCode("GR");
        User user = common.AccountJobTest.launch();
        assertEquals(View.VISIBLE, user.activity().findViewById(R.id.chip_layout).getVisibility());
        enterCasino(user);
        user.until(() -> called("GET casino/api/countrychecker/GR"), 10000);
        assertTrue(user.texts().toString(), user.texts().containsAll(java.util.Arrays.asList("Casino", "Live Casino", "Lotto", "Explore")));
        // The seamless wallet of the configuration leaves the chip-conversion tab out.
        assertFalse(user.sees("Tab convert"));

        user.tap("Live Casino").waitFor("Live Tables");
        assertTrue(user.scrollTo("Roulette Royale").sees("Roulette Royale"));
        // Tapping the tab that is already shown keeps it (back to its top).
        user.tap("Live Casino").waitFor("Live Tables");
        user.tap("Explore").waitFor("Weekly Spin Race");
        // Hidden and shown again while the screen is resumed, the lobby and the hub are resumed again too.
        user.tap("Casino").waitFor("Free spins");
        assertEquals(androidx.lifecycle.Lifecycle.State.RESUMED, shown(user, casino.fragments.CasinoGamesFragment.class).getLifecycle().getCurrentState());
        user.tap("Explore").waitFor("Weekly Spin Race");
        assertEquals(androidx.lifecycle.Lifecycle.State.RESUMED, shown(user, casino.fragments.CasinoHubFragment.class).getLifecycle().getCurrentState());

        // The casino's chip goes back to the sportsbook.
        user.tap(R.id.chip_layout);
        user.until(() -> user.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity, 10000).waitFor("Coupon");
    }

    /** The fragment of the class shown on the casino's screen. */
    static androidx.fragment.app.Fragment shown(User user, Class<?> type) {
        return ((androidx.fragment.app.FragmentActivity) user.activity()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.isVisible()).findFirst().get();
    }

    @Test
    public void c1_casinoInTheBrowserWhenTheConfigurationSaysSo() {
        server.casino().inBrowser = true;
        try {
            User user = common.AccountJobTest.launch();
            user.tap(R.id.chip_layout).waitFor("Casino in browser message");
            // Declining the consent opens nothing.
            user.tap("CANCEL");
            assertTrue(user.outside.isEmpty());
            assertTrue(user.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity);
            user.tap(R.id.chip_layout).waitFor("Casino in browser message").tap("OK");
            user.until(() -> !user.outside.isEmpty(), 10000);
            Intent browser = user.outside.get(0);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(server.baseUrl() + "casino/", String.valueOf(browser.getData()));
        } finally {
            server.casino().inBrowser = false;
        }
    }

    /** The n-th tile of the first games list on screen with the id. */
    static View tile(User user, int list, int n) {
        user.until(() -> user.view(list) != null && ((RecyclerView) user.view(list)).getChildCount() > n, 10000);
        return ((RecyclerView) user.view(list)).getChildAt(n);
    }

    @Test
    public void c2_exploreTabShowsTheHubAndLeadsToTheSportsbook() {
        User user = enterCasino(common.AccountJobTest.launch());
        user.tap("Explore").waitFor("Weekly Spin Race");
        assertTrue(called("GET casino/api/hub"));
        assertTrue(user.texts().toString(), user.sees("Live") && user.sees("Sports") && user.sees("Hub title Casino"));
        // The tournaments card needs a customer: leaving the log-in screen keeps the hub.
        user.tap("Weekly Spin Race");
        user.until(() -> user.activity() instanceof common.activities.LoginActivity, 10000);
        user.back();
        user.until(() -> user.activity() instanceof casino.activities.MainActivity, 10000).waitFor("Weekly Spin Race");
        // Sports leads back to the sportsbook's sports.
        user.tap("Sports");
        user.until(() -> user.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity, 10000).waitFor("Football");
        assertTrue(user.texts().toString(), user.scrollTo("Basketball").sees("Basketball"));
    }

    @Test
    public void c3_lobbyByCategoryWithOfferSliders() {
        User user = enterCasino(common.AccountJobTest.launch());
        user.until(() -> called("GET casino/api/games/tabs/1") && called("GET casino/api/unifiedoffers/sliders/1"), 10000);
        // The tab's casino offers slide over the lobby: one page at a time, the indicators choose the page.
        user.waitFor("Free spins");
        assertTrue(user.sees("20 free spins on Lucky Lantern") && user.sees("Claim"));
        ViewGroup indicators = user.view(R.id.ll_indicators);
        assertEquals(2, indicators.getChildCount());
        user.tap(indicators.getChildAt(1)).waitFor("Weekend cashback");
        // The lobby lists the tab's categories with their games.
        assertTrue(user.texts().toString(), user.sees("Slots") && user.sees("4 games"));
        // Each game's tile shows a picture of its own.
        user.until(() -> { int a = picture(tile(user, R.id.rv_games, 0)), b = picture(tile(user, R.id.rv_games, 1)); return a != 0 && b != 0 && a != b; }, 10000);
        // A wrong category first: back returns to the lobby.
        tapHeader(user, "Table Games").until(() -> rows(user, R.id.all_games_recycler_view) == 2, 10000);
        assertTrue(user.texts().toString(), user.sees("2 Games"));
        user.back().until(() -> user.view(R.id.all_games_recycler_view) == null, 5000);
        tapHeader(user, "Slots").until(() -> rows(user, R.id.all_games_recycler_view) == 4, 10000);
        // The live tab has its own categories.
        user.tap("Live Casino").waitFor("Live Tables");
        assertTrue(user.scrollTo("Star Fruit").sees("Star Fruit") && user.scrollTo("Roulette Royale").sees("Roulette Royale"));
    }

    /** R3 in the lobby: the footer's panic button, swiped out of view and back, still starts the break when held. */
    @Test
    public void c3_lobbyFooterPanicButtonAfterSwipingAwayAndBack() {
        User user = closeLossLimitWarning(enterCasino(common.ResponsibleGamingJobTest.logIn(common.AccountJobTest.launch())));
        user.scrollTo("Hold for a 24-hour break");
        RecyclerView lobby = user.view(R.id.rv_casino_provider);
        for (int i = 0; i < 20 && lobby.canScrollVertically(-1); i++) {
            user.swipe(lobby, -1);
        }
        user.scrollTo("Hold for a 24-hour break").hold(R.id.action_view, 1000);
        user.waitFor("You are on a 24-hour break");
    }

    /**
     * The lobby's view built again (its fragment detached and attached, as a back stack does): the old view's carousel
     * and presenter leave the fragment's lifecycle, and the new carousel turns its pages.
     */
    @Test
    public void c3_lobbyViewBuiltAgainKeepsNoOldObservers() {
        User user = enterCasino(common.AccountJobTest.launch()).waitFor("Free spins");
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) user.activity()).getSupportFragmentManager();
        androidx.fragment.app.Fragment lobby = fragments.getFragments().stream()
                .filter(f -> f instanceof casino.fragments.CasinoGamesFragment && f.isVisible()).findFirst().get();
        int observers = ((androidx.lifecycle.LifecycleRegistry) lobby.getLifecycle()).getObserverCount();
        fragments.beginTransaction().detach(lobby).commitNow();
        fragments.beginTransaction().attach(lobby).commitNow();
        assertEquals(observers, ((androidx.lifecycle.LifecycleRegistry) lobby.getLifecycle()).getObserverCount());
        user.waitFor("Free spins").until(() -> { user.step(500); return user.sees("Weekend cashback"); }, 15000);
    }

    /** The colour amid a lobby tile's picture as the tile draws it (0 while it has none). */
    static int picture(View tile) {
        android.widget.ImageView picture = tile.findViewById(R.id.iv_game);
        if (picture.getDrawable() == null || !User.onScreen(picture)) return 0;
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        picture.draw(new android.graphics.Canvas(shot));
        return shot.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** Taps a category's header in the lobby's list, swiping the list to it (the shortcuts above carry the same names). */
    static User tapHeader(User user, String category) {
        user.until(() -> rows(user, R.id.rv_casino_provider) > 1, 10000);
        RecyclerView lobby = user.view(R.id.rv_casino_provider);
        for (int swipes = 0; swipes < 20; swipes++) {
            for (int i = 0; i < lobby.getChildCount(); i++) {
                View header = lobby.getChildAt(i).findViewById(R.id.ll_title_holder);
                if (User.onScreen(header) && ((android.widget.TextView) header.findViewById(R.id.tv_category_title)).getText().toString().equals(category)) {
                    return user.tap(header);
                }
            }
            user.swipe(lobby, lobby.canScrollVertically(1) ? 1 : -1);
        }
        throw new AssertionError(category + " not in the lobby: " + user.texts());
    }

    @Test
    public void c4_categoryGamesFilteredByProviderAndSortedAtoZ() {
        User user = enterCasino(common.AccountJobTest.launch());
        tapHeader(user, "Slots").waitFor("4 Games");
        user.until(() -> called("GET casino/api/games/tabs/1/categories/slots"), 10000);
        assertEquals(4, rows(user, R.id.all_games_recycler_view));

        user.tap("Filters").waitFor("Sort by");
        assertTrue(user.texts().toString(), user.sees("Popularity sorting") && user.sees("Aurora Games") && user.sees("Blue Reel"));
        // The wrong provider first: Clear resets the choices.
        user.tap("Aurora Games").tap("Clear");
        user.tap("Blue Reel").tap("Alphabetical sorting").tap("Apply");
        user.until(() -> !user.sees("Sort by"), 5000);
        assertTrue(user.texts().toString(), user.sees("Alphabetical sorting") && user.sees("Blue Reel"));
        assertFalse(user.sees("Aurora Games"));
        // Blue Reel's two slots, A-Z: the first one opens as Blackjack Classic.
        assertEquals(2, rows(user, R.id.all_games_recycler_view));
        // Removing the provider's chip gives back the whole category.
        user.tap("Blue Reel");
        user.until(() -> rows(user, R.id.all_games_recycler_view) == 4, 5000);
        assertTrue(user.sees("Alphabetical sorting"));
        user.tap(tile(user, R.id.all_games_recycler_view, 0));
        logIn(user).waitFor("Blackjack Classic");
    }

    @Test
    public void c5_searchGamesByNameAndProvider() {
        User user = enterCasino(common.AccountJobTest.launch());
        user.tap("Explore").waitFor("Weekly Spin Race");
        user.tap(R.id.tv_search_hint).waitFor("Recommended games");
        user.until(() -> called("GET casino/api/games/search"), 5000);
        assertEquals(4, rows(user, R.id.resultsList));
        // One letter is no query yet: the recommended games stay.
        user.type(R.id.searchInput, "r").step(500);
        assertTrue(user.sees("Recommended games"));
        user.type(R.id.searchInput, "zzz").waitFor("No games match your search");
        user.type(R.id.searchInput, "roulette").waitFor("Roulette Royale");
        assertEquals(1, rows(user, R.id.resultsList));
        assertTrue(called("GET casino/api/games/search?name=roulette"));
        // By provider: the live studio's tables.
        user.type(R.id.searchInput, "").tap(R.id.filterButton).waitFor("Cinder Live");
        // Its two tables in place of the recommended games the cleared query showed (Star Fruit among them).
        user.tap("Cinder Live").tap("Back").until(() -> user.sees("Star Fruit") && user.sees("Roulette Royale"), 20000);
        assertEquals(2, rows(user, R.id.resultsList));
        assertTrue(server.casino().calls.toString(), called("GET casino/api/games/search?name=&providers=3"));
    }

    /**
     * The customer's loss-limit warning (90% used, until acknowledged) lies over the top of the casino's screens: its
     * close button.
     */
    static User closeLossLimitWarning(User user) {
        if (user.step(2000).sees("You have used 90% of your loss limit.")) {
            user.tap(R.id.ib_close).until(() -> !user.sees("You have used 90% of your loss limit."), 5000);
        }
        return user;
    }

    static String gamePage(User user) {
        android.webkit.WebView web = user.activity().findViewById(R.id.wv_first);
        return web == null ? null : org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Robolectric's WebView loads no page: the page the game's web view was given, fetched as the web view would, with
     * the cookies the app handed the web view.
     */
    static String loadPage(String url) throws java.io.IOException {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url);
        String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            request.addHeader("Cookie", cookies);
        }
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return page.body().string();
        }
    }

    @Test
    public void c6_aGameTileOpensTheGameSplitScreenAndNotSupportedDialog() throws Exception {
        User user = enterCasino(common.AccountJobTest.launch());
        // The first slot of the lobby needs a customer: log in, the game opens.
        user.tap(tile(user, R.id.rv_games, 0));
        logIn(user).waitFor("Lucky Lantern");
        // The game page loads in the game's web view (shown once the page has loaded, which Robolectric never signals).
        user.until(() -> gamePage(user) != null, 10000);
        String url = gamePage(user);
        assertTrue(url, url.startsWith(server.baseUrl() + "casino/api/games/init?gameCode=game500"));
        assertTrue(loadPage(url).contains("<h1>Lucky Lantern</h1><p>Playing as demo"));

        // Split screen: a second game beside it.
        closeLossLimitWarning(user);
        user.tap("2 GAMES");
        user.tap("Choose a game").waitFor("Recommended games");
        // The game already open is refused.
        user.tap(tile(user, R.id.resultsList, 0));
        assertEquals("Casino search already playing this game play another game", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Gold Harbor cannot share the screen in portrait.
        user.tap(tile(user, R.id.resultsList, 1)).waitFor("This game cannot be played beside another one in portrait. Turn your device to play both.");
        user.tap("OK");
        assertFalse(user.sees("This game cannot be played beside another one in portrait. Turn your device to play both."));
        user.waitFor("Gold Harbor");
        assertTrue(called("POST casino/api/presence"));
    }

    @Test
    public void c7_tournamentsTimelineJoinLeaderboardAndInGameWidget() throws Exception {
        User user = enterCasino(common.AccountJobTest.launch());
        // The lobby's tournaments shortcut; the timeline needs a customer.
        user.tap("Tournaments");
        closeLossLimitWarning(logIn(user)).waitFor("Weekly Spin Race");
        assertTrue(user.texts().toString(), user.sees("Ends in") && user.sees("100 Cash") && user.sees("BUTTON JOIN"));
        user.scrollTo("Table Masters");
        assertTrue(user.texts().toString(), user.sees("Starts in") && user.sees("60 Cash"));
        // The past events tab first: the tournament that ended, with the customer's rank (second of two) and its prize.
        user.tap("MY PAST EVENTS TAB").waitFor("Autumn Sprint");
        assertTrue(user.texts().toString(), user.sees("2") && user.sees("40") && user.sees("Cash"));
        assertFalse(user.sees("Weekly Spin Race"));
        user.tap("UPCOMING EVENTS TAB").scrollTo("Table Masters");
        // The upcoming tournament's card opens its page, where the customer joins it.
        user.tap("Table Masters");
        user.until(() -> user.activity() instanceof casino.activities.TournamentActivity, 10000).waitFor("Join Table Masters");
        assertTrue(user.texts().toString(), user.sees("Play Blackjack Classic or Mega Orchard") && user.sees("Starts in"));
        user.tap("BUTTON JOIN").waitFor("BUTTON JOINED");
        assertTrue(called("POST casino/api/UnifiedCasinoTournaments/OptIn?id=78"));
        // Its leaderboard, empty before the join, lists the customer from its next refresh on.
        user.tap("LEADERBOARD TAB").waitFor("No best score");
        user.until(() -> { user.step(1000); return user.sees("demo"); }, 60000);
        assertFalse(user.sees("No best score"));
        long loads = timelineLoads();
        user.back();
        // Back on the timeline, which reloads its tournaments.
        user.until(() -> user.activity() instanceof casino.activities.MainActivity && timelineLoads() > loads, 20000).step(2000);
        user.scrollTo("Weekly Spin Race");
        // Joining the live tournament opens it.
        user.tap("BUTTON JOIN");
        user.until(() -> user.activity() instanceof casino.activities.TournamentActivity, 10000).waitFor("Join Weekly Spin Race");
        assertTrue(called("POST casino/api/UnifiedCasinoTournaments/OptIn?id=77"));
        assertTrue(user.texts().toString(), user.sees("Play Lucky Lantern or Gold Harbor") && user.sees("Win up to 100"));
        user.tap("LEADERBOARD TAB").scrollTo("demo");
        assertTrue(user.texts().toString(), user.sees("demo"));
        // The customer sent again without a ranking: the row shows no rank and no crown.
        ((casino.adapters.TournamentLeaderboardAdapter) ((RecyclerView) user.view(R.id.rv_players)).getAdapter()).setPlayers(java.util.List.of(
                new com.google.gson.Gson().fromJson("{\"u\":\"demo\",\"s\":0}", casino.models.CasinoTournamentPlayerInfoDto.class)));
        View crown = ((View) user.step(500).find("demo").getParent()).findViewById(R.id.iv_crown);
        assertEquals(View.GONE, crown.getVisibility());
        // An eligible game from the tournament's page: the in-game widget follows the tournament.
        user.tap("HOW TO PLAY TAB");
        // Below the steps: the scoring rule with its example, the quick rules' tiles, the terms folded until opened.
        user.scrollTo("A round of 0.50€ or more earns 10 points.");
        assertTrue(user.texts().toString(), user.sees("Round counter") && user.sees("WIN LOSS"));
        user.scrollTo("Every round of real money counts.");
        assertTrue(user.texts().toString(), user.sees("REAL MONEY") && user.sees("FREE SPINS"));
        // Swiped to the page's end (the casino's page below shows a terms link of the same title).
        RecyclerView page = user.view(R.id.rv_players);
        for (int i = 0; i < 20 && page.canScrollVertically(1); i++) {
            user.swipe(page, 1);
        }
        assertFalse(user.sees("Only rounds of the eligible games count."));
        user.tap(R.id.iv_expand_collapse_toggle).waitFor("Only rounds of the eligible games count.");
        user.scrollTo("Play Lucky Lantern or Gold Harbor");
        user.tap(tile(user, R.id.rv_eligible_games, 0)).waitFor("Lucky Lantern");
        user.until(() -> user.view(R.id.widget) != null, 10000);
        assertEquals("Weekly Spin Race", ((android.widget.TextView) user.view(R.id.tv_tournament_title)).getText().toString());
        assertEquals("demo", ((android.widget.TextView) user.view(R.id.tv_username)).getText().toString());
        assertEquals("0", ((android.widget.TextView) user.view(R.id.tv_user_status_points)).getText().toString());
        // Back in the casino's lobby, the same game: presence while playing earns points, the widget shows them.
        for (int i = 0; i < 5 && !(user.activity() instanceof casino.activities.MainActivity && user.view(R.id.rv_games) != null); i++) {
            user.back();
        }
        user.tap(tile(user, R.id.rv_games, 0)).waitFor("Lucky Lantern");
        user.until(() -> gamePage(user) != null, 10000);
        assertTrue(loadPage(gamePage(user)).contains("Playing as demo"));
        user.until(() -> user.view(R.id.tv_user_status_points) != null, 10000);
        user.until(() -> { user.step(1000); return "10".equals(((android.widget.TextView) user.view(R.id.tv_user_status_points)).getText().toString()); }, 20000);
    }

    /**
     * C8: free spins on two games and three free games on a third: the sportsbook asks once whether to go to the casino
     * (not now), the casino's lobby shows the reminder bar, its list the games with the spins left (free games show no
     * count, as FreeSpinsAdapter has it); a game played from the list opens it, and back in the lobby the reminder
     * shows no more that day (FreeSpinsHelper.isReminderDue).
     */
    @Test
    public void c8_freeSpinsReminderOffersTheGrantedGames() throws Exception {
        server.casino().grant("demo", "cfs", "game501", 10);
        server.casino().grant("demo", "cfs", "game503", 5);
        server.casino().grant("demo", "cfg", "game506", 3);
        try {
            User user = common.AccountJobTest.launch();
            user.tap(R.id.btn_toolbar_login);
            logIn(user);
            // The sportsbook asks whether to go to the casino for them: not now.
            user.waitFor("Freespins redirect title Free spins & Free games");
            user.tap("No");
            assertTrue(user.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity);
            // The casino shows the reminder bar, then the games the spins are for.
            enterCasino(user).waitFor("Free spins reminder title Free spins & Free games");
            user.tap("Show").waitFor("Gold Harbor");
            assertTrue(user.texts().toString(), user.sees("Dragon Coin") && user.sees("10") && user.sees("5"));
            user.scrollTo("Mega Orchard");
            assertTrue(user.texts().toString(), user.sees("Free spins list header until Free games"));
            assertFalse(user.texts().toString(), user.sees("3") || user.sees("Free games :"));
            user.scrollTo("Gold Harbor");
            user.tap("Play now").waitFor("Gold Harbor");
            user.until(() -> gamePage(user) != null, 10000);
            assertTrue(gamePage(user), gamePage(user).startsWith(server.baseUrl() + "casino/api/games/init?gameCode=game501"));
            assertTrue(loadPage(gamePage(user)).contains("<h1>Gold Harbor</h1>"));
            assertFalse(user.sees("Free spins reminder title Free spins & Free games"));
            // The game closed: the lobby, without the reminder (shown once a day).
            user.back().until(() -> user.view(R.id.rv_casino_provider) != null, 10000).step(2000);
            assertFalse(user.sees("Free spins reminder title Free spins & Free games"));
        } finally {
            server.casino().revoke("demo");
        }
    }

    @Test
    public void c9_offerClaimLottoChipConversionAndSessionSummary() throws Exception {
        // A claim answered without data is a failure for the claim's caller, not a crash.
        java.util.List<Object> answers = new java.util.ArrayList<>();
        new casino.controllers.OfferClaimSuccessCallback("1", result -> { answers.add(result); return kotlin.Unit.INSTANCE; },
                error -> { answers.add("error"); return kotlin.Unit.INSTANCE; }).accept(new common.models.BaseResponse<>());
        assertEquals(java.util.List.of("error"), answers);

        // A wallet with casino chips (not seamless), and a customer of the Portuguese site, which shows session summaries.
        server.casino().seamlessWallet = false;
        try {
            User user = enterCasino(common.AccountJobTest.tutorialsClosed(User.launch("Portugal", true)));
            // The casino opens on the chip conversion tab, with no balance to show before a log-in.
            user.waitFor("Cash balance");
            assertTrue(user.sees("-"));
            user.tap("Casino");
            // Claiming the offer needs a customer: the log-in screen first, then the claim.
            user.waitFor("Free spins").tap("Claim");
            logIn(user).waitFor("Free spins");
            user.tap("Claim").waitFor("Claimed");
            assertTrue(called("POST casino/api/unifiedoffers/participate"));

            // The lotto tab is the lotto's web page, for this customer.
            user.tap("Lotto");
            user.until(() -> lottoPage(user) != null, 10000);
            assertEquals(server.baseUrl() + "casino/lotto", lottoPage(user));
            assertTrue(loadPage(lottoPage(user)).contains("Playing as demo"));

            // Chip conversion: the cash balance, and the account's conversion page.
            user.tap("Tab convert").waitFor("Cash balance");
            String cash = common.helpers.CurrencyFormatter.INSTANCE.formatFloatAmount((float) server.balanceOf("demo"));
            user.waitFor(cash).tap("Convert");
            user.until(() -> user.activity() instanceof common.activities.MyAccountActivity, 10000);
            String account = user.activity().getIntent().getStringExtra("url");
            assertEquals(server.baseUrl() + "myaccount/convertchips", account);
            assertTrue(loadPage(account).contains("Casino chips"));
            user.back();
            user.until(() -> user.activity() instanceof casino.activities.MainActivity, 10000);

            // A game played and closed: the session's summary.
            // The game's tile lies under the sportsbook chip at the bottom: a swipe brings it up.
            user.tap("Casino").swipe(user.view(R.id.rv_casino_provider), 1);
            user.tap(tile(user, R.id.rv_games, 1)).waitFor("Gold Harbor");
            user.back().waitFor("Session bets 0.00€");
            assertTrue(called("GET casino/api/games/SessionSummary?gameCode=game501&gameProviderId=2"));
            assertTrue(user.texts().toString(), user.texts().stream().anyMatch(t -> t.startsWith("Session duration 00:00:")));
            assertTrue(user.sees("Session winnings 0.00€") && user.sees("Session total 0.00€"));
            user.tap("OK");
            assertFalse(user.sees("Session bets 0.00€"));
        } finally {
            server.casino().seamlessWallet = true;
        }
    }

    static String lottoPage(User user) {
        android.webkit.WebView web = user.activity().findViewById(R.id.webview);
        return web == null ? null : org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
    }
}
