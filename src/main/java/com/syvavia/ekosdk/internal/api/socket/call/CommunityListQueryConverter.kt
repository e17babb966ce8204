package com.syvavia.ekosdk.internal.api.socket.call

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.internal.api.dto.CommunityListQueryDto
import com.syvavia.ekosdk.internal.api.mapper.EkoCommunityListMapper

/**
 * Stores a community reply (communities, memberships, users, categories, files, feeds) and
 * returns it.
 */
internal class CommunityListQueryConverter : ResponseConverter<CommunityListQueryDto> {

    override fun convert(response: SocketResponse): CommunityListQueryDto {
        val dto = response.getData(CommunityListQueryDto::class.java)
        EkoCommunityListMapper.MAPPER.map(dto)
        return dto
    }
}
