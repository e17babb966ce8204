package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.EkoChannelTag;

import java.util.List;

/**
 * Room DAO of `channel_tag`: one row per channel and tag.
 */
public abstract class EkoChannelTagDao {

    abstract void insert(List<EkoChannelTag> channelTags);

    abstract void retainAll(String channelId, String[] tags);
}
