package gr.valdelor.sportsbook;

import android.view.View;

import backend.Backend;
import com.kaizengaming.betano.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.User;

/**
 * What the sportsbook job tests (S1-S16, one class a job: each class runs in its own JVM, and the app keeps
 * process-wide singletons across a second start) share: the backend stand-in and a few ways to read and tap the
 * screen.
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

    /** The view on screen under v that shows the text. */
    static View find(View v, String text) {
        if (!User.onScreen(v)) return null;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Taps the view as a user does where the betslip and casino buttons float over the foot of the content: its list is
     * swiped up first until the view lies clear of them.
     */
    static void tapClear(User u, java.util.function.Supplier<View> view) {
        for (int i = 0; i < 3 && covered(u, view.get()); i++) {
            View list = view.get();
            while (!(list instanceof androidx.recyclerview.widget.RecyclerView || list instanceof androidx.core.widget.NestedScrollView)
                    || !list.canScrollVertically(1)) {
                list = (View) list.getParent();
            }
            u.swipe(list, 1);
        }
        u.tap(view.get());
    }

    private static boolean covered(User u, View v) {
        android.graphics.Rect at = new android.graphics.Rect(), over = new android.graphics.Rect();
        for (int id : new int[] {R.id.fl_betslip_button_container, R.id.chip_layout_shell}) {
            View button = u.view(id);
            if (v.getGlobalVisibleRect(at) && button != null && button.getGlobalVisibleRect(over) && android.graphics.Rect.intersects(at, over)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the tab at the index of the tab bar with the id (icon-only tabs have no text to tap). */
    static void tapTab(User u, int tabsId, int index) {
        TabLayout tabs = u.view(tabsId);
        u.tap(tabs.getTabAt(index).view);
    }
}
