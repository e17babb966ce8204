/*
 * Inflates the cooldown layout without attaching it to its parent, then shows or hides it. One
 * text view holds a message and the other holds timer text. Showing the message also makes the
 * root visible, while setting the timer text leaves visibility unchanged.
 */
package common.views.realitycheck

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.kaizengaming.betano.R

class CooldownView(
    private val inflater: LayoutInflater,
    private val parent: ViewGroup,
) : RealityCheckView() {

    private val view = inflater.inflate(R.layout.reality_check_cooldown_layout,
        parent, false)

    private val cooldownTimerView = findViewById(R.id.rc_coolDown_timer) as TextView?
    private val cooldownTextView = findViewById(R.id.rc_coolDown_text) as TextView?

    override fun hide() {
        getRootView().visibility = View.GONE
    }

    /**
     * If the layout has no such text view, the root is still made visible and the text is skipped.
     */
    override fun showCooldownText(text: String?) {
        getRootView().visibility = View.VISIBLE
        cooldownTextView?.text = text
    }

    override fun setTimerText(timerText: String) {
        cooldownTimerView?.text = timerText
    }

    override fun getRootView(): View {
        return view
    }}
