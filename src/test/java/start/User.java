package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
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

/**
 * A user's hands and eyes for the job tests, on the phone screen that robolectric.properties names: opens the app from
 * the launcher (SplashActivity), follows each activity the app starts and hands results back as the system does.
 * It sees a view only when the view is shown, has a size and lies at least in part inside its window's visible area;
 * a tap is a finger's touch (down, up) at the centre of the view's visible part, sent to the top window at that point,
 * where whatever lies on top gets it. Lists and scroll views are moved by swipes.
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
     * Opens the launcher activity and waits for MainActivity. country: the residence dialog's row to tap (null: the
     * first row); skipWalkThrough: the first start's walk-through is left with its skip button.
     */
    public static User launch(String country, boolean skipWalkThrough) {
        User user = start();
        int mainFor = 0;
        for (int i = 0; i < 400 && mainFor < 30; i++) {
            user.step(100);
            user.answerResidence(country);
            Activity a = user.activity();
            if (skipWalkThrough && a.getClass().getSimpleName().equals("WalkThroughActivity") && !a.isFinishing()) {
                View skip = user.view(a.getResources().getIdentifier("tv_walkthrough_navigation_skip", "id", a.getPackageName()));
                if (skip != null) {
                    user.tap(skip);
                }
            }
            mainFor = a instanceof gr.valdelor.sportsbook.activities.MainActivity ? mainFor + 1 : 0;
        }
        if (mainFor == 0) {
            fail("the start did not reach MainActivity; on screen: " + user.activity().getClass().getName() + " " + user.texts());
        }
        return user;
    }

    /** The residence dialog (a list of countries), when it shows: its row with the country (or its first row) is tapped. */
    public void answerResidence(String country) {
        View top = windows().get(0);
        android.widget.ListView list = top == activity().getWindow().getDecorView() ? null : first(top, android.widget.ListView.class);
        for (int swipes = 0; list != null && list.getChildCount() > 0 && swipes < 30; swipes++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (onScreen(row) && (country == null || String.join(" ", texts(row, new ArrayList<>())).contains(country))) {
                    tap(row);
                    return;
                }
            }
            swipe(list, 1);
        }
    }

    private static <T extends View> T first(View v, Class<T> type) {
        if (!onScreen(v)) {
            return null;
        }
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = first(((ViewGroup) v).getChildAt(i), type);
            if (f != null) {
                return f;
            }
        }
        return null;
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

    /** Closes what the starts so far left open, as a new start does (a test's end, before the next test's app starts). */
    public static void closeAll() {
        closeEarlier();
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
        frame();
        follow();
        dismissTutorial();
        return this;
    }

    private Bitmap frame;

    /**
     * The display's frame: the windows on screen are drawn, as a phone's screen draws them (this host draws nothing by
     * itself); an animated scroll ends in a draw, and a scroll view still scrolling takes a finger's touch to stop.
     */
    private void frame() {
        for (View root : windows()) {
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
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
            if (root != null && root.isShown() && root.getWidth() > 0 && root.getHeight() > 0 && !below(root)) {
                out.add(0, root);
            }
        }
        if (out.isEmpty()) {
            out.add(activity().getWindow().getDecorView());
        }
        return out;
    }

    /** Whether the window is that of an activity under the one on top (stopped: the system hides its window). */
    private boolean below(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().getDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    /** Whether a user sees the view: shown, with a size, and at least in part inside its window's visible area. */
    public static boolean onScreen(View v) {
        return v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    /** The first view on screen showing the text, in the top window that has one. */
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
        if (!onScreen(v)) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The first view on screen with the id, in the top window that has one. */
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
        if (!onScreen(v)) {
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

    /** Taps the text on screen, swiping the lists to it first when it is not in view. */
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
        assertNotNull("no view " + name(id) + " on screen: " + texts(), v);
        return tap(v);
    }

    /**
     * A finger's tap on the view: down and up (50 ms later) at the centre of its visible part, to whatever lies on top
     * there. The app does not run between the two: this host runs a running animation to its end whenever the app runs
     * (each frame moves the clock on), which would hold the finger down for seconds, a long press.
     */
    public User tap(View v) {
        noTutorialOver(v);
        float[] at = centre(v);
        long now = SystemClock.uptimeMillis();
        dispatch(at, MotionEvent.ACTION_DOWN, now, now);
        dispatch(at, MotionEvent.ACTION_UP, now, now + 50);
        return step(300);
    }

    /** A finger's tap on a view that reacts to touches rather than clicks (a video). */
    public User touch(View v) {
        return tap(v);
    }

    /** Presses the view with the id and holds it for ms of the app's clock before lifting the finger. */
    public User hold(int id, long ms) {
        View v = view(id);
        assertNotNull("no view " + name(id) + " on screen: " + texts(), v);
        return hold(v, ms);
    }

    private User hold(View v, long ms) {
        noTutorialOver(v);
        float[] at = centre(v);
        long down = SystemClock.uptimeMillis();
        dispatch(at, MotionEvent.ACTION_DOWN, down, down);
        for (long t = 0; t < ms; t += 16) {
            step(16);
        }
        dispatch(at, MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis());
        return step(300);
    }

    /** Long-presses the text on screen: the finger stays down past the long-press time. */
    public User longPress(String text) {
        View v = find(text);
        assertNotNull("'" + text + "' not on screen: " + texts(), v);
        return hold(v, android.view.ViewConfiguration.getLongPressTimeout() + 200);
    }

    /** Tutorial overlays already sent the back key (they stay a moment while they fade out). */
    private final java.util.Set<View> dismissed = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * A tutorial overlay (a TapTargetView over the activity) that shows its target is dismissed as soon as it shows, as
     * its code lets a user: with the back key, which it takes once it shows its target and has the focus.
     */
    private void dismissTutorial() {
        ViewGroup decor = (ViewGroup) activity().getWindow().getDecorView();
        for (int c = decor.getChildCount() - 1; c >= 0; c--) {
            View overlay = decor.getChildAt(c);
            if (overlay instanceof com.getkeepsafe.taptargetview.TapTargetView && onScreen(overlay) && overlay.hasFocus()
                    && dismissed.add(overlay)) {
                decor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                decor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                return;
            }
        }
    }

    /**
     * Before a touch on the activity's window: a tutorial overlay that has not yet shown its target takes every touch,
     * so the user waits until it shows (and is dismissed) or goes.
     */
    private void noTutorialOver(View under) {
        ViewGroup decor = (ViewGroup) activity().getWindow().getDecorView();
        for (int i = 0; under.getRootView() == decor && i < 100; i++) {
            boolean covered = false;
            for (int c = 0; c < decor.getChildCount(); c++) {
                covered |= decor.getChildAt(c) instanceof com.getkeepsafe.taptargetview.TapTargetView && onScreen(decor.getChildAt(c));
            }
            if (!covered) {
                return;
            }
            step(100);
        }
        if (under.getRootView() == decor) {
            fail("a tutorial overlay covers the screen and never shows its target: " + texts());
        }
    }

    /** The centre of the view's visible part, on the screen. */
    private static float[] centre(View v) {
        Rect r = new Rect();
        assertTrue("not on screen: " + v, onScreen(v) && v.getGlobalVisibleRect(r));
        int[] root = new int[2];
        v.getRootView().getLocationOnScreen(root);
        return new float[] {root[0] + r.exactCenterX(), root[1] + r.exactCenterY()};
    }

    /** Sends a touch at the screen point to the top window there, as the system does. */
    private void dispatch(float[] at, int action, long downTime, long eventTime) {
        View window = windowAt(at);
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        MotionEvent e = MotionEvent.obtain(downTime, eventTime, action, at[0] - origin[0], at[1] - origin[1], 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The window that takes a touch at the point: the top one that holds the point, or a top window that keeps every
     * touch to itself (a dialog: neither FLAG_NOT_TOUCH_MODAL nor FLAG_NOT_FOCUSABLE).
     */
    private View windowAt(float[] at) {
        for (View root : windows()) {
            int[] origin = new int[2];
            root.getLocationOnScreen(origin);
            if (at[0] >= origin[0] && at[0] < origin[0] + root.getWidth() && at[1] >= origin[1] && at[1] < origin[1] + root.getHeight()) {
                return root;
            }
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
                if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                    return root;
                }
            }
        }
        return activity().getWindow().getDecorView();
    }

    /** Taps the field with the id, as a user does to type into it, and types the text. */
    public User type(int id, String text) {
        View v = view(id);
        assertNotNull("no field " + name(id) + " on screen: " + texts(), v);
        return type((EditText) v, text);
    }

    /** Taps the first field on screen of the top window that has one (a field without an id) and types the text. */
    public User type(String text) {
        for (View root : windows()) {
            EditText field = first(root, EditText.class);
            if (field != null) {
                return type(field, text);
            }
        }
        fail("no field on screen: " + texts());
        return this;
    }

    private User type(EditText field, String text) {
        tap(field);
        assertTrue("the tap on the field did not reach it: " + field, field.isFocused());
        field.setText(text);
        field.setSelection(field.getText().length());
        return step(300);
    }

    /**
     * Swipes the lists and scroll views on screen until the text is in view, as a user does; a list still loading is
     * swiped again for 5 s after the first pass (on a loaded machine one pass alone may take that long).
     */
    public User scrollTo(String text) {
        long end = Long.MAX_VALUE;
        do {
            for (int direction : new int[] {1, -1}) {
                boolean moved = true;
                for (int i = 0; i < 60 && moved && find(text) == null; i++) {
                    moved = false;
                    for (View root : windows()) {
                        for (View list : scrollables(root, new ArrayList<>())) {
                            // An earlier swipe may have moved this list (a list inside a list) off screen.
                            if (find(text) == null && onScreen(list) && uncovered(list) && canScroll(list, direction)) {
                                swipe(list, direction);
                                moved = true;
                            }
                        }
                    }
                }
                if (find(text) != null) {
                    return this;
                }
            }
            end = Math.min(end, System.currentTimeMillis() + 5000);
            step(200);
        } while (find(text) == null && System.currentTimeMillis() < end);
        return this;
    }

    /** Swipes the list or scroll view by most of its visible height (or width): direction 1 brings up what lies after. */
    public User swipe(View list, int direction) {
        noTutorialOver(list);
        Rect r = new Rect();
        assertTrue("not on screen: " + list, onScreen(list) && list.getGlobalVisibleRect(r));
        int[] root = new int[2];
        list.getRootView().getLocationOnScreen(root);
        float x = root[0] + r.exactCenterX(), y = root[1] + r.exactCenterY();
        boolean across = horizontal(list);
        float distance = (across ? r.width() : r.height()) * 0.3f * direction;
        long down = SystemClock.uptimeMillis();
        float[] from = across ? new float[] {x + distance, y} : new float[] {x, y + distance};
        dispatch(from, MotionEvent.ACTION_DOWN, down, down);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            float[] p = across ? new float[] {x + distance - 2 * distance * i / 10, y} : new float[] {x, y + distance - 2 * distance * i / 10};
            dispatch(p, MotionEvent.ACTION_MOVE, down, SystemClock.uptimeMillis());
        }
        // The finger rests before it lifts: no fling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        float[] to = across ? new float[] {x - distance, y} : new float[] {x, y - distance};
        dispatch(to, MotionEvent.ACTION_MOVE, down, SystemClock.uptimeMillis());
        dispatch(to, MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis());
        return step(100);
    }

    /** Whether the list lies on top at its centre (not under a panel or sheet that would take the finger there). */
    private static boolean uncovered(View list) {
        Rect r = new Rect();
        list.getGlobalVisibleRect(r);
        for (View v = hit(list.getRootView(), r.centerX(), r.centerY()); v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == list) {
                return true;
            }
        }
        return false;
    }

    /** The topmost view at the screen point that takes touches (clickable or a list), as touch dispatch finds it. */
    private static View hit(View v, int x, int y) {
        Rect r = new Rect();
        if (!onScreen(v) || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View h = hit(((ViewGroup) v).getChildAt(i), x, y);
            if (h != null) {
                return h;
            }
        }
        boolean list = v instanceof RecyclerView || v instanceof ScrollView || v instanceof NestedScrollView
                || v instanceof AbsListView || v instanceof HorizontalScrollView;
        return v.isClickable() || v.isLongClickable() || list ? v : null;
    }

    private static boolean horizontal(View list) {
        if (list instanceof RecyclerView && ((RecyclerView) list).getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) ((RecyclerView) list).getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        }
        return list instanceof HorizontalScrollView;
    }

    private static boolean canScroll(View list, int direction) {
        return horizontal(list) ? list.canScrollHorizontally(direction) : list.canScrollVertically(direction);
    }

    /** The views on screen that a swipe moves: lists and scroll views (not a pager's own list, which turns pages). */
    private static List<View> scrollables(View v, List<View> out) {
        if (!onScreen(v)) {
            return out;
        }
        boolean pager = v.getParent() instanceof androidx.viewpager2.widget.ViewPager2;
        if (!pager && (v instanceof RecyclerView || v instanceof ScrollView || v instanceof NestedScrollView
                || v instanceof AbsListView || v instanceof HorizontalScrollView)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scrollables(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Whether the text is on screen. */
    public boolean sees(String text) {
        return find(text) != null;
    }

    /** The texts on screen in every window, the top one first. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            texts(root, out);
        }
        return out;
    }

    /** The texts on screen under the view. */
    public static List<String> texts(View v, List<String> out) {
        if (!onScreen(v)) {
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

    private String name(int id) {
        return activity().getResources().getResourceEntryName(id);
    }

    /** Writes a PNG of the windows on screen to target/&lt;name&gt;.png, to look at. */
    public void png(String name) {
        View base = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
