package de.valvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import backend.Backend;
import backend.Verification;
import com.kaizengaming.betano.R;
import common.activities.MyAccountActivity;
import de.valvidex.core.ui.IDnowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.User;

/**
 * K1: identity verification as the user starts it: logged in, the KYC card of the user panel opens the account page,
 * whose verification button hands the ident id to the app (Android.startIdentification); the app's
 * IDnowIdentVerifier starts the SDK it embeds (IDnowSDK -> IDnowActivity -> SessionController and its WebSocket)
 * against the verification part of the backend stand-in. A finished ident after a change of mind about cancelling, a
 * cancelled one, one the backend fails; each ends back on the account page, and the outcome is read where the app's
 * server sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentVerificationTest {
    private static Backend server;
    private static Verification backend;

    @BeforeClass
    public static void startBackend() {
        server = Backend.start();
        backend = server.verification();
        System.setProperty("app.baseUrlOverride", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * The account page's verification button calls Android.startIdentification(identId). A Robolectric WebView runs
     * no JavaScript, so the test makes that one call on the page's bridge as the page would; the ident screen opens.
     */
    private static void verify(User user, String identId) throws Exception {
        startIdentification(user.view(R.id.wv_article), identId);
        user.until(() -> user.activity() instanceof IDnowActivity, 20000);
    }

    private static void startIdentification(WebView page, String identId) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        Method start = bridge.getClass().getDeclaredMethod("startIdentification", String.class);
        start.setAccessible(true);
        start.invoke(bridge, identId);
    }

    private static void backOnTheAccountPage(User user) {
        user.until(() -> user.activity() instanceof MyAccountActivity, 30000);
    }

    /**
     * The account page once its content shows, as a user sees it before tapping its button. A Robolectric WebView loads
     * no page, so the test ends the load as the web view would (its client's onPageFinished) and the page's loader goes.
     * Left spinning, the loader's animation ran to its end at every step of this host (9 s of the app's clock), in which
     * the ident screen opened next could run through before the user's back.
     */
    private static WebView accountPage(User user) throws Exception {
        WebView page = user.view(R.id.wv_article);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        user.until(() -> user.view(R.id.loader) == null, 10000);
        assertTrue(common.AccountJobTest.page(user, R.id.wv_article).contains("Verify your identity"));
        return page;
    }

    @Test
    public void k1_verifyIdentityFromTheAccountPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        User user = common.AccountJobTest.launch();
        user.tap(R.id.btn_toolbar_login);
        user.type(R.id.et_username, "demo").type(R.id.et_password, "demo1234").tap(R.id.btn_login);
        user.until(() -> user.activity() instanceof gr.valdelor.sportsbook.activities.MainActivity && user.sees("250.00€"), 20000);
        // The survey the server asks after a log-in is closed first.
        user.waitFor("How likely are you to recommend us to a friend?").tap(R.id.delightedCloseButton);
        user.tap(R.id.incl_balance).waitFor("demo");
        user.tap(common.AccountJobTest.panelShows(user, R.id.cl_kyc_holder));
        backOnTheAccountPage(user);

        // An empty ident id: the SDK refuses it, no ident screen opens, the account page reloads.
        WebView page = accountPage(user);
        int reloads = shadowOf(page).getReloadInvocations();
        startIdentification(page, "");
        user.until(() -> shadowOf(page).getReloadInvocations() > reloads, 10000);
        assertTrue(user.activity() instanceof MyAccountActivity);

        // Finished: back asks whether to cancel, and "Continue" (a change of mind) goes on; every step is sent and
        // answered; the app is back on the account page.
        verify(user, "TST-FINIS");
        user.back().waitFor("Cancel identification?").tap("Continue");
        backOnTheAccountPage(user);
        assertEquals("finished", backend.status("TST-FINIS"));
        assertEquals(Arrays.asList("START", "DOCUMENT_IMAGE_CAPTURE", "OCR", "SECURITY_FEATURE", "COMPARISON",
                "LIVE_DETECTION", "FINISH"), backend.commands("TST-FINIS"));

        // Cancelled: back and "Yes, cancel" end it.
        verify(user, "TST-CANCL");
        user.back().waitFor("Cancel identification?").tap("Yes, cancel");
        backOnTheAccountPage(user);
        user.until(() -> "cancelled".equals(backend.status("TST-CANCL")), 10000);

        // Failed: the backend answers the face comparison with an error; the failure screen's button closes it.
        backend.failNext("COMPARISON", 422, "face does not match the document");
        verify(user, "TST-FAILS");
        user.waitFor("Identification failed").tap("Close");
        backOnTheAccountPage(user);
        assertEquals("failed", backend.status("TST-FAILS"));
    }
}
