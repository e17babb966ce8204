package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.helpers.ListenerHolder;
import common.helpers.SessionManager;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.activities.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
    public void a1_splashLoadsTheSiteAndOpensMainWithItsTabs() throws Exception {
        Backend backend = Backend.start();
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
        try {
            Intent next = splashToMain();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            List<String> tabs = new ArrayList<>();
            texts(main.findViewById(R.id.bottom_navigation_bar_layout), tabs);
            assertTrue(tabs.toString(), tabs.contains("Live") && tabs.contains("Sports"));
            List<String> screen = new ArrayList<>();
            texts(main.getWindow().getDecorView(), screen);
            // The first tab lists the backend's live events with their odds.
            assertTrue(screen.toString(), screen.contains("2.05") && screen.contains("Football"));
        } finally {
            backend.stop();
        }
    }

    /**
     * Splash, as the launcher opens it, loads the site and hands on: the intent it starts (for MainActivity).
     * Without device location Splash asks for the country of residence: the first row is chosen.
     */
    static Intent splashToMain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                ListView list = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
                    dialog.dismiss();
                }
            }
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("Splash opened nothing", next);
        return next;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
