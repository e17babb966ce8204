/*
 * Extension helpers for views. One set resizes a LinearLayout or FlowLayout to a target child
 * count by inflating or removing children. Another set flattens a view tree into a list in
 * depth-first order, starting with the view itself. The last reads the system auto-rotate setting.
 */
package common.helpers

import android.content.Context
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.core.view.children
import common.widgets.FlowLayout
import kotlin.math.abs

// Inflates or removes children until the group holds the desired number of views
private fun ViewGroup.setChildCount(desiredCount: Int, @LayoutRes viewResourceLayoutId: Int) {
    val viewCount = childCount
    // With 3 children and 5 desired, difference is -2, so two views are inflated and appended at
    // the end. With 5 children and 2 desired, the first 3 are removed, and the last children are
    // kept. The inflate call passes attachToRoot false, so addView does the attaching.
    val difference = viewCount - desiredCount
    when {
        difference < 0 -> {
            for (i in 1..abs(difference)) {
                addView(
                    LayoutInflater.from(context)
                        .inflate(viewResourceLayoutId, this, false)
                )
            }
        }
        difference > 0 -> {
            removeViews(0, difference)
        }
    }
}

fun LinearLayout.setLinearChildCount(@LayoutRes viewResourceLayoutId: Int, desiredCount: Int) {
    setChildCount(desiredCount, viewResourceLayoutId)
}

fun FlowLayout.setFlowChildCount(@LayoutRes viewResourceLayoutId: Int, desiredCount: Int) {
    setChildCount(desiredCount, viewResourceLayoutId)
}

/**
 * Pre-order walk: the receiver comes first, then each child's subtree in order. A plain View
 * yields a one-item list.
 */
val View.allDescendants: List<View>
        get() {
            return when (this) {
                is ViewGroup -> listOf<View>(this) + children.flatMap {
                    it.allDescendants
                }.toList()
                else -> listOf(this)
            }
        }

/**
 * Like allDescendants, the result includes the group itself, not only its children.
 */
val ViewGroup.allChildViews: List<View> get() = this.allDescendants

fun Context.isAutoRotateEnabled(): Boolean {
    // A missing setting defaults to 0 and reads as disabled; only the value 1 counts as on.
    return Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
}

/**
 * This view and all views below it, depth first.
 */
fun View.getAllChildViews(): List<View> {
    val views = mutableListOf<View>(this)
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            views.addAll(getChildAt(i).getAllChildViews())
        }
    }
    return views
}
