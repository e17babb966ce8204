package com.elvivik.socialcloud.sdk.video

import com.elvivik.socialcloud.sdk.video.model.AmityStreamBroadcasterState
import io.reactivex.Flowable

/**
 * A live broadcaster from the device camera: preview, publish (an existing stream or a new one),
 * pause and resume, audio on and off, camera switch and configuration; its state changes are
 * observed through getStateFlowable.
 */
interface StreamBroadcaster {

    fun getStateFlowable(): Flowable<AmityStreamBroadcasterState>

    fun startPreview()

    fun startPublish(streamId: String)

    fun startPublishNewStream(title: String, description: String)

    fun pausePublish()

    fun resumePublish()

    fun stopPublish()

    fun startAudio()

    fun stopAudio()

    fun switchCamera()

    fun updateConfiguration(configuration: AmityStreamBroadcasterConfiguration)
}
