/*
 * Runs broadcasting calls through the function registered in StreamBroadcasterClient. Creation and
 * disposal are sent as socket rpc requests, while stream data is fetched directly. Creation maps
 * the rpc response to AmityBroadcasterData by reading the first entry of its videoStreamings
 * array.
 */
package com.elvivik.socialcloud.sdk.video

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.elvivik.socialcloud.sdk.streamapi.PartialStreamData
import com.elvivik.socialcloud.sdk.video.model.AmityBroadcastResolution
import com.elvivik.socialcloud.sdk.video.model.AmityBroadcasterData
import com.elvivik.socialcloud.sdk.video.request.CreateVideoStreamingRequest
import com.elvivik.socialcloud.sdk.video.request.DisposeVideoStreamingRequest
import io.reactivex.Completable
import io.reactivex.Single

class StreamBroadcasterRepository {

    fun createVideoStreaming(
        title: String,
        description: String,
        resolution: AmityBroadcastResolution,
        thumbnailFileId: String? = null
    ): Single<AmityBroadcasterData> {
        return StreamBroadcasterClient.getFunction().rpc(
            CreateVideoStreamingRequest(
                title,
                description,
                resolution.readableName,
                thumbnailFileId
            )
        ).map {
            parseBroadcasterData(it)
        }
    }

    fun disposeVideoStreaming(streamId: String): Completable {
        return StreamBroadcasterClient.getFunction().rpc(
            DisposeVideoStreamingRequest(
                streamId
            )
        ).ignoreElement()
    }

    fun getVideoStreaming(streamId: String): Single<PartialStreamData> {
        return StreamBroadcasterClient.getFunction().getStreamData(streamId)
    }

    private fun parseBroadcasterData(socketResponse: SocketResponse): AmityBroadcasterData {
        val streamId = parseStreamId(socketResponse)
        val broadcasterUrl = parseBroadcasterUrl(socketResponse)
        return AmityBroadcasterData(streamId, broadcasterUrl)
    }

    private fun parseBroadcasterUrl(socketResponse: SocketResponse): String {
        // Expects a string at data.videoStreamings[0].streamerUrl.url. A missing key or an empty
        // array throws inside map, and the Single reports that as an error.
        return socketResponse.data.get("videoStreamings").asJsonArray[0].asJsonObject.getAsJsonObject("streamerUrl").get(
            "url"
        ).asString
    }

    private fun parseStreamId(socketResponse: SocketResponse): String {
        // Reads the same first array entry as parseBroadcasterUrl, so the id and the URL come from
        // one streaming.
        return socketResponse.data.get("videoStreamings").asJsonArray[0].asJsonObject.get(
            "streamId"
        ).asString
    }
}
