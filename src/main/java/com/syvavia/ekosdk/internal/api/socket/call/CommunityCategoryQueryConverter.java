/*
 * Parses a category page, writes it to storage through the category list mapper and returns the
 * same payload object.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoCommunityCategoryListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoCommunityCategoryListMapper;

/**
 * Stores a page of community categories (with their files) and returns it.
 */
public class CommunityCategoryQueryConverter implements ResponseConverter<EkoCommunityCategoryListDto> {

    @Override
    public EkoCommunityCategoryListDto convert(SocketResponse response) {
        final EkoCommunityCategoryListDto dto = response.getData(EkoCommunityCategoryListDto.class);
        // This call is made for its storage side effect, and the mapped result is discarded.
        EkoCommunityCategoryListMapper.MAPPER.map(dto);
        return dto;
    }
}
