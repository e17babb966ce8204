package common.views.movable_view_groups

import android.content.Context
import android.util.AttributeSet

/**
 * The floating tournament widget shown above a running game. It is a MovableCardView whose
 * expanded width is bounded by maxWidth: the width of its bounds less a margin on each side.
 */
class MovableInGameWidgetCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MovableCardView(context, attrs, defStyleAttr) {

    /**
     * Widest the expanded widget may be; before the bounds are known, the screen width is used.
     */
    val maxWidth: Float
        get() {
            val available = if (bounds.width() > 0) bounds.width() else resources.displayMetrics.widthPixels
            val margin = SIDE_MARGIN_DP * resources.displayMetrics.density
            return (available - 2 * margin).coerceAtLeast(0f)
        }

    companion object {
        private const val SIDE_MARGIN_DP = 8
    }
}
