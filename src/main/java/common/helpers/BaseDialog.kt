/*
 * Base Dialog that, on creation, removes the title bar, allows cancelling, places the window by
 * the given gravity and clears its background. Subclasses supply the layout.
 */
package common.helpers

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window

open class BaseDialog(context: Context, theme: Int, private val windowAnimations: Int = -1, private val gravity: Int = Gravity.CENTER): Dialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setCancelable(true)
        this.window?.setGravity(gravity)
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // -1 means the theme's own window animations are kept.
        if (windowAnimations != -1) {
            this.window?.setWindowAnimations(windowAnimations)
        }
    }
}
