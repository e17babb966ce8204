package com.elvivik.socialcloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.Backend;
import com.elvivik.socialcloud.sdk.chat.AmityChatClient;
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel;
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository;
import com.elvivik.socialcloud.sdk.chat.message.AmityMessage;
import com.elvivik.socialcloud.sdk.chat.message.AmityMessageLoader;
import com.elvivik.socialcloud.sdk.core.error.AmityError;
import com.elvivik.socialcloud.sdk.core.user.AmityUser;
import com.google.gson.JsonParser;
import com.syvavia.ekosdk.internal.init.AmityCoreSDKInitializer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * H1-H3: the live-event chat through the embedded social SDK, called as the app's ChatScoreboardViewModel (log-in,
 * join or create, leave, log-out) and chat room (messages listed and sent, report / un-report) call it, against the
 * chat part of the backend stand-in (api/v3/sessions and its socket.io socket).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatJobTest {
    private static final long WAIT = 30;
    private Backend server;

    @Before
    public void setUp() {
        server = Backend.start();
        AmityCoreSDKInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
        // As MainActivity.setupChatSdk: the api key of the configuration's chatConfig, the server as both endpoints.
        await(AmityCoreClient.INSTANCE.setup("local", server.baseUrl(), server.baseUrl()));
    }

    @After
    public void tearDown() {
        AmityCoreClient.INSTANCE.logout().blockingAwait(WAIT, TimeUnit.SECONDS);
        server.stop();
    }

    private static void await(Completable c) {
        assertTrue("timed out", c.blockingAwait(WAIT, TimeUnit.SECONDS));
    }

    private static <T> T get(Single<T> s) {
        return s.subscribeOn(Schedulers.io()).timeout(WAIT, TimeUnit.SECONDS).blockingGet();
    }

    /** The chat token the app server gives a logged-in customer (api/amity/token/), as the view model fetches it. */
    private String chatToken(String user, String pass) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String sid;
        try (Response login = http.newCall(new Request.Builder().url(server.baseUrl() + "api/login?type=loginForm&user=" + user)
                .post(RequestBody.create(MediaType.get("application/json"), "{\"pass\":\"" + pass + "\"}")).build()).execute()) {
            sid = login.header("Set-Cookie").split(";")[0];
        }
        try (Response token = http.newCall(new Request.Builder().url(server.baseUrl() + "api/amity/token/")
                .header("Cookie", sid).build()).execute()) {
            return JsonParser.parseString(token.body().string()).getAsJsonObject().getAsJsonObject("d").get("token").getAsString();
        }
    }

    /**
     * H1: log-in with the app server's token (sessions call, then the socket), the current user, its masked name (the
     * rename goes over the socket).
     */
    private void logIn() throws Exception {
        await(AmityCoreClient.INSTANCE.login("880001").authToken(chatToken("demo", "demo1234")).build().submit());
        assertEquals("880001", AmityCoreClient.INSTANCE.getUserId());
        AmityUser me = get(AmityCoreClient.INSTANCE.getCurrentUser().firstOrError());
        assertEquals("880001", me.getUserId());
        assertEquals(me.getUserId(), me.getDisplayName());
        AmityUser renamed = get(AmityCoreClient.INSTANCE.updateUser().displayName("d***").build().update());
        assertEquals("d***", renamed.getDisplayName());
    }

    /** H2: join the event's channel, or create it as a live channel when the server does not know it. */
    private AmityChannelRepository enter(String channelId) {
        AmityChannelRepository channels = AmityChatClient.INSTANCE.newChannelRepository();
        channels.joinChannel(channelId).subscribeOn(Schedulers.io()).test().awaitDone(WAIT, TimeUnit.SECONDS)
                .assertError(e -> AmityError.from(e) == AmityError.ITEM_NOT_FOUND);
        AmityChannel created = get(channels.createChannel().liveType().withChannelId(channelId).build().create());
        assertEquals(channelId, created.getChannelId());
        assertEquals(channelId, get(channels.joinChannel(channelId)).getChannelId());
        return channels;
    }

    private static List<AmityMessage> messages(String channelId) {
        AmityMessageLoader loader = AmityChatClient.INSTANCE.newMessageRepository().getMessages(channelId).build().loader();
        await(loader.load());
        return get(loader.getResult().firstOrError());
    }

    /**
     * One test: the SDK keeps its socket and database in static fields, so a log-in holds for the rest of the process
     * (as in the app, which logs in once per event chat); each job runs on the state the one before left.
     */
    @Test
    public void h1LogIn_h2JoinSendAndRead_h3ReportLeaveAndLogOut() throws Exception {
        logIn();

        // H2: the live event's channel is created on first entry; a text sent is listed back with its sender.
        AmityChannelRepository channels = enter("ev-777");
        await(AmityChatClient.INSTANCE.newMessageRepository().createMessage("ev-777").with().text("Goal!").build().send());
        List<AmityMessage> listed = messages("ev-777");
        assertEquals(1, listed.size());
        AmityMessage message = listed.get(0);
        assertEquals("Goal!", ((AmityMessage.Data.TEXT) message.getData()).getText());
        assertEquals("d***", message.getUser().getDisplayName());
        assertEquals(AmityMessage.State.SYNCED, message.getState());

        // H3: report and un-report the message (the options menu toggles on isFlaggedByMe), leave, log out.
        assertFalse(message.isFlaggedByMe());
        await(message.report().flag());
        message = messages("ev-777").get(0);
        assertEquals(1, message.getFlagCount());
        assertTrue(message.isFlaggedByMe());
        await(message.report().unflag());
        message = messages("ev-777").get(0);
        assertEquals(0, message.getFlagCount());
        assertFalse(message.isFlaggedByMe());
        await(channels.leaveChannel("ev-777"));
        await(AmityCoreClient.INSTANCE.logout());
        assertEquals("", AmityCoreClient.INSTANCE.getUserId());
    }
}
