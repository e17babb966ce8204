package start;

import backend.Backend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the backend stand-in, lets Robolectric create the app from its
 * manifest, opens the launcher activity as a user does (start.User: the residence dialog answered, the
 * walk-through skipped), then prints the texts on screen and writes a PNG of it to target/start-screen.png.
 * Not a test: surefire's default run leaves it out; `mvn test -Dtest=StartApp` runs it.
 */
public class StartApp {
    private static Backend backend;

    /** Robolectric creates the manifest's application before anything else: say so where it still waits. */
    @Test
    public void start() throws Exception {
        try {
            Class.forName("gr.valdelor.sportsbook.BetApplication");
        } catch (ClassNotFoundException e) {
            System.out.println("[start] the manifest's application gr.valdelor.sportsbook.BetApplication waits in src/pending/java; the start stops there");
            return;
        }
        org.junit.runner.Result result = org.junit.runner.JUnitCore.runClasses(OnHost.class);
        result.getFailures().forEach(failure -> System.out.println("[start] stopped: " + failure.getTrace()));
    }

    @RunWith(RobolectricTestRunner.class)
    public static class OnHost {

        @BeforeClass
        public static void startBackend() {
            backend = Backend.start();
            System.setProperty("app.baseUrlOverride", backend.baseUrl());
            System.out.println("[start] backend stand-in at " + backend.baseUrl());
        }

        @AfterClass
        public static void stopBackend() {
            backend.stop();
        }

        @Test
        public void run() {
            System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
            User user = User.launch();
            System.out.println("[start] on screen: " + user.activity().getClass().getName());
            user.step(2000);
            user.texts().forEach(text -> System.out.println("[screen] " + text));
            user.png("start-screen");
            System.out.println("[start] screen written to " + new java.io.File("target/start-screen.png").getAbsolutePath());
        }
    }
}
