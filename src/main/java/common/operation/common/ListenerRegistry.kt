/*
 * Keeps a thread-safe set of listeners that subclasses notify through a read-only view; adding a
 * listener twice stores it once, and removing an absent one does nothing.
 */
package common.operation.common

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

open class ListenerRegistry<LISTENER_CLASS> {

    private val listeners =
        Collections.newSetFromMap(ConcurrentHashMap<LISTENER_CLASS, Boolean>(1))

    protected fun getListeners() = Collections.unmodifiableSet(listeners)

    fun addListener(listener: LISTENER_CLASS) {
        listeners.add(listener)
    }

    fun removeListener(listener: LISTENER_CLASS) {
        listeners.remove(listener)
    }
}
