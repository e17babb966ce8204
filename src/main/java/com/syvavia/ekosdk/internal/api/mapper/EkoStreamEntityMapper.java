package com.syvavia.ekosdk.internal.api.mapper;

/**
 * Maps server streams to stored stream entities.
 */
public interface EkoStreamEntityMapper extends EkoObjectMapper {

    EkoStreamEntityMapper MAPPER = StreamEntityMapperImpl.INSTANCE;
}
