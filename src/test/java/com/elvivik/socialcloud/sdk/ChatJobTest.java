package com.elvivik.socialcloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;

import backend.Backend;
import com.elvivik.socialcloud.sdk.social.comment.AmityComment;
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentSortOption;
import com.syvavia.ekosdk.internal.data.UserDatabase;
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap;
import com.syvavia.ekosdk.internal.entity.CommentEntity;
import com.syvavia.ekosdk.internal.usecase.comment.CommentManualQueryUseCase;
import common.AccountJobTest;
import com.kaizengaming.betano.R;
import gr.valdelor.sportsbook.activities.MainActivity;
import start.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H1-H3: the live-event chat as a customer uses it, from the launcher by taps: the chat button of a live event logs
 * the customer into chat (chat token from the app server, the chat service's session and socket), the event's
 * channel shows its messages and takes his, a message is reported and un-reported, leaving and logging out end the
 * chat; a banned customer gets the ban notice. Against the backend stand-in's chat service (Chat.java).
 * <p>
 * The chat SDK keeps its log-in, socket and database for the process (static); each chat job's test class runs in
 * its own process (ChatReportJobTest H3, ChatBanJobTest the ban) and logs into chat once, as an app started afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = start();
    }

    /** The backend stand-in and the app pointed at it (its chat service too, as the app's chat set-up reads). */
    static Backend start() {
        Backend backend = Backend.start();
        System.setProperty("app.baseUrlOverride", backend.baseUrl());
        return backend;
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }


    /**
     * The toolbar's log-in as "tester" (no KYC record), then the live event of the row with the team (its chat
     * tutorial, the first time the chat button shows, goes as User dismisses it).
     */
    static User liveEventOf(User u, String team, String league) {
        u.tap(R.id.btn_toolbar_login);
        u.type(R.id.et_username, "tester").type(R.id.et_password, "secret99").tap(R.id.btn_login);
        u.until(() -> u.activity() instanceof MainActivity && u.sees("20.00€"), 20000);
        // The survey the server asks after a log-in (AccountJobTest's A12 answers it) is closed.
        for (int i = 0; i < 30; i++) {
            if (u.sees("How likely are you to recommend us to a friend?")) {
                u.tap(R.id.delightedCloseButton);
                break;
            }
            u.step(100);
        }
        return u.tap(team).waitFor(league);
    }

    /** The event's chat button; the chat's terms accepted when the app asks; the chat room with its send button. */
    static User openChat(User u) {
        u.tap(R.id.btn_chat);
        u.until(() -> u.sees("Terms and conditions proceed") || u.view(R.id.fl_chat_holder) != null, 20000);
        if (u.sees("Terms and conditions proceed")) {
            u.tap("Terms and conditions proceed");
        }
        return u.waitFor("OK");
    }

    /** Waits for the message in the chat, scrolling its list to it as the reader does. */
    static User shows(User u, String message) {
        return u.until(() -> u.scrollTo(message).sees(message), 20000);
    }

    /**
     * H1, H2: a fan already wrote in the event's channel; the chat button logs the customer into chat and asks him
     * to accept the chat's terms. The harmless mistakes: the terms' other button (it opens the terms and shows no
     * chat; the next tap on the chat button opens it without asking again), then an empty message (nothing is sent).
     * Two messages typed show with his masked name below the fan's; a new one of the fan's arrives while he reads.
     */
    @Test
    public void h1h2_chatOfALiveEvent() {
        backend.chatSay("990001", "Rival fan", "ev-1001", "Bexley will win");
        User u = liveEventOf(AccountJobTest.launch(), "Arlington", "England - Premier League");
        u.tap(R.id.btn_chat).waitFor("Terms and conditions message");
        u.tap("Terms and conditions");
        assertFalse(u.sees("Bexley will win"));
        u.back();
        u.until(() -> u.activity() instanceof MainActivity, 10000);

        u.tap(R.id.btn_chat).waitFor("Bexley will win");
        assertTrue(u.texts().toString(), u.sees("Rival fan"));
        u.type("Goal for Arlington!").tap("OK");
        shows(u, "Goal for Arlington!");
        u.type("   ").tap("OK");
        u.type("What a save").tap("OK");
        shows(u, "What a save");
        assertTrue(u.texts().toString(), u.sees("tes***"));
        backend.chatSay("990001", "Rival fan", "ev-1001", "Corner for Bexley");
        shows(u, "Corner for Bexley");
        assertEquals(java.util.Arrays.asList("Bexley will win", "Goal for Arlington!", "What a save", "Corner for Bexley"),
                backend.chatMessages("ev-1001"));
        assertTrue(backend.chatMembers("ev-1001").contains("880002"));
    }

    /**
     * The SDK's own data, driven directly (no screen of the app shows posts or comments): reaction counts come back
     * from a parcel, and a comment list merges the stored comments newer than the loaded ones once, in either order.
     */
    @Test
    public void reactionCountsAndCommentMerge() {
        AmityReactionMap reactions = new AmityReactionMap();
        reactions.put("like", 3);
        Parcel parcel = Parcel.obtain();
        reactions.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(reactions, AmityReactionMap.CREATOR.createFromParcel(parcel));

        List<CommentEntity> stored = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            CommentEntity comment = new CommentEntity();
            comment.setCommentId("c" + i);
            comment.setReferenceType("post");
            comment.setReferenceId("p1");
            comment.setCreatedAt(new DateTime(2026, 1, 1, 10, i));
            stored.add(comment);
        }
        UserDatabase.get().commentDao().insert(stored);
        assertEquals(Arrays.asList("c3", "c2"), commentIds(AmityCommentSortOption.LAST_CREATED, Arrays.asList("c3", "c2"), true));
        assertEquals(Arrays.asList("c1", "c2", "c3"), commentIds(AmityCommentSortOption.FIRST_CREATED, Arrays.asList("c1", "c2"), false));
    }

    private static List<String> commentIds(AmityCommentSortOption sort, List<String> loaded, boolean hasMore) {
        List<String> ids = new ArrayList<>();
        for (AmityComment comment : new CommentManualQueryUseCase().execute("post", "p1", false, null, null, sort, loaded, hasMore)
                .blockingFirst()) {
            ids.add(comment.getCommentId());
        }
        return ids;
    }
}
