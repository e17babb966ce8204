/*
 * StackNavigator calls this with each fragment it has just shown or pushed.
 */
package common.navigation

import com.jaltalin.navigation.StackedFragment

interface FragmentChangeListener {
    fun onFragmentChanged(fragment: StackedFragment)
}
