/*
 * Supplies the two container view ids that FragmentNavigator adds fragments into.
 */
package com.jaltalin.navigation

interface StackHost {
    val containerId: Int
    val sharedContainerId: Int
}
