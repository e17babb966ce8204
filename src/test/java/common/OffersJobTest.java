package common;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.activities.UnifiedOffersActivity;
import start.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R6 from the launcher: the offers reached from a banner of the live page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OffersJobTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The offer card on screen under the root that shows the title: the nearest holder of the title with its own buttons. */
    private static View card(View root, String title) {
        if (!User.onScreen(root)) return null;
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(title)) {
            View v = root;
            while (v.findViewById(R.id.button_2) == null) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = card(((ViewGroup) root).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    private static java.util.List<String> texts(View v) {
        return User.texts(v, new java.util.ArrayList<>());
    }

    /**
     * R6: a banner of the live page links to the offers; the offers page lists the offers with their product tabs.
     * The harmless mistake: opting in before logging in, which opens the log-in screen. Logged in, the first offer is
     * opted in from its row, which then shows it opted in, and its Details open its details; the second offer is opted in
     * from the details page its row's Details opens on the Casino tab.
     */
    @Test
    public void r6_offersFromABannerOptInTwo() {
        User u = AccountJobTest.launch();
        u.tap(R.id.iv_banner_image);
        u.until(() -> u.activity() instanceof UnifiedOffersActivity, 10000);
        u.waitFor("Deposit bonus");
        assertTrue(u.texts().toString(), u.sees("Sports") && u.sees("Casino"));
        u.tap("Opt in");
        u.until(() -> u.activity() instanceof common.activities.LoginActivity, 10000);
        u.type(R.id.et_username, "demo");
        u.type(R.id.et_password, "demo1234");
        u.tap(R.id.btn_login);
        u.until(() -> u.activity() instanceof UnifiedOffersActivity, 10000);
        EventActionsAndSupportTest.surveyClosed(u);

        u.waitFor("Opt in");
        u.tap(card(u.view(R.id.rv_offers), "Deposit bonus").findViewById(R.id.button_1));
        u.until(() -> texts(card(u.view(R.id.rv_offers), "Deposit bonus")).contains("Opted in"), 10000);
        u.tap(card(u.view(R.id.rv_offers), "Deposit bonus").findViewById(R.id.button_2));
        u.until(() -> texts(u.view(R.id.rv_offer)).contains("Deposit bonus"), 10000);
        u.back().tap("Casino").waitFor("Weekend cashback");
        assertTrue(u.texts().toString(), card(u.view(R.id.rv_offers), "Deposit bonus") == null);
        u.tap(card(u.view(R.id.rv_offers), "Free spins").findViewById(R.id.button_2));
        u.until(() -> texts(u.view(R.id.rv_offer)).contains("Free spins"), 10000);
        u.tap("Opt in");
        u.waitFor("Opted in");
    }

}
