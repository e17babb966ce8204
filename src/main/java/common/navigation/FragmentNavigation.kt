package common.navigation

import com.jaltalin.navigation.StackedFragment

interface FragmentNavigation {

    val isStacksEmpty: Boolean

    /**
     * One list per root fragment; the last element of each list is the fragment that is shown.
     */
    val stacks: List<MutableList<StackedFragment>>

    /**
     * Full-screen fragments drawn above the current stack; a back press removes these before
     * touching any stack.
     */
    val overlays: List<StackedFragment>

    val currentIndex: Int

    //from here and below are the feature methods

    val currentStack: List<StackedFragment>
    val currentFragment: StackedFragment

    /**
     * Switches to the stack represented by the index
     */
    fun switchToStack(index: Int)

    /**
     * Removes the current fragment from the stack and shows the previous one
     */
    fun goBack(clearHistory: Boolean)

    /**
     * Removes all fragments and pushes the new State
     */
    fun replaceStack(fragmentList: List<StackedFragment>, index: Int)

    /**
     * Pushes a new fragment on the current stack
     */
     fun pushFragment(fragment: StackedFragment)

    /**
     * Replaces all stacks with one stack per given root fragment and shows the current one
     */
     fun replaceRootFragments(fragmentList: List<StackedFragment>, index: Int)

    /**
     * clears the stack
     */
    fun clearStacks()

    /**
     * Pop current stack from all the fragments until the root
     * @param callBaseStackOnResume if true the root fragment's exit action is executed, otherwise a single root fragment's enter action is executed
     */
    fun popToRoot(callBaseStackOnResume: Boolean)

    /**
     * Pops to the root and runs the root's enter action rather than its exit action.
     */
    fun popToRootDefault()

    fun navigateBack()

    fun addListener(listener: FragmentChangeListener)

    fun removeListener(listener: FragmentChangeListener)

    /**
     * keepBase true gives the router no base fragment. A non-null resultCode adds the fragment for
     * a result.
     */
    fun addFullScreenFragment(fragment: StackedFragment, keepBase: Boolean = true, resultCode: Int? = null)

}
