package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import backend.Backend;
import com.android.volley.VolleyError;
import common.helpers.NetworkMonitor;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.controllers.SportsbookController;
import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.models.HomeDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.models.hub.HubContentDto;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * S1-S16: the data each sportsbook screen loads, through the calls its fragment / presenter makes
 * (SportsbookApi, the RemoteApi SportsbookController, SportsDataManager, SignalRClient), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsbookJobTest {
    private static final Backend backend = Backend.start();

    static {
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "sb-test-device");
    }

    static void runUntil(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances the clock too: the SignalR client's handler thread posts with delays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A SportsbookApi call as the screens make it; the envelope's payload, or the failure as an AssertionError. */
    static <T> BaseResponse<T> api(BiConsumer<SuccessCallback<BaseResponse<T>>, SuccessCallback<VolleyError>> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(new SuccessCallback<BaseResponse<T>>() {
            @Override
            public void accept(BaseResponse<T> r) {
                if (r != null) out.set(r);
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError e) {
                out.set(e == null ? new VolleyError("no error given") : e);
            }
        });
        runUntil(() -> out.get() != null, 20000);
        if (out.get() instanceof VolleyError) throw new AssertionError("request failed", (VolleyError) out.get());
        @SuppressWarnings("unchecked") BaseResponse<T> r = (BaseResponse<T>) out.get();
        return r;
    }

    /** A RemoteApi (SportsbookController) call as the Kotlin presenters / view models make it. */
    static <T> T remote(BiConsumer<Function1<T, Unit>, Function1<VolleyError, Unit>> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(d -> {
            out.set(d == null ? "null" : d);
            return Unit.INSTANCE;
        }, e -> {
            out.set(e == null ? new VolleyError("no error given") : e);
            return Unit.INSTANCE;
        });
        runUntil(() -> out.get() != null, 20000);
        if (out.get() instanceof VolleyError) throw new AssertionError("request failed", (VolleyError) out.get());
        @SuppressWarnings("unchecked") T r = (T) out.get();
        return r;
    }

    /** S1: HubPresenter's fetchHubContent gives the hub's sports with their top leagues. */
    @Test
    public void s1_hub() {
        HubContentDto hub = remote((ok, err) -> new SportsbookController().fetchHubContent(ok, err));
        assertEquals("Football", hub.getSports().get(0).getName());
        assertEquals("Premier League", hub.getSports().get(0).getTopLeagues().get(0).getName());
    }

    /** S3: the sports tab's tree (SportsDataManager) and the hot tab's home page (HotFragment's getSportsHome). */
    @Test
    public void s3_sportsAndHot() {
        boolean[] done = new boolean[1];
        SportsDataManager.getInstance().fetchSportsTree(() -> done[0] = true, null);
        runUntil(() -> done[0], 20000);
        assertEquals("Basketball", SportsDataManager.getInstance().getSportName("BASK"));

        BaseResponse<HomeDto> home = api((ok, err) -> new SportsbookApi<HomeDto>().getSportsHome("HotFragment", 0, ok, err));
        assertFalse(home.getData().getTopEvents().isEmpty());
        assertFalse(home.getData().getPopularBets().isEmpty());
    }

    /** S16: SignalRClient subscribes to a live event on the hub; a pushed score is patched into the stored event. */
    @Test
    public void s16_signalRPushPatchesLiveEvent() {
        NetworkMonitor.getInstance().notifyForeground(null);
        SignalRDataStore store = SignalRClient.getInstance().getSubscriptionManager();
        SignalRClient.getInstance().addEventSubscription("1001").ensureConnected();
        runUntil(() -> store.getEventsById().get("1001") != null, 20000);
        LiveEventDto event = store.getEventsById().get("1001");
        assertEquals("0", event.getScore().getHome());

        backend.setLiveScore("1001", 2, 1);
        runUntil(() -> "2".equals(event.getScore().getHome()), 20000);
        assertEquals("1", event.getScore().getAway());
        assertSame(event, store.getEventsById().get("1001"));
    }
}
