package common.views.video

import com.google.android.exoplayer2.ExoPlayer as m
import common.views.common.ListenerRegistry

interface VideoPlayerContract : ListenerRegistry<VideoPlayerContract.VideoPlayerListener, Void> {
    fun getPlayer(): m?
    fun setPlayer(player: m?)
    fun setResizeMode(resizeMode: Int)
    fun exitFullScreen()
    fun updateLayoutSize()
    fun bindFullScreenControls(show: Boolean)
    fun setControlsEnabled(enabled: Boolean)
    fun detachFromActivity()

    /**
     * Notified when the video leaves or enters full screen.
     */
    interface VideoPlayerListener {
        fun onFullScreenExited()
        fun onFullScreenEntered()
    }
}
