/*
 * Contract for a ban display that receives a ban flag, a timestamp and a count through one setter.
 */
package common.views.chat

import common.views.common.ListenerRegistry

interface BanView: ListenerRegistry<Any, Void> {
    fun setBanState(banned: Boolean, time: Long, count: Int)
}
