package gr.valdelor.sportsbook;

import android.view.View;

import backend.Backend;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.User;

/**
 * What the sportsbook job tests (S1-S16, one class a job: each class runs in its own JVM, and the app keeps
 * process-wide singletons across a second start) share: the backend stand-in, the start with the Live tab's tutorials
 * closed, and a few ways to read and tap the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SportsbookJobs {
    protected static final Backend backend = Backend.start();

    static {
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The launcher's start, then the Live tab's first-start tutorials as a user closes them, by tapping what each
     * points at: "Starting soon" (the upcoming events strip), then the Highlights tab, which that tap selects; "All"
     * brings back every live event.
     */
    static User start() {
        User u = User.launch();
        closeTutorial(u, "Starting soon");
        closeTutorial(u, "Highlights");
        u.tap("All");
        return u;
    }

    /** The texts inside the nearest view with the id that holds the text (a row, a card). */
    static List<String> within(User u, String text, int id) {
        View v = u.find(text);
        while (v != null && v.getId() != id) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return User.texts(v, new ArrayList<>());
    }

    /** Taps the text shown inside the view with the id (where the same text shows elsewhere too). */
    static void tapIn(User u, int id, String text) {
        View v = find(u.view(id), text);
        org.junit.Assert.assertNotNull("'" + text + "' not in " + User.texts(u.view(id), new ArrayList<>()), v);
        u.tap(v);
    }

    private static View find(View v, String text) {
        if (!User.onScreen(v)) return null;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The tutorial overlay (a dimmed screen with a lit circle round what it points at), when one is on screen. */
    static View tutorial(User u) {
        for (View root : u.windows()) {
            for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = ((android.view.ViewGroup) root).getChildAt(i);
                if (v.getClass().getSimpleName().equals("TapTargetView") && User.onScreen(v)) return v;
            }
        }
        return null;
    }

    /** Waits for the tutorial overlay and taps what it points at (the view showing the text), which closes it. */
    static void closeTutorial(User u, String target) {
        u.until(() -> tutorial(u) != null, 10000);
        View shown = tutorial(u);
        u.tap(target);
        u.until(() -> !User.onScreen(shown), 5000);
    }

    /** Taps the tab at the index of the tab bar with the id (icon-only tabs have no text to tap). */
    static void tapTab(User u, int tabsId, int index) {
        TabLayout tabs = u.view(tabsId);
        u.tap(tabs.getTabAt(index).view);
    }
}
