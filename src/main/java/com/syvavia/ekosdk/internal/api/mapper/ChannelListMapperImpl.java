/*
 * Stateless singleton that stores a channel query reply by handing it whole to
 * ChannelAndMembershipListMappingHelper; the list form goes through MapperDefaults.mapList, and
 * nothing converted comes back.
 */
package com.syvavia.ekosdk.internal.api.mapper;

import com.syvavia.ekosdk.internal.api.dto.EkoChannelAndChannelMembershipListDto;

import java.util.List;

/**
 * Stores a channel query reply: channels with their memberships, then users and files.
 */
public final class ChannelListMapperImpl implements EkoChannelListMapper {

    public static final ChannelListMapperImpl INSTANCE = new ChannelListMapperImpl();

    private ChannelListMapperImpl() {
    }

    @Override
    public Void map(EkoChannelAndChannelMembershipListDto dto) {
        return ChannelAndMembershipListMappingHelper.persistChannelAndMemberships(dto);
    }

    @Override
    public List<Void> map(List<? extends EkoChannelAndChannelMembershipListDto> list) {
        return MapperDefaults.mapList(this, list);
    }

    /**
     * Nothing is merged here; the second value is returned as is.
     */
    @Override
    public Void update(Void oldObject, Void newObject) {
        return newObject;
    }
}
