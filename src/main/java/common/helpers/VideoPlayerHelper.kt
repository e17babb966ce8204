/*
 * Fetches an event's stream source, builds an ExoPlayer that plays as soon as it is ready, feeds
 * it an HLS URL and mounts it in a view. A player must exist before a stream or view can be
 * attached. Stream lookups go through StreamUrlLoader, whose Volley results are adapted to the
 * caller's callbacks, with HTTP 422 bodies turned into error text. Each player gets a listener
 * that retries after errors: a 403 triggers a fresh lookup, other errors re-prepare the player,
 * and past a limit the caller's error callback receives a connectivity message.
 */
package common.helpers

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import com.android.volley.VolleyError
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kaizengaming.betano.R
import common.dependencyinjection.ActivityComponent
import common.models.BaseResponse
import common.views.video.VideoPlayerContract
import gr.valdelor.sportsbook.controllers.StreamUrlLoader
import gr.valdelor.sportsbook.viewModels.LiveStreamSource

class VideoPlayerHelper {

    companion object {

        fun loadEvent(
            eventId: String,
            isLive: Boolean,
            success: SuccessCallback<LiveStreamSource>?,
            error: SuccessCallback<String>?
        ) {
            val streamUrlLoader = StreamUrlLoader<Any>()
            streamUrlLoader.loadMobileStreamUrl(
                eventId,
                null,
                isLive,
                SuccessResponseListener(success),
                ErrorResponseListener(error)
            )
        }

        fun createPlayer(
            context: Context,
            eventId: String,
            streamSource: LiveStreamSource?,
            success: SuccessCallback<LiveStreamSource>,
            error: SuccessCallback<String>
        ): SimpleExoPlayer {
            // playWhenReady is set before any media exists, so playback begins as soon as
            // loadHlsStream prepares a source.
            val mExoPlayer = SimpleExoPlayer.Builder(context).build()
            mExoPlayer.addListener(
                PlayerEventListener(
                    mExoPlayer,
                    eventId,
                    streamSource,
                    success,
                    error
                )
            )
            mExoPlayer.setPlayWhenReady(true)
            return mExoPlayer
        }

        fun loadHlsStream(context: Context, mExoPlayer: ExoPlayer, url: String?) {
            // A null, empty or blank URL leaves the player untouched.
            if (url.isNullOrBlank()) return
            // Util.getUserAgent combines the app name with device and ExoPlayer library details
            // for the request header.
            val dataSourceFactory = DefaultDataSourceFactory(
                context,
                Util.getUserAgent(
                    context,
                    AppUtils.getAppName()
                )
            )
            val source = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url))
            mExoPlayer.setMediaSource(source)
            mExoPlayer.prepare()
        }

        fun createVideoView(
            compositionRoot: ActivityComponent,
            videoFrame: ViewGroup,
            mExoPlayer: ExoPlayer,
            showFullScreenControls: Boolean
        ): VideoPlayerContract {
            val playerView = compositionRoot.getViewFactory().createVideoView(videoFrame)
            playerView.updateLayoutSize()
            // Index 0 places the player view beneath any children already in the frame.
            videoFrame.addView(playerView.getRootView(), 0)
            playerView.setPlayer(mExoPlayer)
            playerView.bindFullScreenControls(showFullScreenControls)
            return playerView
        }
    }

    private class PlayerEventListener(
        mExoPlayer: SimpleExoPlayer,
        eventId: String,
        streamSource: LiveStreamSource?,
        successCallback: SuccessCallback<LiveStreamSource>,
        errorCallback: SuccessCallback<String>
    ) : Player.EventListener {
        private val player: SimpleExoPlayer
        private val successCallback: SuccessCallback<LiveStreamSource>
        private val errorCallback: SuccessCallback<String>
        /**
         * The last playWhenReady seen, used to detect a change from false to true.
         */
        private var isPlaying = false
        private val eventId: String
        private val event: LiveStreamSource?
        private var errorCount = 0

        /**
         * Counted errors 0 through 5 stop the player and retry. Returns taken for low-end devices
         * or a missing stream URL leave errorCount unchanged, so those errors never move toward
         * the limit.
         */
        override fun onPlayerError(errorEvent: ExoPlaybackException) {
            if (errorCount > 6) return
            val error =
                StringBuilder()
            if (errorEvent.message != null) {
                error.append(errorEvent.message)
            }
            val errorCountText = String.format("Video error No:%s, Error: %s", errorCount, error.toString())
            AppUtils.logEvent("Error", errorCountText)
            AppUtils.logException(Throwable("JWPlayer Error"))
            // For example, the seventh counted error (errorCount 6) lands here: playback stops,
            // errorCallback gets the connectivity message, and counting restarts at 1.
            if (errorCount > 5) {
                AppUtils.logEvent("Error", "Release And Prepare Video")
                player.stop()
                errorCount = 0
                errorCount++
                errorCallback.accept(
                    AppUtils.getString(
                        R.string.generic___error_connectivity
                    )
                )
            } else {
                player.stop()
                // Reload the stream url when the server answers with 403
                if (errorEvent.message.isNullOrBlank().not()
                    && errorEvent.message!!.contains("403")
                ) {
                    // For stream providers 6 and 9 the reload passes true as loadEvent's isLive
                    // flag; any other provider, or a null source, passes false.
                    val usePrecached =
                        event != null && (event.streamProvider == 6 || event.streamProvider == 9)
                    // Successes of the reload reach the original success callback, but its
                    // failures go to PlayerErrorListener, which logs and toasts instead of calling
                    // errorCallback.
                    loadEvent(
                        eventId,
                        usePrecached,
                        successCallback,
                        PlayerErrorListener()
                    )
                    errorCount++
                    return
                }
                // On a low-end device, or when the source has no stream URL, the player stays
                // stopped.
                if (DeviceHelper.getInstance().isLowEndDevice) return
                if (!AppUtils.isNonEmptyString(event?.getStreamUrl())) return
                player.prepare()
                errorCount++
            }
        }

        /**
         * Seeks to the start whenever playWhenReady turns true after being false. Because
         * isPlaying starts false, the first true report also seeks.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            val changed = isPlaying != playWhenReady
            isPlaying = playWhenReady
            if (playWhenReady && changed) {
                player.seekTo(0)
            }
        }

        init {
            player = mExoPlayer
            this.eventId = eventId
            event = streamSource
            this.successCallback = successCallback
            this.errorCallback = errorCallback
        }
    }

    /**
     * Turns a Volley failure into one message for the caller. A 422 body is parsed as BaseResponse
     * and its string errors are joined; any other failure, or a missing response, gives the
     * generic connectivity string.
     */
    private class ErrorResponseListener(private val error: SuccessCallback<String>?) :
        SuccessCallback<VolleyError?>() {
        override fun accept(e: VolleyError?)  {
            if (error == null) return
            if (e?.networkResponse != null) {
                val networkResponse = e.networkResponse!!
                if (networkResponse.statusCode == 422) {
                    val responseData = String(networkResponse.data)
                    // An empty 422 body sends no message at all, so the caller's error callback is
                    // not called.
                    if (responseData != "") {
                        val gson = Gson()
                        val errorLs = ArrayList<String>()
                        val response = gson.fromJson<BaseResponse<*>>(
                            responseData,
                            object : TypeToken<BaseResponse<*>?>() {}.type
                        )
                        if (response.getErrorsList() == null || response.getErrorsList().isEmpty()) {
                            error.accept(AppUtils.getString(R.string.generic___error_connectivity))
                            return
                        }
                        // Entries that are not strings fail the cast and are skipped. The rest are
                        // joined with no separator, so ["Bad id", "Expired"] gives "Bad
                        // idExpired".
                        for (obj in response.getErrorsList()) {
                            try {
                                errorLs.add(obj as String)
                            } catch (ex: Exception) {
                            }
                        }
                        error.accept(java.lang.String.join("", errorLs))
                    }
                } else {
                    error.accept(AppUtils.getString(R.string.generic___error_connectivity))
                }
            } else {
                error.accept(AppUtils.getString(R.string.generic___error_connectivity))
            }
        }
    }

    private class SuccessResponseListener(private val success: SuccessCallback<LiveStreamSource>?) :
        SuccessCallback<LiveStreamSource?>() {
        override fun accept(streamSource: LiveStreamSource?) {
            // Passes the source through as is, null included, and does nothing when no callback
            // was given.
            success?.accept(streamSource)
        }
    }

    /**
     * Used only for failures of the 403 reload, reporting the message to the crash log and to the
     * user as a toast.
     */
    private class PlayerErrorListener : SuccessCallback<String>() {
        override fun accept(errorString: String) {
            AppUtils.logException(Throwable(errorString))
            AppUtils.showToastForApp(errorString)
        }

    }

}
