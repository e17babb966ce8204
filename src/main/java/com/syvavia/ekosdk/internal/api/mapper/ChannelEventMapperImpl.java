/*
 * Stateless singleton that writes a pushed ChannelEvent into the user database: channels and
 * memberships go to channelDao in one call, then users and files through their persisters. It
 * stores rather than converts, so map returns null, the list form yields only nulls, and update
 * just returns its second argument.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.ChannelEvent;
import com.syvavia.ekosdk.internal.data.UserDatabase;

import java.util.List;

/**
 * Stores a pushed channel event: channels with their memberships, then users and files.
 */
public final class ChannelEventMapperImpl implements EkoChannelEventMapper {

    public static final ChannelEventMapperImpl INSTANCE = new ChannelEventMapperImpl();

    private ChannelEventMapperImpl() {
    }

    @Override
    public Void map(ChannelEvent event) {
        UserDatabase database = UserDatabase.get();
        database.channelDao().insertDto(event.getChannelDtoList(), event.getChannelMembershipDtoList());
        EkoUserListPersister.persist(event.getUsers());
        EkoFileListPersister.persist(event.getFiles());
        return null;
    }

    @Override
    public List<Void> map(List<? extends ChannelEvent> list) {
        return MapperDefaults.mapList(this, list);
    }

    @Override
    public Void update(Void oldObject, Void newObject) {
        return newObject;
    }
}
