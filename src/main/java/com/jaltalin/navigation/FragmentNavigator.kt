/*
 * Implements Navigator with FragmentManager transactions on the containers named by StackHost, and
 * starts or finishes activities through the given activity. Fragments are added under their
 * fragmentTag, which ensureTag fills in before any add or replace; showFragment and
 * detachFragments later look fragments up by that tag. A covered fragment is hidden rather than
 * removed, and its stop callbacks are sent by hand; showing it again sends the start or resume
 * events. Some methods commit with state loss allowed, while others use plain commit, which throws
 * if the activity state is already saved.
 */
package com.jaltalin.navigation

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionSet
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

/**
 * [Navigator] backed by a [FragmentManager]. Adds, shows, hides and removes [StackedFragment]s
 * in the containers of a [StackHost] and starts or finishes activities from [activity].
 */
class FragmentNavigator(
    private val activity: FragmentActivity,
    private val stackHost: StackHost,
    private val fragmentManager: FragmentManager,
) : Navigator {

    /**
     * Stacks the target on top in the main container without removing anything, so the hidden
     * current fragment stays in the manager. The commit allows state loss: it does not throw after
     * state is saved, but the add may not survive a restore.
     */
    override fun addFragment(currentFragment: StackedFragment?, targetFragment: StackedFragment) {
        currentFragment?.hideIfAdded(fragmentManager)
        currentFragment?.applyFadeTransitions()
        targetFragment.ensureTag()
        fragmentManager
            .beginTransaction()
            .add(stackHost.containerId, targetFragment, targetFragment.fragmentTag)
            .commitAllowingStateLoss()
    }

    /**
     * The current fragment is hidden first, even when no fragment is found under the target's tag;
     * the target is only shown if it was added earlier.
     */
    override fun showFragment(currentFragment: StackedFragment?, targetFragment: StackedFragment) {
        currentFragment?.hideIfAdded(fragmentManager)
        val existing = fragmentManager.findFragmentByTag(targetFragment.fragmentTag)
        existing?.let {
            currentFragment?.applyFadeTransitions()
            // An already visible target is skipped, so start or resume events are not sent to it a
            // second time.
            if (!targetFragment.isVisible) {
                fragmentManager
                    .beginTransaction()
                    .show(targetFragment)
                    .commit()
                // Hiding and showing do not change lifecycle state, so ON_START (ON_RESUME for a
                // resumed fragment) is dispatched by hand to mirror stopLifecycle.
                targetFragment.startLifecycle()
            }
        }
    }

    override fun navigateToExistingStackedFragmentWithCheckForSharedElementAnimation(
        currentFragment: StackedFragment?,
        targetFragment: StackedFragment,
        skipSharedElementAnimation: Boolean,
    ) {
        // Without a current fragment or its root view there is nothing to animate from, so this
        // falls back to hide-and-show.
        val rootView = currentFragment?.rootView ?: run {
            showFragment(currentFragment, targetFragment)
            return
        }
        targetFragment.ensureTag()
        val transaction = fragmentManager.beginTransaction()
        if (!skipSharedElementAnimation) {
            transaction.addSharedElement(rootView, ViewCompat.getTransitionName(rootView) ?: "")
        }
        // Replace removes every fragment in that container, including hidden ones kept by
        // addFragment, before adding the target.
        transaction
            .replace(stackHost.containerId, targetFragment, targetFragment.fragmentTag)
            .commit()
    }

    /**
     * Removes each fragment the manager holds, one transaction apiece; nothing in this class uses
     * addToBackStack, so removal is what empties the stack.
     */
    override fun clearBackStack() {
        fragmentManager.fragments.forEach { stacked ->
            stacked?.let {
                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    /**
     * One transaction removes those given fragments found under their tag; the rest are skipped.
     */
    override fun detachFragments(fragments: List<StackedFragment>) {
        val transaction = fragmentManager.beginTransaction()
        fragments.forEach { fragment ->
            if (fragmentManager.findFragmentByTag(fragment.fragmentTag) != null) {
                transaction.remove(fragment)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    override fun <T> startActivity(
        targetClass: Class<T>,
        rawData: Bundle?,
        options: Bundle?,
        requestCode: Int,
        flags: Int,
    ) {
        val intent = Intent(activity, targetClass).apply {
            // -1 means unset for flags and requestCode. Any other value replaces the intent's
            // flags rather than adding to them.
            if (flags != -1) {
                setFlags(flags)
            }
            rawData?.let { putExtras(it) }
        }
        when {
            options != null && requestCode != -1 -> activity.startActivityForResult(intent, requestCode, options)
            options != null && requestCode == -1 -> activity.startActivity(intent, options)
            options == null && requestCode != -1 -> activity.startActivityForResult(intent, requestCode)
            else -> activity.startActivity(intent)
        }
    }

    override fun isStacked(fragment: StackedFragment): Boolean {
        // Uses the tag the manager stored at add time; for fragments added here this equals
        // fragmentTag.
        return fragmentManager.findFragmentByTag(fragment.tag) != null
    }

    override fun setResultAndFinish(resultCode: Int, data: Intent?) {
        // The result is set before finish so that it is delivered to the caller.
        activity.setResult(resultCode, data)
        activity.finish()
    }

    override fun finish() {
        activity.finish()
    }

    override fun addFragmentForResult(
        currentFragment: StackedFragment?,
        targetFragment: StackedFragment,
        requestCode: Int,
    ) {
        currentFragment?.hideIfAdded(fragmentManager)
        targetFragment.ensureTag()
        // requestCode is passed to add as the container view id, so it must be the id of a view in
        // the activity's layout.
        fragmentManager
            .beginTransaction()
            .add(requestCode, targetFragment, targetFragment.fragmentTag)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commit()
    }

    override fun addFragmentToStack(currentFragment: StackedFragment?, targetFragment: StackedFragment) {
        currentFragment?.hideIfAdded(fragmentManager)
        targetFragment.ensureTag()
        // Same as the for-result add but into the shared container, with a fade transit and a
        // plain commit.
        fragmentManager
            .beginTransaction()
            .add(stackHost.sharedContainerId, targetFragment, targetFragment.fragmentTag)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commit()
    }

    /** Hides the fragment and moves it to the stopped state if it is added under its tag. */
    private fun StackedFragment?.hideIfAdded(fragmentManager: FragmentManager) {
        val fragment = this ?: return
        val existing = fragmentManager.findFragmentByTag(fragment.fragmentTag)
        if (existing != null) {
            fragment.applyFadeTransitions()
            fragmentManager
                .beginTransaction()
                .hide(fragment)
                .commit()
            // commit only schedules the hide, so the stop events reach the fragment before it is
            // actually hidden.
            fragment.stopLifecycle()
        }
    }

    private fun StackedFragment.applyFadeTransitions() {
        // Framework transitions exist from API 21 on; on older versions no transitions are set.
        // Each fade lasts 150 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            enterTransition = TransitionSet().apply {
                addTransition(Fade())
                duration = 150L
            }
            exitTransition = TransitionSet().apply {
                addTransition(Fade())
                duration = 150L
            }
        }
    }

    /**
     * viewLifecycleOwner throws when the fragment has no view, so it must have one. Lifecycles
     * that are not a LifecycleRegistry get no event. Example: a resumed fragment gets ON_RESUME,
     * which moves both registries to RESUMED.
     */
    private fun StackedFragment.startLifecycle() {
        onStart()
        val event = if (isResumed) Lifecycle.Event.ON_RESUME else Lifecycle.Event.ON_START
        (lifecycle as? LifecycleRegistry)?.handleLifecycleEvent(event)
        (viewLifecycleOwner.lifecycle as? LifecycleRegistry)?.handleLifecycleEvent(event)
    }

    /**
     * ON_STOP moves both registries back to CREATED, which startLifecycle later reverses.
     */
    private fun StackedFragment.stopLifecycle() {
        onStop()
        (lifecycle as? LifecycleRegistry)?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        (viewLifecycleOwner.lifecycle as? LifecycleRegistry)?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    private fun StackedFragment?.ensureTag() {
        val fragment = this ?: return
        // fragmentTag defaults to "", so every fragment needs this before it is added under its tag.
        if (fragment.fragmentTag.isNullOrEmpty()) {
            fragment.fragmentTag = fragment.generateTag()
        }
    }

    /**
     * Example: HomeFragment tagged at 1700000000000 ms yields "CR-HomeFragment-1700000000000".
     */
    private fun StackedFragment?.generateTag(): String = buildString {
        append("CR-")
        append(this@generateTag?.javaClass?.simpleName ?: "NoName")
        append('-')
        append(System.currentTimeMillis())
    }
}
