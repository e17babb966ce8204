/*
 * Turns RTMP callbacks into broadcaster states pushed to statusSubject and drives recovery after
 * socket errors. A socket exception pauses publishing, restarts the preview, marks the state
 * DISCONNECTED and starts a once-per-second poll. Each tick resumes publishing only when the state
 * is still DISCONNECTED, the device is online and no resume is already scheduled. A later connect
 * callback stops the poll and clears both flags, so the next socket error can start the cycle
 * again.
 */
package com.elvivik.socialcloud.sdk.video.listener

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.elvivik.github.faucamp.simplertmp.RtmpHandler
import com.elvivik.socialcloud.sdk.video.AmityStreamBroadcaster
import com.elvivik.socialcloud.sdk.video.model.AmityStreamBroadcasterState

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.single.SingleTimer
import io.reactivex.subjects.PublishSubject

import java.io.IOException
import java.net.SocketException
import java.util.concurrent.TimeUnit

/**
 *  [EkoRtmpListener] is a listener that interacts with the Rtmp protocol underneath.
 *  When a socket error occurs this code will try to check if publishing is possible again until it
 *  is connected.
 *
 * @property context is used to check current network availability
 * @property broadcaster is used to pause/resume the broadcast
 * @property statusSubject is used to notify the user about the current state of the broadcast
 *
 * @see RtmpHandler.RtmpListener
 */
internal class EkoRtmpListener(
    val context: Context,
    private val broadcaster: AmityStreamBroadcaster,
    private val statusSubject: PublishSubject<AmityStreamBroadcasterState>
) : RtmpHandler.RtmpListener {

    /**
     * Only the connect and socket-exception callbacks change this, so the other failure callbacks
     * never make the resume check pass.
     */
    var currentStatus: AmityStreamBroadcasterState? = AmityStreamBroadcasterState.CONNECTING()
    /**
     * Guards reconnect so that repeated socket errors start one polling loop, not several, until a
     * connect clears it.
     */
    var isReconnecting = false
    /**
     * Set once a resume is scheduled so that later ticks don't schedule another; a new socket
     * error or a connect clears it.
     */
    var isPublishing = false
    var reconnectionDisposable: Disposable? = null

    private fun reconnect() {
        if(!isReconnecting) {
            isReconnecting = true

            statusSubject.onNext(AmityStreamBroadcasterState.CONNECTING())

            // Ticks every second on the main thread until onRtmpConnected disposes it; errors from
            // a tick are ignored.
            reconnectionDisposable = Flowable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    tryResumeBroadcast()
                }, { })
        }
    }

    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From API 23 the active network counts only if it carries cellular or Wi-Fi transport;
        // older versions use the legacy network info, where a network that is still connecting
        // also counts.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            if(network != null) {
                val action = connectivityManager.getNetworkCapabilities(network)!!
                return (action.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || action.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
            } else {
                return false
            }
        }
        val netInfo = connectivityManager.activeNetworkInfo
        return netInfo != null && netInfo.isConnectedOrConnecting
    }

    private fun tryResumeBroadcast() {
        // Example: after a socket error, once the network is back, the first tick passes all three
        // checks and sets isPublishing, and every later tick then fails the last check.
        if(currentStatus is AmityStreamBroadcasterState.DISCONNECTED && isOnline(context) && !isPublishing){
            isPublishing = true
            // Waits one second on the main thread before resuming publishing.
            SingleTimer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    broadcaster.resumePublish()
                }, { })
        }
    }

    override fun onRtmpIOException(exception: IOException?) {
        // Only reports the disconnection: currentStatus keeps its value and no reconnect starts,
        // unlike with a socket error.
        statusSubject.onNext(AmityStreamBroadcasterState.DISCONNECTED())
    }

    override fun onRtmpConnected(url: String?) {
        currentStatus = AmityStreamBroadcasterState.CONNECTED()
        statusSubject.onNext(AmityStreamBroadcasterState.CONNECTED())

        // Clearing these lets a later socket error start a new loop and schedule a new resume.
        isReconnecting = false
        isPublishing = false
        // Stops the polling loop if it is still running.
        reconnectionDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    override fun onRtmpVideoStreaming() {
        // onRtmpVideoStreaming
    }

    override fun onRtmpAudioStreaming() {
        // onRtmpAudioStreaming
    }

    override fun onRtmpStopped() {
        // onRtmpStopped
    }

    override fun onRtmpDisconnected() {
        // onRtmpDisconnected
    }

    override fun onRtmpVideoFpsChanged(fps: Double) {
        // onRtmpVideoFpsChanged
    }

    override fun onRtmpVideoBitrateChanged(bitrate: Double) {
        // onRtmpVideoBitrateChanged
    }

    override fun onRtmpAudioBitrateChanged(bitrate: Double) {
        // onRtmpAudioBitrateChanged
    }

    override fun onRtmpConnecting(url: String?) {
        statusSubject.onNext(AmityStreamBroadcasterState.CONNECTING())
    }

    override fun onRtmpSocketException(exception: SocketException?) {
        // Publishing is paused and the preview restarted before the state changes and the
        // reconnect loop starts.
        broadcaster.pausePublish()
        broadcaster.startPreview()

        // Both must be set before reconnect, or tryResumeBroadcast would skip every tick.
        currentStatus = AmityStreamBroadcasterState.DISCONNECTED()
        isPublishing = false
        statusSubject.onNext(AmityStreamBroadcasterState.DISCONNECTED())
        reconnect()
    }

    override fun onRtmpIllegalArgumentException(exception: IllegalArgumentException?) {
        statusSubject.onNext(AmityStreamBroadcasterState.DISCONNECTED())
    }

    override fun onRtmpIllegalStateException(exception: IllegalStateException?) {
        statusSubject.onNext(AmityStreamBroadcasterState.DISCONNECTED())
    }
}
