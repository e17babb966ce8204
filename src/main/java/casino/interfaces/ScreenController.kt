/*
 * Screen control contract covering lifecycle hooks, start and stop clicks, next and previous
 * paging, tab and scroll position, swipe enabling and hiding the loader.
 */
package casino.interfaces

interface ScreenController {

    fun onCreate()

    fun onStartClicked()

    fun onStopClicked()

    fun onNext()

    fun onPrevious()

    fun selectTab(index: Int)

    fun scrollToPosition(position: Int)

    fun setSwipeEnabled(isEnabled: Boolean)

    fun hideLoader()

    fun onDestroy()
}
