/*
 * Draws a tinted drawable as a divider under every visible child except the last one, spanning the
 * RecyclerView's width minus its left and right padding. It draws in onDrawOver, so the divider
 * paints on top of item content, and because no item offsets are added it takes no layout space.
 * Instances come only from Builder, which supplies the drawable and a tint defaulting to -0x1,
 * opaque white as an ARGB colour.
 */
package common.widgets

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils

class DividerDecoration private constructor(builder: DividerDecoration.Builder) : RecyclerView.ItemDecoration() {

    private val tint: Int
    private val divider: Drawable

    init {
        tint = builder.tint
        divider = builder.divider
        // The tint is applied once, to the drawable object the Builder holds, and is not reapplied
        // on each draw.
        DrawableCompat.setTint(divider, tint)
    }


    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // The range stops one short of the last child: 3 children draw 2 dividers, and 0 or 1
        // children draw none.
        for (i in 0..childCount - 2) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The divider starts right below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + divider.intrinsicHeight

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)

            divider.draw(canvas)
        }
    }


    /**
     * Only the tint can be changed, and the divider drawable is always the default one.
     */
    class Builder {
        var divider: Drawable = AppUtils.getDrawable(R.drawable.divider)
            private set
        var tint = -0x1
            private set

        fun setTint(tint: Int): Builder {
            this.tint = tint
            return this
        }

        fun build(): DividerDecoration {
            return DividerDecoration(this)
        }
    }

}
