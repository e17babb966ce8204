/*
 * Builds a one-off PartialStreamData snapshot: it starts a background fetch, then maps the first
 * stream ObserveStreamUseCase emits.
 */
package com.syvavia.ekosdk.internal.usecase.stream

import com.elvivik.socialcloud.sdk.streamapi.PartialStreamData
import com.elvivik.socialcloud.sdk.video.stream.AmityStream
import io.reactivex.Single

internal class GetStreamDataUseCase {

    fun execute(streamId: String): Single<PartialStreamData> {
        // Fire-and-forget: the result and any error are dropped, and the snapshot below does not
        // wait for it.
        FetchStreamUseCase().execute(streamId).subscribe({}, {})
        return ObserveStreamUseCase().execute(streamId).firstOrError().map {
            // isLive is true only for LIVE status; a null resolution becomes "SD".
            return@map PartialStreamData(
                streamId = streamId,
                isLive = it.status == AmityStream.Status.LIVE,
                resolution = it.resolution ?: "SD",
                broadcastingUrl = it.getBroadcasterData()?.url,
            )
        }
    }
}
