/*
 * Drives the sportsbook's network calls directly against a local backend, without any screen. One
 * backend starts for the whole class, and its address goes into a system property before any test
 * runs. Each call passes its success and failure callbacks into an AtomicReference, and runUntil
 * pumps the main looper until that reference is filled or a deadline passes. api wraps
 * callback-style calls; remote and outcome wrap calls that take Kotlin functions; login signs in
 * and flushes held requests. Tests run in name order, and login leaves the session signed in for
 * the tests after it.
 */
package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import backend.Backend;
import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;
import common.controllers.AccountController;
import common.helpers.LeagueFavouritesController;
import common.helpers.NetworkMonitor;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.UserDto;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.controllers.SportsbookController;
import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.helpers.VirtualSportsManager;
import gr.valdelor.sportsbook.models.BetAdDto;
import gr.valdelor.sportsbook.models.EventIdDto;
import gr.valdelor.sportsbook.models.FrontrunnerDto;
import gr.valdelor.sportsbook.models.HomeDto;
import gr.valdelor.sportsbook.models.LeagueIdDto;
import gr.valdelor.sportsbook.models.MultibetDto;
import gr.valdelor.sportsbook.models.SearchResultsDto;
import gr.valdelor.sportsbook.models.SelectionDto;
import gr.valdelor.sportsbook.models.SportDto;
import gr.valdelor.sportsbook.models.SportsIdDto;
import gr.valdelor.sportsbook.models.VirtualsDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.models.events.LiveEventHolderDto;
import gr.valdelor.sportsbook.models.events.TopMarketsForEventDto;
import gr.valdelor.sportsbook.models.events.VirtualEventDto;
import gr.valdelor.sportsbook.models.hub.HubContentDto;
import gr.valdelor.sportsbook.models.instantgames.InstantGamesContentDto;
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionHotDto;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.signalR.SignalRDataStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import start.User;

/**
 * S1-S16: the data each sportsbook screen loads, through the calls its fragment / presenter makes
 * (SportsbookApi, the RemoteApi SportsbookController, SportsDataManager, SignalRClient), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // deferredUntilLogin needs the logged-out start
public class SportsbookJobTest {
    /**
     * Static, so it has started before the static block below reads its URL; it is shared by every
     * test and stopped only in stopBackend.
     */
    private static final Backend backend = Backend.start();

    static {
        // Runs once when the class loads, after the backend has started, so the property carries
        // the backend's actual address.
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        // Stops the backend once, after the last test of the class.
        backend.stop();
    }

    @Before
    public void device() {
        // Gives ANDROID_ID the same value before each test, so code that reads the device id sees
        // one device throughout.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "sb-test-device");
    }

    /**
     * Polls done until it holds, and fails with "timed out" once the wall clock passes maxMs. If
     * done already holds, it returns at once without idling the looper.
     */
    static void runUntil(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances the clock too: the SignalR client's handler thread posts with delays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep leaves time for the backend and network threads to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** A SportsbookApi call as the screens make it; the envelope's payload, or the failure as an AssertionError. */
    static <T> BaseResponse<T> api(BiConsumer<SuccessCallback<BaseResponse<T>>, SuccessCallback<VolleyError>> call) {
        // Holds the response or the VolleyError; null means neither callback has fired yet.
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(new SuccessCallback<BaseResponse<T>>() {
            @Override
            public void accept(BaseResponse<T> r) {
                // A null response is not stored, so the wait goes on until a real response, an
                // error or the timeout.
                if (r != null) out.set(r);
            }
        }, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError e) {
                // A null error is replaced so that the reference still becomes non-null and the
                // wait ends as a failure.
                out.set(e == null ? new VolleyError("no error given") : e);
            }
        });
        runUntil(() -> out.get() != null, 20000);
        // The failure is rethrown with the VolleyError as its cause, so its status and message
        // show in the test report.
        if (out.get() instanceof VolleyError) throw new AssertionError("request failed", (VolleyError) out.get());
        @SuppressWarnings("unchecked") BaseResponse<T> r = (BaseResponse<T>) out.get();
        return r;
    }

    /** A RemoteApi (SportsbookController) call as the Kotlin presenters / view models make it. */
    static <T> T remote(BiConsumer<Function1<T, Unit>, Function1<VolleyError, Unit>> call) {
        // outcome gives back whichever callback fired; only here is an error turned into a
        // failure.
        Object r = outcome(call);
        if (r instanceof VolleyError) throw new AssertionError("request failed", (VolleyError) r);
        @SuppressWarnings("unchecked") T t = (T) r;
        return t;
    }

    static <T> Object outcome(BiConsumer<Function1<T, Unit>, Function1<VolleyError, Unit>> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(d -> {
            // A null payload is stored as the string "null" so that the non-null wait still ends;
            // callers then see that string, not null.
            out.set(d == null ? "null" : d);
            return Unit.INSTANCE;
        }, e -> {
            out.set(e == null ? new VolleyError("no error given") : e);
            return Unit.INSTANCE;
        });
        runUntil(() -> out.get() != null, 20000);
        return out.get();
    }

    private static void login(String name, String pass) {
        // The login's error message is wrapped as a VolleyError so that api's failure path reports
        // it; getData gives the signed-in UserDto.
        UserDto user = SportsbookJobTest.<UserDto>api((ok, err) -> new AccountController<UserDto>().login(RuntimeEnvironment.getApplication(), name, pass, "loginForm", null, ok,
                new SuccessCallback<String>() {
                    @Override
                    public void accept(String message) {
                        err.accept(new VolleyError(message));
                    }
                }, null, null, null, null, null, null)).getData();
        // SessionManager.login's success path (its language check, device "en" against the account's "en-GB" culture,
        // opens a restart dialog on the current activity instead, and there is none here): set the user, flush held requests.
        try {
            // setCurrentUser is private, so it is reached by reflection on the SessionManager
            // singleton; a renamed or re-typed method fails here as an AssertionError.
            java.lang.reflect.Method set = common.helpers.SessionManager.class.getDeclaredMethod("setCurrentUser", UserDto.class);
            set.setAccessible(true);
            set.invoke(common.helpers.SessionManager.getInstance(), user);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Flushed only after the user is set, so the held requests are sent within the session.
        common.network.TrackingRequestManager.getInstance().flushDeferred(common.helpers.SessionManager.getInstance());
    }

    /** Under S5: a session-bound request made while logged out is held back (TrackingRequestManager) and sent once logged in. */
    @Test
    public void deferredUntilLogin() {
        AtomicReference<Object> out = new AtomicReference<>();
        // Made while logged out, before login has run in this class.
        new SportsbookController().fetchLeagues(d -> {
            out.set(d);
            return Unit.INSTANCE;
        }, e -> {
            out.set(e);
            return Unit.INSTANCE;
        });
        // Two seconds of looper time with no answer show that the request was held rather than
        // sent or failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, out.get());
        // Logging in flushes the held request, which then completes against the backend.
        login("tester", "secret99");
        runUntil(() -> out.get() != null, 20000);
        // The answer must be the payload list; a VolleyError would fail here, with its text as the
        // message.
        assertTrue(String.valueOf(out.get()), out.get() instanceof List);
    }

    /** Under S6: an event the server does not know gives PreEventFragment the error, not an empty event. */
    @Test
    public void unknownEventGivesError() {
        // outcome rather than remote, because an error is the expected result here.
        Object r = outcome((ok, err) -> new SportsbookController().fetchEventId("4040", "", "", true, ok::invoke, err::invoke));
        assertTrue(String.valueOf(r), r instanceof VolleyError);
        // The backend's 404 reaches the caller through networkResponse, not as an empty payload.
        assertEquals(404, ((VolleyError) r).networkResponse.statusCode);
    }
}
