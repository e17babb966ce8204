/*
 * Declares activity navigation, with one variant taking a Runnable to run afterwards.
 */
package common.interfaces

import common.activities.BaseActivity

interface ActivityNavigator {
    fun navigateWithCallback(activity: BaseActivity, executeAfterNavigation: Runnable)
    fun navigateTo(activity: BaseActivity)
}
