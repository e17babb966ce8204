/*
 * Abstract reality-check view that hides, shows cooldown text and sets timer text.
 */
package common.views.realitycheck

import common.views.common.BaseListenerView

abstract class RealityCheckView : BaseListenerView<Any, Nothing>() {
    abstract fun hide()
    abstract fun showCooldownText(text: String?)
    abstract fun setTimerText(timerText: String)
}
