package casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import casino.activities.MainActivity;
import casino.controllers.CasinoApiRequests;
import casino.controllers.CasinoRemoteService;
import casino.fragments.CasinoGamesFragment;
import casino.fragments.CasinoHubFragment;
import casino.fragments.LottoGameFragment;
import casino.helpers.SortingHelper;
import casino.interfaces.CasinoHubListView;
import casino.models.CasinoSearchProvidersAndGamesDto;
import casino.models.CasinoSearchResponseDto;
import casino.models.CasinoSummaryDto;
import casino.models.CasinoTournamentDto;
import casino.models.CasinoTournamentHomePageDto;
import casino.models.CasinoTournamentOptInResponseDto;
import casino.models.GameDto;
import casino.presenters.AllCasinoGamesRemotePresenter;
import casino.viewModels.CasinoCategoryFilters;
import casino.viewModels.GameViewModel;
import casino.viewModels.ScoredViewModel;
import casino.viewModels.SortedViewModel;
import casino.viewModels.TitledViewModel;
import com.kaizengaming.betano.R;
import common.fragments.CasinoGameFragment;
import common.helpers.AppConfigStore;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.GenericBooleanDto;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * C1-C9: the casino through its own activity (casino.activities.MainActivity and its navigator), presenters and
 * remote service, against the casino part of the backend stand-in.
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
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "casino-test");
        // As SplashActivity does once the start chain has run; without it BaseBettingActivity restarts the app.
        AppUtils.setInitialized();
        // As PushNotificationHelper does on the app's start: the notification settings read the app's preferences.
        AppConfigStore.getInstance().load();
        SiteConfigManager.getInstance().loadConfiguration();
        runUntil(() -> SiteConfigManager.getInstance().isConfigLoaded(), 10000);
        server.casino().calls.clear();
    }

    static void logIn() {
        // The process keeps the session of an earlier test: wait for this log-in's own user, so its late
        // login-state notice does not rebuild the casino's tabs under the test.
        Object before = SessionManager.getInstance().getUser();
        SessionManager.getInstance().login(RuntimeEnvironment.getApplication(), "demo", "demo1234", "loginForm",
                null, null, null, null, null, null, null, null);
        runUntil(() -> SessionManager.getInstance().isLoggedIn() && SessionManager.getInstance().getUser() != before, 20000);
    }

    static void runUntil(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; casino calls: " + server.casino().calls);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** runUntil, saying what the casino shows when it times out. */
    static void runUntil(MainActivity casino, BooleanSupplier done, long maxMs) {
        try {
            runUntil(done, maxMs);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; on screen: " + screen(casino));
        }
    }

    static boolean called(String prefix) {
        for (String c : server.casino().calls) {
            if (c.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or the first clickable view holding it. */
    static void click(MainActivity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text + " not on screen: " + screen(a), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> screen(MainActivity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<>());
    }

    static <T> T fragment(MainActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The casino as the sportsbook's launchCasino opens it, for a logged-in customer. */
    static MainActivity enterCasino() {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity casino = controller.get();
        runUntil(() -> find(casino.getWindow().getDecorView(), AppUtils.getString(R.string.bottom_bar___explore)) != null, 10000);
        return casino;
    }

    /** Items the adapters of the lists under the view hold. */
    static int items(View v) {
        int n = v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null
                ? ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += items(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    /** The first game tile of a category row of the lobby. */
    static View tile(View v) {
        if (v.getId() == R.id.rv_games && ((ViewGroup) v).getChildCount() > 0) {
            return ((ViewGroup) v).getChildAt(0);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = tile(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static <T> SuccessCallback<T> into(List<T> out) {
        return new SuccessCallback<T>() {
            @Override
            public void accept(T value) {
                out.add(value);
            }
        };
    }

    @Test
    public void c1_enterTheCasinoCheckCountrySeeTabsAndGoBackToSportsbook() {
        // The country a location lookup saved (CountryResolver.publishCountry) is the one the casino checks.
        common.helpers.AppManager.getInstance().saveCountryCode("GR");
        MainActivity casino = enterCasino();
        runUntil(() -> called("GET casino/api/countrychecker/GR"), 10000);
        List<String> shown = screen(casino);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Casino", "Live Casino")));
        // The seamless wallet of the configuration leaves the chip-conversion tab out.
        assertFalse(shown.toString(), shown.contains(AppUtils.getString(R.string.casino___tab_convert)));

        casino.findViewById(R.id.chip_layout).performClick();
        runUntil(casino::isFinishing, 10000);
    }

    @Test
    public void c2_exploreTabLoadsTheHub() {
        MainActivity casino = enterCasino();
        click(casino, AppUtils.getString(R.string.bottom_bar___explore));
        runUntil(() -> fragment(casino, CasinoHubFragment.class) != null && called("GET casino/api/hub"), 10000);
    }

    @Test
    public void c3_gamesLobbyShowsTheTabsCategoriesAndOffers() {
        MainActivity casino = enterCasino();
        runUntil(() -> fragment(casino, CasinoGamesFragment.class) != null && called("GET casino/api/games/tabs/1"), 10000);
        // The tab's categories reach the lobby's list.
        runUntil(casino, () -> items(fragment(casino, CasinoGamesFragment.class).getView()) > 0, 10000);
    }

    /** The view AllCasinoGamesFragment gives its presenter, as a recorder. */
    static class GamesList implements CasinoHubListView {
        final List<GameViewModel> shown = new ArrayList<>();
        final List<TitledViewModel> chips = new ArrayList<>();
        CasinoCategoryFilters filters;
        String title;
        int count = -1;

        @Override public void setLoading(boolean isLoading) { }
        @Override public void clearList() { shown.clear(); }
        @Override public void addPlayer(GameViewModel player) { }
        @Override public void addInfo(CasinoCategoryFilters filters) { this.filters = filters; }
        @Override public void showPlayers(List<? extends GameViewModel> players) { shown.clear(); shown.addAll(players); }
        @Override public void showOffers(List<? extends TitledViewModel> offers) { chips.clear(); chips.addAll(offers); }
        @Override public void showBetSlip(String title, int count, String url) { this.title = title; this.count = count; }
        @Override public void hideBetSlip() { }
        @Override public void onRefresh() { }
        @Override public void showProgress(String caller, int current, int count) { }

        List<String> titles() {
            List<String> t = new ArrayList<>();
            for (GameViewModel g : shown) {
                t.add(g.getTitle());
            }
            return t;
        }
    }

    @Test
    public void c4_allGamesOfACategoryFilteredByProviderAndSortedAtoZ() {
        GamesList view = new GamesList();
        AllCasinoGamesRemotePresenter presenter = new AllCasinoGamesRemotePresenter(1, "slots", new CasinoRemoteService(),
                SiteConfigManager.getInstance(), SessionManager.getInstance(), p -> { }, view);
        runUntil(() -> view.count >= 0, 10000);
        assertTrue(called("GET casino/api/games/tabs/1/categories/slots"));
        assertEquals("Slots", view.title);
        assertEquals(view.count, view.shown.size());
        List<String> all = view.titles();

        // The filter button hands the category's providers to the filters screen; pick the first, sort A-Z.
        presenter.hideLoading();
        assertNotNull(view.filters);
        CasinoCategoryFilters chosen = view.filters.copy();
        chosen.getProviders().get(0).setSelected(true);
        chosen.setSortingOption(SortingHelper.SortingOption.AZ);
        presenter.showInfo(chosen);
        int provider = chosen.getProviders().get(0).getId();
        assertFalse(view.shown.isEmpty());
        for (GameViewModel g : view.shown) {
            assertEquals(provider, g.getProvider());
        }
        List<String> sorted = new ArrayList<>(view.titles());
        sorted.sort(String::compareTo);
        assertEquals(sorted, view.titles());
        assertTrue(view.chips.get(0) instanceof SortedViewModel);
        assertTrue(view.chips.get(1) instanceof ScoredViewModel);

        // Removing both chips gives back the whole category in the server's order.
        presenter.showTournament(view.chips.get(1));
        presenter.showTournament(view.chips.get(0));
        assertEquals(all, view.titles());
        assertTrue(view.chips.isEmpty());
    }

    @Test
    public void c5_searchGamesByNameAndProvider() {
        List<BaseResponse<CasinoSearchProvidersAndGamesDto>> start = new ArrayList<>();
        new CasinoApiRequests<CasinoSearchProvidersAndGamesDto>().searchProvidersAndGames(into(start), into(new ArrayList<>()));
        runUntil(() -> !start.isEmpty(), 10000);
        assertEquals(3, start.get(0).getData().getSearch().getProviders().size());
        assertFalse(start.get(0).getData().getSearch().getRecommendedGames().isEmpty());

        List<BaseResponse<CasinoSearchResponseDto>> found = new ArrayList<>();
        new CasinoApiRequests<CasinoSearchResponseDto>().searchGames(into(found), into(new ArrayList<>()), "lucky", new ArrayList<>());
        runUntil(() -> !found.isEmpty(), 10000);
        assertEquals(1, found.get(0).getData().getGames().size());
        assertEquals("Lucky Lantern", found.get(0).getData().getGames().get(0).getDescription());

        found.clear();
        new CasinoApiRequests<CasinoSearchResponseDto>().searchGames(into(found), into(new ArrayList<>()), "", Arrays.asList("2"));
        runUntil(() -> !found.isEmpty(), 10000);
        assertFalse(found.get(0).getData().getGames().isEmpty());
        for (GameDto g : found.get(0).getData().getGames()) {
            assertEquals(2, g.getProvider());
        }
    }

    @Test
    public void c8_freeSpinsReminderListsTheGrantedGames() {
        server.casino().grant("demo", "cfs", "game501", 10);
        // A reminder fetched by an earlier entry stays cached for the process (as after a start without rewards).
        common.helpers.FreeSpinsHelper.getInstance().setReminder(null);
        MainActivity casino = enterCasino();
        runUntil(() -> called("GET casino/api/freespins/reminder"), 10000);
        String title = String.format(AppUtils.getString(R.string.casino___free_spins_reminder_title),
                AppUtils.getString(R.string.casino___free_spins));
        runUntil(casino, () -> find(casino.getWindow().getDecorView(), title) != null, 10000);
        androidx.recyclerview.widget.RecyclerView list = casino.findViewById(R.id.rv_free_spins);
        // One header row for the free spins, one row for the game they are granted on.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(1));
        // Shown once a day: the next resume does not ask again.
        assertFalse(common.helpers.FreeSpinsHelper.getInstance().isReminderDue(casino));
    }

    /** The page a web view of the app loads, with the customer's session as the app's web views pass it on. */
    static String page(String url) throws Exception {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url.startsWith("http") ? url : server.baseUrl() + url);
        // The session the customer logged in with (the backend's sid cookie carries the same id).
        request.addHeader("Cookie", "sid=" + SessionManager.getInstance().getUser().getSid());
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return page.body().string();
        }
    }

    @Test
    public void c6_aGameTileOfTheLobbyOpensTheGameWebView() throws Exception {
        MainActivity casino = enterCasino();
        runUntil(casino, () -> tile(casino.getWindow().getDecorView()) != null, 10000);
        tile(casino.getWindow().getDecorView()).performClick();
        runUntil(casino, () -> casino.findViewById(R.id.wv_first) != null
                && shadowOf((android.webkit.WebView) casino.findViewById(R.id.wv_first)).getLastLoadedUrl() != null, 10000);
        String url = shadowOf((android.webkit.WebView) casino.findViewById(R.id.wv_first)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "casino/api/games/init?gameCode=game500"));
        assertTrue(page(url).contains("<h1>Lucky Lantern</h1><p>Playing as demo"));
    }

    @Test
    public void c6_c7_tournamentTimelineOptInPlayTheGameAndLeaderboard() throws Exception {
        logIn();
        CasinoRemoteService service = new CasinoRemoteService();
        List<CasinoTournamentHomePageDto> home = new ArrayList<>();
        List<Object> errors = new ArrayList<>();
        service.fetchTournamentHome(h -> { home.add(h); return Unit.INSTANCE; }, e -> { errors.add(String.valueOf(e)); return Unit.INSTANCE; });
        runUntil(() -> !home.isEmpty() || !errors.isEmpty(), 10000);
        assertTrue(errors.toString(), errors.isEmpty());
        CasinoTournamentDto live = home.get(0).getLiveEvents().get(0);
        assertEquals("Weekly Spin Race", live.getName());
        assertTrue(live.getOptInStatus().getCanOptIn());

        List<CasinoTournamentOptInResponseDto> joined = new ArrayList<>();
        service.optInTournament(live.getId(), r -> { joined.add(r); return Unit.INSTANCE; }, e -> Unit.INSTANCE);
        runUntil(() -> !joined.isEmpty(), 10000);
        assertTrue(joined.get(0).getOptInStatus().getHasOptedIn());

        // Playing an eligible game while present earns points on the leaderboard.
        List<BaseResponse<Object>> presence = new ArrayList<>();
        assertTrue(page("casino/api/games/init?gameCode=game500").contains("Playing as demo"));
        new CasinoApiRequests<Object>().getPresence(into(presence), into(new ArrayList<>()));
        runUntil(() -> !presence.isEmpty(), 10000);

        List<CasinoTournamentDto> details = new ArrayList<>();
        service.fetchTournament(live.getId(), t -> { details.add(t); return Unit.INSTANCE; }, e -> Unit.INSTANCE);
        runUntil(() -> !details.isEmpty(), 10000);
        assertEquals(1, details.get(0).getLeaderboard().size());
        assertEquals("demo", details.get(0).getLeaderboard().get(0).getUsername());
        assertEquals(10, details.get(0).getUserStatus().getScore());
        assertEquals(1, details.get(0).getUserStatus().getRanking());
    }

    @Test
    public void c9_lottoTabAndChipConversionFromTheCasinoTabs() throws Exception {
        server.casino().seamlessWallet = false;
        try {
            SiteConfigManager.getInstance().loadConfiguration();
            runUntil(() -> !SiteConfigManager.getInstance().getServerConfig().isSeamlessWallet(), 10000);
            MainActivity casino = enterCasino();
            click(casino, "Lotto");
            runUntil(casino, () -> fragment(casino, LottoGameFragment.class) != null, 10000);
            android.webkit.WebView lotto = fragment(casino, LottoGameFragment.class).getView().findViewById(R.id.webview);
            assertEquals(server.baseUrl() + "casino/lotto", shadowOf(lotto).getLastLoadedUrl());
            assertTrue(page(shadowOf(lotto).getLastLoadedUrl()).contains("Playing as demo"));

            // Without a seamless wallet the convert tab shows the cash balance and opens the account's chip conversion.
            click(casino, AppUtils.getString(R.string.casino___tab_convert));
            String cash = common.helpers.CurrencyFormatter.INSTANCE.formatFloatAmount((float) server.balanceOf("demo"));
            runUntil(casino, () -> casino.findViewById(R.id.tv_cash_value) != null
                    && cash.equals(((TextView) casino.findViewById(R.id.tv_cash_value)).getText().toString()), 10000);
            casino.findViewById(R.id.btn_convert_chips).performClick();
            android.content.Intent account = shadowOf(casino).getNextStartedActivity();
            assertEquals(server.baseUrl() + "myaccount/convertchips", account.getStringExtra("url"));
            assertTrue(page(account.getStringExtra("url")).contains("Casino chips"));
        } finally {
            server.casino().seamlessWallet = true;
            SiteConfigManager.getInstance().loadConfiguration();
            runUntil(() -> SiteConfigManager.getInstance().getServerConfig().isSeamlessWallet(), 10000);
        }
    }

    @Test
    public void c9_claimAnOfferAndSessionSummary() {
        logIn();
        List<GenericBooleanDto> claimed = new ArrayList<>();
        new CasinoRemoteService().fetchBooleanResult("9002", 1, "/api/unifiedoffers/participate",
                r -> { claimed.add(r); return Unit.INSTANCE; }, e -> Unit.INSTANCE);
        runUntil(() -> !claimed.isEmpty(), 10000);
        assertTrue(claimed.get(0).getResult());

        List<BaseResponse<CasinoSummaryDto>> summary = new ArrayList<>();
        new CasinoApiRequests<CasinoSummaryDto>().getSessionSummary("game500", 1, 65000, into(summary), into(new ArrayList<>()));
        runUntil(() -> !summary.isEmpty(), 10000);
        assertEquals(65000.0, summary.get(0).getData().getSessionDuration(), 0.1);
    }
}
