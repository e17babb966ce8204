/*
 * Tells a new ChannelParticipationRepository to start reading the given channel; execute returns
 * Unit, so no Rx result is handed back.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelParticipationRepository

internal class StartReadingChannelParticipationUseCase {

    fun execute(channelId: String) {
        val participationRepo = ChannelParticipationRepository()
        participationRepo.startReading(channelId)
    }
}
