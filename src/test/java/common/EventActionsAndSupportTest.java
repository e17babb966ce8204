package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.kaizengaming.betano.R;
import common.activities.WebViewActivity;
import common.animators.ScaleItemAnimator;
import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import start.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * R8 and H4 from the launcher by taps, against the backend stand-in: a live event's actions (its notifications bell
 * and stats button; its chat button is ChatJobTest's), the user panel's support tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EventActionsAndSupportTest {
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

    @After
    public void logOut() {
        new ResponsibleGamingJobTest().logOut();
        backend.setPushProvider(false);
    }

    /** From the launcher (AccountJobTest.launch), logged in as "tester" with the toolbar's log-in button. */
    static User loggedIn() {
        return surveyClosed(ResponsibleGamingJobTest.logIn(AccountJobTest.launch(), "tester", "secret99"));
    }

    /** Arlington's live event, from its row; logged in, its chat tutorial (the chat button's first showing) is closed. */
    static User arlington(User u) {
        u.tap("Arlington").waitFor("England - Premier League");
        return ResponsibleGamingJobTest.loggedOut(u) ? u : AccountJobTest.tutorialsClosed(u);
    }

    /** The survey the server asks after a log-in (AccountJobTest's A12 answers it): closed, as a user does. */
    static User surveyClosed(User u) {
        for (int i = 0; i < 30 && !u.sees("How likely are you to recommend us to a friend?"); i++) {
            u.step(100);
        }
        return u.sees("How likely are you to recommend us to a friend?") ? u.tap(R.id.delightedCloseButton) : u;
    }

    /**
     * R8, the bell: with the site's push provider on, a live event's bell lists the notifications the device can
     * follow for it; tapping Goals and Final result subscribes them (the bell then shows it follows the event), and
     * the list opened again shows them chosen. The harmless mistake: Match start tapped by mistake and tapped again,
     * which takes it back.
     */
    @Test
    public void r8_eventNotificationsFromTheBell() throws Exception {
        backend.setPushProvider(true);
        // OneSignal's servers (not reachable here) make the device's push player; its observer hands it to the app.
        String player = UUID.randomUUID().toString();
        PushNotificationHelper.getInstance().onOSSubscriptionChanged(AccountJobTest.oneSignalSubscribed(player));
        User u = arlington(loggedIn());
        View bell = u.view(R.id.btn_notifications);
        assertFalse(bell.isSelected());

        u.tap(R.id.btn_notifications).waitFor("Goals");
        assertTrue(u.texts().toString(), u.sees("Match start") && u.sees("Final result"));
        u.tap("Goals");
        u.tap("Match start");
        u.tap("Match start");
        u.tap("Final result");
        u.until(() -> backend.eventNotifications(player).equals(new HashSet<>(Arrays.asList("1001/1", "1001/3"))), 20000);
        u.backKey();
        assertFalse(u.sees("Match start"));
        assertTrue(u.view(R.id.btn_notifications).isSelected());

        u.tap(R.id.btn_notifications).waitFor("Goals");
        u.tap("Goals");
        u.until(() -> backend.eventNotifications(player).equals(new HashSet<>(Arrays.asList("1001/3"))), 20000);
    }

    /** R8, stats: a live event's stats button opens its stats page (the configured provider's, by the event's id). */
    @Test
    public void r8_statsPageFromTheStatsButton() {
        User u = arlington(loggedIn());
        u.tap(R.id.btn_stats);
        u.until(() -> u.activity() instanceof WebViewActivity, 10000);
        assertTrue(String.valueOf(u.activity().getIntent().getExtras()), String.valueOf(u.activity().getIntent().getExtras()).contains(backend.baseUrl() + "stats/match/"));
        u.back();
        u.until(() -> u.activity() instanceof MainActivity, 10000);
        assertTrue(u.sees("England - Premier League"));
    }

    /**
     * R8, the video player: a live event with a stream shows its stream button; the button starts the stream (the
     * stream's source answers its HLS address) in the event's player, whose controls' full-screen button moves it
     * into a full-screen window and back. (The stand-in's stream has no playable segment: the player keeps retrying.) The harmless mistake: the stream
     * button tapped before logging in, which asks for the log-in first.
     */
    @Test
    public void r8_videoPlayerOfALiveStream() {
        User u = arlington(AccountJobTest.launch());
        u.tap(R.id.btn_live_stream);
        u.until(() -> u.activity() instanceof common.activities.LoginActivity, 10000);
        u.back();
        u.until(() -> u.activity() instanceof MainActivity, 10000);

        surveyClosed(ResponsibleGamingJobTest.logIn(u, "tester", "secret99"));
        arlington(u).tap(R.id.btn_live_stream);
        u.until(() -> u.view(R.id.exo_content_frame) != null, 10000);
        com.google.android.exoplayer2.ui.PlayerView player = (com.google.android.exoplayer2.ui.PlayerView) u.view(R.id.exo_content_frame).getParent();
        u.until(() -> player.getPlayer() != null && player.getPlayer().getCurrentMediaItem() != null, 10000);
        assertEquals(backend.baseUrl() + "stream/hls/1001.m3u8", player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        View holder = (View) player.getParent();

        // The controls show while the stream is not playing; otherwise a tap on the video shows them.
        if (!player.isControllerVisible()) {
            u.touch(player);
        }
        u.tap(R.id.exo_fullscreen_button);
        assertTrue(player.getParent() != holder && u.windows().get(0) == player.getRootView());
        u.tap(R.id.exo_fullscreen_button);
        assertTrue(player.getParent() == holder);
    }

    /**
     * R8, the unknown-link page: the hub's Sports caller tile opens the game's page (api/sportcaller/games: its
     * iframe address) in the app's web page for links it has no screen of its own for. The harmless mistake: the
     * tile tapped before logging in, which asks for the log-in first.
     */
    @Test
    public void r8_unknownLinkPageFromTheHub() {
        User u = AccountJobTest.launch();
        u.tap("Explore").waitFor("Sports caller");
        u.tap("Sports caller");
        u.until(() -> u.activity() instanceof common.activities.LoginActivity, 10000);
        u.type(R.id.et_username, "tester").type(R.id.et_password, "secret99").tap(R.id.btn_login);
        u.until(() -> u.activity() instanceof MainActivity, 20000);
        surveyClosed(u).tap("Explore").waitFor("Sports caller");
        u.tap("Sports caller");
        u.until(() -> u.view(R.id.unknownLinkWebview) != null, 10000);
        android.webkit.WebView page = u.view(R.id.unknownLinkWebview);
        u.until(() -> (backend.baseUrl() + "sportcaller/daily").equals(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl()), 10000);
    }

    /**
     * H4: the user panel's support tab lists the site's contact channels (api/user/chatoptions): FAQ, WhatsApp,
     * Viber, live chat, Telegram and the contact page. WhatsApp opens its chat with the site's number in the app
     * the device has; live chat opens the customer's chat page. The harmless mistake: Telegram, which the device
     * lacks, gives its store page instead.
     */
    @Test
    public void h4_supportChannelsFromTheUserPanel() {
        // The device has WhatsApp installed, not Telegram.
        android.content.pm.PackageInfo whatsApp = new android.content.pm.PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        User u = loggedIn();
        u.tap(R.id.incl_balance).waitFor("tester");
        u.tap(R.id.ll_support).waitFor("Faq");
        assertTrue(u.texts().toString(), u.texts().containsAll(Arrays.asList("Faq", "Whatsapp", "Viber", "Chat", "Telegram", "Contact")));

        u.tap("Telegram");
        assertEquals("market://details?id=org.telegram.messenger", u.outside.get(u.outside.size() - 1).getDataString());
        u.tap("Whatsapp");
        android.content.Intent chat = u.outside.get(u.outside.size() - 1);
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=300000000", chat.getDataString());

        u.tap("Chat");
        u.until(() -> u.activity() instanceof WebViewActivity, 10000);
        assertTrue(String.valueOf(u.activity().getIntent().getExtras()), String.valueOf(u.activity().getIntent().getExtras()).contains("livechat?user=tester"));
    }

    /**
     * H4's channel rows run on ScaleItemAnimator: a row taken out, one put in and one changed each end at once, so the
     * list holds just its rows and each can be recycled again.
     */
    @Test
    public void h4_channelListAnimatorFinishesItsItems() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>(Arrays.asList("Whatsapp", "Viber", "Chat"));
        RecyclerView list = new RecyclerView(a);
        list.setItemAnimator(new ScaleItemAnimator());
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(a)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        a.setContentView(list);
        idle();
        rows.remove(0);
        list.getAdapter().notifyItemRemoved(0);
        idle();
        rows.add("Telegram");
        list.getAdapter().notifyItemInserted(2);
        idle();
        rows.set(0, "Contact");
        list.getAdapter().notifyItemChanged(0);
        idle();
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildViewHolder(list.getChildAt(i)).isRecyclable());
        }
        assertEquals("Contact", ((TextView) list.getChildAt(0)).getText().toString());
    }

    private static void idle() {
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
