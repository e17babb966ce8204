/*
 * Declares what a video player view offers: access to its ExoPlayer, resizing, full-screen and
 * control handling, detaching, and listeners told when full screen is entered or left.
 */
package common.views.video

import com.google.android.exoplayer2.ExoPlayer
import common.views.common.ListenerRegistry

interface VideoPlayerContract : ListenerRegistry<VideoPlayerContract.VideoPlayerListener, Void> {
    fun getPlayer(): ExoPlayer?
    fun setPlayer(player: ExoPlayer?)
    fun setResizeMode(resizeMode: Int)
    fun exitFullScreen()
    fun updateLayoutSize()
    fun bindFullScreenControls(show: Boolean)
    fun setControlsEnabled(enabled: Boolean)
    fun detachFromActivity()

    interface VideoPlayerListener {
        fun onFullScreenExited()
        fun onFullScreenEntered()
    }
}
