package com.jaltalin.navigation

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Base class for fragments that are added, shown and hidden by a [Navigator].
 */
open class StackedFragment : Fragment() {

    /** Tag under which the fragment is added to the fragment manager. */
    var fragmentTag: String? = ""

    var transitionEnabled: Boolean = false

    var enterAction: (() -> Boolean)? = null

    var exitAction: (() -> Boolean)? = null

    /** View passed as shared element when navigating away from this fragment. */
    var rootView: View? = null
        /**
         * Only this class can assign it, so navigators read it but never set it.
         */
        private set

    /**
     * Whether the host's app bar is hidden while this fragment is on top; a fragment that draws
     * its own header overrides this.
     */
    open fun hidesAppBar(): Boolean = false

    companion object {
        /**
         * Returns a new instance on every call; its tag stays empty until a navigator assigns one.
         */
        fun create(): StackedFragment {
            return StackedFragment()
        }
    }
}
