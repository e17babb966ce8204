package com.syvavia.ekosdk.internal.api.mapper;

/**
 * Maps a server message to the stored message; the newer version replaces the stored one.
 */
public interface EkoMessageMapper extends EkoObjectMapper {

    EkoMessageMapper MAPPER = MessageDtoMapper.INSTANCE;
}
