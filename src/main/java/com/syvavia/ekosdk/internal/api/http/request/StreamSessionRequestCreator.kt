package com.syvavia.ekosdk.internal.api.http.request

import com.syvavia.ekosdk.stream.entity.EkoStreamSessionEntity

/**
 * Builds the upload of watched stream sessions: one entry per session, times as ISO-8601 text.
 */
internal class StreamSessionRequestCreator(private val streamSessions: List<EkoStreamSessionEntity>) {

    fun create(): StreamSessionRequest {
        return StreamSessionRequest(streamSessions.map {
            StreamSession.create(
                it.sessionId,
                it.streamId,
                it.startTime?.toString(),
                it.endTime?.toString(),
                it.watchSeconds,
                it.resolution
            )
        })
    }
}
