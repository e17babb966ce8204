/*
 * Tells a new ChannelParticipationRepository to stop reading the given channel; execute returns
 * Unit, so no Rx result is handed back.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelParticipationRepository

internal class StopReadingChannelParticipationUseCase {

    fun execute(channelId: String) {
        val participationRepo = ChannelParticipationRepository()
        participationRepo.stopReading(channelId)
    }
}
