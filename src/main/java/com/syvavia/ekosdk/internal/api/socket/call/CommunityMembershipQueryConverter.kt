package com.syvavia.ekosdk.internal.api.socket.call

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.internal.api.dto.CommunityListQueryDto
import com.syvavia.ekosdk.internal.api.mapper.EkoCommunityListMapper

/**
 * Stores a page of community members (with their communities, users and files) and returns it.
 */
internal class CommunityMembershipQueryConverter : ResponseConverter<CommunityListQueryDto> {

    override fun convert(response: SocketResponse): CommunityListQueryDto {
        val dto = response.getData(CommunityListQueryDto::class.java)
        EkoCommunityListMapper.MAPPER.map(dto)
        return dto
    }
}
