package de.valvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.Backend;
import backend.Verification;
import common.helpers.IDnowIdentVerifier;
import common.helpers.SessionManager;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowSDK;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.main.Callback2;
import de.valvidex.core.ui.main.CancelFragment;
import de.valvidex.core.ui.main.SdkFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * K1: identity verification started as the app starts it, through common.helpers.IDnowIdentVerifier (showPopup, then
 * executeWithCallback, as its DI-provided ActivityDialogHandler is called), which drives the SDK the app embeds
 * (IDnowSDK -> IDnowActivity -> SessionController and its WebSocket), against the verification part of the backend
 * stand-in: a finished ident, a cancelled one and one the backend fails. The verifier's callback carries no result:
 * each outcome is read where the app's server would see it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentVerificationTest {
    private Backend server;
    private Verification backend;
    /** One entry per completion the verifier signals to its caller. */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        backend = server.verification();
        IDnowSDK.setCustomServer(server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        IDnowOrchestrator.getInstance().stop();
        IDnowSDK.setCustomServer(null);
        server.stop();
    }

    /** The host screen calls the app's verifier; the SDK's REST calls end in it opening IDnowActivity. */
    private IDnowActivity startIdent(String identId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IDnowIdentVerifier verifier = new IDnowIdentVerifier(SessionManager.getInstance());
        verifier.showPopup(host);
        verifier.executeWithCallback(identId, () -> results.add(identId));
        final Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null || !results.isEmpty(), 10000);
        assertTrue("no result before the ident screen: " + results, results.isEmpty());
        assertEquals(IDnowActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(IDnowActivity.class, started[0]).setup().get();
    }

    private static void runUntil(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void k1_identFinishesCancelsAndFails() {
        // Finished: every step is sent, answered, and the result reaches the host.
        startIdent("TST-FINIS");
        runUntil(() -> !results.isEmpty(), 60000);
        assertEquals(Arrays.asList("TST-FINIS"), results);
        assertEquals("finished", backend.status("TST-FINIS"));
        assertEquals(Arrays.asList("START", "DOCUMENT_IMAGE_CAPTURE", "OCR", "SECURITY_FEATURE", "COMPARISON",
                "LIVE_DETECTION", "FINISH"), backend.commands("TST-FINIS"));

        // Cancelled: back, then "yes, cancel" sends ABORT and the result is CANCELLED.
        results.clear();
        IDnowActivity cancelling = startIdent("TST-CANCL");
        runUntil(() -> "FACE_COMPARISON".equals(backend.state("TST-CANCL")), 30000);
        cancelling.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        CancelFragment cancel = SdkFragment.find(cancelling, CancelFragment.class);
        assertNotNull(cancel);
        cancel.answer(true);
        runUntil(() -> !results.isEmpty(), 30000);
        assertEquals(Arrays.asList("TST-CANCL"), results);
        runUntil(() -> "cancelled".equals(backend.status("TST-CANCL")), 10000);

        // Failed: the backend answers the face comparison with an error frame; closing the failure screen
        // ends the ident and the verifier reports back.
        results.clear();
        backend.failNext("COMPARISON", 422, "face does not match the document");
        IDnowActivity failing = startIdent("TST-FAILS");
        runUntil(() -> SdkFragment.find(failing, Callback2.class) != null, 30000);
        assertEquals("failed", backend.status("TST-FAILS"));
        SdkFragment.find(failing, Callback2.class).close();
        runUntil(() -> !results.isEmpty(), 10000);
        assertEquals(Arrays.asList("TST-FAILS"), results);
        assertEquals("failed", backend.status("TST-FAILS"));
    }
}
