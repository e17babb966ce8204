/*
 * Drives live video broadcasting through an SrsPublisher, which handles camera preview, audio,
 * camera switching and RTMP publishing. The stream's id and broadcasting URL come from use cases
 * run on the io scheduler, and their results are handled on the main thread. Publisher state
 * reaches callers through the status subject that Builder creates and shares with the publisher
 * and the RTMP listener. resumePublish and stopPublish rely on the broadcasterData set by a
 * successful startPublish or startPublishNewStream.
 */
package com.elvivik.socialcloud.sdk.video

import android.hardware.Camera
import com.elvivik.github.faucamp.simplertmp.RtmpHandler
import com.elvivik.socialcloud.sdk.video.domain.CreateVideoStreamingUC
import com.elvivik.socialcloud.sdk.video.domain.DisposeVideoStreamingUC
import com.elvivik.socialcloud.sdk.video.domain.GetVideoStreamingUC
import com.elvivik.socialcloud.sdk.video.listener.DefaultEncodeHandlerListener
import com.elvivik.socialcloud.sdk.video.listener.DefaultRecordHandlerListener
import com.elvivik.socialcloud.sdk.video.listener.EkoRtmpListener
import com.elvivik.socialcloud.sdk.video.model.AmityBroadcasterData
import com.elvivik.socialcloud.sdk.video.model.AmityStreamBroadcasterState
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import net.ossrs.yasea.SrsEncodeHandler
import net.ossrs.yasea.SrsPublisher
import net.ossrs.yasea.SrsRecordHandler
import timber.log.Timber

/**
 * The constructor is private, so instances come only from Builder.build.
 */
class AmityStreamBroadcaster private constructor(
    private val srsPublisher: SrsPublisher
) : StreamBroadcaster {
    /**
     * Set by updateConfiguration, which Builder.build calls before returning. Reading it before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var configuration: AmityStreamBroadcasterConfiguration
    /**
     * Stays null until a publish use case succeeds. It then holds the stream id that stopPublish
     * disposes and the URL that resumePublish reuses.
     */
    private var broadcasterData: AmityBroadcasterData? = null
    /**
     * Keeps startPreview from scheduling the camera start twice. pausePublish clears it, so the
     * next startPreview opens the camera again.
     */
    private var isCameraStart: Boolean = false

    override fun getStateFlowable(): Flowable<AmityStreamBroadcasterState> {
        // BUFFER queues every state event for slow subscribers instead of dropping any.
        return srsPublisher.getStatusSubject().toFlowable(BackpressureStrategy.BUFFER)
    }

    override fun pausePublish() {
        isCameraStart = false
        srsPublisher.stopPublish()
    }

    override fun resumePublish() {
        // Throws NullPointerException if neither startPublish nor startPublishNewStream has
        // succeeded yet, because broadcasterData is still null.
        srsPublisher.startPublish(broadcasterData!!.broadcastingUrl)
    }

    override fun startAudio() {
        srsPublisher.startAudio()
    }

    override fun startPreview() {
        if (!isCameraStart) {
            // Set before the timer fires, so a second call within the 300 ms delay schedules no
            // second start.
            isCameraStart = true
            // start the camera on the main thread after a short delay
            Single.timer(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnSuccess {
                    srsPublisher.startCamera()
                }
                .subscribe()
        }
    }

    override fun startPublish(streamId: String) {
        // On success the fetched id and URL replace broadcasterData and publishing starts. On
        // error the failure is only logged, and any earlier broadcasterData is kept.
        GetVideoStreamingUC().execute(streamId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                broadcasterData =
                    AmityBroadcasterData(streamId = it.streamId, broadcastingUrl = it.broadcastingUrl)
                srsPublisher.startPublish(it.broadcastingUrl)
            }, {
                Timber.e(it)
            })
    }

    override fun startPublishNewStream(title: String, description: String) {
        CreateVideoStreamingUC().execute(title, description, configuration.resolution)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Keeps the created stream's id and URL so that stopPublish can dispose this
                // stream later.
                broadcasterData = it
                srsPublisher.startPublish(it.broadcastingUrl)
            }, {
                Timber.e(it)
            })
    }

    override fun stopAudio() {
        srsPublisher.stopAudio()
    }

    override fun stopPublish() {
        srsPublisher.stopPublish()
        // Disposal runs only if a publish has set broadcasterData, and the value returned by
        // execute is discarded.
        broadcasterData?.let { DisposeVideoStreamingUC().execute(it.streamId) }
    }

    override fun switchCamera() {
        // Cycles to the next camera index and wraps to zero. With two cameras, id 1 becomes (1 +
        // 1) % 2 = 0.
        srsPublisher.switchCameraFace((srsPublisher.cameraId + 1) % Camera.getNumberOfCameras())
    }

    override fun updateConfiguration(configuration: AmityStreamBroadcasterConfiguration) {
        this.configuration = configuration
        // The resolution sets both the output size and the bitrate. refreshCamera then reopens the
        // current camera so the new settings apply.
        srsPublisher.setOutputResolution(configuration.resolution)
        srsPublisher.setVideoBitrate(configuration.resolution)
        refreshCamera()
    }

    private fun refreshCamera() {
        // reopen the current camera on the main thread after a short delay
        Single.timer(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Switching to the current camera id reopens that same camera.
                srsPublisher.switchCameraFace(srsPublisher.cameraId)
            }
            .subscribe()
    }

    class Builder(private val amityCameraView: AmityCameraView) {
        /**
         * The same subject goes to the publisher and to the RTMP listener, so events from both
         * feed getStateFlowable.
         */
        private var statusSubject: PublishSubject<AmityStreamBroadcasterState> = PublishSubject.create()
        /**
         * Used as-is when setConfiguration is never called.
         */
        private var configuration: AmityStreamBroadcasterConfiguration =
            AmityStreamBroadcasterConfiguration.Builder().build()

        fun setConfiguration(configuration: AmityStreamBroadcasterConfiguration): Builder {
            this.configuration = configuration
            return this
        }

        fun build(): StreamBroadcaster {
            val publisher = SrsPublisher(amityCameraView, statusSubject)
            publisher.setEncodeHandler(SrsEncodeHandler(DefaultEncodeHandlerListener()))
            publisher.setRecordHandler(SrsRecordHandler(DefaultRecordHandlerListener()))
            // Preview resolution is set only here, from the configuration held at build time.
            // Later updateConfiguration calls change the output resolution and bitrate but not the
            // preview.
            publisher.setPreviewResolution(configuration.resolution)

            val broadcaster = AmityStreamBroadcaster(publisher)
            broadcaster.updateConfiguration(configuration)
            // The RTMP handler is attached after the broadcaster is created because its listener
            // takes the broadcaster as an argument.
            publisher.setRtmpHandler(
                RtmpHandler(
                    EkoRtmpListener(
                        amityCameraView.context,
                        broadcaster,
                        statusSubject
                    )
                )
            )
            return broadcaster
        }
    }
}
