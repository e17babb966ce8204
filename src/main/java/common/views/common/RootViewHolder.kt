/*
 * Exposes a view's root; implementations may return null.
 */
package common.views.common

import android.view.View

interface RootViewHolder {
    fun getRootView(): View?
}
