package com.syvavia.ekosdk.internal.api.mapper;

/**
 * Stores the streams, users and files of a stream query page.
 */
public interface EkoStreamQueryMapper extends EkoObjectMapper {

    EkoStreamQueryMapper MAPPER = StreamQueryMapperImpl.INSTANCE;
}
