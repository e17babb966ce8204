package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A user's hands for the job tests: opens the app from the launcher (SplashActivity), follows each activity the app
 * starts and hands results back as the system does, taps what is on screen (the clickable view that holds the text),
 * types into fields and reads the texts of every window (activity, dialogs, sheets).
 */
public final class User {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private ActivityController<? extends Activity> shown;
    /** Intents the app started that no activity of this app answers (browser, store, share, ...). */
    public final List<Intent> outside = new ArrayList<>();

    private User(ActivityController<? extends Activity> first) {
        shown = first;
    }

    /** Splash -> MainActivity: the residence dialog answered with the first country, the walk-through skipped. */
    public static User launch() {
        return launch(null, true);
    }

    /**
     * Opens the launcher activity and waits for MainActivity. country: the residence dialog's row to choose (null: the
     * first row); skipWalkThrough: the first start's walk-through is left with its skip button.
     */
    public static User launch(String country, boolean skipWalkThrough) {
        User user = start();
        int mainFor = 0;
        for (int i = 0; i < 400 && mainFor < 30; i++) {
            user.step(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                ListView list = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                    int row = 0;
                    for (int r = 0; country != null && r < list.getAdapter().getCount(); r++) {
                        if (String.valueOf(list.getAdapter().getItem(r)).contains(country)) {
                            row = r;
                        }
                    }
                    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
                    dialog.dismiss();
                }
            }
            Activity a = user.activity();
            if (skipWalkThrough && a.getClass().getSimpleName().equals("WalkThroughActivity") && !a.isFinishing()) {
                user.tap(a.findViewById(a.getResources().getIdentifier("tv_walkthrough_navigation_skip", "id", a.getPackageName())));
            }
            mainFor = a instanceof gr.valdelor.sportsbook.activities.MainActivity ? mainFor + 1 : 0;
        }
        if (mainFor == 0) {
            fail("the start did not reach MainActivity; on screen: " + user.activity().getClass().getName() + " " + user.texts());
        }
        return user;
    }

    /** Opens the launcher activity and returns at once: the test answers what the app shows (residence dialog, ...). */
    public static User start() {
        closeEarlier();
        return opened(new User(Robolectric.buildActivity(gr.valdelor.sportsbook.activities.SplashActivity.class).setup()));
    }

    /**
     * Opens the activity an intent from outside names or resolves to (a tapped notification, widget row or link), as
     * the system does, and returns at once.
     */
    public static User start(Intent intent) {
        closeEarlier();
        User user = new User(null);
        Class<? extends Activity> type = user.activityClass(intent);
        assertNotNull("no activity of the app answers " + intent, type);
        user.shown = Robolectric.buildActivity(type, intent).setup();
        return opened(user);
    }

    /** The users of earlier starts in this process (one test class, several tests). */
    private static final List<User> started = new ArrayList<>();

    private static User opened(User user) {
        started.add(user);
        return user;
    }

    /**
     * A new start first closes what an earlier start left open, as the system does with a closed app: its activities
     * go through pause, stop and destroy, so their screens stop taking the app's updates.
     */
    private static void closeEarlier() {
        for (User user : started) {
            List<ActivityController<? extends Activity>> open = new ArrayList<>(user.stack);
            if (user.shown != null) {
                open.add(0, user.shown);
            }
            for (ActivityController<? extends Activity> c : open) {
                Activity a = c.get();
                if (a.isDestroyed() || !(a instanceof androidx.lifecycle.LifecycleOwner)) {
                    continue;
                }
                androidx.lifecycle.Lifecycle.State state = ((androidx.lifecycle.LifecycleOwner) a).getLifecycle().getCurrentState();
                try {
                    if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                        c.pause();
                    }
                    if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                        c.stop();
                    }
                    c.destroy();
                } catch (RuntimeException e) {
                    // The earlier screen's own teardown is not what the next test checks.
                }
            }
        }
        started.clear();
    }

    /** The activity on top. */
    public Activity activity() {
        return shown.get();
    }

    /** Lets the app run for ms of its clock (and a little real time for the network threads), following activities. */
    public User step(long ms) {
        try {
            Thread.sleep(Math.min(ms, 30));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        follow();
        return this;
    }

    /** Runs the app until the condition holds, at most maxMs of real time. */
    public User until(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; on screen: " + activity().getClass().getSimpleName() + " " + texts());
            }
            step(100);
        }
        return this;
    }

    /** Runs the app until the text is on screen. */
    public User waitFor(String text) {
        return until(() -> find(text) != null, 20000);
    }

    /** Starts what the app started, and goes back to the activity below when the one on top finishes. */
    private void follow() {
        Activity a = shown.get();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        if (next == null && (a.isFinishing() || a.isDestroyed())) {
            if (stack.isEmpty()) {
                if (!a.isDestroyed()) {
                    // The last activity finished: the system destroys it (its view models are cleared).
                    shown.pause().stop().destroy();
                }
                return;
            }
            ActivityController<? extends Activity> below = stack.pop();
            if (!a.isDestroyed()) {
                shown.pause().stop().destroy();
            }
            shown = below;
            // As the system does: the result reaches the activity below once it has started again, before it resumes.
            below.restart().start();
            shadowOf(below.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            below.resume();
            return;
        }
        if (next == null) {
            return;
        }
        // A web page the app opens itself goes to the browser: the app's link filter is not verified for any host,
        // so the system gives such links to the default browser.
        Class<? extends Activity> type = webLink(next.intent) ? null : activityClass(next.intent);
        if (type == null) {
            outside.add(next.intent);
            return;
        }
        shown.pause();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next.intent).setup();
        if (a.isFinishing()) {
            shown.stop().destroy();
        } else {
            shown.stop();
            stack.push(shown);
        }
        shown = started;
    }

    private static boolean webLink(Intent intent) {
        return intent.getComponent() == null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                && ("http".equals(intent.getData().getScheme()) || "https".equals(intent.getData().getScheme()));
    }

    private Class<? extends Activity> activityClass(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
                return null;
            }
            name = info.activityInfo.name;
        }
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The system's back key. */
    public User back() {
        activity().onBackPressed();
        return step(300);
    }

    /** The back key on the top window: a dialog, sheet or popup menu on top closes; else the activity goes back. */
    public User backKey() {
        View top = windows().get(0);
        if (top == activity().getWindow().getDecorView()) {
            return back();
        }
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        return step(300);
    }

    /** The windows on screen, the top one first (dialogs, sheets and popups above the activity). */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != null && root.isShown()) {
                out.add(0, root);
            }
        }
        if (out.isEmpty()) {
            out.add(activity().getWindow().getDecorView());
        }
        return out;
    }

    /** The first visible view showing the text, in the top window that has one. */
    public View find(String text) {
        for (View root : windows()) {
            View v = find(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first visible view with the id, in the top window that has one. */
    public <T extends View> T view(int id) {
        for (View root : windows()) {
            View v = visible(root, id);
            if (v != null) {
                @SuppressWarnings("unchecked") T t = (T) v;
                return t;
            }
        }
        return null;
    }

    private static View visible(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = visible(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the text on screen: the click goes to the nearest clickable view that holds it. */
    public User tap(String text) {
        View v = find(text);
        if (v == null) {
            scrollTo(text);
            v = find(text);
        }
        assertNotNull("'" + text + "' not on screen: " + texts(), v);
        return tap(v);
    }

    /** Taps the view with the id. */
    public User tap(int id) {
        View v = view(id);
        assertNotNull("no visible view " + activity().getResources().getResourceEntryName(id) + " on screen: " + texts(), v);
        return tap(v);
    }

    /** Taps the view: the click goes to it or the nearest clickable view that holds it. */
    public User tap(View v) {
        View target = v;
        while (!(target.isClickable() && target.isEnabled()) && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView && !(target.getParent() instanceof android.widget.Spinner)) {
                // A row of a list (a dialog's choices): the list hands the tap to its item listener.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                // The finger lands on the row first (a row's touch listener sees it), then the list takes the click.
                long now = android.os.SystemClock.uptimeMillis();
                android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
                target.dispatchTouchEvent(down);
                down.recycle();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return step(300);
            }
            target = (View) target.getParent();
        }
        if (!target.isClickable()) {
            fail("nothing clickable holds " + v);
        }
        target.performClick();
        return step(300);
    }

    /** A finger's tap as touch events (down, up) on a view that reacts to touches rather than clicks (a video). */
    public User touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        v.dispatchTouchEvent(down);
        down.recycle();
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(up);
        up.recycle();
        return step(300);
    }

    /** Presses the view with the id and holds it for ms of the app's clock before lifting the finger. */
    public User hold(int id, long ms) {
        View v = view(id);
        assertNotNull("no visible view " + activity().getResources().getResourceEntryName(id) + " on screen: " + texts(), v);
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
        v.dispatchTouchEvent(down);
        down.recycle();
        for (long t = 0; t < ms; t += 16) {
            step(16);
        }
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, ms, android.view.MotionEvent.ACTION_UP, 1, 1, 0);
        v.dispatchTouchEvent(up);
        up.recycle();
        return step(300);
    }

    /** Long-presses the text on screen: the long click goes to the nearest long-clickable view that holds it. */
    public User longPress(String text) {
        View v = find(text);
        assertNotNull("'" + text + "' not on screen: " + texts(), v);
        View target = v;
        while (!target.isLongClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isLongClickable()) {
            fail("nothing long-clickable holds " + v);
        }
        target.performLongClick();
        return step(300);
    }

    /** Types the text into the field with the id. */
    public User type(int id, String text) {
        EditText field = view(id);
        assertNotNull("no field " + activity().getResources().getResourceEntryName(id), field);
        field.requestFocus();
        field.setText(text);
        return step(300);
    }

    /** Types the text into the first visible field of the top window that has one (a field without an id). */
    public User type(String text) {
        for (View root : windows()) {
            EditText field = field(root);
            if (field != null) {
                field.requestFocus();
                field.setText(text);
                return step(300);
            }
        }
        fail("no field on screen: " + texts());
        return this;
    }

    private static EditText field(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = field(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Scrolls the lists on screen until the text shows, as a user's swipe would. */
    public User scrollTo(String text) {
        // A list still loading is scrolled again, as a user would, for a few seconds.
        long end = System.currentTimeMillis() + 5000;
        do {
            for (View root : windows()) {
                for (RecyclerView list : lists(root, new ArrayList<>())) {
                    int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
                    for (int p = 0; p < count && find(text) == null; p++) {
                        list.scrollToPosition(p);
                        step(50);
                    }
                    if (find(text) != null) {
                        return this;
                    }
                }
            }
            step(200);
        } while (find(text) == null && System.currentTimeMillis() < end);
        return this;
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // A ViewPager2's own list turns its pages: a swipe down does not.
        if (v instanceof RecyclerView && !(v.getParent() instanceof androidx.viewpager2.widget.ViewPager2)) {
            out.add((RecyclerView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Whether the text is on screen. */
    public boolean sees(String text) {
        return find(text) != null;
    }

    /** The texts of every window on screen, the top one first. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            texts(root, out);
        }
        return out;
    }

    /** The texts under the view. */
    public static List<String> texts(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Writes a PNG of the activity on top to target/&lt;name&gt;.png, to look at. */
    public void png(String name) {
        View root = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
