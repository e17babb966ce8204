package com.jaltalin.navigation

import android.content.Intent
import android.os.Bundle

/**
 * Navigation contract for swapping [StackedFragment]s in and out of the host UI and for
 * starting or finishing activities.
 */
interface Navigator {

    fun addFragment(
        currentFragment: StackedFragment?,
        targetFragment: StackedFragment,
    )

    fun showFragment(
        currentFragment: StackedFragment?,
        targetFragment: StackedFragment,
    )

    /**
     * The default of -1 for requestCode and flags means "not set", so the activity starts without
     * a result and keeps its default flags.
     */
    fun <T> startActivity(
        targetClass: Class<T>,
        rawData: Bundle? = null,
        options: Bundle? = null,
        requestCode: Int = -1,
        flags: Int = -1,
    )

    /**
     * True when the fragment is found in the host under the tag it was added with.
     */
    fun isStacked(fragment: StackedFragment): Boolean

    fun detachFragments(fragments: List<StackedFragment>)

    /**
     * Replaces the container content with [targetFragment], adding the root view of [currentFragment]
     * as shared element unless [skipSharedElementAnimation] is set.
     */
    fun navigateToExistingStackedFragmentWithCheckForSharedElementAnimation(
        currentFragment: StackedFragment?,
        targetFragment: StackedFragment,
        skipSharedElementAnimation: Boolean = false,
    )

    fun clearBackStack()

    fun setResultAndFinish(resultCode: Int, data: Intent?)

    fun finish()

    fun addFragmentForResult(
        currentFragment: StackedFragment?,
        targetFragment: StackedFragment,
        requestCode: Int,
    )

    /**
     * Unlike addFragment, this adds the fragment to the shared container of the host.
     */
    fun addFragmentToStack(
        currentFragment: StackedFragment?,
        targetFragment: StackedFragment,
    )
}
