/*
 * Decodes a stream query page and, on the first page only, soft-deletes the stored streams before
 * mapping the page into storage.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoStreamQueryDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoStreamQueryMapper;
import com.syvavia.ekosdk.internal.data.UserDatabase;

public class StreamQueryConverter implements ResponseConverter<EkoStreamQueryDto> {

    private void softDeleteIfNeeded(EkoStreamQueryDto dto) {
        // Only a null previous token counts as the first page. An empty string skips the soft
        // delete. The delete runs before map, so it cannot undo rows this page writes.
        if (dto.getToken().getPrevious() == null) {
            UserDatabase.get().streamDao().softDelete();
        }
    }

    @Override
    public EkoStreamQueryDto convert(SocketResponse response) {
        final EkoStreamQueryDto dto = response.getData(EkoStreamQueryDto.class);
        softDeleteIfNeeded(dto);
        EkoStreamQueryMapper.MAPPER.map(dto);
        return dto;
    }
}
