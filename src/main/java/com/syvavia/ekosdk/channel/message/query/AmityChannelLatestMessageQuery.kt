/*
 * Builds a query for one channel's latest message: the nested Builder collects the channel id and
 * optional deleted flag, and each query() call runs a new GetLatestMessageUseCase with them.
 */
package com.syvavia.ekosdk.channel.message.query

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.syvavia.ekosdk.internal.usecase.message.GetLatestMessageUseCase

import io.reactivex.Flowable

class AmityChannelLatestMessageQuery(private val channelId: String, private val isDeleted: Boolean?) {

    fun query(): Flowable<AmityMessage> = GetLatestMessageUseCase().execute(channelId, isDeleted)

    class Builder(private val channelId: String) {

        // Stays null unless isDeleted() is called, and that null reaches the use case unchanged.
        private var isDeleted: Boolean? = null

        fun build(): AmityChannelLatestMessageQuery {
            return AmityChannelLatestMessageQuery(
                channelId, isDeleted
            )
        }

        fun isDeleted(isDeleted: Boolean): Builder {
            this.isDeleted = isDeleted
            return this
        }
    }
}
