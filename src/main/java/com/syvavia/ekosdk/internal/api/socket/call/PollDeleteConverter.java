/*
 * Confirms a poll deletion. A failed reply raises an IOException with the server message, and a
 * successful one removes the stored poll by id.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.io.IOException;

/**
 * On a successful delete reply, removes the poll from local storage.
 */
public class PollDeleteConverter implements ResponseConverter<Boolean> {

    private final String pollId;

    public PollDeleteConverter(String pollId) {
        this.pollId = pollId;
    }

    @Override
    public Boolean convert(SocketResponse response) throws IOException {
        if (!response.isSuccess()) {
            throw new IOException("poll delete failed: " + response.getMessage());
        }
        // This is reached only after a successful reply, so a failed delete keeps the local poll.
        UserDatabase.get().pollDao().deletePoll(pollId);
        return true;
    }
}
