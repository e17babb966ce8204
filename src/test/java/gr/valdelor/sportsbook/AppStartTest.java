package gr.valdelor.sportsbook;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.helpers.ListenerHolder;
import common.helpers.SessionManager;
import gr.valdelor.sportsbook.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.User;

/** A1: the host creates BetApplication from the manifest, its onCreate runs the start chain, and SplashActivity opens MainActivity with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void a1_applicationRunsItsStartChain() {
        BetApplication app = (BetApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent());
        assertNotNull(app.getCompositionRoot());
        assertSame(SessionManager.getInstance(), ListenerHolder.getInstance().getListener());
    }

    @Test
    public void a1_splashLoadsTheSiteAndOpensMainWithItsTabs() {
        Backend backend = Backend.start();
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
        try {
            User user = User.launch();
            assertTrue(user.activity() instanceof MainActivity);
            user.png("a1-main");
            // The bottom tabs and the app bar's log-in are on screen; the first tab lists the backend's live events with their odds.
            List<String> tabs = User.texts(user.view(R.id.bottom_navigation_bar_layout), new ArrayList<>());
            assertTrue(tabs.toString(), tabs.contains("Live") && tabs.contains("Sports"));
            assertNotNull(user.texts().toString(), user.view(R.id.btn_toolbar_login));
            user.until(() -> user.sees("Football") && user.sees("2.05"), 20000);
        } finally {
            backend.stop();
        }
    }
}
