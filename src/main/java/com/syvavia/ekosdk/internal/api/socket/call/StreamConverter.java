/*
 * Parses a stream list reply, stores its contents through the stream list mapper and returns the
 * same payload object.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoStreamListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoStreamListMapper;

/**
 * Stores a stream reply (streams, users, files) and returns it.
 */
public class StreamConverter implements ResponseConverter<EkoStreamListDto> {

    @Override
    public EkoStreamListDto convert(SocketResponse response) {
        final EkoStreamListDto dto = response.getData(EkoStreamListDto.class);
        // The mapper result is ignored, because the call exists to write the records.
        EkoStreamListMapper.MAPPER.map(dto);
        return dto;
    }
}
