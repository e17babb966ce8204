/*
 * Lifecycle-style hooks for a page: create, start, stop and refresh, plus a flag that marks the
 * page as active or inactive.
 */
package gr.valdelor.sportsbook.interfaces

interface PageLifecycleView {
    fun onCreate()
    fun onStart()
    fun onStop()
    fun onRefresh()
    fun setActive(isActive: Boolean)
}
