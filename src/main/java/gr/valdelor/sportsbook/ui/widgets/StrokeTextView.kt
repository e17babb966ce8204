/*
 * A TextView that paints its text twice per frame, first filled in the text color and then as an
 * outline in outlineColor. The stroke color and width can be read from XML attributes. The
 * constructor reads those attributes, onDraw switches the paint style and text color between the
 * two passes, and invalidate is ignored while drawing so the temporary color changes don't
 * schedule more redraws.
 */
package gr.valdelor.sportsbook.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import gr.valdelor.sportsbook.StyleableAttrs

class StrokeTextView : AppCompatTextView {
    /**
     * Falls back to the current text color when no attribute supplies it.
     */
    var outlineColor: Int = 0
    private var strokeWidth = 0f
    /**
     * Never assigned, so the stroke width is 0 px when the attribute is missing.
     */
    private var defaultStrokeWidth = 0f
    private var isDrawing = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            // Attribute indexes 0 and 1 are read as the outline color and the stroke width in
            // pixels. recycle releases the TypedArray and must come after both reads.
            context.obtainStyledAttributes(attrs, StyleableAttrs.StrokeTextView).run {
                outlineColor = getColor(
                    0,
                    currentTextColor
                )
                strokeWidth = getDimension(
                    1,
                    defaultStrokeWidth
                )
                recycle()
            }
        } else {
            outlineColor = currentTextColor
            strokeWidth = defaultStrokeWidth
        }
        // COMPLEX_UNIT_PX leaves the value unchanged, because the XML dimension is already in
        // pixels.
        setStrokeSize(TypedValue.COMPLEX_UNIT_PX, strokeWidth)
    }

    fun setStrokeSize(unit: Int, size: Float) {
        // Converts size to pixels with the display metrics; for example, DIP 2 on a density-3
        // screen gives 6 px. No invalidate is called, so the new width shows at the next draw.
        strokeWidth = TypedValue.applyDimension(unit, size, context.resources.displayMetrics)
    }

    // Ignore invalidations caused by the color changes made while drawing
    override fun invalidate() {
        if (isDrawing) return
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        isDrawing = true
        // Draw the filled text first, then the stroke on top of it
        paint.style = Paint.Style.FILL
        super.onDraw(canvas)
        // Saved before setTextColor so the normal color can be restored after the outline pass.
        val textColor = currentTextColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        setTextColor(outlineColor)
        super.onDraw(canvas)
        // revert the color back to the one initially specified
        setTextColor(textColor)
        isDrawing = false
    }
}
