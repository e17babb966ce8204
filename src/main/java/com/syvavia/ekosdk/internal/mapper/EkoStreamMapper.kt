/*
 * Builds the public AmityStream from a stored stream entity by copying its fields in constructor
 * order. Status, thumbnail and user are read through the entity's getters. The conversion method
 * is named mapper, not map, and the class is internal to its module.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.video.stream.AmityStream
import com.syvavia.ekosdk.internal.entity.EkoStreamEntity

internal class EkoStreamMapper {

    fun mapper(entity: EkoStreamEntity) : AmityStream {
        return AmityStream(
                    entity.streamId,
                    entity.getStreamStatus(),
                    entity.title,
                    entity.description,
                    entity.resolution,
                    entity.getThumbnailImage(),
                    entity.watcherData,
                    entity.broadcasterData,
                    entity.recordings,
                    entity.getUser(),
                    entity.metadata,
                    entity.isDeleted,
                    entity.createdAt,
                    entity.updatedAt
                )
    }

}
