package common.helpers

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

/**
 * A Dialog that enters and leaves with the given window animation style and sits at the given
 * gravity. Dialogs placed at the bottom span the screen width. An animation style of 0 keeps the
 * theme's own window animations.
 */
open class AnimatedDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int,
    private val animationStyle: Int = 0,
    private val gravity: Int = Gravity.CENTER
) : Dialog(context, themeResId) {

    /**
     * Applied when the dialog starts, after subclasses have set their content in onCreate.
     */
    override fun onStart() {
        super.onStart()
        val window = window ?: return
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle)
        }
        window.setGravity(gravity)
        if (gravity == Gravity.BOTTOM) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
