package gr.valdelor.sportsbook.helpers

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Hides the bottom sheet as soon as it settles collapsed or half expanded.
 */
class BottomSheetStateCallback(sheetBehavior: BottomSheetBehavior<View>) : BottomSheetBehavior.BottomSheetCallback() {

    private val behavior: BottomSheetBehavior<View>

    init {
        behavior = sheetBehavior
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only the collapsed and half-expanded states pass STATE_HIDDEN to the behavior. Expanded,
        // dragging and settling states are left alone.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED
            || newState == BottomSheetBehavior.STATE_HALF_EXPANDED
        ) behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // do nothing
    }
}
