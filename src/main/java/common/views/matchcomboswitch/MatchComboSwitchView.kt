/*
 * Builds an on/off switch from an inflated layout that holds a container, a sliding track and a
 * thumb image. A click on the root flips the stored state through setChecked. setChecked marks all
 * three views selected or unselected and animates the track and thumb along X. The click handler
 * then tells every registered listener the new state. A call to setChecked from outside updates
 * the views the same way but notifies no listener.
 */
package common.views.matchcomboswitch

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.views.common.BaseListenerView
import gr.valdelor.sportsbook.ViewIds

class MatchComboSwitchView(private val inflater: LayoutInflater, group: ViewGroup?) : BaseListenerView<MatchComboSwitchContract.CheckedListener, Void?>(), MatchComboSwitchContract {
    private val rootView: View
    /**
     * Source of truth for the toggle; the click handler reads it to work out the next state.
     */
    private var checked = false

    override fun getRootView(): View {
        return rootView
    }

    override fun setContainerBackground(backgroundResId: Int) {
        rootView.findViewById<View>(ViewIds.switchContainer).setBackgroundResource(backgroundResId)
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        rootView.findViewById<View>(ViewIds.switchContainer).isSelected = checked
        rootView.findViewById<View>(ViewIds.switchThumb).isSelected = checked
        rootView.findViewById<View>(ViewIds.switchTrack).isSelected = checked
        animateTrack(checked)
        animateThumb(checked)
    }

    override fun setThumbImage(imageResId: Int) {
        rootView.findViewById<ImageView>(ViewIds.switchThumb).setImageResource(imageResId)
    }

    override fun setTrackBackground(backgroundResId: Int) {
        rootView.findViewById<View>(ViewIds.switchTrack).setBackgroundResource(backgroundResId)
    }

    companion object {
        private const val MARGIN_PX = 4
    }

    init {
        rootView = inflater.inflate(R.layout.mc_custom_switch_layout, group, false)
        // setChecked runs first, so listeners receive the flipped value: a switch at false passes
        // true to each listener.
        rootView.setOnClickListener { setChecked(!checked); for (l in listeners) l.onCheckedChanged(checked) }
    }

    private fun animateThumb(isChecked: Boolean) {
        val thumb = rootView.findViewById<ImageView>(ViewIds.switchThumb)
        val parentWidth = rootView.width
        val thumbWidth = thumb.width
        // Widths are read at call time, so a toggle made before layout sets the selected state
        // without moving the thumb.
        if (thumbWidth == 0) return // Wait until layout is measured

        // Example: root 200, thumb 60, checked gives 140 minus toPx(MARGIN_PX); unchecked gives
        // toPx(MARGIN_PX).
        val to = if (isChecked) {
            // Move thumb to the right side
            (parentWidth - thumbWidth).toFloat() - AppUtils.toPx(MARGIN_PX)
        } else {
            // Move thumb to the left side
            AppUtils.toPx(MARGIN_PX).toFloat()
        }
        ObjectAnimator.ofFloat(thumb, "translationX", to).apply {
            // Both animations last 200 ms and start from the view's current translation, so a
            // quick second toggle continues from where the view is.
            duration = 200
            start()
        }
    }

    private fun animateTrack(isChecked: Boolean) {
        val track = rootView.findViewById<View>(ViewIds.switchTrack)
        val parentWidth = rootView.width
        val trackWidth = track.width
        if (trackWidth == 0) return // Wait until layout is measured

        // Example: root 200, track 80 gives 120 when checked and 0 when unchecked; unlike the
        // thumb, no margin is subtracted.
        val toTrack = if (isChecked) {
            // Move track to the right side
            (parentWidth - trackWidth).toFloat()
        } else {
            0f
        }

        ObjectAnimator.ofFloat(track, "translationX", toTrack)
            .apply {
                duration = 200
                start()
            }
    }

}
