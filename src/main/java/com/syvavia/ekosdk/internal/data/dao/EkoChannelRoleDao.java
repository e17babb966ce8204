package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.data.model.ChannelMembershipRoleEntity;

import java.util.List;

/**
 * Room DAO of `channel_role`: one row per channel, user and role name.
 */
public abstract class EkoChannelRoleDao {

    abstract void insert(List<ChannelMembershipRoleEntity> channelMembershipRoleEntities);

    abstract void retainAll(String channelId, String userId, String[] roleNames);
}
