package gr.valdelor.sportsbook;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import common.helpers.ListenerHolder;
import common.helpers.SessionManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: the host creates BetApplication from the manifest and its onCreate runs the start chain. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void a1_applicationRunsItsStartChain() {
        BetApplication app = (BetApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent());
        assertNotNull(app.getCompositionRoot());
        assertSame(SessionManager.getInstance(), ListenerHolder.getInstance().getListener());
    }
}
