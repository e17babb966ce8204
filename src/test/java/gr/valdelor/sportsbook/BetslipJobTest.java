package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.helpers.AppConfigStore;
import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;
import common.helpers.AppManager;
import common.helpers.LanguageObserver;
import common.CommonApplication;
import common.helpers.SessionManager;
import common.helpers.SuccessCallback;
import common.network.TrackingRequestManager;
import common.models.BaseResponse;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.BetslipManager;
import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.helpers.BetUpdatesSocket;
import gr.valdelor.sportsbook.helpers.CashoutBetsManager;
import gr.valdelor.sportsbook.helpers.MissionManager;
import gr.valdelor.sportsbook.models.JackPotBettingDto;
import gr.valdelor.sportsbook.models.JackPotPopupDto;
import gr.valdelor.sportsbook.models.JackPotSubmitResponseDto;
import gr.valdelor.sportsbook.models.MissionDto;
import gr.valdelor.sportsbook.models.options.JackpotSubmitOptions;
import gr.valdelor.sportsbook.models.betslip.FullbetValidationResult;
import gr.valdelor.sportsbook.viewModels.BaseBetViewModel;
import gr.valdelor.sportsbook.models.BetDto;
import gr.valdelor.sportsbook.models.BetsDto;
import gr.valdelor.sportsbook.models.CashoutStatusDto;
import gr.valdelor.sportsbook.models.SelectionDto;
import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.models.betslip.BetslipReceiptDto;
import gr.valdelor.sportsbook.models.options.BetUpdateOptions;
import gr.valdelor.sportsbook.viewModels.BetslipBetViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * B1-B9: the betslip and my-bets jobs through the app's managers as the betslip sheet and the bets screens call
 * them (BetslipManager2, BetslipManager, CashoutBetsManager, ...), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BetslipJobTest {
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
        // Requests of an earlier test whose answers went to its (reset) main looper would stay "in flight".
        TrackingRequestManager.getInstance().reset();
        CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        AppConfigStore.getInstance().load();
        AppManager.getInstance().loadConfiguration();
        runUntil(() -> AppManager.getInstance().isConfigLoaded(), 20000);
        if (!SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().login(app, "demo", "demo1234", "loginForm",
                    null, null, null, null, null, null, null, null);
            runUntil(() -> SessionManager.getInstance().isLoggedIn(), 20000);
        }
        SessionManager.getInstance().refreshBalances();
        runUntil(() -> SessionManager.getInstance().getCurrentBalance() != null, 20000);
        // Each test starts with a new slip: the server keeps the slip of a device by its "bs" cookie.
        if (CookieHandler.getDefault() instanceof CookieManager) {
            CookieStore cookies = ((CookieManager) CookieHandler.getDefault()).getCookieStore();
            for (HttpCookie cookie : new ArrayList<>(cookies.getCookies())) if (cookie.getName().equals("bs")) cookies.remove(null, cookie);
        }
        BetslipManager2 m = BetslipManager2.getInstance();
        m.reset();
    }

    static void runUntil(BooleanSupplier done, long maxMs) {
        runUntil(done, maxMs, 100);
    }

    /** Waits for done, running the main looper's tasks and moving its clock stepMs each 20 ms. */
    static void runUntil(BooleanSupplier done, long maxMs, long stepMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
    }

    static <T> SuccessCallback<T> into(List<? super T> results) {
        return new SuccessCallback<T>() {
            @Override
            public void accept(T t) {
                results.add(t == null ? (T) (Object) "null" : t);
            }
        };
    }

    private static SelectionViewModel selection(String id) {
        SelectionDto dto = new SelectionDto();
        dto.setSelectionId(id);
        dto.setBetRef(id);
        return new SelectionViewModel(dto);
    }

    private static BetslipViewModel slip() {
        return BetslipManager2.getInstance().getSlipModel();
    }

    private static BetslipBetDto bet(String type) {
        for (BetslipBetViewModel b : slip().getSelections()) if (type.equals(b.getBet().getBetType())) return b.getBet();
        return null;
    }

    /** B1-B3: three selections of three events, one removed (its row's delete: a DELETE with a body) leaves two that make
     * singles and a double; a stake on the double gives its return; placed. */
    @Test
    public void b1AddRemove_b2Stakes_b3Place() {
        BetslipManager2 m = BetslipManager2.getInstance();
        m.addSelectionWithChecks(selection("1002-1-1"));
        m.addSelectionWithChecks(selection("1003-1-2"));
        m.addSelectionWithChecks(selection("1005-1-1"));
        assertTrue("shown as selected before the server answers", m.isSelectionInSlip("1003-1-2"));
        runUntil(() -> slip() != null && slip().getPartModels().size() == 3 && m.getPendingRequests() == 0, 20000);
        m.removeSelection("1005-1-1", null);
        assertFalse(m.isSelectionInSlip("1005-1-1"));
        runUntil(() -> slip().getPartModels().size() != 3 && m.getPendingRequests() == 0, 20000);
        assertEquals("the server removed just that one", 2, slip().getPartModels().size());
        assertEquals(3, slip().getSelections().size());

        BetslipBetDto dbl = bet("DBL");
        float product = slip().getPartModels().get(0).getPart().getSelectionPrice() * slip().getPartModels().get(1).getPart().getSelectionPrice();
        assertEquals(product, dbl.getBetOdds(), 0.01);
        List<Boolean> done = new CopyOnWriteArrayList<>();
        ArrayList<BetUpdateOptions> stakes = new ArrayList<>();
        stakes.add(new BetUpdateOptions(dbl.getBetPartsTag(), "DBL", "10,00", dbl.getLegSort()));
        m.updateBetsAsync(stakes, into(done));
        runUntil(() -> !done.isEmpty(), 20000);
        assertEquals(10f, slip().getTotalStake(), 0.001);

        double before = server.balanceOf("demo");
        List<Object> placed = new CopyOnWriteArrayList<>();
        m.startPlacingBet(0, into(placed));
        runUntil(() -> !placed.isEmpty(), 20000);
        BetslipPlaceResponseDto response = (BetslipPlaceResponseDto) placed.get(0);
        assertTrue(response.isAccepted());
        assertEquals(1, response.getReceipt().size());
        assertEquals(before - 10, server.balanceOf("demo"), 0.001);
    }

    /** B2: three selections, the first made a banker (its row's banker toggle): the doubles become the banker's two lines;
     * bonus-token rules (BetSlipRuleValidator) judge each bet by its parts; a stake per line costs stake x lines and
     * returns stake x the lines' summed odds. */
    @Test
    public void b2BankerSystemBet() {
        BetslipManager2 m = BetslipManager2.getInstance();
        for (String id : new String[]{"1002-1-1", "1003-1-2", "1005-1-1"}) m.addSelectionWithChecks(selection(id));
        runUntil(() -> slip() != null && slip().getSelections().size() == 5 && m.getPendingRequests() == 0, 20000);
        assertEquals(3, bet("DBL").getNumOfLines());
        List<Boolean> done = new CopyOnWriteArrayList<>();
        m.setLegBankerAsync(slip().getPartModels().get(0).getPart().getLegNumber(), true, into(done)); // as LegToggleClickListener
        runUntil(() -> !done.isEmpty(), 20000);
        assertTrue(slip().getPartModels().get(0).getPart().isBanker());
        BetslipBetDto doubles = bet("DBL");
        float[] p = new float[3];
        for (int i = 0; i < 3; i++) p[i] = slip().getPartModels().get(i).getPart().getSelectionPrice();
        assertEquals(2, doubles.getNumOfLines());
        assertEquals(p[0] * p[1] + p[0] * p[2], doubles.getBetOdds(), 0.02);
        String above = "{\"and\":[{\"oprd\":\"BetSelectionOdds\",\"op\":\"GreaterThan\",\"v\":\"" + p[0] + "\"}]}";
        assertEquals("[1003-1-2-SGL, 1005-1-1-SGL]", m.getBetslipState().getValidBetIds(above).toString());

        ArrayList<BetUpdateOptions> stakes = new ArrayList<>();
        stakes.add(new BetUpdateOptions(doubles.getBetPartsTag(), "DBL", "2,00", doubles.getLegSort()));
        m.updateBetsAsync(stakes, into(done));
        runUntil(() -> done.size() == 2, 20000);
        assertEquals(4f, slip().getTotalStake(), 0.001);
        List<Object> placed = new CopyOnWriteArrayList<>();
        m.startPlacingBet(0, into(placed));
        runUntil(() -> !placed.isEmpty(), 20000);
        BetslipReceiptDto receipt = ((BetslipPlaceResponseDto) placed.get(0)).getReceipt().get(0);
        assertEquals(4f, receipt.getTotalAmount(), 0.001);
        assertEquals(2 * doubles.getBetOdds(), receipt.getPotentialReturns(), 0.02);
    }

    /** B6: while the bets list is shown (BetsListFragment lets the bet-updates socket connect and refreshes), the server
     * suspends the event of an open bet: the socket's update makes the my-bets model refetch at once, before any poll,
     * and the bet's cash-out is withdrawn. */
    @Test
    public void b6LiveBetUpdates() {
        // A screen in front (the application registers the foreground tracker once a process; this application is new).
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(LanguageObserver.getInstance());
        Robolectric.buildActivity(Activity.class).setup();
        List<Object> placed = new CopyOnWriteArrayList<>();
        BetslipManager2.getInstance().placeSingleBet("1003-1-2", 0f, 3f, into(placed));
        runUntil(() -> !placed.isEmpty(), 20000);
        String betId = ((BetslipPlaceResponseDto) placed.get(0)).getReceipt().get(0).getBetId();
        CashoutBetsManager bets = CashoutBetsManager.getInstance();
        Function<String, BetDto> open = id -> {
            for (BetDto b : bets.getCurrentBets().getBets()) if (b.getBetId().equals(id)) return b;
            return null;
        };
        BetUpdatesSocket.getInstance().enableConnect(); // as BetsListFragment.becomeVisible, then its refresh
        bets.fetchBetsNow();
        // Connected, the bets' events registered, answers in flight arrived (a refetch asked while the same one is in
        // flight is dropped); the looper's clock moves no faster than real time, so no poll (every 30 s) comes in between.
        runUntil(() -> !BetUpdatesSocket.getInstance().isIdle() && open.apply(betId) != null, 20000, 20);
        long settled = System.currentTimeMillis() + 1000;
        runUntil(() -> System.currentTimeMillis() > settled, 5000, 20);
        assertTrue(open.apply(betId).isCashoutAvailable());
        server.suspendEvent("1003", true);
        try {
            runUntil(() -> !open.apply(betId).isCashoutAvailable(), 5000, 20);
        } finally {
            server.suspendEvent("1003", false);
            BetUpdatesSocket.getInstance().disconnectAndReset();
        }
    }

    /** B6: logged in, Main's bets tab lists an open bet with its selection, odds and stake; its settled tab a won bet. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void b6BetsTabDrawsTheOpenAndSettledBets() throws Exception {
        List<Object> placed = new CopyOnWriteArrayList<>();
        BetslipManager2.getInstance().placeSingleBet("1005-2-1", 0f, 2f, into(placed));
        BetslipManager2.getInstance().placeSingleBet("1003-2-2", 0f, 3f, into(placed));
        runUntil(() -> placed.size() == 2, 20000);
        server.settleSelection("1005-2-1", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppStartTest.splashToMain()).setup();
        View screen = main.get().getWindow().getDecorView();
        long barIn = System.currentTimeMillis() + 1000; // the bottom bar's entry animation ends with a check of the tab shown
        runUntil(() -> System.currentTimeMillis() > barIn, 5000);
        tap(shown(screen, "Bets").get(0));
        String stake = CurrencyFormatter.INSTANCE.formatBalance(AppUtils.formatNumber(3.0));
        runUntil(() -> shown(screen, null).containsAll(Arrays.asList("Under 2.5", "2.25", stake)), 20000);
        tap(shown(screen, AppUtils.getString(R.string.bets___button_settled_title)).get(0));
        runUntil(() -> shown(screen, null).containsAll(Arrays.asList("Over 2.5", "1.84", AppUtils.getString(R.string.bets___bet_status_won))), 20000);
        assertFalse(shown(screen, null).contains("Under 2.5"));
        main.pause().stop().destroy(); // Main and the list leave the singletons the next tests use
        BetUpdatesSocket.getInstance().disconnectAndReset();
    }

    /** The visible views showing text (all visible texts when text is null, as views' strings). */
    private static List<Object> shown(View view, String text) {
        List<Object> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && (text == null || text.equals(((TextView) view).getText().toString())))
            out.add(text == null ? ((TextView) view).getText().toString() : view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shown(((ViewGroup) view).getChildAt(i), text));
        return out;
    }

    private static void tap(Object found) {
        View v = (View) found;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** B4, B6, B7: a speed bet (one tap) is placed, listed with a cash-out offer among the open bets, cashed out, listed as settled. */
    @Test
    public void b4SpeedBet_b6MyBets_b7CashOut() {
        List<Object> placed = new CopyOnWriteArrayList<>();
        BetslipManager2.getInstance().placeSingleBet("1005-1-1", 0f, 4f, into(placed));
        runUntil(() -> !placed.isEmpty(), 20000);
        BetslipPlaceResponseDto response = (BetslipPlaceResponseDto) placed.get(0);
        assertTrue(response.isAccepted());
        String betId = response.getReceipt().get(0).getBetId();

        CashoutBetsManager bets = CashoutBetsManager.getInstance();
        bets.fetchBetsNow();
        BetDto[] open = new BetDto[1];
        runUntil(() -> {
            if (bets.getCurrentBets() != null) for (BetDto b : bets.getCurrentBets().getBets()) if (b.getBetId().equals(betId)) open[0] = b;
            return open[0] != null;
        }, 20000);
        assertTrue(open[0].getCashoutAmount() > 0);

        List<Object> statuses = new CopyOnWriteArrayList<>();
        Observer observer = (o, status) -> {
            if (status instanceof CashoutStatusDto) statuses.add(status);
        };
        bets.addObserver(observer);
        double before = server.balanceOf("demo");
        bets.setCashoutBet(open[0]); // as the cash-out dialog does when it opens
        bets.cashOut(open[0]);
        runUntil(() -> !statuses.isEmpty(), 20000);
        bets.deleteObserver(observer);
        assertEquals("Accepted", ((CashoutStatusDto) statuses.get(0)).getCashoutStatus());
        assertEquals(before + open[0].getCashoutAmount(), server.balanceOf("demo"), 0.01);

        List<Object> settled = new CopyOnWriteArrayList<>();
        new SportsbookApi<BetsDto>().getSettledBets(into(settled), null);
        runUntil(() -> !settled.isEmpty(), 20000);
        BetDto first = ((BaseResponse<BetsDto>) settled.get(0)).getData().getBets().get(0);
        assertEquals(betId, first.getBetId());
        assertEquals(open[0].getCashoutAmount(), first.getFinalWinnings(), 0.01);
    }

    /** B3 (pending): a live bet first comes back pending; the app polls the placement after the polling interval and gets the receipt. */
    @Test
    public void b3LiveBetPendingThenAccepted() {
        BetslipManager2 m = BetslipManager2.getInstance();
        m.addSelectionWithChecks(selection("1001-1-1"));
        runUntil(() -> slip() != null && slip().getSelections().size() == 1 && m.getPendingRequests() == 0, 20000);
        List<Boolean> done = new CopyOnWriteArrayList<>();
        m.updateSingleStake(5f);
        runUntil(() -> slip().getTotalStake() == 5f, 20000);
        List<Object> placed = new CopyOnWriteArrayList<>();
        m.startPlacingBet(0, into(placed));
        runUntil(() -> !placed.isEmpty(), 30000);
        BetslipPlaceResponseDto response = (BetslipPlaceResponseDto) placed.get(0);
        assertTrue(response.isAccepted());
        assertEquals("1001-1-1", response.getReceipt().get(0).getParts().get(0).getSelectionId());
    }

    /** B9: opting in to a mission (as the mission details' button) marks it joined in the refreshed list; the other stays open. */
    @Test
    public void b9MissionOptIn() {
        List<Object> joined = new CopyOnWriteArrayList<>();
        MissionManager.getInstance().loadMissionAndNotify(2, into(joined), into(joined));
        runUntil(() -> !joined.isEmpty(), 20000);
        assertTrue(joined.get(0) instanceof BaseResponse);
        MissionManager.refreshMissions();
        MissionDto[] byId = new MissionDto[3];
        runUntil(() -> {
            for (MissionDto mission : MissionManager.getInstance().getOptedInMissions()) byId[mission.getId()] = mission;
            return byId[2] != null && byId[2].isActive();
        }, 20000);
        assertFalse(byId[1].isActive());
    }

    /** B5: a full bet is validated against the slip as the free/full-bet carousel does (FullbetValidator). */
    @Test
    public void b5FullBetRules() {
        BetslipManager2 m = BetslipManager2.getInstance();
        m.addSelectionWithChecks(selection("1002-1-1"));
        m.addSelectionWithChecks(selection("1001-1-1"));
        runUntil(() -> slip() != null && slip().getSelections().size() == 3 && m.getPendingRequests() == 0, 20000);
        BaseBetViewModel fullBet = new BaseBetViewModel();
        fullBet.setOdds(1.5f);
        FullbetValidationResult ok = slip().validate(fullBet);
        assertEquals("the highest-odds line gets the full bet", "1002-1-1|1001-1-1", ok.getBet().getBet().getBetPartsTag());

        fullBet.setDescription("LIVE");
        fullBet.setOdds(100f);
        assertEquals(4, slip().validate(fullBet).getErrorType());
        fullBet.setOdds(1.5f);
        fullBet.setBetIds(new ArrayList<>(java.util.Collections.singletonList("HCTG")));
        assertEquals(7, slip().validate(fullBet).getErrorType());
        fullBet.setEnabled(true);
        assertEquals(2, slip().validate(fullBet).getErrorType());
        fullBet.setMaxStake(System.currentTimeMillis() + 3600_000L);
        assertEquals(1, slip().validate(fullBet).getErrorType());
    }

    /** B8: the jackpot popup's questions answered and submitted as JackpotPopupActivity / JackpotPagerAdapter send them. */
    @Test
    public void b8JackpotPopupSubmit() {
        List<Object> popup = new CopyOnWriteArrayList<>();
        new SportsbookApi<JackPotPopupDto>().getJackpotPopup(into(popup), into(popup));
        runUntil(() -> !popup.isEmpty(), 20000);
        JackPotPopupDto dto = ((BaseResponse<JackPotPopupDto>) popup.get(0)).getData();
        assertFalse(dto.hasAlreadyParticipated());
        JackPotBettingDto jackpot = dto.getBettingJackpot();
        JackpotSubmitOptions answers = new JackpotSubmitOptions();
        for (int page = 1; page <= jackpot.getQuestions().size(); page++)
            answers.addAnswer(page - 1, jackpot.getQuestions().get(page - 1).getAnswers().get(0).getId());
        List<Object> submitted = new CopyOnWriteArrayList<>();
        new SportsbookApi<JackPotSubmitResponseDto>().submitJackpot(answers, String.valueOf(jackpot.getId()), into(submitted), into(submitted));
        runUntil(() -> !submitted.isEmpty(), 20000);
        assertEquals("Your jackpot entry is in.", ((BaseResponse<JackPotSubmitResponseDto>) submitted.get(0)).getData().getMessage());
    }

    /** B4: a match combo of two markets of one event: combined odds from the server's state, a stake, placed as one bet. */
    @Test
    public void b4MatchCombo() {
        BetslipManager mc = BetslipManager.getInstance();
        mc.setView(new BetslipManager.SlipView() { // as MainActivity, the screen holding the event
            public void addSelection(SelectionViewModel selection) {
            }

            public void showLimitReached() {
            }

            public void setLoading(boolean visibility) {
            }
        });
        mc.reset();
        // As SportCallerFragment calls it: selection id, then event id.
        mc.addSelectionById("1002-1-1", "1002", () -> { });
        mc.addSelectionById("1002-2-1", "1002", () -> { });
        runUntil(() -> mc.getSlip() != null && mc.getSlip().getModel().getParts().size() == 2, 20000);
        assertEquals(2.41 * 1.9 * 0.85, mc.getSlip().getModel().getBets().get(0).getBetOdds(), 0.01);
        List<Boolean> staked = new CopyOnWriteArrayList<>();
        mc.updateStake(5, into(staked));
        runUntil(() -> !staked.isEmpty(), 20000);
        List<Object> placed = new CopyOnWriteArrayList<>();
        mc.startPlacingBet(0, into(placed));
        runUntil(() -> !placed.isEmpty(), 20000);
        BetslipPlaceResponseDto response = (BetslipPlaceResponseDto) placed.get(0);
        assertTrue(response.isAccepted());
        assertEquals(5.0, response.getReceipt().get(0).getTotalAmount(), 0.001);
    }
}
