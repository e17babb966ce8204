/*
 * Base view that keeps the listener sets for ListenerRegistry; HashSet storage makes adding the
 * same listener again a no-op.
 */
package common.views.common

abstract class BaseListenerView<ListenerCommonType, ListenerSbOnlyType> :
    BaseView(), ListenerRegistry<ListenerCommonType, ListenerSbOnlyType> {
    val listeners = HashSet<ListenerCommonType>()
    /**
     * With a Nothing? type argument, only null can be added here.
     */
    val sbOnlyListeners = HashSet<ListenerSbOnlyType>()

    override fun removeListener(listener: ListenerCommonType) {
        listeners.remove(listener)
    }

    override fun addListener(listener: ListenerCommonType) {
        listeners.add(listener)
    }

    override fun addSbOnlyListener(listener: ListenerSbOnlyType) {
        sbOnlyListeners.add(listener)
    }
}
