/*
 * Base for view wrappers; findViewById and context both resolve through getRootView on each call.
 */
package common.views.common

import android.content.Context
import android.view.View

abstract class BaseView : RootViewHolder {
    /**
     * Narrows RootViewHolder's nullable root to non-null.
     */
    abstract override fun getRootView(): View

    protected fun <T : View> findViewById(id: Int): T {
        return getRootView().findViewById(id)
    }

    protected val context: Context
        get() = getRootView().context
}
