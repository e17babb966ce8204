/*
 * Listener registration contract for views, with a separate type parameter for sb-only listeners.
 */
package common.views.common

interface ListenerRegistry<ListenerCommonType, ListenerSbOnlyType> :
    RootViewHolder {
    fun removeListener(listener: ListenerCommonType)

    fun addListener(listener: ListenerCommonType)

    fun addSbOnlyListener(listener: ListenerSbOnlyType)
}
