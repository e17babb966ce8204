/*
 * Declares the operations a bottom navigation bar exposes, plus listeners reporting tab clicks,
 * view creation and the end of enter and exit animations.
 */
package common.views.bottom_nav_bar

interface BottomNavBarControl {

    interface ViewsInitializedListener {
        fun onViewsInitialized()
    }

    interface EnterAnimationFinishedListener {
        fun onEnterAnimationFinished()
    }

    interface ExitAnimationFinishedListener {
        /**
         * hasCallback is true when hide was given a non-null end runnable.
         */
        fun onExitAnimationFinished(hasCallback: Boolean)
    }

    interface TabClickedListener {
        fun onTabClicked(tabIndex: Int)
    }

    fun isInitialized(): Boolean

    fun selectTab(index: Int)

    fun setBadgeCount(index: Int, count: Int)

    fun show()

    fun resetAnimation()

    fun hide(end: Runnable?)

    fun isIdle(): Boolean

    fun restore()

}
