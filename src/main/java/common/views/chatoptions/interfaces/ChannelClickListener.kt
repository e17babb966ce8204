/*
 * Callback receiving the adapter position of a tapped chat channel.
 */
package common.views.chatoptions.interfaces

fun interface ChannelClickListener {
    fun onChannelClick(position: Int)
}
