package com.elvivik.socialcloud.sdk;

import static org.junit.Assert.assertFalse;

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
 * H1's ban handling from the launcher by taps, in a process of its own (the chat SDK's log-in is process-wide).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBanJobTest {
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
     * H1, ban handling: the customer is the first in the event's chat (the app creates the event's live channel
     * when the chat service has none) and writes; the chat service then bans him; the app asks the app server for
     * his ban and shows the ban notice in place of the chat, whose close button closes it. The ban stays: the chat
     * button shows the notice again.
     */
    @Test
    public void h1_customerBannedWhileChatting() {
        User u = ChatJobTest.openChat(ChatJobTest.liveEventOf(AccountJobTest.launch(), "Arlington", "England - Premier League"));
        u.until(() -> backend.chatMembers("ev-1001").contains("880002"), 20000);
        u.type("Anyone watching?").tap("OK");
        ChatJobTest.shows(u, "Anyone watching?");
        backend.setChatBanned("880002", true);
        try {
            u.waitFor("Permanent ban message");
            u.until(() -> !u.sees("Anyone watching?"), 10000);
            u.tap(R.id.mb_close_button);
            assertFalse(u.sees("Permanent ban message"));
            u.tap(R.id.btn_chat).waitFor("Permanent ban message");
        } finally {
            backend.setChatBanned("880002", false);
        }
    }
}
