/*
 * Keeps per-channel read status rows and offers lookups by id, ids by status, and an upsert of the
 * status.
 */
package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.EkoChannelExtra;
import com.syvavia.ekosdk.EkoChannelReadStatus;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Room DAO of `channel_extra`.
 */
public abstract class EkoChannelExtraDao extends EkoObjectDao<EkoChannelExtra> {

    /**
     * The row of channelId, a new (not reading) one when none is stored.
     */
    public abstract Flowable<EkoChannelExtra> getById(String channelId);

    /**
     * Ids of the stored rows whose read status equals readStatus; a channel with no stored row is
     * not among them.
     */
    public abstract Maybe<List<String>> getAllIdsByReadStatus(EkoChannelReadStatus readStatus);

    /**
     * Creates the row with only the id and status when none is stored; otherwise it changes just
     * the status and keeps the row's other fields.
     */
    public void updateReadStatus(String channelId, EkoChannelReadStatus readStatus) {
        EkoChannelExtra extra = getByIdNow(channelId);
        if (extra == null) {
            extra = new EkoChannelExtra(channelId);
            extra.setReadStatus(readStatus);
            insert(extra);
        } else {
            extra.setReadStatus(readStatus);
            update(extra);
        }
    }
}
