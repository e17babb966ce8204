/*
 * Abstract store of message flags, one row per message, looked up by message id.
 */
package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoMessageFlag;

import io.reactivex.Flowable;

/**
 * Room DAO of `message_flag`, one row per message.
 */
public abstract class EkoMessageFlagDao extends EkoObjectDao<EkoMessageFlag> {

    public abstract Flowable<EkoMessageFlag> getByMessageId(String messageId);

    public abstract EkoMessageFlag getByMessageIdNow(String messageId);

    /**
     * Routes the id lookup to the message-id lookup, since a flag is keyed by its message.
     */
    @Override
    public EkoMessageFlag getByIdNow(String messageId) {
        return getByMessageIdNow(messageId);
    }
}
