/*
 * A layout that plays a stream URL with ExoPlayer and, for live streams, reports watch time to
 * StreamPlayerClient as a viewing session. play builds a fresh player, loads the URL as a
 * progressive source and, if no counter is running, fetches the stream data. When the stream is
 * live a session is created, and its id starts a per-second counter that counts only while the
 * video plays and sends each total as an update. stop releases the player and, if any time was
 * counted, sends the final duration and syncs pending sessions.
 */
package com.elvivik.socialcloud.sdk.video.presentation

import android.content.Context
import android.net.Uri
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.LinearLayout

import com.elvivik.socialcloud.sdk.streamapi.PartialStreamData
import com.elvivik.socialcloud.sdk.video.StreamPlayerClient
import com.syvavia.sdk.streamplayer.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.flowable.FlowableInterval
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

class AmityVideoPlayer : LinearLayout {

    private var exoplayer: SimpleExoPlayer? = null
    /**
     * Written by the player listener and read by the counter's filter on an io thread.
     */
    @Volatile
    private var isVideoPlaying = false

    private var sessionId: String? = null
    private var title: String = ""
    private var startedAt = DateTime.now()
    /**
     * Seconds counted while the video plays; nothing resets it, so a later play on this view keeps
     * adding to the same total.
     */
    @Volatile
    private var duration : Long = 0
    private var durationDisposable: Disposable? = null
    /**
     * When set, resuming after a pause in the ready state seeks to the end of the media.
     */
    private var isStopWhenPause = false
    private var isStopped = false

    constructor(context: Context): super(context) {
        inflateView()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflateView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflateView()
    }

    private fun inflateView() {
        inflate(context, R.layout.amity_video_player, this)
    }

    fun play(streamId: String, url: String) {
        initPlayer()
        prepareVideo(url)
        prepareCounting(streamId)
    }

    fun resume() {
        exoplayer?.setPlayWhenReady(true)
        exoplayer?.getPlaybackState()
    }

    fun pause() {
        exoplayer?.setPlayWhenReady(false)
        exoplayer?.getPlaybackState()
    }

    /**
     * Nulling the player turns later pause and resume calls into no-ops until play runs again.
     */
    fun stop() {
        exoplayer?.stop(true)
        exoplayer?.release()
        exoplayer = null
        stopCounting()
    }

    fun enableStopWhenPause() {
        isStopWhenPause = true
    }

    private fun getDataSourceFactory(): DataSource.Factory {
        return DefaultDataSourceFactory(context, Util.getUserAgent(context, AmityVideoPlayer::class.java.simpleName))
    }

    private fun initPlayer() {
        // Releases any previous player so that repeated play calls do not leave one running.
        exoplayer?.release()
        exoplayer = SimpleExoPlayer.Builder(context).build().apply {
            setPlayWhenReady(true)
        }

        exoplayer?.addListener(object : Player.EventListener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                isVideoPlaying = isPlaying
                if (isStopWhenPause) {
                    seekToLastWhenResume(isPlaying)
                }
            }
        })
        val playerView = findViewById<PlayerView>(R.id.amity_video_viewer)
        playerView.player = exoplayer

    }

    private fun starCounting(data: PartialStreamData) {
        // startedAt here is the construction time or the start of the previous counter, since
        // startInterval resets it only after the session id arrives; on failure no id is stored
        // and no counter starts.
        StreamPlayerClient.getFunction().createStreamSession(data.streamId, title, startedAt, data.resolution)
            .subscribeOn(Schedulers.io())
            .subscribe({
                sessionId = it
                startInterval()
            }, {})
    }

    private fun startInterval() {
        startedAt = DateTime.now()
        // Ticks at once and then every second, and ticks while paused are dropped; duration++
        // emits the value before incrementing, so the first update sends 0 while duration becomes
        // 1.
        durationDisposable = FlowableInterval(0, 1, TimeUnit.SECONDS, Schedulers.io())
            .filter { isVideoPlaying }
            .map { duration++ }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { dur ->
                val now = DateTime.now()
                // Each update is sent with the running total and the current time as its end.
                updateStreamSession(dur, now)
            }
            .subscribe()
    }

    private fun stopCounting() {
        // After the first stop the disposable is disposed and cleared, so a second stop does not
        // report the duration again.
        if (durationDisposable?.isDisposed == false) {
            durationDisposable?.dispose()
            durationDisposable = null
            // A zero duration skips both the final update and the pending-session sync.
            if (duration > 0) {
                val now = DateTime.now()
                val format = "MMMM dd yyyy, h:mm aa"
                val startTime = DateFormat.format(format, startedAt.getMillis()).toString()
                val endTime = DateFormat.format(format, now.getMillis()).toString()
                updateStreamSession(duration, now)
                syncPendingSession()
            }
        }
    }

    private fun syncPendingSession() {
        StreamPlayerClient.getFunction().syncPendingSession()
    }

    private fun updateStreamSession(duration: Long?, endedAt: DateTime) {
        // Without a session id, updates are skipped.
        sessionId?.let { id ->
            StreamPlayerClient.getFunction().updateStreamSession(id, duration, endedAt)
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }

    private fun prepareCounting(streamId: String) {
        // Counting is set up only while durationDisposable is null. Stopping disposes it and sets
        // it back to null.
        if (durationDisposable == null) {
            // Only live streams start counting; lookup errors are ignored.
            StreamPlayerClient.getFunction().getStreamData(streamId)
                .subscribeOn(Schedulers.io())
                .doOnSuccess { data ->
                    if (data.isLive) {
                        starCounting(data)
                    }
                }
                .subscribe({}, {})
        }
    }

    private fun prepareVideo(url: String) {

        val streamUrl = url
        val playerView = findViewById<PlayerView>(R.id.amity_video_viewer)
        playerView.requestFocus()
        // Loads the URL as a progressive stream using the default extractors.
        val source = ProgressiveMediaSource.Factory(getDataSourceFactory(), DefaultExtractorsFactory())
            .createMediaSource(Uri.parse(streamUrl))
        exoplayer?.prepare(source)
    }

    private fun seekToLastWhenResume(isPlaying: Boolean) {
        // Only changes in the ready state count: a pause sets isStopped, and the next play seeks
        // to the end and clears it.
        if (isPlaying && exoplayer?.getPlaybackState() == Player.STATE_READY) {
            if (isStopped) {
                exoplayer?.seekTo(Long.MAX_VALUE)
                isStopped = false
            }
        } else if (!isPlaying && exoplayer?.getPlaybackState() == Player.STATE_READY) {
            isStopped= true
        }
    }

}
