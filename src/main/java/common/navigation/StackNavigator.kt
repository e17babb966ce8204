package common.navigation

import com.jaltalin.navigation.Navigator
import com.jaltalin.navigation.StackedFragment
import common.helpers.AppUtils

/**
 * Keeps one back stack per root plus a list of full-screen overlays, and mirrors every change into
 * the router.
 */
open class StackNavigator(private val router: Navigator) : FragmentNavigation {

    override val stacks = mutableListOf<MutableList<StackedFragment>>()
    override val overlays = mutableListOf<StackedFragment>()
    override var currentIndex: Int = 0

    /**
     * A set, so adding the same listener twice still notifies it only once.
     */
    val listeners = mutableSetOf<FragmentChangeListener>()

    override val isStacksEmpty
        get() = stacks.isEmpty()

    override val currentFragment: StackedFragment
        get(){
            // Uses getOrNull because currentIndex may be past the last stack. No stacks or an
            // empty stack yield StackedFragment.create() instead of throwing.
            if(stacks.isNotEmpty() && stacks.getOrNull(currentIndex)?.isNotEmpty() == true) {
                return stacks[currentIndex].last()
            }else{
                return StackedFragment.create()
            }
        }

    private fun currentRootFragment(): StackedFragment{
        if(stacks.isNotEmpty() && stacks[currentIndex].size > 0) {
            return stacks[currentIndex].first()
        }else{
            return StackedFragment.create()
        }
    }

    private fun previousFragment(): StackedFragment{
        // Second-to-last entry: with [A, B, C] this returns B, the fragment shown once C is
        // popped.
        if(stacks.isNotEmpty() && stacks[currentIndex].size > 1) {
            return stacks[currentIndex][stacks[currentIndex].size - 2]
        }else{
            return StackedFragment.create()
        }
    }

    private fun topFragment(): StackedFragment {
        return if (overlays.isNotEmpty()) overlays.last() else currentFragment
    }

    /**
     * Removes the current overlay
     */
    private fun popOverlay(): Boolean{
        // Returns true only when the top fragment changed, meaning an overlay was removed.
        // overlays must be non-empty, since last() throws on an empty list.
        val oldOverlay = topFragment()
        //we execute the onEnter behaviour instead, for that this fragment will be visible again
        val popEnterAction = overlays.last().enterAction
        // An enterAction that returns true keeps the overlay in place and consumes the back press.
        if(popEnterAction != null) {
            if (!popEnterAction()) {
                router.detachFragments(mutableListOf(overlays.removeAt(overlays.size - 1)))
            }
        }else{
            //No predefined action, we can assume to pop the overlay
            router.detachFragments(mutableListOf(overlays.removeAt(overlays.size - 1)))
        }

        val newOverlay = topFragment()

        return newOverlay != oldOverlay
    }

    private fun setCurrentIndexClamped(newIndex: Int){
        // Only the upper bound is clamped: index 5 with 3 stacks becomes 2, and with no stacks the
        // result is -1. Negative indices pass through unchanged.
        currentIndex = if(newIndex >= stacks.size){
            stacks.size-1
        }else{
            newIndex
        }

    }

    override val currentStack: List<StackedFragment>
        get() {
            if(stacks.isNotEmpty()) {
                return if (currentIndex <= stacks.size - 1) {
                    stacks[currentIndex]
                } else {
                    //if the current index is too big this is an edge case so
                    //lets clamp it to the total size -1
                    stacks[currentIndex - 1]
                }
            }else{
                // A new empty list, so adding to it changes no stack.
                return mutableListOf()
            }
        }

    override fun addFullScreenFragment(fragment: StackedFragment, keepBase: Boolean, resultCode: Int?) {
        // The top is read before the new overlay is added; otherwise topFragment() would return
        // the new fragment itself.
        val targetOverlay =  if ( keepBase ) {
            null
        } else {
            topFragment()
        }
        overlays.add(fragment)
        if(resultCode != null){
            router.addFragmentForResult(targetOverlay, fragment, resultCode)
        }else {
            router.addFragmentToStack(targetOverlay, fragment)
        }
    }

    override fun navigateBack() {
        goBack(false)
    }

    override fun switchToStack(index: Int) {
        // Captured before the index changes so the router can transition away from it.
        val oldFragment = currentFragment
        setCurrentIndexClamped(index)
        // A stack shown for the first time is added to the router; a stack already there is only
        // shown again (the stack already showing is not hidden first).
        if(!router.isStacked(currentFragment)) {
            router.addFragment(oldFragment, currentFragment)
        }else{

            router.showFragment(oldFragment.takeIf { it !== currentFragment }, currentFragment)
        }

        listeners.forEach{
            it.onFragmentChanged(currentFragment)
        }

    }

    override fun goBack(clearHistory: Boolean) {

        // Nothing is visible in the current stack, so everything is cleared and the host is
        // finished.
        if(currentFragment == StackedFragment.create()){
            clearStacks()
            router.finish()
            return
        }

        //check if an overlay is top, if yes pop that
        if(overlays.isNotEmpty()){
            // At most one overlay is removed per back press, and the stacks are left untouched.
            val overlayRemoved = popOverlay()
            //we should restore the current fragment to ensure we revert to its state
            if(overlayRemoved){
                router.showFragment(null, topFragment())
            }
            return
        }

        //Start the back flow by firing the enterAction behaviour
        val enterAction = currentFragment.enterAction

        // An enterAction that returns true consumes the back press before anything is popped.
        if(enterAction != null){
            if(enterAction()){
                //We preempt the back pressed flow, this is done when
                //we want to do something before the back action actually occurs
                return
            }
        }

        if(currentStack.size > 1) {

            // The router moves to the previous fragment first; the popped one is then removed from
            // the stack and detached.
            router.navigateToExistingStackedFragmentWithCheckForSharedElementAnimation(null, previousFragment(), clearHistory)
            router.detachFragments(mutableListOf(stacks[currentIndex].removeAt(stacks[currentIndex].size -1)))

            listeners.forEach{
                it.onFragmentChanged(currentFragment)
            }

        }else{
            //we are now at the base fragment, show the first home fragment
            if(currentIndex != 0){
                switchToStack(0)
                return
            }else{
                //Stack size =1  and currentIndex 0, we have reached the fragment and you can now finish
                clearStacks()
                router.finish()
            }
        }

    }

    /**
     * Rebuilds the stacks with one root each but shows nothing and notifies no listener. With an
     * empty list, currentIndex stays 0 from clearStacks().
     */
    override fun replaceStack(fragmentList: List<StackedFragment>, index: Int) {
        clearStacks()
        fragmentList.forEach{
            stacks.add(mutableListOf(it))
        }
        if(fragmentList.isNotEmpty()){
            currentIndex = index
        }
    }

    override fun pushFragment(fragment: StackedFragment) {
        val oldFragment = currentFragment

        // A push needs a current stack with a visible fragment; otherwise the push is logged and
        // dropped.
        if(oldFragment == StackedFragment.create() || currentStack.isEmpty()){
            AppUtils.logEvent("Error", "Failed to add fragment to current page. Fragment Stack is corrupted or not initialized")
            return
        }

        stacks[currentIndex].add(fragment)
        router.addFragment(oldFragment, fragment)

        listeners.forEach{
            it.onFragmentChanged(fragment)
        }

    }

    /**
     * Like replaceStack(), but it also adds the selected root to the router and notifies
     * listeners.
     */
    override fun replaceRootFragments(fragmentList: List<StackedFragment>, index: Int) {

        clearStacks()
        fragmentList.forEach{
            stacks.add(mutableListOf(it))
        }
        if(fragmentList.isNotEmpty()){
            currentIndex = index
            router.addFragment(null, currentFragment)
            listeners.forEach{
                it.onFragmentChanged(currentFragment)
            }
        }
    }

    override fun popToRootDefault() {
        popToRoot(false)
    }

    override fun popToRoot(callBaseStackOnResume: Boolean) {

        if(overlays.isNotEmpty()){
            //we should close all the overlays before tampering with real fragments
            //also since if overlays are present, real fragment's views will not be rendered
            router.detachFragments(overlays)
            overlays.clear()
        }

        if (currentStack.size > 1) {

            // The router shows the root before the upper layers are detached.
            router.navigateToExistingStackedFragmentWithCheckForSharedElementAnimation(currentFragment, currentRootFragment())

            // subList is a view, so clearing it removes every fragment above the root from the
            // stack itself: [A, B, C] becomes [A].
            val oldRestLayers = stacks[currentIndex].subList(1, stacks[currentIndex].size)

            router.detachFragments(oldRestLayers)
            oldRestLayers.clear()

            listeners.forEach{
                it.onFragmentChanged(currentFragment)
            }

            if(callBaseStackOnResume){
                //force execute the exit action of the overlain fragment
                val executeAction = currentFragment.exitAction
                executeAction?.invoke()
            }

        }else if(currentStack.size == 1){
            // Already at the root: nothing is popped, and only the root's exit or enter action
            // runs.
            val onlyFragment = stacks[currentIndex][0]
            if(callBaseStackOnResume){
                val executeExitAction = onlyFragment.exitAction
                executeExitAction?.invoke()
            }else{
                val executeEnter = onlyFragment.enterAction
                executeEnter?.invoke()
            }
        }

    }

    /**
     * Detaches overlays and all stack fragments, empties the stacks, clears the router back stack
     * and resets currentIndex to 0.
     */
    override fun clearStacks() {

        if(overlays.isNotEmpty()){
            router.detachFragments(overlays)
            overlays.clear()
        }

        stacks.forEach{ stack ->
            router.detachFragments(stack)
            stack.clear()
        }
        stacks.clear()
        router.clearBackStack()
        currentIndex = 0
    }


    override fun addListener(listener: FragmentChangeListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: FragmentChangeListener) {
        listeners.remove(listener)
    }

}
