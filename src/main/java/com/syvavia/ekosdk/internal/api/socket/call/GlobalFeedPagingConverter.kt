package com.syvavia.ekosdk.internal.api.socket.call

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.deleteQueryTokens
import com.syvavia.ekosdk.internal.api.mapper.EkoPostAndUserMapper

/**
 * Stores page pageNumber of the global feed (posts and related records) and returns it. Page 1
 * first drops the stored page tokens of the query (primaryKeys), so the list starts anew.
 */
internal class GlobalFeedPagingConverter(val primaryKeys: Map<String, Any?>, val pageNumber: Int) : ResponseConverter<EkoPostQueryDto> {

    override fun convert(response: SocketResponse): EkoPostQueryDto {
        val dto = response.getData(EkoPostQueryDto::class.java)
        if (pageNumber == 1) {
            UserDatabase.get().globalFeedQueryTokenDao().deleteQueryTokens(primaryKeys)
        }
        EkoPostAndUserMapper.MAPPER.map(dto)
        return dto
    }
}
