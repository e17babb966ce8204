/*
 * Holds the title, icon and view id each inflated tab takes.
 */
package common.views.bottom_nav_bar

import android.graphics.drawable.Drawable

class TabItem(val title: String, val icon: Drawable, val tabId: Int)
