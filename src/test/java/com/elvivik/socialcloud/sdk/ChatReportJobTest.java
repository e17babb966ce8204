package com.elvivik.socialcloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import common.AccountJobTest;
import com.kaizengaming.betano.R;
import start.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H3 from the launcher by taps, in a process of its own (the chat SDK's log-in is process-wide): report and
 * un-report a message, leave the channel, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReportJobTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = ChatJobTest.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * H3: in the second live event's chat the customer reports a fan's message from its options (the message is
     * marked flagged) and takes the report back; the harmless mistake: opening the options and closing them without a
     * choice reports nothing. Leaving the app leaves the channel; logging out from the user panel ends the chat
     * session (its socket closes).
     */
    @Test
    public void h3_reportUnreportLeaveAndLogOut() {
        backend.chatSay("990002", "Pine fan", "ev-1001", "Pine Valley by ten");
        User u = ChatJobTest.openChat(ChatJobTest.liveEventOf(AccountJobTest.launch(), "Arlington", "England - Premier League"));
        ChatJobTest.shows(u, "Pine Valley by ten");
        u.tap(R.id.btn_options).waitFor("Report");
        u.backKey();
        assertFalse(u.sees("Report"));
        assertEquals(0, backend.chatFlags("ev-1001", "Pine Valley by ten"));

        u.tap(R.id.btn_options).tap("Report");
        u.until(() -> backend.chatFlags("ev-1001", "Pine Valley by ten") == 1, 20000);
        u.until(() -> u.view(R.id.iv_report_flag) != null, 20000);
        u.tap(R.id.btn_options).tap("Unreport");
        u.until(() -> backend.chatFlags("ev-1001", "Pine Valley by ten") == 0, 20000);
        u.until(() -> u.view(R.id.iv_report_flag) == null, 20000);

        assertTrue(backend.chatMembers("ev-1001").contains("880002"));
        // The sheet's handle closes the chat; back leaves the event, and at the list the app asks before it closes.
        u.tap(R.id.fl_drawer_handle);
        assertFalse(u.sees("Pine Valley by ten"));
        for (int i = 0; i < 5 && !u.sees("Dialog exit app message"); i++) {
            u.backKey();
        }
        u.tap("YES");
        assertTrue(u.activity().isFinishing());
        u.until(() -> !backend.chatMembers("ev-1001").contains("880002"), 20000);

        User again = AccountJobTest.launch();
        assertTrue(backend.chatOnline("880002"));
        again.tap(R.id.incl_balance).waitFor("tester");
        again.tap("Log out").until(() -> again.view(R.id.btn_toolbar_login) != null, 20000);
        again.until(() -> !backend.chatOnline("880002"), 20000);

        // Logged in again, the chat button logs him into chat again, over a new socket.
        ChatJobTest.liveEventOf(again, "Arlington", "England - Premier League").tap(R.id.btn_chat);
        again.until(() -> backend.chatOnline("880002"), 20000);
    }
}
