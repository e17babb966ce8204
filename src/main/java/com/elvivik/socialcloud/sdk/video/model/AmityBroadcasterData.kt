/*
 * Holds a stream id and its broadcasting URL, which may be null.
 */
package com.elvivik.socialcloud.sdk.video.model

class AmityBroadcasterData(var streamId: String, var broadcastingUrl: String?)
