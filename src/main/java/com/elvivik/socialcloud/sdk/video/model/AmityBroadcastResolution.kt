package com.elvivik.socialcloud.sdk.video.model

/**
 * Output size and bitrate of a broadcast; readableName is what the stream create request carries.
 */
enum class AmityBroadcastResolution(val readableName: String, val width: Int, val height: Int, val bitrateKbps: Int) {
    SD_480P("480p", 640, 480, 1000),
    HD_720P("720p", 1280, 720, 2000),
    FHD_1080P("1080p", 1920, 1080, 4000)
}
