/*
 * Converts a stored PollEntity into the public AmityPoll model, creating a new EkoPollMapper on
 * every call.
 */
package com.syvavia.ekosdk.internal.repository.poll.helper

import com.elvivik.socialcloud.sdk.social.feed.AmityPoll
import com.syvavia.ekosdk.internal.entity.PollEntity
import com.syvavia.ekosdk.internal.mapper.EkoPollMapper

internal class PollRepositoryHelper() {

    fun mapToExternalModel(input : PollEntity) : AmityPoll {
        return EkoPollMapper().map(input)
    }
}
