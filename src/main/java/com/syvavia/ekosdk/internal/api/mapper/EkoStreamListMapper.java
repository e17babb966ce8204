package com.syvavia.ekosdk.internal.api.mapper;

/**
 * Stores the streams, users and files of a stream list reply.
 */
public interface EkoStreamListMapper extends EkoObjectMapper {

    EkoStreamListMapper MAPPER = StreamListMapperImpl.INSTANCE;
}
