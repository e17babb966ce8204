package com.syvavia.ekosdk.internal.api.mapper

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.deleteQueryTokens
import com.syvavia.ekosdk.internal.api.socket.call.ResponseConverter

/**
 * Stores a page of a community's feed (posts and related records) and returns it. The first page
 * (no previous cursor) first drops the stored page tokens of the query (primaryKeys), so the list
 * starts anew.
 */
internal class CommunityFeedQueryConverter(val primaryKeys: Map<String, Any?>) : ResponseConverter<EkoPostQueryDto> {

    override fun convert(response: SocketResponse): EkoPostQueryDto {
        val dto = response.getData(EkoPostQueryDto::class.java)
        if (dto.paging?.previous == null) {
            UserDatabase.get().communityFeedQueryTokenDao().deleteQueryTokens(primaryKeys)
        }
        EkoPostAndUserMapper.MAPPER.map(dto)
        return dto
    }
}
