/*
 * Mutable holder for one chat channel's name, icon resource id and list position.
 */
package common.views

class ChatChannel {
    var name: String? = null
    var iconResId: Int = 0
    var position: Int = 0
}
