package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the backend stand-in, lets Robolectric create the app from its
 * manifest, opens the launcher activity and follows the activities it starts, then prints the texts
 * of the screen on top and writes a PNG of it to target/start-screen.png.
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        public void run() throws Exception {
            System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Class<? extends Activity> launcher;
            try {
                launcher = Class.forName("gr.valdelor.sportsbook.activities.SplashActivity").asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] the launcher SplashActivity waits in src/pending/java; the start stops at the application");
                return;
            }
            java.util.Deque<Activity> stack = new java.util.ArrayDeque<>();
            Activity shown = Robolectric.buildActivity(launcher).setup().get();
            System.out.println("[start] on screen: " + shown.getClass().getName());
            for (int i = 0; i < 100; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                answerChoiceDialog();
                skipWalkThrough(shown);
                if (shown.isFinishing() && !stack.isEmpty()) {
                    Activity below = stack.pop();
                    if (!below.isFinishing()) {
                        shadowOf(below).receiveResult(shown.getIntent(), shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
                    }
                    shown = below;
                    System.out.println("[start] back on screen: " + shown.getClass().getName());
                    continue;
                }
                org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(shown).getNextStartedActivityForResult();
                if (next == null || next.intent.getComponent() == null) {
                    continue;
                }
                Class<? extends Activity> nextClass = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (!shown.isFinishing()) {
                    stack.push(shown);
                }
                shown = Robolectric.buildActivity(nextClass, next.intent).setup().get();
                System.out.println("[start] on screen: " + shown.getClass().getName());
            }
            View root = shown.getWindow().getDecorView();
            printTexts(root);
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] screen written to " + png.getAbsolutePath());
        }

        /** A list dialog (the residence dialog's countries) is answered with its first row, as a user would. */
        private static void answerChoiceDialog() {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                    System.out.println("[start] dialog: choosing " + list.getAdapter().getItem(0));
                    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
                    dialog.dismiss();
                }
            }
        }

        /** The first start's walk-through is left with its skip button, as a user would. */
        private static void skipWalkThrough(Activity shown) {
            if (shown.getClass().getSimpleName().equals("WalkThroughActivity") && !shown.isFinishing()) {
                View skip = shown.findViewById(shown.getResources().getIdentifier("tv_walkthrough_navigation_skip", "id", shown.getPackageName()));
                System.out.println("[start] walk-through: tapping " + ((TextView) skip).getText());
                skip.performClick();
            }
        }

        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("[screen] " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
